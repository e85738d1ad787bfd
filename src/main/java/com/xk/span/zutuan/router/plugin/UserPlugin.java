/*
 * Routes commands in the user domain to screens and authorization flows: execute switches on
 * command.action, and each case opens an activity, posts a NavigationActivity event, or starts an
 * authorization helper. Some cases read optional JSON from command.data or a plain string from
 * command.extrasData. A few return early when an MGUserUtils check returns true, so nothing opens.
 * Only the two Taobao authorization cases report back, by building an ExecuteResult for the
 * caller's listener; every other action ignores the listener, and cases that cast the context to
 * Activity need an Activity context.
 */
package com.xk.span.zutuan.router.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.module.auth.TkAuthResultActivity;
import com.xk.span.zutuan.module.fans.activity.FansBoardListActivity;
import com.xk.span.zutuan.module.order.activity.OrderActivityNew;
import com.xk.span.zutuan.module.order.activity.OrderSeekActivity;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.product.utils.WphProductUtils;
import com.xk.span.zutuan.module.user.ui.activity.AddressSettingActivity;
import com.xk.span.zutuan.module.user.ui.activity.CanCashActivity;
import com.xk.span.zutuan.module.user.ui.activity.FeedbackActivity;
import com.xk.span.zutuan.module.user.ui.activity.MeifenIncomeActivity;
import com.xk.span.zutuan.module.user.ui.activity.MyIncomeActivity;
import com.xk.span.zutuan.module.user.ui.activity.NewBindAliAccountActivity;
import com.xk.span.zutuan.module.user.ui.activity.ReceiptActivity;
import com.xk.span.zutuan.module.user.ui.activity.SetWinxinActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserLoginRegisterActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.model.ExecuteResult;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;

public class UserPlugin implements BasePlugin {

    public static final String DOMAIN = "user";

    private static final String ACTION_TO_LOGIN = "toLogin";
    private static final String ACTION_TO_REGISTER = "toRegister";
    private static final String ACTION_TO_ADDRESS = "toAddress";

    // 设置中心
    public static final String ACTION_TO_OAUTH = "toTaobaoOauth";
    /**
     * Public, like ACTION_TO_OAUTH above, so code outside this class can name these two actions;
     * the other action constants stay private.
     */
    public static final String ACTION_TO_LIVE_OAUTH = "toTaobaoLiveOauth"; // 淘宝直播授权
    private static final String ACTION_TO_QUICK_LOGIN = "toQuickLogin";
    private static final String ACTION_TO_BIND_ALIPAY = "toBindAliPay";
    private static final String ACTION_TO_PDD_QAUTH = "toPddOauth";
    private static final String ACTION_TO_JD_QAUTH = "toJdAuth";
    private static final String ACTION_TO_TK_AUTH = "toTkAuth";
    private static final String ACTION_TO_WPH_QAUTH = "toWphAuth";
    private static final String ACTION_TO_MINE_SETTING = "toMineSetting";

    // 我的
    private static final String ACTION_TO_MINE_PROFIT = "toMineProfit";
    private static final String ACTION_TO_MINE_ORDER = "toMineOrder";
    private static final String ACTION_TO_MINE_TEAM = "toMineTeam";
    private static final String ACTION_TO_MEIFEN_PROFIT = "toMeiFenProfit";

    // 找回订单
    private static final String ACTION_TO_FIND_ORDER = "toFindOrder";

    // 提现
    private static final String ACTION_TO_WITHDRAW = "toWithdrawMoney";

    // 粉丝
    private static final String ACTION_TO_FANS = "toFans";
    private static final String ACTION_TO_STORETEAMLIST = "toStoreteamlist";
    private static final String ACTION_TO_CANCELLATION = "toAccountCancellation";

    //添加微信
    private static final String ACTION_TO_ADDWXNICK = "toAddwxnick";//设置微信昵称
    private static final String ACTION_TO_FEEDBACK = "toFeedback"; //意见反馈
    private static final String ACTION_TO_RECEIPT ="toReceipt"; //发票申请

