/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * how a header or footer moves while the content is pulled. */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only two of the library's styles; the library also has Scale, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    /** Moves in with the content, above (header) or below (footer) it. */
    Translate,
    /** Stays in place behind the content, which uncovers it. */
    FixedBehind
}
