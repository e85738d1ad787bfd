/* Stand-in for MagicIndicator (the modified copy the app was built with), which is not served:
 * (one of the members this copy adds) a title whose text sits on a background drawable; the text
 * takes the selected or normal colour and is marked selected (setSelected) with its page, so a
 * state-list background follows. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class BgPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    private final TextView mTitleView;
    private int mSelectedColor;
    private int mNormalColor;

    public BgPagerTitleView(Context context, int backgroundRes) {
        super(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine();
        if (backgroundRes != 0) mTitleView.setBackgroundResource(backgroundRes);
        int padH = (int) (12 * context.getResources().getDisplayMetrics().density);
        int padV = (int) (4 * context.getResources().getDisplayMetrics().density);
        mTitleView.setPadding(padH, padV, padH, padV);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mTitleView.setTextColor(mSelectedColor);
        mTitleView.setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTitleView.setTextColor(mNormalColor);
        mTitleView.setSelected(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        return getLeft() + mTitleView.getLeft();
    }

    @Override
    public int getContentTop() {
        return getTop() + mTitleView.getTop();
    }

    @Override
    public int getContentRight() {
        return getLeft() + mTitleView.getRight();
    }

    @Override
    public int getContentBottom() {
        return getTop() + mTitleView.getBottom();
    }
}
