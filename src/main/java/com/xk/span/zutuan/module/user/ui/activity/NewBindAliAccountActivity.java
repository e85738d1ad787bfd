/*
 * Shows the user's Alipay binding and real-name state, and offers add, change and unbind actions.
 * initView registers for EventBus and wires the buttons. initData first shows the locally cached
 * account, then asks the server for the current auth state. The reply picks one of three layouts:
 * authenticated, bound but not authenticated, or not bound. The reply is also cached, and the auth
 * flag is stored in MGUserUtils. Each action opens AliAccountChangeActivity with a mode constant,
 * and a SettingChangeEvent carrying 5 closes this screen.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.AliAuthStateBean;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.AliAuthTextView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定支付宝界面
 */
public class NewBindAliAccountActivity extends BaseXswActivity implements View.OnClickListener  {

    private TextView mTvAliAccount;

    private ImageView mIvHead;

    private TextView mTvRealName;

    private RadiusTextView mTvAddAliAccount;

    private RadiusTextView mTvChangeAliAccount;

    private RadiusTextView mTvUnAliAccount;

    /**
     * Shows "已认证" only when the server reports the account as authenticated.
     */
    private TextView mTvAliSate;

    private AliAuthTextView mTvAliText;

    private TextView mTvTitle;

    private TextView mTvAliNick;

    /**
     * Link to authenticate; it is shown only when an account is bound but not authenticated.
     */
    private TextView tvGoSate;

    @Override
    protected void initView() {
        // Registration here pairs with the unregister in onDestroy; without it, affirmChange would
        // never receive events.
        EventBus.getDefault().register(this);
        mIvHead = (ImageView) findViewById(R.id.iv_ali_head);
        mTvAddAliAccount = (RadiusTextView) findViewById(R.id.tv_ali_add_account);
        mTvUnAliAccount = (RadiusTextView) findViewById(R.id.tv_ali_un_account);
        mTvChangeAliAccount = (RadiusTextView) findViewById(R.id.tv_ali_change_account);
        mTvAliAccount = (TextView) findViewById(R.id.tv_ali_account);
        mTvRealName = (TextView) findViewById(R.id.tv_real_name);
        mTvAliSate = (TextView) findViewById(R.id.tv_ali_state);
        mTvAliText = (AliAuthTextView) findViewById(R.id.tv_ali_auth_state);
        mTvTitle = (TextView) findViewById(R.id.iv_head_title);
        mTvAliNick = (TextView) findViewById(R.id.tv_ali_nick);
        tvGoSate = (TextView) findViewById(R.id.tv_go_state);
        mTvAddAliAccount.setOnClickListener(this);
        mTvUnAliAccount.setOnClickListener(this);
        mTvChangeAliAccount.setOnClickListener(this);
        tvGoSate.setOnClickListener(this);
        findViewById(R.id.iv_head_left).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        StatusBarUtil.setActivityLightWhite(this);
        mTvTitle.setText("支付宝绑定");
        initUserInfo();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        String aliPayAccount = MGUserUtils.getAlipayAccount();
        // The cached account is shown straight away; the server reply replaces it only in the
        // authenticated case.
        mTvAliAccount.setText(aliPayAccount);
        initUserAccountState();
    }

