/*
 * Runs the account-cancellation screen. userReasonList fills a reason list, with one
 * AccountCancelCheckBox per reason, and fills the earnings panel. The reason boxes behave as a
 * single-choice group through onCheckClick. "Next" needs one chosen reason and the agreement box
 * ticked. It then calls remindHit, and the response code picks a mobile-reset page, one of two
 * dialog types, or a toast. A CancelUserEvent from EventBus marks the cancellation as done and
 * sets isCloseActivity. That flag decides what outUser does when the close button is pressed or
 * the view is destroyed.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.RemindBean;
import com.xk.span.zutuan.bean.UserReasonBean;
import com.xk.span.zutuan.bean.event.CancelUserEvent;
import com.xk.span.zutuan.bean.event.UserCancelEvent;
import com.xk.span.zutuan.module.user.ui.activity.UserResetMobileOldActivity;
import com.xk.span.zutuan.module.user.ui.dialog.LoginoutAccountDialog;
import com.xk.span.zutuan.module.user.ui.widget.AccountCancelCheckBox;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginoutAccountFragment extends BaseXswFragment implements View.OnClickListener, AccountCancelCheckBox.onCheckClick {

    private LinearLayoutCompat llSelectList;
    private LinearLayout llBottom,llExtraInfo;
    private TextView tvCanCashAmount,viewCanCashAmount,tvMonthForecast,viewMonthForecast,tvUpMonthForecast,viewUpMonthForecast,tvUpdateTime;
    private CheckBox cbDeal;
    private ScrollView scContent;
    /**
     * Starts true and becomes false once nextStep finds a checked reason; true means no reason has
     * been chosen.
     */
    private boolean isSelectCheck = true;
    /**
     * jumpUrl is the terms page taken from the reason response; reason is the text of the chosen
     * reason box.
     */
    private String jumpUrl, reason;
    /**
     * Set only when a CancelUserEvent arrives. outUser then posts UserCancelEvent instead of
     * simply finishing the activity.
     */
    private boolean isCloseActivity = false;

    @Override
    protected int initResId() {
        return R.layout.fragment_login_out_account;
    }

    @Override
    protected void initView() {
        // The fragment registers with EventBus so cleanUserSucess can receive CancelUserEvent.
        EventBus.getDefault().register(this);
        findViewById(R.id.tv_step_next).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_deal).setOnClickListener(this);
        findViewById(R.id.tv_cancel_out).setOnClickListener(this);
        findViewById(R.id.iv_close_btn).setOnClickListener(this);
        cbDeal = (CheckBox) findViewById(R.id.cb_select_deal);
        llSelectList = (LinearLayoutCompat) findViewById(R.id.ll_select_list);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llExtraInfo = (LinearLayout) findViewById(R.id.ll_extra_info);
        scContent = (ScrollView) findViewById(R.id.ll_content);
        tvCanCashAmount = (TextView) findViewById(R.id.tv_can_cash_amount_);
        viewCanCashAmount = (TextView) findViewById(R.id.tv_can_cash_amount);
        tvMonthForecast = (TextView) findViewById(R.id.tv_month_forecast_);
        viewMonthForecast = (TextView) findViewById(R.id.tv_month_forecast);
        tvUpMonthForecast = (TextView) findViewById(R.id.tv_up_month_forecast_);
        viewUpMonthForecast = (TextView) findViewById(R.id.tv_up_month_forecast);
        tvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen goes through the same exit path as the close button. Before
        // cancellation succeeds this finishes the host activity; afterwards it posts
        // UserCancelEvent.
        outUser(isCloseActivity);
    }

    @Override
    protected void initFragmentData() {
        Api.getUserApi().userReasonList()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<UserReasonBean>(getActivity(), true) {
                    @Override
                    public void onSuccess(UserReasonBean userReasonBean) {
                        // With no response or no reason list, nothing is built and the earnings
                        // panel keeps its layout defaults.
                        if (userReasonBean == null || userReasonBean.ReasonList == null)
                            return;
                        jumpUrl = userReasonBean.Url;
                        for (String s : userReasonBean.ReasonList) {
                            // Each reason string becomes a new box in llSelectList with this
                            // fragment as its click callback; nextStep and onCheckClick read the
                            // boxes back from that container.
                            AccountCancelCheckBox cancelCheckBox = new AccountCancelCheckBox(context);
                            cancelCheckBox.setCheckBoxText(s);
                            cancelCheckBox.setCheckClick(LoginoutAccountFragment.this);
                            llSelectList.addView(cancelCheckBox);
                        }
                        // The earnings panel is hidden only when all three amounts are zero; any
                        // non-zero amount shows all three.
                        if (userReasonBean.LastMpredict == 0 && userReasonBean.Money == 0 && userReasonBean.NowMpredict == 0) {
                            llExtraInfo.setVisibility(View.GONE);
                        } else {
                            // Amounts arrive in hundredths. For example, Money 12345 becomes
                            // 123.45 before formatFloorPrice formats it.
                            viewCanCashAmount.setText("可提现金额："+FormatUtils.formatFloorPrice(userReasonBean.Money / 100.0,false)+"元");
                            viewMonthForecast.setText("本月预估："+FormatUtils.formatFloorPrice(userReasonBean.NowMpredict / 100.0,false)+"元");
                            viewUpMonthForecast.setText("上月预估："+FormatUtils.formatFloorPrice(userReasonBean.LastMpredict / 100.0,false)+"元");
                            // The update-time line is written only when UTime is non-empty;
                            // otherwise the layout's own text stays.
                            if (!TextUtils.isEmpty(userReasonBean.UTime)) {
                                tvUpdateTime.setText("*数据更新时间："+userReasonBean.UTime);
                            }
                        }

                        // isShown is false once the panel was set GONE above, so this relayout
                        // runs only while earnings are displayed.
                        if (llExtraInfo.isShown()) {
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The bottom bar is
                            // pinned to the parent's bottom with a 40 px margin.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,-2);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.bottomMargin = 40;
                            llBottom.setLayoutParams(layoutParams);
                            // The scroll area sits below the title bar, and its 300 px bottom
                            // margin keeps its content above the pinned bottom bar.
                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1,-2);
                            layoutParams2.addRule(RelativeLayout.BELOW, R.id.title_bar);
                            layoutParams2.bottomMargin = 300;
                            scContent.setLayoutParams(layoutParams2);
                        }
                    }

                    // No action is taken here when the reason request fails.
                    @Override
                    public void onException(Throwable e, int responseCode) {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_step_next://下一步
                nextStep();
                break;
            case R.id.tv_cancel://取消
                if (getActivity() != null)
                    getActivity().finish();
                break;
            case R.id.tv_deal://了解注销条款
                MGWebActivity.goToPage(getContext(), jumpUrl);
                break;
            // "Cancel logout" always takes the outUser(true) path, whatever isCloseActivity holds.
            case R.id.tv_cancel_out://取消注销
                outUser(true);
                break;
            // The close button follows isCloseActivity, like onDestroyView.
            case R.id.iv_close_btn:
                outUser(isCloseActivity);
                break;
        }
    }

    /**
     * Makes the reason boxes a single-choice group: the box that was clicked, matched by
     * reference, is checked and every other box is cleared.
     */
    @Override
    public void onCheckClick(View v) {
        for (int i = 0; i < llSelectList.getChildCount(); i++) {
            AccountCancelCheckBox checkBox = (AccountCancelCheckBox) llSelectList.getChildAt(i);
            if (checkBox == v) {
                checkBox.setCheckState(true);
            } else {
                checkBox.setCheckState(false);
            }
        }
    }

    /**
     * 下一步是点击
     */
    private void nextStep() {
      // Takes the first checked box, which is at most one under onCheckClick, and records its text
      // as the reason.
      for (int i = 0; i < llSelectList.getChildCount();i++) {
          AccountCancelCheckBox checkBox = (AccountCancelCheckBox) llSelectList.getChildAt(i);
          if (checkBox.isCheck()) {
              reason = checkBox.getText();
              isSelectCheck = false;
              break;
          }
      }
      if (isSelectCheck) {//未选择注销原因是
          ToastUtils.showToast("亲，您未选择注销原因");
          return;
      }
      // Even with a reason chosen, the agreement checkbox must be ticked before the server is
      // asked.
      if (!cbDeal.isChecked()){//未同意注销条款
          ToastUtils.showToast("亲，您还未同意美逛注销说明哦～");
          return;
      }
      getDialogText();
    }

    /**
     * 获取弹窗显示文本内容
     */
    private void getDialogText(){
        Api.getUserApi().remindHit()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<RemindBean>() {
                    @Override
                    public void onSuccess(RemindBean remindBean) {
                        // The chosen reason travels on the response bean, so the dialog receives
                        // it together with the server's data.
                        remindBean.reason = reason;
                        LoginoutAccountDialog dialog = new LoginoutAccountDialog();
                        switch (remindBean.code) {
                            // Code 0 opens the mobile-reset page with request value 99 and the
                            // reason. Codes 1 and 2 show the same dialog, with dialogType equal to
                            // the code. Any other code only shows the server's msg.
                            case 0://可以跳转至手机号修改页面
                                UserResetMobileOldActivity.goToPage(getActivity(), 99,reason);
                                break;
                            case 1:
                                remindBean.dialogType = 1;
                                dialog.show(getChildFragmentManager(), "out_tag", remindBean);
                                break;
                            case 2:
                                remindBean.dialogType = 2;
                                dialog.show(getChildFragmentManager(), "out_tag", remindBean);
                                break;
                            default:
                                ToastUtils.showToast(remindBean.msg);
                                break;
                        }
                    }

                    // A failed remindHit request takes no action in this handler.
                    @Override
                    public void onException(Throwable e, int responseCode) {

                    }
                });
    }

    /**
     * 注销用户成功
     *
     * @param cancelUserEvent
     */
    @Subscribe
    public void cleanUserSucess(CancelUserEvent cancelUserEvent) {
        // From now on, outUser is called with true, both from the close button and from
        // onDestroyView.
        isCloseActivity = true;
        // Here cleanDeviceInfo gets false; outUser passes true later, when the user leaves the
        // screen.
        if (getActivity() instanceof NavigationActivity)
            ((NavigationActivity) getActivity()).cleanDeviceInfo(false);
        // Shows the end-of-cancellation panel and stores the token that arrived with the event.
        findViewById(R.id.fl_end_out_user).setVisibility(View.VISIBLE);
        MGUserUtils.saveBaoToken(cancelUserEvent.token);//保存事件返回的token
    }

    /**
     * With true, and only when the host is a NavigationActivity, posts UserCancelEvent and then
     * calls cleanDeviceInfo(true). With false, it finishes the host activity.
     */
    private void outUser(boolean isOut) {
        if (isOut) {
            if (getActivity() != null && getActivity() instanceof NavigationActivity) {
                NavigationActivity navigationActivity = (NavigationActivity) getActivity();
                EventBus.getDefault().post(new UserCancelEvent());
                navigationActivity.cleanDeviceInfo(isOut);
            }
        } else {
            ((NavigationActivity) getActivity()).finish();
        }
    }
}
