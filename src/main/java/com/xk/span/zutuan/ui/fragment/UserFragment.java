/*
 * Shows the user tab: the login header, invite and points counts, cache size, app version and a
 * set of entries whose visibility comes from the AppConfig read in bindViews. Login runs the Alibc
 * SDK login page, then loginToServer sends the session to the server, stores the returned tbId and
 * the user fields in preferences, and calls loadInviteData to fill the invite count and points.
 * onResume rebuilds the logged-in header from those preferences, so it needs no network call.
 * Other screens can start a login or ask for the tbId through EventBus events; the fragment
 * registers in onCreateView and unregisters in onDestroyView. Network callbacks pass their UI
 * updates to handler.
 */
package com.xk.span.zutuan.ui.fragment;

import okhttp3.Call;
import okhttp3.Response;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.constant.AppConstants;
import com.xk.span.zutuan.util.request.LoginRequestBuilder;
import com.xk.span.zutuan.util.http.HttpClient;
import com.xk.span.zutuan.util.CacheUtils;
import com.xk.span.zutuan.util.DensityUtil;
import com.xk.span.zutuan.util.UserEvents;
import com.xk.span.zutuan.util.AppConfig;
import com.xk.span.zutuan.util.GlideCircleTransform;
import com.xk.span.zutuan.util.ShareHelper;
import com.xk.span.zutuan.util.HttpCallback;
import com.xk.span.zutuan.util.PreferenceHelper;
import com.xk.span.zutuan.util.PrefHelper;
import com.xk.span.zutuan.common.DialogHelper;
import com.xk.span.zutuan.common.LoadingDialog;
import com.xk.span.zutuan.trade.pushsuffix.service.SixSuffixService;
import com.xk.span.zutuan.ui.activity.AgentSetActivity;
import com.xk.span.zutuan.ui.activity.BaseWebViewActivity;
import com.xk.span.zutuan.ui.activity.InviteWebViewActivity;
import com.xk.span.zutuan.ui.activity.JifenActivity;
import com.xk.span.zutuan.ui.activity.ProxyApplyActivity;
import com.xk.span.zutuan.ui.activity.SignDataActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import model.ExchangeInvite;
import model.Invite;
import model.TbNewLogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户
 */

public class UserFragment extends Fragment implements View.OnClickListener {

    protected ImageView imageBackLogin; //退出登录按钮
    protected ImageView imageWxIcon; //微信图像
    protected TextView textNick;    //用户昵称
    protected ImageView imageLogin;
    protected ImageView imageSign; //签到
    protected AutoRelativeLayout layoutUnLogin; //未登录布局
    protected AutoRelativeLayout layoutLogined; //登录布局
    protected ImageView imageClear;
    protected AutoRelativeLayout clearCashLayout; //清空缓存按钮
    protected ImageView imageShareApp;
    protected AutoRelativeLayout shareAppLayout; //分享应用
    protected ImageView imageVersion;
    protected TextView textVersion;
    protected AutoRelativeLayout checkVersionLayout; //检查版本更新
    protected ImageView imageWeibo;  //微博
    protected TextView textWeibo;
    protected AutoRelativeLayout loginWeiboLayout;
    protected TextView textLoginWx; //未登录显示
    protected TextView textSign;  //签到按钮
    protected TextView textClear; //清空缓存
    protected AutoRelativeLayout serviceLayout; //客服
    protected TextView textTbOrder; //淘宝订单
    protected TextView textShopCar;   //购物车
    protected TextView textCode; //激活码
    protected TextView textCurr; //邀请
    protected ImageView imageInvite;
    protected AutoRelativeLayout inviteLayout;     //我的邀请
    protected TextView textInviteNum;  //邀请人数
    protected TextView textReward; //获得奖励
    protected TextView textPoints;    //积分
    protected TextView textExchange;  //兑换
    protected ImageView imagePoints; //我的积分
    protected AutoRelativeLayout proxyApplyLayout; //代理申请

    protected AutoRelativeLayout pointsLayout;
    protected LinearLayout linearInvite;
    protected AutoLinearLayout linearLayout;
    protected AutoRelativeLayout codeLayout;  //激活码布局
    protected AutoRelativeLayout playVideoLayout; //视频布局
    protected ImageView imageSet;
    protected ImageView imageService; //客服
    protected ImageView imageNewVersion; //更新版本
    /**
     * Root view inflated in onCreateView and passed to bindViews.
     */
    protected View bindViews;

