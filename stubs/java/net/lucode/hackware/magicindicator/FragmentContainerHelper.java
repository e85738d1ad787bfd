/* Stand-in for MagicIndicator (the modified copy the app was built with), which is not served:
 * drives MagicIndicators when pages are switched without a ViewPager (e.g. fragments swapped in a
 * container): each selection is played to them as a page change. */
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {

    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private ValueAnimator mScrollAnimator;
    private int mLastSelectedIndex;

    public FragmentContainerHelper() {
    }

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        if (mLastSelectedIndex == selectedIndex) return;
        // An interrupted jump restarts here from the previously selected index, while the library
        // starts the new animation from the value the cancelled one had reached.
        if (mScrollAnimator != null) {
            mScrollAnimator.removeAllListeners();
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        int from = mLastSelectedIndex;
        mLastSelectedIndex = selectedIndex;
        // The library also sends SCROLL_STATE_IDLE on this path; this stub sends no scroll-state
        // change.
        if (!smooth) {
            dispatchSelected(selectedIndex);
            dispatchScrolled(selectedIndex, 0);
            return;
        }
        dispatchScrollState(ViewPager.SCROLL_STATE_SETTLING);
        dispatchSelected(selectedIndex);
        mScrollAnimator = ValueAnimator.ofFloat(from, selectedIndex);
        mScrollAnimator.setDuration(150);
        mScrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                dispatchScrolled(position, value - position);
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchScrolled(selectedIndex, 0);
                dispatchScrollState(ViewPager.SCROLL_STATE_IDLE);
                mScrollAnimator = null;
            }
        });
        mScrollAnimator.start();
    }

    private void dispatchSelected(int index) {
        for (MagicIndicator m : mMagicIndicators) m.onPageSelected(index);
    }

    private void dispatchScrolled(int position, float offset) {
        for (MagicIndicator m : mMagicIndicators) m.onPageScrolled(position, offset, 0);
    }

    private void dispatchScrollState(int state) {
        for (MagicIndicator m : mMagicIndicators) m.onPageScrollStateChanged(state);
    }
}
