/*
 * Abstract base fragment that inflates a subclass layout and wraps it in a page-status controller,
 * which swaps between loading, empty, error, network-error and content pages. Subclass hooks run
 * in a fixed order: layout id, view setup and listeners during onCreateView, then presenter and
 * data in onActivityCreated. Buttons on the status pages either open Wi-Fi settings or call the
 * overridable hooks emptyClickBack and exceptionRefreshData. The activity captured in onAttach is
 * used for back-button finishing, the launch transition and the validity check that guards every
 * status change.
 */
package com.xk.span.zutuan.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renj.pagestatuscontroller.IRPageStatusController;
import com.renj.pagestatuscontroller.RPageStatusController;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.listener.OnReleaseListener;
import com.xk.span.zutuan.listener.XswOnClickListener;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseXswFragment extends Fragment implements XswOnClickListener, IBaseView {

    protected RPageStatusController rPageStatusController;
    private OnReleaseListener mOnReleaseListener;
    /**
     * 基本的view
     */
    private View mRootView;
    /**
     * Set from getActivity() in onCreateView, while onAttachActivity is set earlier in onAttach;
     * finishing, transitions and the validity check read only onAttachActivity.
     */
    public Activity context;
    public Activity onAttachActivity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in mRootView, which is what findViewById searches, even
        // though the view returned to the container comes from bind.
        mRootView = inflater.inflate(initResId(), container, false);
        rPageStatusController = RPageStatusController.get();
        // Listeners are registered on the controller before it is bound, the same order
        // initPageStatusUtils uses.
        initStatusPageEvent();
        View contentView = rPageStatusController.bind(this, mRootView);
        context = getActivity();

        initView();
        initListener();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // initPresenter runs first, so initFragmentData can use anything it creates.
       initPresenter();
       initFragmentData();
    }


    protected abstract int initResId();

    protected abstract void initFragmentData();

    protected abstract void initView();

    protected void initPresenter() {
    }

    /**
     * By default a view with id iv_back sends its clicks to onClick, which finishes the activity;
     * an override that skips super loses this.
     */
    protected void initListener() {

        View ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ClickUtils.register(this).addOnClickLister().addView(ivBack).submit();
        }
    }

    /**
     * Only valid between onCreateView and onDestroyView, because mRootView is null outside that
     * span.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        onAttachActivity = (Activity) context;
    }


    @Override
    public void onClick(View v) {
        // Both iv_back and iv_left close the host activity, but only while it is neither finishing
        // nor destroyed.
        switch (v.getId()) {
            case R.id.iv_back:
                if (isActivityNotFinished()) {
                    onAttachActivity.finish();
                }

                break;
            case R.id.iv_left:
                if (isActivityNotFinished()) {
                    onAttachActivity.finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDoubleClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position, int objectPosition) {

    }

    @Override
    public void onItemClick(View view, int position, int objectPosition, int contentPosition) {

    }

    @Override
    public void onItemDoubleClick(View view, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Sets the whole activity window's alpha, for example 0.5 for half transparent and 1.0 for
     * opaque; does nothing when no activity is attached.
     */
    public void backgroundAlpha(float bgAlpha) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = bgAlpha;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The release listener runs before mRootView is dropped.
        if (mOnReleaseListener != null) {
            mOnReleaseListener.onReleaseResources();
        }
        mRootView = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // A null intent is ignored; every other launch from this fragment uses the
        // slide_in_left/slide_out_left transition on the attached activity.
        if (intent != null) {
            super.startActivity(intent);
            onAttachActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }


    public void setOnReleaseResourcesListener(OnReleaseListener onReleaseListener) {
        mOnReleaseListener = onReleaseListener;
    }

    /**
     * Resets the window alpha to 1.0 when a popup closes, so a window dimmed with backgroundAlpha
     * returns to full opacity.
     */
    public class OnPopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * False when the fragment was never attached or the activity is finishing or destroyed.
     */
    protected boolean isActivityNotFinished() {
        if (onAttachActivity == null)
            return false;
        if (onAttachActivity.isFinishing() || onAttachActivity.isDestroyed())
            return false;
        else return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finishRefreshAndLoad(int pageSize) {

    }

    /**
     * Binds status pages to the given view instead of the whole root, reassigning the controller
     * field and registering the listeners again on it.
     */
    public void initPageStatusUtils(View contentView) {
        rPageStatusController = RPageStatusController.get();
        initStatusPageEvent();
        rPageStatusController.bind(contentView);
    }

    // page status codes: 100 loading, 101 empty, 102 content, 103 net error, 104 error
    private void initStatusPageEvent() {
        // The empty, error and network-error pages all report inflation to
        // statusPageInflateFinish, so one override can customize any of them.
        rPageStatusController.registerOnRPageInflateFinishListener(101, (pageController, pageType, targetView, pageView) -> BaseXswFragment.this.statusPageInflateFinish(pageController, pageType, targetView, pageView));
        rPageStatusController.registerOnRPageInflateFinishListener(104, (pageController, pageType, targetView, pageView) -> BaseXswFragment.this.statusPageInflateFinish(pageController, pageType, targetView, pageView));
        rPageStatusController.registerOnRPageInflateFinishListener(103, (pageController, pageType, targetView, pageView) -> BaseXswFragment.this.statusPageInflateFinish(pageController, pageType, targetView, pageView));
        // Each handler checks the clicked id: the empty page offers back, and both error pages
        // offer Wi-Fi settings or a retry that shows the loading page before calling
        // exceptionRefreshData.
        rPageStatusController
                .registerOnRPageEventListener(101, false, R.id.tv_back_layout_empty,
                        (pageController, pageType, targetView, pageView, resourceId) -> {
                            if (resourceId == R.id.tv_back_layout_empty) {
                                BaseXswFragment.this.emptyClickBack();
                            }
                        })
                .registerOnRPageEventListener(104, false, new int[]{R.id.tv_setting_layout_error, R.id.tv_refresh_layout_error},
                        (pageController, pageType, targetView, pageView, resourceId) -> {
                            if (resourceId == R.id.tv_setting_layout_error) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                getActivity().startActivity(intent);
                            } else if (resourceId == R.id.tv_refresh_layout_error) {
                                BaseXswFragment.this.showLoadingView();
                                exceptionRefreshData();
                            }
                        }).registerOnRPageEventListener(103, false, new int[]{R.id.tv_setting_layout_net, R.id.tv_refresh_layout_net},
                        (pageController, pageType, targetView, pageView, resourceId) -> {
                            if (resourceId == R.id.tv_setting_layout_net) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                getActivity().startActivity(intent);
                            } else if (resourceId == R.id.tv_refresh_layout_net) {
                                BaseXswFragment.this.showLoadingView();
                                exceptionRefreshData();
                            }
                        });
    }

    /**
     * show loading View
     */
    @Override
    public void showLoadingView() {
        // Each show method returns without changes when there is no controller or the activity is
        // gone.
        if (checkInvalid()) return;
        rPageStatusController.changePageStatus(100);
    }

    /**
     * show error View
     */
    @Override
    public void showExceptionView() {
        if (checkInvalid()) return;
        rPageStatusController.changePageStatus(104);
        // Only the generic error path also reports DNS info through NetWorkUtils; the
        // network-error page does not.
        NetWorkUtils.uploadDnsInfo(getActivity());
    }

    /**
     * show error View
     */
    @Override
    public void showNetErrorView() {
        if (checkInvalid()) return;
        rPageStatusController.changePageStatus(103);
    }

    /**
     * show no data
     */
    @Override
    public void showEmptyView() {
        if (checkInvalid()) return;
        rPageStatusController.changePageStatus(101);
    }

    /**
     * show content view
     */
    @Override
    public void showContentView() {
        if (checkInvalid()) return;
        rPageStatusController.changePageStatus(102);
    }

    private boolean checkInvalid() {
        return rPageStatusController == null || !isActivityNotFinished();
    }

    protected void statusPageInflateFinish(@NonNull IRPageStatusController controller, int pageType, @NonNull Object targetView, View pageView) {
        // By default the empty page's back button is hidden, so emptyClickBack is reached only if
        // an override keeps it visible.
        if (pageType == 101) {
            TextView backTextView = pageView.findViewById(R.id.tv_back_layout_empty);
            backTextView.setVisibility(View.GONE);
        }
    }

    protected void emptyClickBack() {

    }

    /**
     * Called by the retry buttons on both error pages after the loading page is shown; does
     * nothing unless overridden.
     */
    protected void exceptionRefreshData() {

    }
}
