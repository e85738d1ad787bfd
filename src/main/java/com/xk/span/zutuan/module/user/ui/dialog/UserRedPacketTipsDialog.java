/*
 * Shows a full-width animated dialog with a red packet image. Tapping the image posts a survey
 * request. On a nonzero check result the dialog saves tab data and, if its owner is MainActivity,
 * opens the returned URL in MGWebFSActivity and records a click event. Dismissing the dialog
 * stores the current value from DateUtils.getDayOfDateTime through
 * UserRedPacketUtils.updateShowTipsTime. createDialog sets the owner activity, and the success
 * path needs it for getOwnerActivity.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.bean.red.RedFuliRewardBean;
import com.xk.span.zutuan.bean.red.RedFuliSurveyBean;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.user.utils.UserRedPacketUtils;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

public class UserRedPacketTipsDialog extends BaseAnimDialog {
    private boolean isRequesting;
    private View pdLoading;

    private UserRedPacketTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup mDialogMainLay, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_user_red_packet_tip, mDialogMainLay, false);
        mDialogMainLay.addView(rootView);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        pdLoading = rootView.findViewById(R.id.pb_loading);
        rootView.findViewById(R.id.riv_red_packet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRedPacket();
            }
        });
        // An IllegalStateException thrown while registering the dismiss listener is caught and
        // ignored, so init still goes on to wire the close button below.
        try {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    int today = DateUtils.getDayOfDateTime();
                    UserRedPacketUtils.updateShowTipsTime(today);
                }
            });
        } catch (IllegalStateException e) {
        }
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showLoading() {
        pdLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pdLoading.setVisibility(View.GONE);
    }

    private void getRedPacket() {
        // Each tap sends a new request. Both result paths hide the loading view, but only success
        // dismisses the dialog.
        Api.getUserApi()
                .postRedFuliSurvey()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<RedFuliRewardBean>() {
                    @Override
                    public void onSuccess(RedFuliRewardBean surveyBean) {
                        hideLoading();
                        // A CheckResult of 0 skips saving and navigation, though the dialog still
                        // dismisses below. A nonzero result builds survey data from the returned
                        // TabUrl, with ShowHongBao 0 and ShowTab 1.
                        if (surveyBean.CheckResult != 0) {
                            RedFuliSurveyBean redFuliSurveyBean = new RedFuliSurveyBean();
                            redFuliSurveyBean.TabUrl = surveyBean.TabUrl;
                            redFuliSurveyBean.ShowHongBao = 0;
                            redFuliSurveyBean.ShowTab = 1;
                            // 保存红包数据并跳转到对应页面
                            UserRedPacketUtils.setRedPacketData(redFuliSurveyBean);
                            // The data is saved in every nonzero case, but navigation and the
                            // click event happen only when the owner activity is a MainActivity.
                            Activity activity = getOwnerActivity();
                            if (activity instanceof MainActivity) {
                                MGWebFSActivity.goToPage(activity, redFuliSurveyBean.TabUrl);
                                // 点击埋点
                                GeTuiStatisticsUtils.trackCustomEvent("_homeAlertBenefitClicked");
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onException(Throwable t, int errCode) {
                        // On failure only the loading view is hidden. The dialog stays open, so
                        // the image can be tapped again.
                        hideLoading();
                    }
                });
    }

    protected int getDialogWidth() {
        return DensityUtil.getDisplayWidthPixels();
    }

    public static UserRedPacketTipsDialog createDialog(Activity activity) {
        UserRedPacketTipsDialog redPacketTipsDialog = new UserRedPacketTipsDialog(activity);
        // Setting the owner activity here is what lets getOwnerActivity in the success handler
        // find the activity for navigation.
        redPacketTipsDialog.setOwnerActivity(activity);
        return redPacketTipsDialog;
    }
}
