/*
 * Runs a step-by-step flow in a view pager that binds, changes or unbinds the user's Alipay
 * account, with the flow picked by the int extra "data" that goPage sets. initData builds the page
 * list and titles, and initChangeAli wires the adapter and keeps the step indicator on the current
 * page. The public step methods move the pager. stepAffirm loads account info into the confirm
 * page, and stepResult submits it. A successful submit or unbind writes local prefs under
 * "loginMG" and sets isResult, so onDestroy posts two SettingChangeEvents. stepResult reads mCode
 * and mInputWx, so set them before calling it.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.AddUserAlipayRequestBean;
import com.xk.span.zutuan.bean.AliAuthBean;
import com.xk.span.zutuan.bean.AliAuthRequestInfoBean;
import com.xk.span.zutuan.bean.AliSetPhoneVerifyBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.module.user.ui.fragment.AliAffirmFragment;
import com.xk.span.zutuan.module.user.ui.fragment.AliBindFragment;
import com.xk.span.zutuan.module.user.ui.fragment.AliBindResultFragment;
import com.xk.span.zutuan.module.user.ui.fragment.AliResultFragment;
import com.xk.span.zutuan.module.user.ui.fragment.AliUnBindFragment;
import com.xk.span.zutuan.module.user.ui.fragment.AliUnResultFragment;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CustomAliAccountProcess;
import com.xk.span.zutuan.widget.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 阿里账号绑定/解绑/修改
 */
public class AliAccountChangeActivity extends BaseXswActivity implements View.OnClickListener {
    //支付宝修改
    public static final int ALI_ACCOUNT_CHANGE = 0;
    //支付宝删除
    public static final int ALI_ACCOUNT_REMOVE = 1;
    //支付宝绑定
    public static final int ALI_ACCOUNT_BIND = 2;


    private TextView mTvTitle;
    private NoScrollViewPager mVpPager;
    /**
     * Holds one of the three flow constants, or -1 when the extra is missing. With -1 the switch
     * in initData matches no case, so no adapter is set.
     */
    private int isChangeState;
    private CustomAliAccountProcess pbStep;
    /**
     * The array length is the adapter's page count: 3 pages for change or bind, 2 for remove. It
     * must equal the number of fragments added to aliChanges, or getItem would index past the
     * list.
     */
    private String[] changeTitles = {"开始", "确认", "完成"};
    private String[] removeTitles = {"开始", "完成"};

    /**
     * Holds the pages for every flow, including removal, in page order.
     */
    private ArrayList<Fragment> aliChanges = new ArrayList<>();
    private ArrayList<Fragment> aliRemove = new ArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        mTvTitle = findViewById(R.id.tv_title);
        mVpPager = findViewById(R.id.vp_pager);
        pbStep = findViewById(R.id.step_process);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int initResId() {
        return R.layout.activity_ali_account_change;
    }

    @Override
    protected void initData() {
        // Reads the key that goPage writes. -1 is returned when the activity was started without
        // it.
        isChangeState = getIntent().getIntExtra("data", -1);
        switch (isChangeState) {
            case ALI_ACCOUNT_CHANGE:
            case ALI_ACCOUNT_BIND:
                mTvTitle.setText("支付宝绑定");
                aliChanges.add(new AliBindFragment());
                aliChanges.add(new AliAffirmFragment());
                //绑定、修改的结果 fragment不同
                if (isChangeState == ALI_ACCOUNT_CHANGE) aliChanges.add(new AliResultFragment());
                else if (isChangeState == ALI_ACCOUNT_BIND) aliChanges.add(new AliBindResultFragment());
                // Change and bind share the first two pages and differ only in the third, giving
                // three fragments to match the three changeTitles.
                initChangeAli(changeTitles);
                pbStep.setStateTextResult(isChangeState);
                break;
            case ALI_ACCOUNT_REMOVE:
                mTvTitle.setText("支付宝解绑");
                // Removal also fills aliChanges, so index 1 is AliUnResultFragment here.
                // getAliAffirmFragment's cast only holds in the change and bind flows.
                aliChanges.add(new AliUnBindFragment());
                aliChanges.add(new AliUnResultFragment());
                pbStep.unState();
                initChangeAli(removeTitles);
                break;
        }
    }

