/*
 * Logs an analytics event when the user changes a ViewPager page by dragging. The listener tracks
 * the scroll state in bannerDragging, and onPageSelected reports the new page's 1-based position
 * only while that flag is set.
 */
package com.xk.span.zutuan.utils.statistics.utils;

import android.support.v4.view.ViewPager;

/**
 * ViewPager的滑动帮助类
 */
public class MgViewPagerScrollHelp {


    /**
     * 事件的key
     */
    private String eventKey;

    /**
     * 事件所在的页面
     */
    private String eventPage;

    /**
     * 是否拖动中
     */
    private boolean bannerDragging = false;


    private MgViewPagerScrollHelp(String eventKey, String eventPage) {
        this.eventKey = eventKey;
        this.eventPage = eventPage;
    }

    public static MgViewPagerScrollHelp newInstance(String eventKey, String eventPage) {
        return new MgViewPagerScrollHelp(eventKey, eventPage);
    }


    /**
     * 设置view的滑动器监听
     */
    public void setScrollView(ViewPager viewPager) {

        if (viewPager == null) {
            return;
        }

        // The listener is added rather than replaced, so calling this twice on the same pager logs
        // each swipe twice.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {

                // For example, a swipe to position 2 logs index 3 under the stored key and page.
                if (bannerDragging) {
                    int index = pos + 1;
                    MgMatEventUtils.createMgMatEvent(eventKey, eventPage, MgMatDataUtils.createMgMatMap("index", index));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // The states follow ViewPager's constants: 0 (idle) clears the flag, 1 (dragging)
                // sets it, and 2 (settling) leaves it unchanged. A page selected while settling
                // after a drag is therefore still logged, while a page change started from idle
                // without a drag is not.
                switch (state) {
                    case 0:
                        bannerDragging = false;
                        break;
                    case 1:
                        bannerDragging = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