    @Override
    public void execute(final Context context, Command command, ExecuteListener listener) {
        // A String switch calls hashCode on command.action, so it must be non-null; an action that
        // matches no case does nothing and leaves the listener uncalled.
        switch (command.action) {
            // 登录
            case ACTION_TO_LOGIN:
                // The second argument selects the page variant: 0 here for login and 1 below for
                // registration, with the same false flag in both.
                UserLoginRegisterActivity.goToPage(context, 0, false);
                break;

            // 注册
            case ACTION_TO_REGISTER:
                UserLoginRegisterActivity.goToPage(context, 1, false);
                break;

            case ACTION_TO_CANCELLATION: // 注销页面
                NavigationActivity.Event.post(context, "frgment_user_loginoutaccount_tag");
                break;

            // 通用手机登录
            case ACTION_TO_QUICK_LOGIN:
                UserQuickLoginActivity.goToPage(context);
                break;

            // 绑定支付宝账号
            case ACTION_TO_BIND_ALIPAY:
                NewBindAliAccountActivity.goToPage(context);
                break;

            // 地址设置页面
            case ACTION_TO_ADDRESS:
                // Returns before opening the address page whenever needMGUserLogin reports true;
                // the receipt case at the end uses the same gate.
                if (MGUserUtils.needMGUserLogin(context)) return;
                AddressSettingActivity.goToPage(context);
                break;

            // 设置
            case ACTION_TO_MINE_SETTING:
                NavigationActivity.Event.post(context, "设置", "frgment_user_tag", "退出登陆");
                break;

            // 收益
            case ACTION_TO_MINE_PROFIT:
                // extrasData picks the flag passed to MyIncomeActivity.start: null or empty gives
                // false, "taobao_income" gives false, and any other non-empty text gives true.
                if (TextUtils.isEmpty(command.extrasData)) {
                    // The cast requires the context to be an Activity, or it throws
                    // ClassCastException; the same holds for the Meifen profit, withdraw and
                    // WeChat nickname cases.
                    MyIncomeActivity.start(((Activity) context), false);
                } else {
                    MyIncomeActivity.start(((Activity) context), !command.extrasData.equals("taobao_income"));
                }
                break;

            // 订单
            case ACTION_TO_MINE_ORDER: // 我的订单
                // fromType stays 0 without data, and with data fastjson's getIntValue also yields
                // 0 when the key is absent, so both cases pass 0 to goPage.
                int fromType = 0;
                if (command.data != null) {
                    fromType = JSONObject.parseObject(command.data).getIntValue("fromType");
                }
                OrderActivityNew.Companion.goPage(context, fromType);
                break;

            // 我的团队
            case ACTION_TO_MINE_TEAM:
                NavigationActivity.Event.post(context, "frgment_my_team_tag");
                break;

            // 美粉收益
            case ACTION_TO_MEIFEN_PROFIT:
                MeifenIncomeActivity.start((Activity) context);
                break;

            // 找回订单
            case ACTION_TO_FIND_ORDER:
                OrderSeekActivity.Companion.goPage(context);
                break;

            // 提现
            case ACTION_TO_WITHDRAW:
                CanCashActivity.start((Activity) context);
                break;

            // 粉丝
            case ACTION_TO_FANS:
                FansBoardListActivity.Companion.goToPage(context);
                break;
            case ACTION_TO_STORETEAMLIST: // 门店下线列表
                NavigationActivity.Event.post(context, "frgment_directly_under");
                break;

            // 添加微信号
            case ACTION_TO_ADDWXNICK:
                // -1 marks that no data came at all: when data is present but lacks isFromTask,
                // getIntValue returns 0 instead, so the activity receives -1, 0 or the given
                // number.
                int isFromTask = -1;
                if (command.data != null) {
                    isFromTask = JSONObject.parseObject(command.data).getIntValue("isFromTask");
                }
                SetWinxinActivity.start((Activity) context, isFromTask);
                break;
            case ACTION_TO_FEEDBACK: // 意见反馈
                FeedbackActivity.goToPage(context);
                break;
            case ACTION_TO_TK_AUTH: //添加tk机构信息
                TkAuthResultActivity.goToPage(context);
                break;
            case ACTION_TO_JD_QAUTH:
                // context is declared final in the method signature so this anonymous listener can
                // capture it for the broadcast.
                JdAuthUtils.authorization(context, new JdAuthUtils.OnJdAuthorizationListener() {
                    @Override
                    public void onJdAuthorizationSuccess() {
                        // The success broadcast stays inside this process, so only receivers
                        // registered through LocalBroadcastManager for this exact action string
                        // receive it.
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent("com.xk.span.zutuan" + ".action.OAUTH_JD_FINISH_ACTION"));
                    }
                });

                break;
            case ACTION_TO_PDD_QAUTH:
                // A null listener is passed, so nothing is reported back to this plugin; the
                // WphProductUtils case below does the same.
                PddProductUtils.isPddAuthorization(context, null);
                break;
            case ACTION_TO_OAUTH:
                // If needChannelRecord(0) returns true the method returns and the listener is
                // never called; otherwise a non-null listener receives a result.
                if (MGUserUtils.needChannelRecord(0)) return;
                if (listener != null) {
                    // The result echoes the command's action and domain, and its data is a map of
                    // tbAuth to 1 turned into JSON by JsonUtils.mapToJson.
                    ExecuteResult result = new ExecuteResult();
                    result.action = command.action;
                    result.domain = command.domain;
                    MapUtils<String, Integer> map = new MapUtils<>();
                    map.put("tbAuth", 1);
                    result.data = JsonUtils.mapToJson(map.getMap());
                    listener.onFinish(result);
                }
                break;
            case ACTION_TO_LIVE_OAUTH:
                // Same flow as the case above, with argument 1 to needChannelRecord and key
                // tbLiveAuth instead of tbAuth.
                if (MGUserUtils.needChannelRecord(1)) return;
                if (listener != null) {
                    ExecuteResult result = new ExecuteResult();
                    result.action = command.action;
                    result.domain = command.domain;
                    MapUtils<String, Integer> map = new MapUtils<>();
                    map.put("tbLiveAuth", 1);
                    result.data = JsonUtils.mapToJson(map.getMap());
                    listener.onFinish(result);
                }
                break;
            case ACTION_TO_WPH_QAUTH:
                WphProductUtils.authorization(context, null);
                break;
            case ACTION_TO_RECEIPT:
                if (MGUserUtils.needMGUserLogin(context)) return;
                // 发票申请
                ReceiptActivity.goToPage(context);
                break;
        }
    }
}