    private void onStateBindOrChange(int isChangeState) {

    }

    private void initChangeAli(String[] title) {
        // getItem hands back the prebuilt instances from aliChanges instead of creating new ones,
        // so the activity can reach them by index.
        mVpPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return aliChanges.get(position);
            }

            @Override
            public int getCount() {
                return title.length;
            }
        });

        // Keeps one page on each side alive, so the confirm fragment at index 1 exists while page
        // 0 is shown.
        mVpPager.setOffscreenPageLimit(1);
        mVpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Moves the step indicator to the same index the pager lands on, including jumps
                // made with setCurrentItem.
                pbStep.processChange(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // isResult becomes true only after a successful submit or unbind, so the events are posted
        // only when the stored account changed.
        if (isResult) {
            EventBus.getDefault().post(new SettingChangeEvent(5));
            EventBus.getDefault().post(new SettingChangeEvent(6));
        }
        super.onDestroy();
    }

    /**
     * WeChat value entered by the user. Both stepResult overloads send or save it as "weiXin", so
     * it must be set before they run.
     */
    public String mInputWx;

    //第一步开始授权跳转到下一步
    public void stepAffirm(AliAuthBean aliAuth) {
        // An empty auth code stops here without leaving page 0. Otherwise the lookup in
        // affirmAliCode runs asynchronously and the pager switches to the confirm page at once.
        // The page is filled later, when setData is called on success.
        if (StringUtils.isNull(aliAuth.auth_code)) {
            ToastUtils.showToast("auth_code is null");
            return;
        }
        //校验 arg auth_code 并填充被授权人信息
        affirmAliCode(aliAuth.auth_code);
        //跳到第二步骤
        mVpPager.setCurrentItem(1);
    }


    /**
     * Opens the confirm page in edit mode without a server lookup, unlike stepAffirm.
     */
    public void stepAffirmEdit() {
        mVpPager.setCurrentItem(1);
        getAliAffirmFragment().setEdit();

    }

    /**
     * 第二步确认完毕后操作
     *
     * @param aliAuthRequestInfo
     */
    public void stepResult(AliAuthRequestInfoBean aliAuthRequestInfo) {
        // Sends the Sign from the looked-up info together with mCode and mInputWx. A null response
        // is ignored. CheckResult 1 goes to page 2 and stores the account and nick from
        // NewAuthInfo. Any other value shows the error dialog, which returns to page 0.
        Api.getUserApi()
                .newSetAliPay(new AliSetPhoneVerifyBean(aliAuthRequestInfo.Sign, mCode, mInputWx))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData result) {
                        if (result == null) return;
                        if (result.CheckResult == 1) {
                            //跳到第三步骤
                            mVpPager.setCurrentItem(2);
                            isResult = true;
                            //保存新绑定的信息到本地
                            AliAuthRequestInfoBean.NewAuthInfo newAuthInfo = aliAuthRequestInfo.NewAuthInfo;
                            saveNewAliInfo(newAuthInfo.Alipay, newAuthInfo.Nick, mInputWx);
                            //设置状态支付宝已经授权过了
                            MGUserUtils.setAliPayAuthState(true);
                        } else {
                            showErrorDialog(result.Message, result.DoubtUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 自己筛选到支付宝号码的流程  提交操作
     *
     * @param data
     */
    public void stepResult(AddUserAlipayRequestBean data) {
        // Submits an account the user entered. On success it saves only the account and WeChat, so
        // the stored alipayName keeps its previous value.
        Api.getUserApi()
                .adduseralipay(data)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData result) {
                        if (result == null) return;
                        if (result.CheckResult == 1) {
                            //跳到第三步骤
                            mVpPager.setCurrentItem(2);
                            isResult = true;
                            //保存新绑定的信息到本地
                            saveNewAliInfo(data.Alipay, mInputWx);
                            //设置状态支付宝已经授权过了
                            MGUserUtils.setAliPayAuthState(true);
                        } else {
                            showErrorDialog(result.Message, result.DoubtUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 支付宝验证失败后弹窗显示
     *
     * @param message
     * @param doubtUrl
     */
    private void showErrorDialog(String message, String doubtUrl) {
        // Returns to the first page before showing the dialog, so a retry starts the flow over.
        // When doubtUrl is empty, the help button's label is passed as an empty string.
        mVpPager.setCurrentItem(0);
        AppAlertDialog.createAlertDialog(this
                , "认证失败"
                , message
                , TextUtils.isEmpty(doubtUrl) ? "" : "查看帮助"
                , "立即修改", new AppAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(AppAlertDialog dialog) {
                        //去往帮助页面
                        MGWebActivity.goToPage(AliAccountChangeActivity.this, doubtUrl);
                        dialog.dismiss();
                    }
                }, new AppAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(AppAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 回到第一步
     */
    public void stepStart() {
        mVpPager.setCurrentItem(0);
    }

    /**
     * Verification code sent with Sign by the first stepResult overload. Set it before that call.
     */
    public String mCode;


    /**
     * Assumes the change or bind page order, where index 1 is AliAffirmFragment.
     */
    private AliAffirmFragment getAliAffirmFragment() {
        return ((AliAffirmFragment) aliChanges.get(1));
    }

    /**
     * 根据 auth_code 获取mine和target 的支付宝信息
     *
     * @param auth_code
     */
    private void affirmAliCode(String auth_code) {
        Api.getUserApi()
                .checkAuthAliInfo(auth_code)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<AliAuthRequestInfoBean>(this) {
                    @Override
                    public void onSuccess(AliAuthRequestInfoBean result) {
                        // Both the new and the old account info must be present. Otherwise a toast
                        // is shown and the confirm page gets no data.
                        if (result == null
                                || result.NewAuthInfo == null
                                || result.OldAuthInfo == null) {
                            //数据异常
                            ToastUtils.showToast("支付宝授权信息获取失败");
                            return;
                        }
                        getAliAffirmFragment().setData(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * In the removal flow, page 1 is the unbind result. Unbinding clears the account and name with
     * empty strings and rewrites WeChat with the value MGUserUtils.getWx returns.
     */
    public void unBindSucceed() {
        mVpPager.setCurrentItem(1);
        isResult = true;
        //解绑删除本地保存的支付宝信息
        saveNewAliInfo("", "", MGUserUtils.getWx());
    }


    /**
     * Writes all three keys in one commit to the "loginMG" prefs.
     */
    private void saveNewAliInfo(String aliAccount, String aliName, String wxAccount) {
        SpHelper.create("loginMG")
                .putString("alipayAccount", aliAccount)
                .putString("alipayName", aliName)
                .putString("weiXin", wxAccount)
                .commit();
    }

    /**
     * Leaves "alipayName" untouched, unlike the three-argument version.
     */
    private void saveNewAliInfo(String aliAccount, String wxAccount) {
        SpHelper.create("loginMG")
                .putString("alipayAccount", aliAccount)
                .putString("weiXin", wxAccount)
                .commit();
    }

    /**
     * Set by successful submit or unbind, and read in onDestroy.
     */
    private boolean isResult = false;

    /**
     * Closing here still triggers onDestroy, which posts the change events when isResult is true.
     */
    public void result() {
        finish();
    }

    /**
     * aliAccountState should be one of ALI_ACCOUNT_CHANGE, ALI_ACCOUNT_REMOVE or ALI_ACCOUNT_BIND.
     * It is stored under "data", the key initData reads.
     */
    public static void goPage(Context ctx, int aliAccountState) {
        Intent intent = new Intent(ctx, AliAccountChangeActivity.class);
        intent.putExtra("data", aliAccountState);
        ctx.startActivity(intent);
    }
}