    /**
     * 查询用户绑定支付宝的状态
     */
    private void initUserAccountState() {
        Api.getUserApi().getUserAliAuth()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<AliAuthStateBean>(this){
                    @Override
                    public void onSuccess(AliAuthStateBean stateBean) {
                        // A null reply leaves the screen as it is, and also skips the MGUserUtils
                        // auth flag update at the end.
                        if (stateBean == null) return;
                        if (TextUtils.isEmpty(stateBean.Avatar)){
                            mIvHead.setImageResource(R.drawable.ic_default_user_avatar);
                        }else {
                            ImageLoaderUtils.loadCircleImage(NewBindAliAccountActivity.this,stateBean.Avatar,mIvHead);
                        }
                        mTvRealName.setText(stateBean.RealName);
                        mTvAliNick.setText(stateBean.Nick);
                        // Authenticated: the server account is shown and cached under "loginMG".
                        // Not authenticated with an empty Alipay: the add button is shown. Not
                        // authenticated with an account: the bound layout is shown plus the
                        // authenticate link.
                        if (stateBean.isAuthState()){
                            mTvAliAccount.setText(String.valueOf(stateBean.Alipay));
                            mTvAliSate.setText("已认证");
                            mTvAliSate.setTextColor(ContextCompat.getColor(NewBindAliAccountActivity.this,R.color.color_center_pay));
                            // Caches the server's account and nick, so a later initUserInfo shows
                            // them before the request returns.
                            SpHelper.create("loginMG")
                                    .putString("alipayAccount",stateBean.Alipay)
                                    .putString("alipayName",stateBean.Nick)
                                    .commit();
                            bindAccount();
                        }else {
                            if (TextUtils.isEmpty(stateBean.Alipay)) {
                                unBindAccount();
                            }else {
                                bindAccount();
                                // Runs after bindAccount, so the change and unbind buttons stay
                                // visible alongside the authenticate link.
                                unAliAuth();
                            }
                        }
                        // Stores the auth flag after every non-null reply, whichever branch was
                        // taken.
                        MGUserUtils.setAliPayAuthState(stateBean.isAuthState());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 用户未绑定支付宝的信息
     */
    private void unBindAccount() {
        mTvAddAliAccount.setVisibility(View.VISIBLE);
        mTvUnAliAccount.setVisibility(View.GONE);
        mTvChangeAliAccount.setVisibility(View.GONE);
        // Replaces the nick set from the reply with "未认证".
        mTvAliNick.setText("未认证");
    }

    /**
     * 用户绑定支付宝，但是没有实名
     */
    private void unAliAuth() {
        tvGoSate.setVisibility(View.VISIBLE);
        // Reads the text view, which still holds the cached account from initUserInfo because this
        // branch does not overwrite it; when that text is blank, the nick from the reply is kept.
        if (!TextUtils.isEmpty(mTvAliAccount.getText().toString().trim())) {
            mTvAliNick.setText("未认证");
        }
    }

    /**
     * 正常的界面
     */
    private void bindAccount() {
        mTvAddAliAccount.setVisibility(View.GONE);
        mTvUnAliAccount.setVisibility(View.VISIBLE);
        mTvChangeAliAccount.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch below handles this screen's own
        // views.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_ali_add_account:
                //添加支付宝账户
                startAccount(AliAccountChangeActivity.ALI_ACCOUNT_BIND);
                break;
            case R.id.tv_ali_change_account:
                //更换支付宝
                startAccount(AliAccountChangeActivity.ALI_ACCOUNT_CHANGE);
                break;
            case R.id.tv_ali_un_account:
                //解绑支付宝
                startAccount(AliAccountChangeActivity.ALI_ACCOUNT_REMOVE);
                break;
            case R.id.tv_go_state:
                // The authenticate link opens the same change mode as the change button.
                startAccount(AliAccountChangeActivity.ALI_ACCOUNT_CHANGE);
                break;
            case R.id.iv_head_left:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void affirmChange(SettingChangeEvent event){
        // Only an event whose value is 5 closes the screen; all other values are ignored.
        if (event.getInt() == 5){
            finish();
        }
    }

    private void startAccount(int type){
        AliAccountChangeActivity.goPage(this,type);
    }

    @Override
    public int initResId() {
        return R.layout.activity_bind_ali_pay;
    }

    public static void goToPage(Context context) {
        // The launch rules match MyIncomeDetailActivity.goToPage, but no login check is made
        // first.
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, NewBindAliAccountActivity.class);
            context.startActivity(intent);
        } else {
            if (!isActivityContext(context)) {
                Intent intent = new Intent(context, NewBindAliAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
