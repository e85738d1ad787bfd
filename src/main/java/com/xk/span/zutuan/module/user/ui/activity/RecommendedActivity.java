/*
 * Shows a server-provided explanation of the app recommendation feature, with a switch that turns
 * the feature on or off. initView puts the page into its loading state and paints the switch from
 * the stored flag. The content request then moves the page to its content, empty, error or
 * no-network state. A tap on the switch sends a request first. Only the success callback flips,
 * saves and broadcasts the stored flag, and the icon is repainted from that flag whatever the
 * outcome.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.event.AppRecommendChangedEvent;
import com.xk.span.zutuan.bean.user.RecommendedBean;
import com.xk.span.zutuan.bean.user.ReqRecommendedBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RecommendedActivity extends BaseXswActivity implements View.OnClickListener{
    private ImageView mSwitchIv;
    private TextView mContentTv;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity,RecommendedActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
    }

    @Override
    protected void initView() {
        // The loading view is shown right away so the page is not blank while the content request
        // is outstanding.
        initPageStatusView(findViewById(R.id.fl_page_prompt));
        showLoadingView();
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mSwitchIv = (ImageView) findViewById(R.id.switch_app_recommend);
        setSwitchStatus();
        // The tap does not touch the flag or the icon itself; both wait for the server reply
        // handled in setCloseAppRecommend.
        mSwitchIv.setOnClickListener(v -> {
            if (MGUserUtils.IsAppRecommendClosed()==1) {
                setCloseAppRecommend(1);
            }else {
                setCloseAppRecommend(0);
            }
        });
    }

    private void setSwitchStatus() {
        // A stored value of 1 means closed and shows the off icon; any other value shows the on
        // icon.
        if (MGUserUtils.IsAppRecommendClosed()==1) {
            mSwitchIv.setImageResource(R.drawable.icon_search_ticket_off);
        }else {
            mSwitchIv.setImageResource(R.drawable.icon_search_ticket_on);
        }
    }

    /**
     * Every outcome ends in setmSwitchIv. Success passes true. General and no-network failures
     * call the base handlers first and then pass false, so the icon falls back to the unchanged
     * stored state.
     */
    private void setCloseAppRecommend(int isClose){
        Api.getUserApi().setRecommended(new ReqRecommendedBean(isClose))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(this){
                    @Override
                    public void onSuccess(ResponseData responseData) {
                            setmSwitchIv(true);
                    }

                    @Override
                    protected void onException(Throwable throwable, int i) {
                        super.onException(throwable, i);
                        setmSwitchIv(false);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException networkException) {
                        super.onNetWorkException(networkException);
                        setmSwitchIv(false);
                    }
                });
    }

    /**
     * With true, the server has accepted the change, so the flag is flipped (1 becomes 0, anything
     * else becomes 1), saved and posted as an AppRecommendChangedEvent. Example: stored 1 gives 0,
     * the event carries 0 and the icon shows on. With false nothing is stored and only the repaint
     * below runs.
     */
    public void setmSwitchIv(boolean b) {
        if (b){
            int close  = MGUserUtils.IsAppRecommendClosed() == 1 ? 0:1;
            MGUserUtils.setAppRecommendClosed(close);
            EventBus.getDefault().post(new AppRecommendChangedEvent(close));
        }
        if (MGUserUtils.IsAppRecommendClosed()==0) {
            mSwitchIv.setImageResource(R.drawable.icon_search_ticket_on);
        }else {
            mSwitchIv.setImageResource(R.drawable.icon_search_ticket_off);
        }
    }

    @Override
    protected void initData() {
        getRecommendedContent();
    }

    /**
     * A null body counts as no content; otherwise the explanation text replaces the loading state.
     */
    private void handleCashInfo(RecommendedBean rsp) {
        if (rsp == null) {
            showEmptyView();
            return;
        }
        showContentView();
        mContentTv.setText(rsp.RecommendExplain);
    }
    private void getRecommendedContent(){
        // The call runs on a new thread and results arrive on the main thread, because every
        // callback touches views.
        Api.getUserApi().getRecommendedContent()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RecommendedBean>(){
                    @Override
                    public void onSuccess(RecommendedBean recommendedBean) {
                        handleCashInfo(recommendedBean);
                    }

                    @Override
                    public void onException(Throwable throwable, int i) {
                        showExceptionView();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException netErr) {
                        showNetErrorView();
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        initData();
    }
    @Override
    public int initResId() {
        return R.layout.activity_recommended;
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_back){
            finish();
        }
    }
}
