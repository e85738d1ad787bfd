/* Stand-in for RGuideView's HighLightMarginInfo, which is not served: the margins (px, from the
 * mask's edges) the decor view is placed at; the position callback fills them in. A null value
 * counts as 0. */
package com.renj.guide.highlight;

public class HighLightMarginInfo {
    public Float leftMargin = 0f;
    public Float topMargin = 0f;
    public Float rightMargin = 0f;
    public Float bottomMargin = 0f;
}