    /**
     * Created in bindViews. onResume, updateUserInfo and onClick read it, so onCreateView must run
     * before any of them.
     */
    public AppConfig appConfig;
    /**
     * Set to true after the server login succeeds and then written to preferences as the login
     * flag. It stays null until the first assignment.
     */
    public Boolean loginFlag;
    /**
     * Points from the last invite response, 0 until one arrives. The exchange click compares it
     * with appConfig.minPoints.
     */
    public int inviteScore;
    /**
     * Network callbacks post UI work here, and clearCache uses it to delay the refresh of the
     * cache size.
     */
    private Handler handler = new Handler();
    /**
     * Null until loadInviteData gets a response. While it is null, tapping the invite entry does
     * nothing.
     */
    Invite.InviteResult inviteResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindViews = inflater.inflate(R.layout.frag_user, null, false);
        // Registering delivers any pending sticky TbIdRequestEvent to getTbid at once, before
        // bindViews runs. Any UI change that follows only happens later, from the network callback
        // in loginToServer.
        EventBus.getDefault().register(this);
        bindViews(bindViews);
        return bindViews;
    }


    /**
     * 接受 登录事件,此事件通知登录并不是必然成功，仅作为用户开始登录流程
     *
     * @param tbLoginEvent
     */
    @Subscribe
    public void eventTbLogin(UserEvents.TbLoginEvent tbLoginEvent) {
        // Only opens the login flow. The result comes back later through the callbacks in login().
        login();
    }


    /**
     * Restores the header from preferences on every resume, refreshes the invite data when a tbId
     * is stored, and decides whether the proxy-apply entry is shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("tag_on", "onResume");
        //判断登录
        Boolean flag = (Boolean) PrefHelper.get(getContext(), AppConstants.PrefKey.BOOLEAN_IS_LOGIN.key, false,
                AppConstants.PrefKey.BOOLEAN_IS_LOGIN.spName);
        // The default "1" is used only as the suffix of the sign-day key below, so a missing
        // openid still gives a valid key.
        String openId = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_OPENID.key, "1",
                AppConstants.PrefKey.STRING_OPENID.spName);
        if (flag) { //已经登陆
            // The sign-day count is stored per account under the prefix plus openid, and defaults
            // to 0 when the account has never signed in.
            int signDay = (int) PrefHelper.get(getActivity(), AppConstants.InviteKey.INT_SIGN_DAY.prefix + openId,
                    0, AppConstants.InviteKey.INT_SIGN_DAY.spName);
            //本地
            String nick = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_USER_NAME.key,
                    "", AppConstants.PrefKey.STRING_USER_NAME.spName);
            // The nickname and icon read here are the ones loginToServer stored on its last
            // success.
            String icon = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_USER_ICON.key,
                    "", AppConstants.PrefKey.STRING_USER_ICON.spName);
            //ui
            updateUserInfo(nick, signDay, icon);
        }

        //渠道号已生成,已经登录，获取邀请码信息
        openId = (String) PrefHelper.get(getActivity(), AppConstants.PrefKey.STRING_TB_ID.key,
                "", AppConstants.PrefKey.STRING_TB_ID.spName);
        // openId is reused here to hold the stored tbId. Invite data is only requested when the
        // login flag is set and a tbId exists, so a user who is logged in without a tbId sees no
        // counts.
        Boolean isLogin = (Boolean) PrefHelper.get(getContext(), AppConstants.PrefKey.BOOLEAN_IS_LOGIN.key,
                false, AppConstants.PrefKey.BOOLEAN_IS_LOGIN.spName);
        //login_本地
        if (isLogin && !TextUtils.isEmpty(openId)) {
            // Runs on every resume, so the invite count and points reflect the server each time
            // the tab is shown again.
            loadInviteData(openId,(String) PrefHelper.get(getActivity(), AppConstants.PrefKey.STRING_USER_NAME.key, "",
                    AppConstants.PrefKey.STRING_USER_NAME.spName));
        }

        //对代理申请进行控制
        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext(), "proxyLogin");
        // The entry is shown only when the config enables it (proxyFlag == 1) and the "proxyLogin"
        // preferences have no "isLoginProxy" key. Otherwise it is hidden.
        if (appConfig.proxyFlag == 1 && !preferenceHelper.contains("isLoginProxy")) {
            proxyApplyLayout.setVisibility(View.VISIBLE);
        } else {
            proxyApplyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 淘宝授权，用户填写授权账号，授权成功/失败之后，回调授权结果
     */
    public void login() {
        // Opens the SDK's login UI. On success the SDK session fields are forwarded to
        // loginToServer. On failure a LoginFailedEvent is posted so that listeners waiting on
        // TbLoginEvent can react.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                Session session = AlibcLogin.getInstance().getSession();
                // A successful SDK login alone doesn't mark the user as logged in. The flag and
                // tbId are stored only after the server replies in loginToServer.
                loginToServer(session.openId, session.nick, session.avatarUrl, session.openSid);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("tag_login_error", "错误码:" + code + "错误信息:" + msg);
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                // Posted after the toast so that subscribers know the login started by
                // TbLoginEvent did not complete.
                EventBus.getDefault().post(new UserEvents.LoginFailedEvent());
            }
        });
    }

    /**
     * 获取淘宝渠道tbid
     *
     * @param tbIdRequestEvent 获取渠道号请求事件
     */
    @Subscribe(sticky = true)
    public void getTbid(UserEvents.TbIdRequestEvent tbIdRequestEvent) {

        // Answers a sticky tbId request. Values from the current SDK session are preferred, and
        // stored preferences are used when there is no session or its openId is empty.
        Session session = AlibcLogin.getInstance().getSession();
        // Each field is guarded separately because the SDK may have no session when this runs, for
        // example right after the app starts.
        String openId = session == null ? null : session.openId;
        String nick = session == null ? null : session.nick;
        String img = session == null ? null : session.avatarUrl;
        String openSid = session == null ? null : session.openSid;

        //获取阿里百川
        if (session == null || TextUtils.isEmpty(session.openId)) {
            //login_本地
            openId = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_OPENID.key, "",
                    AppConstants.PrefKey.STRING_OPENID.spName);
            // The fallback values are the ones loginToServer saved after the last successful
            // login. With none saved, openId is "" and no request is sent.
            nick = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_USER_NAME.key,
                    "", AppConstants.PrefKey.STRING_USER_NAME.spName);
            img = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_USER_ICON.key,
                    "", AppConstants.PrefKey.STRING_USER_ICON.spName);
            openSid = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_OPENSID.key,
                    "", AppConstants.PrefKey.STRING_OPENSID.spName);
        }

        // With no openId from either source there is nothing to log in with, so the request event
        // is dropped quietly.
        if (!TextUtils.isEmpty(openId)) {
            //发送登录请求,请求TbId
            loginToServer(openId, nick, img, openSid);
        }
    }


    /**
     * Sends the login body to the server. On a successful response it decodes the tbId, updates
     * the UI on handler, stores the session in preferences and posts LoginSuccessEvent.
     */
    private void loginToServer(final String openId, final String nick, final String img, final String openSid) {
        //构造bodyBuffer
        final LoginRequestBuilder loginRequestBuilder = new LoginRequestBuilder(getActivity());
        // The body holds openId, nick, img and openSid, encoded by LoginRequestBuilder.
        byte[] loginBuffer = loginRequestBuilder.buildLogin(openId, nick, img, openSid);
        //网络请求数据
        HashMap<String, String> headers = new HashMap<>();
        // HttpClient.send reads the target url, etag and openid from this header map.
        headers.put("url", "https://api.shop-server.example/api/newlogin");
        headers.put("etag", "1");
        // The openid header comes from the value stored by the previous successful login (default
        // "1"), not from the openId argument.
        headers.put("openid", (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_OPENID.key, "1",
                AppConstants.PrefKey.STRING_OPENID.spName));
        HttpClient.send(loginBuffer, headers, new HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // A response that is not successful is ignored. No preference is written and no
                // event is posted.
                if (response.isSuccessful()) {
                    //解析数据
                    TbNewLogin.TbNewLoginData loginData;
                    // Decodes the raw body bytes into TbNewLoginData. Its LoginModel carries the
                    // tbId that later requests use.
                    loginData = TbNewLogin.TbNewLoginData.parseFrom(response.body().bytes());
                    TbNewLogin.LoginModel loginModel = loginData.getData();
                    final String tbId = loginModel.getTbId();
                    final String message = loginModel.getMessage();
                    //loginFlag
                    loginFlag = true;
                    //UI主线程执行,更新数据
                    handler.post(new Runnable() {
                        // Starts SixSuffixService, shows the nick and avatar with sign day 0, and
                        // loads the invite data for the new tbId. All of this runs on handler.
                        @Override
                        public void run() {
                            SixSuffixService.start(getActivity(), false);
                            updateUserInfo(nick, 0, img);
                            // Passes the tbId just received rather than the stored one, because
                            // the preference write below may not have happened yet when this
                            // runnable runs.
                            loadInviteData(tbId,nick);
                        }
                    });
                    //将 登录openid,openSid 存储
                    PrefHelper.put(getContext(), AppConstants.PrefKey.STRING_OPENID.key, openId,
                            AppConstants.PrefKey.STRING_OPENID.spName);
                    // These values are what onResume and getTbid read back later. Every write is
                    // done before LoginSuccessEvent is posted, so its subscribers read the new
                    // state.
                    PrefHelper.put(getContext(), AppConstants.PrefKey.STRING_USER_NAME.key, nick,
                            AppConstants.PrefKey.STRING_USER_NAME.spName);
                    PrefHelper.put(getContext(), AppConstants.PrefKey.STRING_USER_ICON.key, img,
                            AppConstants.PrefKey.STRING_USER_ICON.spName);
                    PrefHelper.put(getContext(), AppConstants.PrefKey.STRING_OPENSID.key, openSid,
                            AppConstants.PrefKey.STRING_OPENID.spName);
                    //设置用户为登录状态
                    PrefHelper.put(getContext(), AppConstants.PrefKey.BOOLEAN_IS_LOGIN.key, loginFlag,
                            AppConstants.PrefKey.BOOLEAN_IS_LOGIN.spName);
                    //阿里渠道号,存储本地
                    PrefHelper.put(getContext(), AppConstants.PrefKey.STRING_TB_ID.key, tbId,
                            AppConstants.PrefKey.STRING_TB_ID.spName);

                    //发送登录成功事件
                    EventBus.getDefault().post(new UserEvents.LoginSuccessEvent());

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures only go to the base callback. The user gets no feedback and
                // nothing is stored.
                super.onFailure(call, e);
            }
        });

    }

    /**
     * 更新用户UI界面信息
     *
     * @param nick 昵称
     * @param day  签到次数
     * @param img  用户头像
     */
    private void updateUserInfo(String nick, int day, String img) {
        //签到
        if (appConfig.signFlag == 1) {
            //签到开启
            layoutUnLogin.setVisibility(View.GONE);
            // Both branches switch the header to the logged-in layout. They differ only in showing
            // the sign-in icon and text, which appear only when signFlag == 1.
            imageBackLogin.setVisibility(View.VISIBLE);
            layoutLogined.setVisibility(View.VISIBLE);
            imageSign.setVisibility(View.VISIBLE);
            textSign.setVisibility(View.VISIBLE);

        } else {
            //签到关闭
            layoutUnLogin.setVisibility(View.GONE);
            imageBackLogin.setVisibility(View.VISIBLE);
            layoutLogined.setVisibility(View.VISIBLE);
            imageSign.setVisibility(View.GONE);
            textSign.setVisibility(View.GONE);

        }
        //昵称、头像
        textNick.setText(nick);
        // Glide needs an attached activity, so the avatar isn't loaded once the fragment is
        // detached.
        if (getActivity() != null) {
            // GlideCircleTransform crops the avatar to a circle before it is shown in imageWxIcon.
            Glide.with(getActivity()).load(img).transform(new BitmapTransformation[]{new GlideCircleTransform(getActivity())}).into(imageWxIcon);
        }

        // The invite block is only ever shown here, never hidden. logout2 is what hides it again.
        if (appConfig.inviteFlag == 1) {
            linearInvite.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 注销登录
     */
    public void logout2() {

        // Skipped when the fragment is detached, because the callback updates views and needs a
        // context.
        if (getActivity() != null) {
            //点击退出后，将界面的信息相应的改变
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i) {
                    // When the SDK logout succeeds, the stored login flag is set to false. The
                    // header is then switched back to the logged-out layout, the invite block is
                    // hidden and the stored six-suffix flag is removed.
                    PrefHelper.put(getContext(), AppConstants.PrefKey.BOOLEAN_IS_LOGIN.key, false,
                            AppConstants.PrefKey.STRING_OPENID.spName);
                    textNick.setText("未登录");
                    imageBackLogin.setVisibility(View.GONE);
                    layoutLogined.setVisibility(View.GONE);
                    imageSign.setVisibility(View.GONE);
                    textSign.setVisibility(View.GONE);
                    imageWxIcon.setImageResource(R.drawable.unlogin);
                    layoutUnLogin.setVisibility(View.VISIBLE);
                    linearInvite.setVisibility(View.GONE);
                    PrefHelper.remove(getContext(), AppConstants.SixSuffixKey.BOOLEAN_EXIST_SIX_SUFFIX.key,
                            AppConstants.SixSuffixKey.BOOLEAN_EXIST_SIX_SUFFIX.spName);
                    String openId = (String) PrefHelper.get(getContext(),
                            AppConstants.PrefKey.STRING_OPENID.key, "1", AppConstants.PrefKey.STRING_OPENID.spName);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Toast.makeText(getActivity(), "退出登录失败", Toast.LENGTH_SHORT).show();
                    // When logout fails, only the in-memory loginFlag is cleared. Preferences and
                    // UI keep the logged-in state.
                    loginFlag = false;
                }
            });
        }

    }

    /**
     * 显示提示登录提示
     */
    public void showLoginDialog() {
        // Confirming starts login(). Cancelling only closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("您还未登录，是否授权登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                login();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }


    /**
     * 显示提示退出信息
     */
    public void showLogoutDialog() {
        // Confirming calls logout2(). Cancelling only closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("确认退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout2();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The dialog is shown while the web and app caches are cleared on the calling thread. The
        // size is recalculated one second later.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity(), "清除中");
        loadingDialog.show();
        CacheUtils.clearWebCache(getActivity());
        CacheUtils.clearAppCache(getActivity());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                try {
                    // The size is measured again over the files and cache directories. If that
                    // fails, the old text stays.
                    textClear.setText(CacheUtils.calcCacheSize(getActivity().getFilesDir(), getActivity().getCacheDir()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * 打开页面
     */
    private void openTradePage(AlibcBasePage page) {
        // Opens an SDK trade page, such as orders or cart, as an H5 page with the extra isv_code
        // parameter.
        Map<String, String> exParams = new HashMap();
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        // Both trade callbacks are empty, so the result of the opened page is not used here.
        AlibcTrade.show(getActivity(), page, alibcShowParams, null, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }


    /**
     * 授权微博登录
     *
     * @param context 上下文
     */
    private void authorizeWeibo(final Context context) {
        // Authorizes Sina Weibo through ShareSDK. On completion the access token is saved in the
        // "weiboToken" preferences under the key "weiboToken".
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Authorization errors are only printed. Nothing is saved and the UI doesn't
                // change.
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PreferenceHelper preferenceHelper = new PreferenceHelper(context, "weiboToken");
                //weiboToken
                preferenceHelper.put("weiboToken", platform.getDb().getToken());
                platform.getDb().exportData();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // authorize() starts the authorization and showUser(null) asks for the user's own profile.
        // The listener set above handles both results.
        platform.authorize();
        platform.showUser(null);
    }

    /**
     * 加载邀请数据
     */
    private void loadInviteData(String tbId, String nick) {
        // Requests the invite count and points for a tbId and nick. The results go into
        // inviteResult and inviteScore, and the text views are updated on handler.
        Log.d("tag_on", "getInviteData");
        final String openid;
        openid = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_OPENID.key, "1",
                AppConstants.PrefKey.STRING_OPENID.spName);
        // The openid header, read just above with default "1", identifies the account. The body
        // carries the tbId and nick.
        final byte[] bufferBody = new LoginRequestBuilder(getActivity()).buildInvite(tbId,nick);
        //设置url
        HashMap<String, String> headers = new HashMap<>();
        headers.put("url", "https://api.shop-server.example/api/appset/invite");
        headers.put("etag", "1");
        headers.put("openid", openid);
        HttpClient.send(bufferBody, headers, new HttpCallback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is decoded without checking the status code. The fields are set on this
                // callback's thread, before the runnable posted below runs.
                Invite.InviteData inviteData = Invite.InviteData.parseFrom(response.body().bytes());
                inviteResult = inviteData.getInviteResult();
                inviteScore = inviteResult.getInviteScore();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 3 invites and 120 points show as "3 人" and "120 积分".
                        textInviteNum.setText(inviteResult.getInviteNum() + " 人");
                        textPoints.setText(inviteScore + " 积分");
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * 展示兑换流程信息
     */
    private void showExchangeDialog() {
        // The dialog must be shown before setContentView, because AlertDialog installs its own
        // content when it is shown and would otherwise replace the custom layout.
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 300 dp is converted to pixels for the current screen density before the window width is
        // applied.
        params.width = DensityUtil.dpToPx(getActivity(), 300.0F);
        dialog.getWindow().setAttributes(params);
        window.setContentView(R.layout.dialog_my_record);
        Button buttonCommit = (Button) window.findViewById(R.id.text_commit);
        TextView textContent = (TextView) window.findViewById(R.id.text_content);
        textContent.setText("满足邀请积分兑换条件，是否确认兑换");
        buttonCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the exchange request starts. No loading
                // indicator is shown while it runs.
                dialog.dismiss();
                exchangeInvite();
            }
        });

    }

    /**
     * 兑换邀请积分
     */
    private void exchangeInvite() {
        // Sends the exchange request, which identifies the account only through the openid header.
        // The server result is then shown in a copy dialog.
        final String openid;
        openid = (String) PrefHelper.get(getContext(), AppConstants.PrefKey.STRING_OPENID.key, "1",
                AppConstants.PrefKey.STRING_OPENID.spName);
        byte[] bufferBody = new LoginRequestBuilder(getActivity()).buildExchange();
        //设置url
        HashMap<String, String> headers = new HashMap<>();
        headers.put("url", "http://api.shop-server.example/api/appset/exchangeinvite");
        headers.put("etag", "1");
        headers.put("openid", openid);
        HttpClient.send(bufferBody, headers, new HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                final ExchangeInvite.ExchangeInviteData exchangeInviteData;
                exchangeInviteData = ExchangeInvite.ExchangeInviteData.parseFrom(response.body().bytes());
                // This local variable shadows the inviteResult field, so an exchange response
                // never replaces the stored invite data.
                final ExchangeInvite.ExchangeInviteResult inviteResult = exchangeInviteData.getResult();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An exchange status of 1 or 2 sets the points text to "0". inviteScore
                        // keeps its old value until the next loadInviteData.
                        if (inviteResult.getExchangeStatus() == 1 || inviteResult.getExchangeStatus() == 2) {
                            textPoints.setText("0");
                        }
                        String code = inviteResult.getExchangeCode();
                        String message = inviteResult.getMessage();
                        // The server message is a template. For example, code "AB12" turns
                        // "码{Code}" into "码AB12", and {WeiXin} becomes the service WeChat id from
                        // the config.
                        message = message.replace("{Code}", code);
                        message = message.replace("{WeiXin}", appConfig.serviceWeixin);
                        // Hands the text to copy, the exchange code and the filled-in message to
                        // DialogHelper.showCopy.
                        DialogHelper.showCopy(inviteResult.getCopyText(), getActivity(), inviteResult.getExchangeCode(), message);
                    }
                });
            }
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * 绑定视图
     *
     * @param view
     */
    private void bindViews(View view) {
        // Looks up every view in the inflated layout and routes clicks to onClick. It also fills
        // the version and cache size and applies the AppConfig flags that show or hide the
        // optional entries.
        imageBackLogin = (ImageView) view.findViewById(R.id.image_backlogin);
        imageBackLogin.setOnClickListener(this);

        imageWxIcon = (ImageView) view.findViewById(R.id.image_wxicon);
        imageWxIcon.setOnClickListener(this);

        textNick = (TextView) view.findViewById(R.id.text_nick); //用户昵称

        imageLogin = (ImageView) view.findViewById(R.id.image_login);
        imageLogin.setOnClickListener(this);

        imageSign = (ImageView) view.findViewById(R.id.image_sign); //用户签到图像
        imageSign.setOnClickListener(this);

        layoutUnLogin = (AutoRelativeLayout) view.findViewById(R.id.layout_unLogin); //未登录布局
        layoutLogined = (AutoRelativeLayout) view.findViewById(R.id.layout_Logined); //登录布局

        imageClear = (ImageView) view.findViewById(R.id.image_clear); //清空缓存图像
        clearCashLayout = (AutoRelativeLayout) view.findViewById(R.id.chear_cash);//清空缓存
        clearCashLayout.setOnClickListener(this);


        imageShareApp = (ImageView) view.findViewById(R.id.image_shareApp); //分享应用图像
        shareAppLayout = (AutoRelativeLayout) view.findViewById(R.id.shareApp); //分享应用
        shareAppLayout.setOnClickListener(this);

        imageVersion = (ImageView) view.findViewById(R.id.image_version);
        textVersion = (TextView) view.findViewById(R.id.text_version); //App版本号
        checkVersionLayout = (AutoRelativeLayout) view.findViewById(R.id.check_version); //更新Version
        checkVersionLayout.setOnClickListener(this);


        imageWeibo = (ImageView) view.findViewById(R.id.image_weibo);
        textWeibo = (TextView) view.findViewById(R.id.text_weibo);
        loginWeiboLayout = (AutoRelativeLayout)view.findViewById(R.id.login_weibo);
        loginWeiboLayout.setOnClickListener(this);

        textLoginWx = (TextView)view.findViewById(R.id.text_loginWX);

        textSign = (TextView) view.findViewById(R.id.text_sign);

        textClear = (TextView) view.findViewById(R.id.text_clear); //清空缓存

        textCode = (TextView) view.findViewById(R.id.text_code); //激活码

        textCurr = (TextView) view.findViewById(R.id.text_curr);
        imageInvite = (ImageView) view.findViewById(R.id.image_yaoqing);
        inviteLayout = (AutoRelativeLayout) view.findViewById(R.id.yaoqing);
        inviteLayout.setOnClickListener(this);

        textInviteNum = (TextView) view.findViewById(R.id.text_num);
        textReward = (TextView) view.findViewById(R.id.text_jiangli);
        textPoints = (TextView) view.findViewById(R.id.text_jifen);
        textExchange = (TextView) view.findViewById(R.id.text_duihuan);
        textExchange.setOnClickListener(this);

        imagePoints = (ImageView) view.findViewById(R.id.image_jifen);
        pointsLayout = (AutoRelativeLayout) view.findViewById(R.id.jifen);
        pointsLayout.setOnClickListener(this);

        linearInvite = (LinearLayout) view.findViewById(R.id.linear_invite);


        linearLayout = (AutoLinearLayout) view.findViewById(R.id.linear);
        linearLayout.setOnClickListener(this);

        codeLayout = (AutoRelativeLayout) view.findViewById(R.id.code);
        codeLayout.setOnClickListener(this);

        playVideoLayout = (AutoRelativeLayout) view.findViewById(R.id.playVideo);
        playVideoLayout.setOnClickListener(this);

        imageSet = (ImageView) view.findViewById(R.id.image_set);
        imageSet.setOnClickListener(this);

        proxyApplyLayout = (AutoRelativeLayout) view.findViewById(R.id.rl_proxyApply);
        proxyApplyLayout.setOnClickListener(this);

        try {
            // Reads the version name of this package from PackageManager. If the lookup fails, the
            // text is left empty.
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            textVersion.setText(versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //设置缓存大小
        String cacheSize = null;
        // If measuring fails, cacheSize stays null and the text is set to null.
        try {
            cacheSize = CacheUtils.calcCacheSize(getActivity().getFilesDir(), getActivity().getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        textClear.setText(cacheSize);

        serviceLayout = (AutoRelativeLayout) view.findViewById(R.id.serice); //客服
        serviceLayout.setOnClickListener(this);

        textTbOrder = (TextView) view.findViewById(R.id.tbOrder);
        textTbOrder.setOnClickListener(this);

        textShopCar = (TextView) view.findViewById(R.id.shopCar);
        textShopCar.setOnClickListener(this);


        imageService = (ImageView) view.findViewById(R.id.imageService);
        imageNewVersion = (ImageView) view.findViewById(R.id.image_newVersion);

        //实例化
        appConfig = new AppConfig(getActivity());
        //1.判断客服
        if (TextUtils.isEmpty(appConfig.serviceQq) && TextUtils.isEmpty(appConfig.serviceWeixin)) {
            // appConfig has just been created above. The service entry is hidden only when both
            // the QQ and the WeChat contacts are empty.
            serviceLayout.setVisibility(View.GONE);
        }
        //2.更新版本
        if (TextUtils.isEmpty(appConfig.newVersion)) {
            // The new-version marker is hidden when the config has no newVersion. The
            // check-version click uses the same test.
            imageNewVersion.setVisibility(View.GONE);
        }

        //3.激活码
        textCode.setText(appConfig.inviteCode);
        // inviteFlag == 0 hides the invite entry and any other value shows it. updateUserInfo
        // checks inviteFlag == 1 separately for the invite block.
        if (appConfig.inviteFlag == 0) {
            inviteLayout.setVisibility(View.GONE);
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
        }

        //4.视频控制
        if (!appConfig.videoUrl.isEmpty()) {
            // videoUrl must not be null here because isEmpty() is called on it directly. The
            // playVideo click repeats the same test.
            playVideoLayout.setVisibility(View.VISIBLE);
        } else {
            playVideoLayout.setVisibility(View.GONE);
        }

        //5.积分控制
        if (appConfig.jifenFlag == 0) {
            // jifenFlag == 0 hides the points entry and any other value shows it.
            pointsLayout.setVisibility(View.GONE);
        } else {
            pointsLayout.setVisibility(View.VISIBLE);
        }

        //6.设置按钮
        if (appConfig.setFlag == 1) {
            // The settings icon is shown only when setFlag == 1.
            imageSet.setVisibility(View.VISIBLE);
        } else {
            imageSet.setVisibility(View.GONE);
        }


    }

    /**
     * Dispatches on the view id. Several branches first log a MobclickAgent event and then run the
     * action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_backlogin) {
            showLogoutDialog();
        } else if (v.getId() == R.id.image_login) {
            Toast.makeText(getActivity(), "授权中，请稍后...", Toast.LENGTH_LONG).show();
            login();
        } else if (v.getId() == R.id.image_sign) {
            //签到
            MobclickAgent.onEvent(getActivity(), "_sign");
            Intent intent = new Intent(getActivity(), SignDataActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() ==R.id.chear_cash) {
            MobclickAgent.onEvent(getActivity(), "_clearCache");
            clearCache();
        } else if (v.getId() == R.id.shareApp) {
            MobclickAgent.onEvent(getActivity(), "_shareApp");
            shareApp();
        } else if (v.getId() == R.id.serice) {
            DialogHelper.showService(getActivity(), appConfig.serviceWeixin, appConfig.serviceQq);
        } else if (v.getId() == R.id.check_version) {
            //检查更新
            if (!TextUtils.isEmpty(appConfig.newVersion)) {
                new DialogHelper(getActivity()).showUpdate();
            }
        } else if (v.getId() == R.id.tbOrder) {
            MobclickAgent.onEvent(getActivity(), "_tbOrder");
            openTradePage(new AlibcMyOrdersPage(0,true));
        } else if (v.getId() == R.id.shopCar) {
            MobclickAgent.onEvent(getActivity(), "_tbCart");
            openTradePage(new AlibcMyCartsPage());
        } else if (v.getId() == R.id.yaoqing) {
            //判断登陆，  检查可否生成渠道号tbId之后，再判断渠道号是否已经生成
            String openId;
            //判断是否登录
            Boolean flag = (Boolean) PrefHelper.get(getContext(), AppConstants.PrefKey.BOOLEAN_IS_LOGIN.key,
                    false, AppConstants.PrefKey.BOOLEAN_IS_LOGIN.spName);
            // Three cases: not logged in shows the login dialog, logged in without a stored tbId
            // restarts login, and a stored tbId opens the invite page, but only once inviteResult
            // has loaded.
            if (flag) {//登录了
                //判断渠道号
                openId = (String) PrefHelper.get(getActivity(), AppConstants.PrefKey.STRING_TB_ID.key,
                        "", AppConstants.PrefKey.STRING_TB_ID.spName);
                if (!TextUtils.isEmpty(openId)) { //渠道号已经生成

                    if (inviteResult != null) {
                        Intent intent = new Intent(getContext(), InviteWebViewActivity.class);
                        intent.putExtra(BaseWebViewActivity.IntentParam.INTENT_PARAM_URL.value,
                                new AppConfig(getContext()).inviteUrl);
                        intent.putExtra(InviteWebViewActivity.IntentParamsEnum.INVITE_NUM.value, inviteResult.getInviteNum());
                        intent.putExtra(InviteWebViewActivity.IntentParamsEnum.INVITE_POINT.value, inviteScore);
                        startActivity(intent);
                    }
                } else { //渠道号未生成
                    login();
                }
            } else { //未登录
                showLoginDialog();
            }
        } else if (v.getId() ==R.id.text_duihuan) {
            // Example: with minPoints 100 and inviteScore 80, the minimum-points dialog is shown
            // and the exchange dialog is never opened.
            if (appConfig.minPoints > inviteScore) { //分数达不到兑换要求
                DialogHelper.showMinPoints("min", appConfig.minPoints, getActivity());
                return;
            }
            showExchangeDialog();

        } else if (v.getId() == R.id.jifen) { //当前积分
            // Uses the same gating as the invite entry, except that no invite data is needed
            // before JifenActivity opens.
            String openId;
            //判断是否登录
            Boolean flag = (Boolean) PrefHelper.get(getContext(), AppConstants.PrefKey.BOOLEAN_IS_LOGIN.key,
                    false, AppConstants.PrefKey.BOOLEAN_IS_LOGIN.spName);

            if (flag) {//登录了
                //判断渠道号
                openId = (String) PrefHelper.get(getActivity(), AppConstants.PrefKey.STRING_TB_ID.key,
                        "", AppConstants.PrefKey.STRING_TB_ID.spName);
                if (!TextUtils.isEmpty(openId)) { //渠道号已经生成
                    //直接跳转到积分记录界面
                    Intent intent = new Intent(getContext(), JifenActivity.class);
                    getActivity().startActivity(intent);
                } else { //渠道号未生成
                    login();
                }
            } else { //未登录
                showLoginDialog();
            }
        } else if (v.getId() == R.id.code) {
            // The toast is shown before the copy. The code is also saved in the "appCopy"
            // preferences under the key "appCopy".
            Toast.makeText(getActivity(), "激活码复制成功", Toast.LENGTH_SHORT).show();
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(appConfig.inviteCode);
            //同时存储在本地
            PreferenceHelper helper = new PreferenceHelper(getActivity(), "appCopy");
            helper.put("appCopy", appConfig.inviteCode);

        } else if (v.getId() ==R.id.playVideo) {
            // The video dialog opens only when the config has a video URL, the same test bindViews
            // uses for visibility.
            if (!appConfig.videoUrl.isEmpty()) {
                new DialogHelper(getActivity()).showVideo(appConfig.videoTitle, appConfig.videoUrl);
            }
        } else if (v.getId() ==R.id.login_weibo){
            //登录微博
            authorizeWeibo(getActivity());
        } else if (v.getId() ==R.id.image_set){ //进行代理操作
            // The agent settings screen opens without any login check, unlike the proxy-apply
            // entry below.
            startActivity(new Intent(getContext(), AgentSetActivity.class));
        } else if (v.getId() ==R.id.rl_proxyApply) { //代理申请
            //判断登录
            Boolean flag = (Boolean) PrefHelper.get(getContext(), AppConstants.PrefKey.BOOLEAN_IS_LOGIN.key,
                    false, AppConstants.PrefKey.BOOLEAN_IS_LOGIN.spName);
            // Proxy apply needs the stored login flag. Without it the login dialog is shown
            // instead.
            if (flag) {//登录了
                startActivity(new Intent(getContext(), ProxyApplyActivity.class));
            } else { //未登录
                showLoginDialog();
            }
        }
    }

    /**
     * 分享App
     */
    private void shareApp() {
        //构建参数
        LoginRequestBuilder loginRequestBuilder = new LoginRequestBuilder(getContext());
        // Builds the share request body, and ShareHelper posts it to the share endpoint. The
        // message it returns is shown in a dialog.
        final byte[] bufferBody = loginRequestBuilder.buildShare();
        //发送分享数据
        new ShareHelper().share(getActivity(), getContext(), bufferBody, "http://api.shop-server.example/api/appfx", new ShareHelper.ShareCallback() {
            @Override
            public void complete(final String message) {
                DialogHelper.showMessage(getActivity(), message);
            }
        });
    }


    /**
     * ------------------------------------------生命周期
     */

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register call in onCreateView. When the view is
        // recreated, the fragment registers again without being registered twice, which EventBus
        // rejects.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
