/*
 * Defers a one-time load until the fragment is both visible and has a view, and reports visibility
 * changes as paired true and false callbacks. setUserVisibleHint may arrive before the view
 * exists, so onViewCreated repeats the same check for a fragment that is already visible when its
 * view is first made. resetState, run in onCreate and onDestroy, re-arms the lazy load and forgets
 * the cached view.
 */
package com.xk.span.zutuan.common.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 懒加载的Fragment，保存首次创建的view以便重用。
 */
public abstract class LazyFragment extends Fragment {
    private static final String TAG = LazyFragment.class.getSimpleName();
    //为true时向super.onViewCreated传入保存的rootView
    private boolean useCachedView;
    //是否还需要执行懒加载
    private boolean needsLazyLoad;
    //标志当前fragmen是否已经对用户显示，也就是调用过onUserVisibleChanged(true)方法
    private boolean isVisibleLoaded;
    //用来获取fragment中的view,便于后续可重用
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //该方法回在生命周期前执行，此时rootView可能为null
        if (rootView == null) {
            // A hint that arrives before onViewCreated is dropped here. onViewCreated then reads
            // getUserVisibleHint() itself.
            return;
        }

        //先调用lazyLoad方法，设置needsLazyLoad为false
        if (needsLazyLoad && isVisibleToUser) {
            // The lazy load runs before the first visible callback, so onUserVisibleChanged(true)
            // can rely on it having started.
            onLazyLoad();
            needsLazyLoad = false;
        }

        if (isVisibleToUser) {
            //处理为true的时候，等同于onResume
            onUserVisibleChanged(true);
            isVisibleLoaded = true;
        } else if (isVisibleLoaded) {
            //处理fragment对用户不可见的情况，等同于onPause
            isVisibleLoaded = false;
            onUserVisibleChanged(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化状态
        resetState();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //只在第一次调用时保存view
        if (rootView == null) {
            //第一次创建
            rootView = view;
            if (getUserVisibleHint()) {
                //为针对刚进入时没有执行setUserVisibleHint方法的处理
                if (needsLazyLoad) {
                    onLazyLoad();
                    needsLazyLoad = false;
                }

                onUserVisibleChanged(true);
                isVisibleLoaded = true;
            }
        }
        super.onViewCreated(useCachedView ? rootView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();

    }

    private void resetState() {
        needsLazyLoad = true;
        isVisibleLoaded = false;
        rootView = null;
        // useCachedView is never set false anywhere else, so super.onViewCreated always receives
        // the cached rootView.
        useCachedView = true;
    }

    /**
     * 懒加载
     */
    protected void onLazyLoad() {
    }

    /**
     * 用户可见或不可见的处理
     */
    protected void onUserVisibleChanged(boolean visible) {
    }

}
