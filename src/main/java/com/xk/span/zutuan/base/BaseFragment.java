/*
 * Fragment base that inflates a subclass layout, wraps it with an RPageStatusController and
 * switches between loading, empty, content, network-error and load-error pages by status code.
 * onCreateView registers the inflate and click listeners and binds the controller to the root
 * view. Only then does it call initViewAndData, so subclasses can change status there. The show
 * methods do nothing until a controller exists. initPageStatusUtils is a second way to bind,
 * attaching the status pages to a given view instead of the root.
 */
package com.xk.span.zutuan.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renj.pagestatuscontroller.IRPageStatusController;
import com.renj.pagestatuscontroller.RPageStatusController;
import com.xk.span.zutuan.R;

/**
 * base fragment
 */
@Deprecated
public abstract class BaseFragment extends Fragment {

    /**
     * Set from getActivity() in onStart, so it is null before the first onStart.
     */
    public Context context;
    protected View mRootView;
    /**
     * Obtained in onCreateView or initPageStatusUtils; until then it is null, which checkInvalid
     * tests.
     */
    protected RPageStatusController rPageStatusController;

    @Override
    public void onStart() {
        super.onStart();
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity's inflater and not attached to the container; the controller
        // decides what view wraps it.
        mRootView = LayoutInflater.from(getActivity()).inflate(initResId(), container, false);
        //获取页面初始化，方便获取状态页
        rPageStatusController = RPageStatusController.get();
        //初始化注册状态页事件
        initStatusPageEvent();
        //绑定需要状态页的view
        View context = rPageStatusController.bind(this, mRootView);
        // Runs after bind so the status-change methods already have a bound controller.
        initViewAndData();
        // The view returned by bind, not mRootView, becomes the fragment's view.
        return context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so getView returns null once the view is destroyed.
        mRootView = null;
    }

    /**
     * find viewBase on inflate view
     */
    protected <T extends View> T getView(@IdRes int resId) {
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(resId);
    }

    /**
     * 初始化页面状态事件
     */
    public void initPageStatusUtils(View loadingInflate) {
        //获取页面初始化，方便获取状态页
        rPageStatusController = RPageStatusController.get();
        //初始化注册状态页事件
        initStatusPageEvent();
        //绑定需要状态页的view
        rPageStatusController.bind(loadingInflate);
    }

    /**
     * 初始化状态页监听
     * 状态码：100 加载中，101 空页面，102 内容，103 网络异常，104 加载异常
     */
    private void initStatusPageEvent() {
        //状态页监听
        rPageStatusController.registerOnRPageInflateFinishListener(
                101, (rPageStatusController, pageStatusCode, o, view) -> statusPageInflateFinish(rPageStatusController, pageStatusCode, o, view))
                .registerOnRPageInflateFinishListener(104, (rPageStatusController, pageStatusCode, o, view) -> statusPageInflateFinish(rPageStatusController, pageStatusCode, o, view))
                .registerOnRPageInflateFinishListener(103, (rPageStatusController, pageStatusCode, o, view) -> statusPageInflateFinish(rPageStatusController, pageStatusCode, o, view))
                .registerOnRPageEventListener(101, false, R.id.tv_back_layout_empty, (rPageStatusController, pageStatusCode, o, view, viewId) -> {
                    // The empty page registers only its back button. statusPageInflateFinish hides
                    // that button by default, so emptyClickBack fires only if a subclass shows it
                    // again.
                    switch (viewId) {
                        case R.id.tv_back_layout_empty:
                            //返回键点击监听
                            emptyClickBack();
                            break;
                    }
                }).registerOnRPageEventListener(104, false, new int[]{R.id.tv_setting_layout_error, R.id.tv_refresh_layout_error}, (rPageStatusController, pageStatusCode, o, view, viewId) -> {
            //加载失败页点击监听
            switch (viewId) {
                case R.id.tv_setting_layout_error:
                    //设置网络
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    // Opens the system Wi-Fi settings screen through the host activity, which must
                    // be attached at this point.
                    getActivity().startActivity(intent);
                    break;
                // Switches to the loading page first, so it is showing before the subclass's
                // exceptionRefreshData runs.
                case R.id.tv_refresh_layout_error:
                    //重新加载数据
                    showLoadingView();
                    exceptionRefreshData();
                    break;
            }
        }).registerOnRPageEventListener(103, false, new int[]{R.id.tv_setting_layout_net, R.id.tv_refresh_layout_net}, (rPageStatusController, pageStatusCode, o, view, viewId) -> {
            //加载失败页点击监听
            switch (viewId) {
                case R.id.tv_setting_layout_net:
                    //设置网络
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    getActivity().startActivity(intent);
                    break;
                // Same retry order as on the load-error page: loading page first, then
                // exceptionRefreshData.
                case R.id.tv_refresh_layout_net:
                    //重新加载数据
                    showLoadingView();
                    exceptionRefreshData();
                    break;
            }
        });
    }

    /**
     * 加载中页面
     */
    public void showLoadingView() {
        // Returns silently when no controller has been created yet, for example before
        // onCreateView.
        if (checkInvalid()) {
            return;
        }
        // 100 is the loading status code.
        rPageStatusController.changePageStatus(100);
    }

    /**
     * 加载异常页面
     */
    public void showExceptionView() {
        if (checkInvalid()) {
            return;
        }
        rPageStatusController.changePageStatus(104);
    }

    /**
     * 加载网络异常页面
     */
    public void showNetErrorView() {
        if (checkInvalid()) {
            return;
        }
        rPageStatusController.changePageStatus(103);
    }

    /**
     * 显示空页面
     */
    public void showEmptyView() {
        if (checkInvalid()) {
            return;
        }
        rPageStatusController.changePageStatus(101);
    }

    /**
     * 显示内容页
     */
    public void showContentView() {
        if (checkInvalid()) {
            return;
        }
        rPageStatusController.changePageStatus(102);
    }

    /**
     * 检查状态页控制器是否已初始化
     */
    private boolean checkInvalid() {
        return rPageStatusController == null;
    }

    /**
     * 状态页完成后回调，一般可以更换一些细节的地方使用
     * 这里默认隐藏空页面的返回键
     *
     * @param pageStatusCode        不是自定义状态页使用，可忽略
     * @param pageData              携带数据，值可变，
     *                              如无注释说明，则可忽略
     */
    protected void statusPageInflateFinish(@NonNull IRPageStatusController rPageStatusController, int pageStatusCode, @NonNull Object
            pageData, View inflatePageView) {
        // Only status 101, the empty page, is adjusted and other codes pass through; an override
        // must call super to keep the back button hidden.
        switch (pageStatusCode) {
            case 101:
                //隐藏空页面返回键
                inflatePageView.findViewById(R.id.tv_back_layout_empty).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 空页面退出按钮回调监听
     */
    protected void emptyClickBack() {

    }

    /**
     * 加载异常重新刷新数据
     */
    protected void exceptionRefreshData() {

    }

    /**
     * 实现加载布局id
     */
    @LayoutRes
    protected abstract int initResId();

    /**
     * 初始化view及data
     */
    protected abstract void initViewAndData();

}
