/* Stand-in for MagicIndicator (the modified copy the app was built with), which is not served:
 * a SimplePagerTitleView whose colour blends from normal to selected as its page is scrolled in.
 * This copy also takes the normal and selected text sizes (sp) and bold flags in its constructor. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * Unlike MagicIndicator's class, which empties onSelected and onDeselected, this stub inherits
 * SimplePagerTitleView's, so selection also sets the colour outright and applies the bold and
 * size.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    public ColorTransitionPagerTitleView(Context context, float normalTextSize, float selectedTextSize) {
        super(context);
        mNormalTextSize = normalTextSize;
        mSelectedTextSize = selectedTextSize;
        if (normalTextSize > 0) setTextSize(normalTextSize);
    }

    public ColorTransitionPagerTitleView(Context context, int normalTextSize, int selectedTextSize) {
        this(context, (float) normalTextSize, (float) selectedTextSize);
    }

    public ColorTransitionPagerTitleView(Context context, int normalTextSize, int selectedTextSize,
                                         boolean normalBold, boolean selectedBold) {
        this(context, (float) normalTextSize, (float) selectedTextSize);
        setBoldText(normalBold, selectedBold);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) ARGB.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) ARGB.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
