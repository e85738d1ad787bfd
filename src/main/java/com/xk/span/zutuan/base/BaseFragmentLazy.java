/*
 * Tracks a fragment's visibility through a small state machine fed by both setUserVisibleHint and
 * onHiddenChanged. The first time the fragment becomes visible after onActivityCreated turns into
 * a single onFirstUserVisible call. Later hides and shows map to onFirstUserInVisible for the
 * first hide, then onUserInvisible and onUserVisible. Visibility reported before onActivityCreated
 * is remembered in a flag and replayed once setup finishes.
 */
package com.xk.span.zutuan.base;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

/**
 * description: 基于BaseXswFragment实现懒加载
 * remark     : 首次可见调用onFirstUserVisible()，首次不可见调用onFirstUserInVisible()
 * 之后状态变化会调用onUserInvisible() onUserVisible
 * 未实现onResume 方法调用
 */
public abstract class BaseFragmentLazy extends BaseXswFragment {
    /**
     * Status values held in currentFragment; a hide while still INIT_FINISH changes nothing, so
     * the state moves only after a first show.
     */
    protected final int FRAGMENT_STATUS_UN_INIT = -1;


    protected final int FRAGMENT_STATUS_INIT_FINISH = 0;
    protected final int FRAGMENT_STATUS_FIRST_VISIBLE = 1;
    protected final int FRAGMENT_STATUS_VISIBLE = 2;

    protected final int FRAGMENT_STATUS_FIRST_INVISIBLE = 3;
    protected final int FRAGMENT_STATUS_INVISIBLE = 4;

    private int currentFragment = -1;
    /**
     * Last visibility reported by either callback; read in onActivityCreated to catch a show that
     * arrived before setup.
     */
    private boolean hiddenAndVisibleStatusVisible = false;
    private boolean isFirstLoadFinish = false;
    private boolean isFirstload = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Kept at UN_INIT during super, so any visibility callback arriving inside it matches no
        // branch and changes no state.
        currentFragment = FRAGMENT_STATUS_UN_INIT;
        super.onActivityCreated(savedInstanceState);
        currentFragment = FRAGMENT_STATUS_INIT_FINISH;

        //添加子 fragment  初始化创建子frgment可见  未调用setUserVisibleHint hidden方法
        if (hiddenAndVisibleStatusVisible) {
            // For example, a ViewPager calls setUserVisibleHint(true) before onActivityCreated;
            // that call finds state -1 and does nothing, so the first load happens here.
            firstLoad();
            currentFragment = FRAGMENT_STATUS_FIRST_VISIBLE;
        }
    }

    private void firstLoad() {
        // Ensures onFirstUserVisible runs at most once, even if both callbacks report the first
        // show; isFirstLoadFinish turns true only after the callback returns.
        if (isFirstload) {
            return;
        }
        isFirstload = true;
        onFirstUserVisible();
        isFirstLoadFinish = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hiddenAndVisibleStatusVisible = isVisibleToUser;


        if (isVisibleToUser) {
            if (currentFragment == FRAGMENT_STATUS_INIT_FINISH) {
                firstLoad();
                currentFragment = FRAGMENT_STATUS_FIRST_VISIBLE;
            } else if (currentFragment == FRAGMENT_STATUS_FIRST_INVISIBLE || currentFragment == FRAGMENT_STATUS_INVISIBLE) {
                onUserVisible();
                currentFragment = FRAGMENT_STATUS_VISIBLE;
            }
        } else {
            if (currentFragment == FRAGMENT_STATUS_FIRST_VISIBLE) {
                onFirstUserInVisible();
                currentFragment = FRAGMENT_STATUS_FIRST_INVISIBLE;
            } else if (currentFragment == FRAGMENT_STATUS_VISIBLE) {
                onUserInvisible();
                currentFragment = FRAGMENT_STATUS_INVISIBLE;
            }
        }


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenAndVisibleStatusVisible = !hidden;

        //当前fragment 可见
        if (!hidden) {
            // Same transitions as setUserVisibleHint, with not hidden treated as visible.
            if (currentFragment == FRAGMENT_STATUS_INIT_FINISH) {
                firstLoad();
                currentFragment = FRAGMENT_STATUS_FIRST_VISIBLE;
            } else if (currentFragment == FRAGMENT_STATUS_FIRST_INVISIBLE || currentFragment == FRAGMENT_STATUS_INVISIBLE) {
                onUserVisible();
                currentFragment = FRAGMENT_STATUS_VISIBLE;
            }
        } else {
            if (currentFragment == FRAGMENT_STATUS_FIRST_VISIBLE) {
                onFirstUserInVisible();
                currentFragment = FRAGMENT_STATUS_FIRST_INVISIBLE;
            } else if (currentFragment == FRAGMENT_STATUS_VISIBLE) {
                onUserInvisible();
                currentFragment = FRAGMENT_STATUS_INVISIBLE;
            }

        }
    }


    protected void onFirstUserInVisible() {

    }

    protected void onFirstUserVisible() {


    }

    protected void onUserInvisible() {

    }

    protected void onUserVisible() {

    }

    public boolean isFirstLoadFinish() {
        return isFirstLoadFinish;
    }
}
