/*
 * Hosts a login fragment and a register fragment in one container and swaps between them by tab
 * index, 0 for login and 1 for register. Launch extras are read in initData on first start and
 * again in onNewIntent, and both paths end in setCurrentTab, which builds or reuses the fragment
 * and replaces the container content. Clicks on the back icon and on the two tab frames route
 * through onClick. The activity registers with EventBus in initData, unregisters in onDestroy, and
 * finishes itself when a JgAccountAlready event arrives. The static goToPage variants are the ways
 * other screens build the launch intent.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.user.ui.fragment.UserLoginFragment;
import com.xk.span.zutuan.module.user.ui.fragment.UserRegisterFragmentNew;
import com.xk.span.zutuan.module.user.utils.LogRegExCommandUtils;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册登录界面
 */

public class UserLoginRegisterActivity extends BaseXswActivity {

    private int currentTab;/*0登录，1注册*/

    private UserRegisterFragmentNew userRegisterFragmentNew;
    private UserLoginFragment userLoginFragment;
    private String mUnionId = "";
    private int fromPage;
    private String inviteCode;
    private String token = "";
    /**
     * Read from the befid extra, 0 when absent; it reaches the register fragment only when that
     * fragment is built.
     */
    private int befid;
    /**
     * Public, and set from the wxBind extra on every intent; it is false when the extra is absent.
     */
    public boolean isWxBind = false;
    /**
     * Passed into each fragment only when that fragment is created, so a later intent that
     * changes this flag does not reach a login fragment that already exists.
     */
    private boolean waitingCleanLoginInfo = false;

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initData() {
        // With no intent or no tab extra, this stays 0 and the login fragment is shown.
        int tab = 0;
        Intent intent = getIntent();
        if (intent != null) {
            tab = intent.getIntExtra("tab", 0);
            fromPage = intent.getIntExtra("fromPage", 0);
            String logRegExCommand = intent.getStringExtra("logRegExCommand");
            // The fromPage value and the logRegExCommand text are handed to LogRegExCommandUtils
            // before any fragment is created.
            LogRegExCommandUtils.setLogRegExData(fromPage,logRegExCommand);
            mUnionId = intent.getStringExtra("unionid");
            inviteCode = intent.getStringExtra("inviteCode");
            token = intent.getStringExtra("token");
            befid = intent.getIntExtra("befid", 0);
            isWxBind = intent.getBooleanExtra("wxBind", false);
            waitingCleanLoginInfo = intent.getBooleanExtra("waitingCleanLoginInfo", false);
        }
        // The fragment is created here from the extras just read, so those fields must be filled
        // before this call.
        setCurrentTab(tab);

        // This is paired with the unregister in onDestroy, so the activity gets account events
        // only while it is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // These three views are the ones onClick tells apart by id.
        ClickUtils.register(this)
                .addOnClickLister()
                .addView(findViewById(R.id.iv_user_login_register_back))
                .addView(findViewById(R.id.fl_login))
                .addView(findViewById(R.id.fl_register))
                .submit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_user_login_register_back) {
            onBackPressed();
        } else if (i == R.id.fl_login) {
            // Tab frames map to fixed indexes: login is 0 and register is 1.
            setCurrentTab(0);
        } else if (i == R.id.fl_register) {
            setCurrentTab(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This repeats the extra parsing of initData for an intent delivered to an existing
        // instance. A missing tab extra again falls back to login.
        int tab = 0;
        if (intent != null) {
            tab = intent.getIntExtra("tab", 0);
            fromPage = intent.getIntExtra("fromPage", 0);
            String logRegExCommand = intent.getStringExtra("logRegExCommand");
            LogRegExCommandUtils.setLogRegExData(fromPage,logRegExCommand);
            mUnionId = intent.getStringExtra("unionid");
            inviteCode = intent.getStringExtra("inviteCode");
            token = intent.getStringExtra("token");
            befid = intent.getIntExtra("befid", 0);
            isWxBind = intent.getBooleanExtra("wxBind", false);
            waitingCleanLoginInfo = intent.getBooleanExtra("waitingCleanLoginInfo", false);
            // Dropping the reference means the next setCurrentTab(1) builds a new register
            // fragment from the invite code, token and befid just read. The login fragment
            // reference is kept.
            userRegisterFragmentNew = null;
        }
        setCurrentTab(tab);
    }

    /**
     * Clears both fragments' account input and then replaces the content with the chosen one.
     * Fragments are created lazily and reused; the register fragment is rebuilt after each new
     * intent so that it takes that intent's arguments.
     */
    public void setCurrentTab(int currentTab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any index other than 0 or 1 matches neither branch, so an empty transaction is committed
        // and the shown fragment stays. For example, tab 2 changes nothing.
        if (currentTab == 0) {
            cleanAccount();
            if (userLoginFragment == null) {
                userLoginFragment = UserLoginFragment.newInstance(waitingCleanLoginInfo);
            }
            // replace removes whatever fragment sits in R.id.content and adds this one.
            transaction.replace(R.id.content, userLoginFragment);
        } else if (currentTab == 1) {
            cleanAccount();
            if (userRegisterFragmentNew == null) {
                userRegisterFragmentNew = UserRegisterFragmentNew.newInstance(inviteCode, token, befid, waitingCleanLoginInfo);
            }
            transaction.replace(R.id.content, userRegisterFragmentNew);
        }
        // commit schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }

    /**
     * 清楚账号信息
     */
    public void cleanAccount() {
        // Both checks are needed because fragments are created lazily, so either reference may
        // still be null.
        if (userRegisterFragmentNew != null) {
            userRegisterFragmentNew.cleanAccount();
        }
        if (userLoginFragment != null) {
            userLoginFragment.cleanAccount();
        }
    }

    /**
     * Any JgAccountAlready event posted while the activity is registered closes this screen.
     */
    @Subscribe
    public void accountState(EventBusActions.JgAccountAlready event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initResId() {
        return R.layout.activity_user_login_register;
    }

    /**
     * This is a shorthand for the five-argument variant, with fromPage 0 and an empty command
     * text.
     */
    public static void goToPage(Context context, int tab, boolean waitingCleanLoginInfo) {
        goToPage(context, tab, 0, "",waitingCleanLoginInfo);
    }


    /**
     * leftTitle travels under the logRegExCommand key, which initData passes to
     * LogRegExCommandUtils.
     */
    public static void goToPage(Context context, int tab, int fromPage, String leftTitle,boolean waitingCleanLoginInfo) {
        Intent intent = new Intent(context, UserLoginRegisterActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("logRegExCommand", leftTitle);
        intent.putExtra("waitingCleanLoginInfo", waitingCleanLoginInfo);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开登录注册页，清除任务栈中的其他页面
     */
    public static void goToPageClearTask(Context context, int tab, int fromPage, String leftTitle) {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the target task before this
        // one starts. This variant sets no waitingCleanLoginInfo extra, so that flag reads false.
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, UserLoginRegisterActivity.class);
            intent.putExtra("tab", tab);
            intent.putExtra("fromPage", fromPage);
            intent.putExtra("logRegExCommand", leftTitle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * This variant carries invite code, token and befid for the register fragment. Unlike the
     * variant above, it adds no NEW_TASK flag for non-Activity contexts.
     */
    public static void goToPage(Context context, int tab, String inviteCode, String token, int befid, boolean waitingCleanLoginInfo) {
        if (!isActivityNotFinished(context)) {
            return;
        }
        Intent intent = new Intent(context, UserLoginRegisterActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("token", token);
        intent.putExtra("befid", befid);
        intent.putExtra("waitingCleanLoginInfo", waitingCleanLoginInfo);
        context.startActivity(intent);
    }

    /**
     * This is the same as the previous variant but also passes the wxBind flag.
     */
    public static void goToPage(Context context, int tab, String inviteCode, String token, int befid, boolean wxBind, boolean waitingCleanLoginInfo) {
        if (!isActivityNotFinished(context)) {
            return;
        }
        Intent intent = new Intent(context, UserLoginRegisterActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("token", token);
        intent.putExtra("befid", befid);
        intent.putExtra("wxBind", wxBind);
        intent.putExtra("waitingCleanLoginInfo", waitingCleanLoginInfo);
        context.startActivity(intent);
    }
}
