/* Stand-in for Jay-Goo RangeSeekBar's OnRangeChangedListener, which is not served: told about
 * every change of the two values and about the start and end of a drag of either thumb. */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
