/* Stand-in for Jay-Goo RangeSeekBar's SeekBar, which is not served: one thumb of a RangeSeekBar,
 * holding its value and the text drawn above it. */
package com.jaygoo.widget;

public class SeekBar {
    final RangeSeekBar rangeSeekBar;
    float progress;
    String indicatorText;

    SeekBar(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    public float getProgress() {
        return progress;
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        rangeSeekBar.invalidate();
    }
}
