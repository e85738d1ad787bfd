/*
 * Stores the logged-in user's account, channel, authorization and UI flags as key-value pairs in
 * SpHelper preference files, mostly loginMG, through static save and get methods that share string
 * keys. A login enters through the saveUserInfo overloads and a logout through clearUserInfo or
 * clearAllUserInfo. In between, hasMGUser treats a stored mobile as the login state, and
 * getUserToken, getInviteCode and getCourseWebUrl also check it. checkChannel derives a 0, 1 or 2
 * channel state from isNotChannel and relationId, and the needChannelRecord overloads act on it by
 * posting an EventBus event or scheduling a dialog on the main thread. getUserUniqueId caches an
 * id in a static field that stays cached until clearUserUniqueId empties it.
 */
package com.xk.span.zutuan.module.user.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.UserAddressInfoBean;
import com.xk.span.zutuan.bean.message.MessageStatusBean;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.bean.user.SwitchAccountInfo;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.ui.activity.SwitchAccountActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserLoginRegisterActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.ui.dialog.ChannelRecordDialog;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DeviceUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;
import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Apart from userUniqueId, no value is held in memory here: values are read from and written to
 * SpHelper files by name on each call, and writes end with commit().
 */
public class MGUserUtils {

    /**
     * 保存用户登录信息
     *
     * @param mobile
     * @param userToken
     * @param baoToken
     * @param defCode
     */
    public static void saveUserInfo(String mobile, String userToken, String baoToken, String defCode, boolean notifyLogin) {
        // Delegates with addOld set to true, so a login that notifies also asks
        // SwitchAccountActivity.tryAddOld for the current account list first.
        saveUserInfo(mobile, userToken, baoToken, defCode, notifyLogin, true);
    }

    /**
     * 保存用户登录信息
     *
     * @param mobile
     * @param userToken
     * @param baoToken
     * @param defCode
     */
    public static void saveUserInfo(String mobile, String userToken, String baoToken, String defCode, boolean notifyLogin, boolean addOld) {
        // Stays null when notifyLogin or addOld is false; addNew is reached only when notifyLogin
        // is true, so with addOld false it receives null.
        List<SwitchAccountInfo> accountInfos = null;
        if (notifyLogin) {
            //尝试读取sp
            if (addOld) {
                // Called before the clean event below is posted and before the new credentials are
                // written, so any stored data it reads still belongs to the account that was
                // logged in until now.
                accountInfos = SwitchAccountActivity.tryAddOld();
            }
            //如果之前有账号, 先清理缓存
            EventBus.getDefault().post(new EventBusActions.AppCleanLoginInfo(false, true));
        }
        //清空id
        clearUserUniqueId();

        // Only these four keys are written; other loginMG keys such as userType or userCodeType
        // keep their earlier values until saveUserInfo(MGAccount) or another setter replaces them.
        // The unique id was cleared just before, so the next getUserUniqueId call rebuilds it from
        // this token.
        SpHelper.create("loginMG")
                .putString("mobile", mobile)
                .putString("userToken", userToken)
                .putString("baoToken", baoToken)
                .putString("inviteCode", defCode)
                .commit();
        //添加到列表
        if (notifyLogin) {
            // Runs after commit, so the list update happens once the new mobile and tokens are
            // stored; it receives the list captured before the clean event, or null when addOld
            // was false.
            SwitchAccountActivity.addNew(accountInfos);
        }
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(MGUserInfo.MGAccount mgAccount) {
        //清空id
        clearUserUniqueId();

        SpHelper spHelper = SpHelper.create("loginMG");
        // A null account returns here after the unique id has already been cleared, leaving every
        // stored field unchanged.
        if (mgAccount == null) {
            return;
        }
        // An empty Mobile leaves the stored mobile as it was, so hasMGUser and the getters gated
        // on mobile keep their previous result.
        if (!TextUtils.isEmpty(mgAccount.Mobile)) {
            spHelper.putString("mobile", mgAccount.Mobile);
        }
        // Any positive user type sets the proxyLogin flag through saveLoginProxy; zero or negative
        // types leave that flag as it is rather than clearing it.
        if (mgAccount.UserType > 0) {
            saveLoginProxy();
        }
        // Unlike Mobile, these fields are written with no empty check. locatDefaultWechat is reset
        // to 3 on each profile save, matching the default getLocatDefaultWechat returns, and
        // ali_pay_auth becomes true only when AliPayAuthState is 1, so a state of 2 stores false.
        spHelper
                .putString("userToken", mgAccount.UserToken)
                .putInt("userType", mgAccount.UserType)
                .putString("createUserTime", mgAccount.CreateTime)
                .putString("inviteCode", mgAccount.InviteCode)
                .putString("myInviteUser", mgAccount.InviteName)
                .putString("customCode", mgAccount.CustomCode)
                .putInt("userCodeType", mgAccount.UseCodeType)
                .putString("alipayAccount", mgAccount.Alipay)
                .putString("alipayName", mgAccount.AlipayName)
                .putString("weiXin", mgAccount.WeiXin)
                .putInt("UserAllowWechat", mgAccount.UserAllowWechat)
                .putInt("TkAllowWechat", mgAccount.TkAllowWechat)
                .putInt("MgAllowWechat", mgAccount.MgAllowWechat)
                .putString("AllowWechatMsg", mgAccount.AllowWechatMsg)
                .putInt("isNewUser", mgAccount.IsNewUser)
                .putInt("locatDefaultWechat", 3)
                .putInt("head_state", mgAccount.HeadPicStatus)
                .putBoolean("ali_pay_auth", mgAccount.AliPayAuthState == 1)
                .commit();
    }

    /**
     * 保存渠道信息
     */
    public static void saveRelationInfo(String relationId, String relationPid, String relationUrl, int isNotChannel) {
        //渠道信息
        SpHelper.create("loginMG")
                .putString("relationId", relationId)
                .putString("relationPid", relationPid)
                .putString("relationUrl", relationUrl)
                .putInt("isNotChannel", isNotChannel)
                .commit();
    }

    /**
     * 保存淘宝授权信息
     */
    public static void saveOauthResult(String RelationId, String RelationPid, String IsTkself, String isNotChannel) {
        //渠道信息
        SpHelper.create("loginMG")
                .putString("relationId", RelationId)
                .putString("relationPid", RelationPid)
                .putInt("isTkself", Integer.valueOf(IsTkself))
                .putInt("isNotChannel", Integer.parseInt(isNotChannel))
                .commit();
    }

    /**
     * 保存用户pdd授权结果
     *
     * @param result
     */
    public static void saveUserPddAuthorizationResult(int result) {
        // Stored under userPddAuthorizationResult; getUserPddAuthorizationResult returns 0 until
        // this is first called.
        SpHelper.create("loginMG").putInt("userPddAuthorizationResult", result).commit();
    }

    /**
     * 是否pdd授权提示过授权失败
     *
     * @return
     */
    public static int getUserPddAuthorizationResult() {
        return SpHelper.create("loginMG").getInt("userPddAuthorizationResult", 0);
    }

    /**
     * 拍卖是否包邮
     *
     * @param IncomeIsOne
     */
    public static void saveIncomeIsOne(int IncomeIsOne) {
        SpHelper.create("loginMG").putInt("incomeIsOne", IncomeIsOne).commit();
    }

    public static boolean getIncomeIsOne() {
        // True only when the stored value is exactly 1; any other saved number, such as 2, reads
        // as false.
        return SpHelper.create("loginMG").getInt("incomeIsOne") == 1;
    }

    /**
     * 保存用户头像
     *
     * @param userAvatar
     */
    public static void saveUserAvatar(String userAvatar) {
        SpHelper.create("loginMG").putString("userAvatar", userAvatar).commit();
    }


    public static void saveUserId(String UserId) {
        SpHelper.create("loginMG").putString("userId", UserId).commit();
        // Besides the preference write, the id is passed through StringUtils.handlerString and
        // handed to the statistics manager; clearUserInfo later sets that manager's id to an empty
        // string.
        MgMatCommonManager.getInstance().setUserId(StringUtils.handlerString(UserId));
    }


    public static String getUserAvatar() {
        return SpHelper.create("loginMG").getString("userAvatar", "");
    }

    public static String getNewUserRewardJumpUrl() {
        return SpHelper.create("loginMG").getString("NewUserRewardJumpUrl", "");
    }

    public static void saveNewUserRewardJumpUrl(String NewUserRewardJumpUrl) {
        SpHelper.create("loginMG").putString("NewUserRewardJumpUrl", NewUserRewardJumpUrl).commit();
    }

    public static int getHasNewUserReward() {
        // Returns -1 when saveHasNewUserReward was never called, so callers can tell an unset flag
        // from a saved 0.
        return SpHelper.create("loginMG").getInt("HasNewUserReward", -1);
    }

    public static void saveHasNewUserReward(int HasNewUserReward) {
        SpHelper.create("loginMG").putInt("HasNewUserReward", HasNewUserReward).commit();
    }

    /**
     * @param code 存储支付宝的认证token
     */
    public static void saveAliAuthCode(String code) {
        SpHelper.create("loginMG").putString("ali_auth_code", code).commit();
    }

    /**
     * @return 获取支付宝的认证token
     */
    public static String getAliAuthCode() {
        return SpHelper.create("loginMG").getString("ali_auth_code", "");
    }

    /**
     * @return 获取支付宝认证状态
     */
    public static boolean getAliPayAuthState() {
        // Shares the ali_pay_auth key with saveUserInfo(MGAccount) and setAliPayAuthState; false
        // when neither has written it.
        return SpHelper.create("loginMG").getBoolean("ali_pay_auth", false);
    }

    public static void setAliPayAuthState(boolean state) {
        SpHelper.create("loginMG").putBoolean("ali_pay_auth", state).commit();
    }

    public static int getIsNewUser() {
        // Defaults to -1 when unset; saveUserInfo(MGAccount) and saveNewUser both write isNewUser,
        // and whichever runs last decides the value.
        return SpHelper.create("loginMG").getInt("isNewUser", -1);
    }

    public static void saveNewUser(int isNew) {
        SpHelper.create("loginMG").putInt("isNewUser", isNew).commit();
    }

    public static void saveFreeJumpUrl(String jumpUrl) {
        SpHelper.create("loginMG").putString("freeJumpUrl", jumpUrl).commit();
    }

    public static String getFreeJumpUrl() {
        return SpHelper.create("loginMG").getString("freeJumpUrl", "");
    }

    public static void saveCompleteFirstOrder(int isComplete) {
        SpHelper.create("loginMG").putInt("completeFirstOrder", isComplete).commit();
    }

    public static int getCompleteFirstOrder() {
        return SpHelper.create("loginMG").getInt("completeFirstOrder", 0);
    }


    /**
     * 获取用户不能修改的信息
     */
    public static String getUserId() {
        // Empty when saveUserId has not run since the last clearUserInfo, which wipes the whole
        // loginMG file.
        return SpHelper.create("loginMG").getString("userId", "");
    }

    public static String getLivePid() {
        return SpHelper.create("loginMG").getString("livePid", "");
    }

    public static String getLiveRelationId() {
        return SpHelper.create("loginMG").getString("liveRelationId", "");
    }


    public static void saveLivePid(String pid) {
        SpHelper.create("loginMG").putString("livePid", pid).commit();
    }

    public static void saveLiveRelationId(String relationId) {
        SpHelper.create("loginMG").putString("liveRelationId", relationId).commit();
    }

    public static void saveIsTkself(int isTkself) {
        SpHelper.create("loginMG").putInt("isTkself", isTkself).commit();
    }

    public static int getIsTkself() {
        // Defaults to 1, not 0, when nothing has written isTkself yet.
        return SpHelper.create("loginMG").getInt("isTkself", 1);
    }

    public static String getRelationId() {
        // checkChannel treats an empty result here as having no channel.
        return SpHelper.create("loginMG").getString("relationId", "");
    }

    /**
     * 提交pdd授权的pid(废弃)
     *
     * @param pid
     */
    public static void savePddAuthPid(String pid) {
        // Written under pddAuthPid, the same key getAuthPddPid reads, so it still feeds
        // getPddIsAuth.
        SpHelper.create("loginMG").putString("pddAuthPid", pid).commit();
    }

    /**
     * 新人商品id
     *
     * @param goodsId
     */
    public static void saveNewUserGoods(String goodsId) {
        SpHelper.create("loginMG").putString("newUserGoods", goodsId).commit();
    }


    public static String getNewUserGoods() {
        return SpHelper.create("loginMG").getString("newUserGoods", "");
    }

    /**
     * 保存pdd授权返回的code
     *
     * @param code
     */
    public static void savePddAuthCode(String code) {
        SpHelper.create("loginMG").putString("pddAuthCode", code).commit();
    }


    public static String getAuthPddPid() {
        return SpHelper.create("loginMG").getString("pddAuthPid", "");
    }


    public static String getAuthPddCode() {
        return SpHelper.create("loginMG").getString("pddAuthCode", "");
    }

    /**
     * 最后一次拼多多授权的时间
     *
     * @return
     */
    public static long getLastPddAuthTime() {
        return SpHelper.create("loginMG").getLong("pddAuthTime");
    }

    public static void setLastPddAuthTime(long lastPddAuthTime) {
        SpHelper.create("loginMG").putLong("pddAuthTime", lastPddAuthTime).commit();
    }

    /**
     * 拼多多是否授权
     *
     * @return
     */
    public static boolean getPddIsAuth() {
        // Authorized only when both the code and the pid are non-empty; a saved code with an empty
        // pid gives false.
        return !(TextUtils.isEmpty(getAuthPddCode()) || TextUtils.isEmpty(getAuthPddPid()));
    }

    /**
     * 京东是否已经自动修改过渠道
     *
     * @param hasResetJdChannelId
     */
    public static void saveHasResetJdChannelId(boolean hasResetJdChannelId) {
        SpHelper.create("loginMG").putBoolean("hasResetJdChannelId", hasResetJdChannelId).commit();
    }

    public static boolean getHasResetJdChannelId() {
        return SpHelper.create("loginMG").getBoolean("hasResetJdChannelId");
    }

    /**
     * 京东渠道id
     *
     * @param jdChannelId
     */
    public static void saveJdChannelId(long jdChannelId) {
        SpHelper.create("loginMG").putLong("jdChannelId", jdChannelId).commit();
    }

    public static long getJdChannelId() {
        return SpHelper.create("loginMG").getLong("jdChannelId");
    }

    /**
     * 京东授权url
     *
     * @param jdAuthUrl
     */
    public static void saveJdAuthUrl(String jdAuthUrl) {
        SpHelper.create("loginMG").putString("jdAuthUrl", jdAuthUrl).commit();
    }

    public static String getJdAuthUrl() {
        return SpHelper.create("loginMG").getString("jdAuthUrl", "");
    }

    /**
     * 是否已授权wph
     * @param WphIsAuth
     */
    public static void saveWphIsAuth(boolean WphIsAuth){
        SpHelper.create("loginMG").putBoolean("wphIsAuth", WphIsAuth).commit();
    }

    public static boolean getWphIsAuth(){
        return SpHelper.create("loginMG").getBoolean("wphIsAuth");
    }

    public static int getHeadState() {
        // Returns -1 until saveUserInfo(MGAccount) stores a head state.
        return SpHelper.create("loginMG").getInt("head_state", -1);
    }

    public static int getIsNotChannel() {
        // Returns -1 when the key was never written; checkChannel separates this -1 from a stored
        // 0 when relationId is empty.
        return SpHelper.create("loginMG").getInt("isNotChannel", -1);
    }


    public static int getLocatDefaultWechat() {
        // 3 is also the value saveUserInfo(MGAccount) resets this key to, so an unset key and a
        // freshly saved profile read the same.
        return SpHelper.create("loginMG").getInt("locatDefaultWechat", 3);
    }

    /**
     * 记录用户是否修改过二维码/口令的选择
     *
     * @param isSelect
     */
    public static void setLocatDefaultWechat(int isSelect) {
        SpHelper.create("loginMG").putInt("locatDefaultWechat", isSelect).commit();
    }


    public static String getRelationPid() {
        return SpHelper.create("loginMG").getString("relationPid", "");
    }

    /**
     * @return 公会链接openas地址
     */
    public static String getRelationUrl() {
        return SpHelper.create("loginMG").getString("relationUrl", "");
    }

    /**
     * 判断密封信息的数据来源
     * @return
     */
    public static boolean getNewSecuritySealState() {
        // True only when IsAllowWechatUseTk is 1; getNewSecurity and saveSecuritySealState use the
        // same test to pick their key.
        return SpHelper.create("loginMG").getInt("IsAllowWechatUseTk", 0) == 1;
    }

    /**
     * 适配最新的密封，方便后续统一管理
     * @return "IsAllowWechat"
     */
    public static int getNewSecurity() {
        SpHelper sp = SpHelper.create("loginMG");
        // The flag chooses the source key: with IsAllowWechatUseTk at 1 the value comes from
        // IsAllowWechat, otherwise from UserOpenYmProtect, and either missing key reads as 0.
        if (sp.getInt("IsAllowWechatUseTk", 0) == 1) {
            return sp.getInt("IsAllowWechat", 0);
        } else {
            return sp.getInt("UserOpenYmProtect", 0);
        }
    }

    /**
     * 保存密封数据
     * @param violationTakeInfo
     */
    public static void saveSecuritySealState(int violationTakeInfo) {
        // The keys are picked with the same flag test as getNewSecurity().
        // The value is committed after it is put.
        SpHelper sp = SpHelper.create("loginMG");
        if (sp.getInt("IsAllowWechatUseTk", 0) == 1) {
            sp.putInt("IsAllowWechat", violationTakeInfo).commit();
        } else {
            sp.putInt("UserOpenYmProtect", violationTakeInfo).commit();
        }
    }

    public static String getAlipayAccount() {
        return SpHelper.create("loginMG").getString("alipayAccount", "");
    }

    public static String getAlipayAccountName() {
        return SpHelper.create("loginMG").getString("alipayName", "");
    }

    /**
     * 保存用户新设置手机号
     */
    public static void saveUserMobile(String mobile) {
        // Also changes hasMGUser, getUserToken, getInviteCode and getCourseWebUrl, which test
        // whether mobile is empty; saving an empty string makes them act as logged out.
        SpHelper.create("loginMG").putString("mobile", mobile).commit();
    }

    /**
     * 设置弹窗是否显示的标记
     *
     * @param messageId
     */
    public static void saveMessageId(int messageId) {
        SpHelper.create("loginMG").putInt("messageId", messageId).commit();
    }

    /**
     * 缓存消息列表
     *
     * @param statusBeans
     */
    public static void saveMessageStatus(List<MessageStatusBean> statusBeans) {
        // Serialized to JSON by JsonUtils; getMessageStatus parses it back with MessageStatusBean
        // as the element type.
        SpHelper.create("loginMG").putString("messageStatus", JsonUtils.toJSONString(statusBeans)).commit();
    }

    /**
     * 缓存当前app被屏蔽的url域名列表
     *
     * @param urls
     */
    public static void saveUrlsBlock(List<String> urls) {
        // A null list returns without writing, so the stored block list stays; an empty list is
        // written and replaces it.
        if (urls == null) {
            return;
        }
        SpHelper.create("loginMG").putString("blockUrls", JsonUtils.toJSONString(urls)).commit();
    }

    public static String getUserToken() {
        SpHelper sp = SpHelper.create("loginMG");
        // The token is returned only while a mobile is stored; a saved token with an empty mobile
        // yields an empty string.
        if (TextUtils.isEmpty(sp.getString("mobile", ""))) {
            return "";
        }
        return sp.getString("userToken", "");
    }

    /**
     * 保存userToken
     *
     * @param userToken
     */
    public static void saveUserToken(String userToken) {
        // Does not reset userUniqueId, so an id already cached from the old token stays until
        // clearUserUniqueId is called.
        SpHelper.create("loginMG").putString("userToken", userToken).commit();
    }

    /**
     * 用户创建时间
     *
     * @return
     */
    public static String getUserCreateTime() {
        return SpHelper.create("loginMG").getString("createUserTime", "");
    }

    public static String getWxName() {
        // Reads weixin_nickname, which the two-argument saveWXUserInfo fills from its second
        // argument.
        return SpHelper.create("loginMG").getString("weixin_nickname", "");
    }

    /**
     * 微信号码
     *
     * @return
     */
    public static String getWx() {
        // weiXin is filled by saveUserInfo(MGAccount) and saveWxAccount; getWeixinAccount reads a
        // different key, message.
        return SpHelper.create("loginMG").getString("weiXin", "");
    }

    /**
     * 保存微信号
     *
     * @param wxAccount
     */
    public static void saveWxAccount(String wxAccount) {
        SpHelper.create("loginMG").putString("weiXin", wxAccount).commit();
    }


    public static String getMyInviteUser() {
        return SpHelper.create("loginMG").getString("myInviteUser", "");
    }

    /**
     * 用户角色
     *
     * @return
     */
    public static int getUserType() {
        // Returns 0 when no profile has been saved; isNewProxyPartnerUser and isSuperProxy compare
        // this with 1, 2, 3 and 5.
        return SpHelper.create("loginMG").getInt("userType", 0);
    }

    public static String getUserMobile() {
        // hasMGUser treats a non-empty result here as the logged-in state.
        return SpHelper.create("loginMG").getString("mobile", "");
    }

    public static boolean getUserGuideLocal() {
        return SpHelper.create("loginMG").getBoolean("localGuide", false);
    }

    public static void saveUserGuideLocal(boolean localGuide) {
        SpHelper.create("loginMG").putBoolean("localGuide", localGuide).commit();
    }

    public static boolean getUserGuideIsShow() {
        return SpHelper.create("loginMG").getBoolean("userGuideIs", false);
    }

    public static void saveUserGuideIsShow(boolean is) {
        SpHelper.create("loginMG").putBoolean("userGuideIs", is).commit();
    }

    /**
     * 是否跳过引导
     *
     * @return
     */
    public static boolean getUserGuideIsBreak() {
        return SpHelper.create("loginMG").getBoolean("userGuideIsBreak", false);
    }

    /**
     * 设置是否跳过引导
     *
     * @param is
     */
    public static void saveUserGuideIsBreak(boolean is) {
        SpHelper.create("loginMG").putBoolean("userGuideIsBreak", is).commit();
    }


    /**
     * 是否跳过取链引导
     *
     * @return
     */
    public static boolean getUserConvertLinkGuideIsBreak() {
        return SpHelper.create("loginMG").getBoolean("userConvertLinkGuideIsBreak", false);
    }

    /**
     * 是否展示过取链接引导-取链前
     *
     * @param is
     */
    public static void saveUserConvertLinkGuideIsBreak(boolean is) {
        SpHelper.create("loginMG").putBoolean("userConvertLinkGuideIsBreak", is).commit();
    }

    /**
     * 用户取链引导流程是否展示过
     *
     * @return
     */
    public static boolean getUserConvertLinkGuideIsShowed() {
        return SpHelper.create("loginMG").getBoolean("userConvertLinkGuideIsShowed", false);
    }

    /**
     * 用户取链引导流程是否展示过
     *
     * @param is
     */
    public static void saveUserConvertLinkGuideIsShowed(boolean is) {
        SpHelper.create("loginMG").putBoolean("userConvertLinkGuideIsShowed", is).commit();
    }

    public static boolean getUserJumpClick() {
        return SpHelper.create("loginMG").getBoolean("UserJumpClick", false);
    }

    public static void saveUserJumpClick(boolean is) {
        SpHelper.create("loginMG").putBoolean("UserJumpClick", is).commit();
    }

    public static String getUserBannerQueryParams() {
        return SpHelper.create("loginMG").getString("UserBannerQueryParams");
    }

    public static void saveUserBannerQueryParams(String params) {
        SpHelper.create("loginMG").putString("UserBannerQueryParams", params).commit();
    }

    /**
     * 邀请码
     *
     * @return
     */
    public static String getInviteCode() {
        SpHelper sp = SpHelper.create("loginMG");
        // Logged-out users get an empty code before userCodeType is read.
        if (TextUtils.isEmpty(sp.getString("mobile", ""))) {
            return "";
        }
        // userCodeType chooses the source: 0 gives inviteCode, 1 gives customCode when one is
        // stored. For example type 1 with customCode "ABC" returns "ABC", while type 1 with an
        // empty custom code, or type 2, falls through to inviteCode.
        int defult = sp.getInt("userCodeType", 0);
        if (defult == 0) {
            return getDefaultCode();
        }
        if (defult == 1) {
            String customCode = getCustomCode();
            if (!TextUtils.isEmpty(customCode)) {
                return customCode;
            }
        }
        return getDefaultCode();
    }

    public static String getDefaultCode() {
        // inviteCode is filled by both saveUserInfo overloads, from defCode or from
        // mgAccount.InviteCode.
        return SpHelper.create("loginMG").getString("inviteCode", "");
    }

    public static String getCustomCode() {
        return SpHelper.create("loginMG").getString("customCode", "");
    }

    public static void saveBaoToken(String baoToken) {
        SpHelper.create("loginMG").putString("baoToken", baoToken).commit();
    }

    /**
     * 原创提交id
     *
     * @param id
     */
    public static void saveOriginalMode(int id) {
        SpHelper.create("loginMG").putInt("OriginalMode", id).commit();
    }

    public static int getOriginalMode() {
        // Returns -1 until saveOriginalMode stores an id.
        return SpHelper.create("loginMG").getInt("OriginalMode", -1);
    }

    public static String getBaoToken() {
        return SpHelper.create("loginMG").getString("baoToken", "");
    }

    public static int getMessageId() {
        return SpHelper.create("loginMG").getInt("messageId", -1);
    }

    public static List<MessageStatusBean> getMessageStatus() {
        // Defaults to the JSON text "[]", so a list that was never saved parses as an empty JSON
        // array.
        return JsonUtils.parseList(SpHelper.create("loginMG").getString("messageStatus", "[]"), MessageStatusBean.class);
    }

    /**
     * 当前App被屏蔽的url域名
     *
     * @return
     */
    public static List<String> getBlockUrls() {
        // Uses the same "[]" default as getMessageStatus; saveUrlsBlock writes this key.
        return JsonUtils.parseList(SpHelper.create("loginMG").getString("blockUrls", "[]"), String.class);
    }


    /**
     * 退出清空用户数据
     */
    public static void clearUserInfo() {
        // The userToken handed to MGPushUtils.cleanMGUserAlias is read before loginMG is cleared;
        // clearing first would pass an empty string.
        SpHelper spHelper = SpHelper.create("loginMG");
        SpHelper spUserConfig = SpHelper.create("userconfig");
        //退出登录, 解除别名
        MGPushUtils.cleanMGUserAlias(spHelper.getString("userToken", ""));
        //清除推送配置
        SpHelper.create("push_config").clear().commit();

        // Wipes every key in loginMG, including tokens, channel data, address and guide flags; the
        // proxyLogin, appCommonTab2 and thirdSdkPrivacy files are not touched, so their flags
        // survive logout.
        spHelper.clear().commit();

        // userUniqueId is not reset by this method, so getUserUniqueId keeps its cached value
        // until clearUserUniqueId runs.
        spUserConfig.clear().commit();

        //清空mg统计用户id
        MgMatCommonManager.getInstance().setUserId("");
    }

    /**
     * 清除登录信息,  包括代理和渠道信息
     */
    public static void clearAllUserInfo() {
        //清除用户信息
        clearUserInfo();
        //清除代理信息
        ProxyUtils.clearProxyInfo();
        //清除渠道信息
        PidDataUtils.clearPidData();
    }

    public static boolean hasMGUser() {
        // Login state rests only on a non-empty stored mobile; no token is checked here.
        return !TextUtils.isEmpty(getUserMobile());
    }

    /**
     * 请求课程列表返回url显示课程
     *
     * @return
     */
    public static String getCourseWebUrl() {
        // The default URL from PidDataUtils is fetched first and returned when no mobile is stored
        // or mgCourseUrl is empty; a logged-in user with a stored course URL gets that URL
        // instead.
        String courseDefUrl = PidDataUtils.getCourseWebUrl();
        SpHelper spHelper = SpHelper.create("loginMG");
        if (TextUtils.isEmpty(spHelper.getString("mobile", ""))) {
            return courseDefUrl;
        }
        String courseTemp = spHelper.getString("mgCourseUrl", "");
        if (TextUtils.isEmpty(courseTemp)) {
            return courseDefUrl;
        }
        return courseTemp;
    }

    /**
     * 是否是新拼客群体
     *
     * @return
     */
    public static boolean isNewProxyPartnerUser() {
        int userType = getUserType();
        int proxyType = ProxyUtils.getProxyUserType();
        // Qualifying user types depend on the proxy type. For example proxy 6 with user type 3 is
        // true, proxy 4 with user type 3 is false, and any proxy type other than 3, 4 or 6 is
        // false.
        if (proxyType == 6) {
            return userType == 1 || userType == 3;
        } else if (proxyType == 3 || proxyType == 4) {
            return userType == 1 || userType == 2;
        }
        return false;
    }

    /**
     * 是否是至尊vip
     *
     * @return
     */
    public static boolean isSuperProxy() {
        int proxyType = ProxyUtils.getProxyUserType();
        // Either condition alone is enough: user type 5 with any proxy type, or proxy type 6 with
        // any user type.
        return getUserType() == 5 || proxyType == 6;
    }

    /**
     * 是否是渠道伙伴
     *
     * @return
     */
    public static boolean isProxyPartnerUser() {
        getUserType();
        int proxyType = ProxyUtils.getProxyUserType();
        // The result depends on the proxy type only: 3 or 4 returns true whatever the user type
        // is.
        return proxyType == 3 || proxyType == 4;
    }

    public static boolean isUserLogin() {
        return hasMGUser();
    }

    /**
     * 是否需要登录
     */
    public static boolean needMGUserLogin(Context context) {
        // Delegates with finishContext false, so the calling page stays open when the user is sent
        // to login.
        return needMGUserLogin(context, false);
    }


    /**
     * 判断是否需要登录页面
     *
     * @return
     */
    public static boolean needMGUserLogin(final Context context, boolean finishContext) {
        // Returns true whenever login is required, and false only when a mobile is stored and
        // PidDataUtils.isDefBaoToken is false. Navigation is posted to the main thread, so the
        // result comes back before any page opens.
        if (hasMGUser()) {
            if (PidDataUtils.isDefBaoToken()) {
                //有用户登录信息但是token为默认, 跳转到登录页面
                //清空缓存
                clearAppCache();
                // An expired session clears caches and then shows the toast; loginMG itself is not
                // cleared here, so hasMGUser stays true until the login flow replaces or clears
                // it.
                ToastUtils.showToast("用户登录信息已过期, 请重新登录!");
                MainThreadHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            // Opens the full login page and clears the task stack; the null check
                            // happens on the main thread when the runnable executes.
                            UserLoginRegisterActivity.goToPageClearTask(context, 0, 0, "");
                        }
                    }
                });
                return true;
            }
            return false;
        } else {
            // With no stored mobile the quick-login page opens without clearing the task stack;
            // the current page is finished only when finishContext is true and context is an
            // Activity, and any other context just starts the page.
            MainThreadHolder.post(() -> {
                if (context != null) {
                    //去登录, 不清除任务栈
                    UserQuickLoginActivity.goToPage(context);

                    //判断是否需要结束当前页面
                    if (finishContext && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        return true;
    }


    public static void clearTBUserInfo() {
        //退出淘宝登录
        if (BcUtils.isTBLogin()) {
            // Runs only while BcUtils.isTBLogin is true, so calling this with no such login does
            // nothing.
            BcUtils.logoutTB(null);
        }
    }


    /**
     * 用了标记app用户的唯一id
     */
    private static String userUniqueId;

    /**
     * 获取app用户的Id值
     */
    public static String getUserUniqueId() {
        // An empty string is the cleared state, so a cached value is reused until
        // clearUserUniqueId empties it; both saveUserInfo overloads and clearAppCache do that.
        // With a token the id is token + "_" + userCodeType, so token "abc" with type 1 gives
        // "abc_1".
        if (!TextUtils.isEmpty(userUniqueId)) {
            return userUniqueId;
        }
        SpHelper sp = SpHelper.create("loginMG");
        String userToken = sp.getString("userToken", "");
        int uniqueSign = sp.getInt("userCodeType", 0);
        if (!TextUtils.isEmpty(userToken)) {
            userUniqueId = userToken + "_" + uniqueSign;
        } else {
            // Without a token the device id is used and cached as well, so after a later login
            // clearUserUniqueId must run before the token-based form appears.
            userUniqueId = DeviceUtils.deviceId;
        }
        return userUniqueId;
    }


    public static void clearUserUniqueId() {
        // Set to empty rather than null; getUserUniqueId treats both alike through
        // TextUtils.isEmpty.
        userUniqueId = "";
    }

    /**
     * 清除app缓存
     */
    public static void clearAppCache() {
        // The cached id, the two AppConfigUtils flags set to -1, the share URL cache and
        // LogRegExCommandUtils data are all reset synchronously before the file cleanup is
        // scheduled.
        clearUserUniqueId();
        //重置缓存字段
        AppConfigUtils.putInt("user_hide_phone", -1);
        AppConfigUtils.putInt("team_hide_tutoy", -1);
        ShareUrlManager.getInstance().clearShareUrlCache();
        LogRegExCommandUtils.resetLogRegExData();
        // FileUtils.clearAppFileCache runs on an io thread and its fixed "0.0B" result is
        // delivered on the main thread to an observer with an empty onSuccess, so this method
        // returns before the files are removed and reports nothing back.
        Observable.just("clearAppCache")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) {
                        FileUtils.clearAppFileCache();
                        return "0.0B";
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefAutoUnbindObserver<String>() {
                    @Override
                    protected void onSuccess(String cacheSize) {
                    }
                });
    }

    /**
     * 用于判断是否有渠道信息 (返回值0代表无渠道需要输码，1代表有渠道需要备案 2代表不需要任何处理) 如果当前无渠道信息并且是非渠道用户则弹出提示，如果当前无渠道信息并且无渠道信息请求备案授权，
     */
    public static int checkChannel() {
        // Returns 0 when relationId is empty and isNotChannel was never written (-1), 1 when
        // relationId is empty and isNotChannel is 0, and 2 otherwise. For example isNotChannel 1
        // with an empty relationId gives 2, and any non-empty relationId gives 2.
        if (getIsNotChannel() == -1 && TextUtils.isEmpty(getRelationId())) {
            return 0;
        } else if (getIsNotChannel() == 0 && TextUtils.isEmpty(getRelationId())) {
            return 1;
        }
        return 2;
    }


    public static boolean needChannelRecord() {
        // checkChannel is evaluated again in the else branch, reading the preferences a second
        // time. State 0 posts AppLoginIn and returns the login state, state 1 schedules the dialog
        // and returns true at once, and state 2 returns false.
        if (checkChannel() == 0) {
            EventBus.getDefault().post(new EventBusActions.AppLoginIn());
            return isUserLogin();
        } else if (checkChannel() == 1) {
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    Activity context = BaseXswActivity.context;
                    // BaseXswActivity.context is read when the runnable runs, not when this method
                    // is called; a null, destroyed or finishing Activity means no dialog, although
                    // true was already returned.
                    if (context != null && !context.isDestroyed() && !context.isFinishing()) {
                        ChannelRecordDialog.createDialog(context).show();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same branches as needChannelRecord(), with authType forwarded to
     * ChannelRecordDialog.createDialog.
     */
    public static boolean needChannelRecord(final int authType) {
        if (checkChannel() == 0) {
            EventBus.getDefault().post(new EventBusActions.AppLoginIn());
            return isUserLogin();
        } else if (checkChannel() == 1) {
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    Activity context = BaseXswActivity.context;
                    if (context != null && !context.isDestroyed() && !context.isFinishing()) {
                        ChannelRecordDialog.createDialog(context, authType).show();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same branches as needChannelRecord(), but the dialog is hosted by the given context instead
     * of BaseXswActivity.context.
     */
    public static boolean needChannelRecord(final Context context) {
        if (checkChannel() == 0) {
            EventBus.getDefault().post(new EventBusActions.AppLoginIn());
            return isUserLogin();
        } else if (checkChannel() == 1) {
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A context that is not an Activity throws ClassCastException here, which
                        // the catch prints and drops, so no dialog appears while true has already
                        // been returned; a null context casts to null and is skipped by the check.
                        Activity activity = (Activity) context;
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            ChannelRecordDialog.createDialog(activity).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }


    /**
     * 保存微信信息
     *
     * @param message
     */
    public static void saveWXUserInfo(String nickname, String message) {
        // The first argument goes to message, which getWeixinAccount reads, and the second to
        // weixin_nickname, which getWxName reads.
        SpHelper.create("loginMG").putString("message", nickname)
                .putString("weixin_nickname", message).commit();
    }

    /**
     * 保存微信昵称
     *
     * @param message
     */
    public static void saveWXUserInfo(String message) {
        // Writes only message, the key getWeixinAccount returns; weixin_nickname is left as it
        // was.
        SpHelper.create("loginMG").putString("message", message)
                .commit();
    }

    /**
     * 保存获取推广海报弹窗
     *
     * @param MgAllowWechat
     */
    public static void savePosterLink(int MgAllowWechat) {
        // Stored under OpenYmProtect; getLocatPosterLink returns -1 until this is first called.
        SpHelper.create("loginMG").putInt("OpenYmProtect", MgAllowWechat)
                .commit();
    }

    /**
     * 是否记录过海报弹窗
     *
     * @return int
     */
    public static int getLocatPosterLink() {
        return SpHelper.create("loginMG").getInt("OpenYmProtect", -1);
    }

    /**
     * 当前是否需要获取推广海报
     *
     * @return
     */
    public static int getPosterLink() {
        // Checked in the order MgAllowWechat, TkAllowWechat, UserAllowWechat: the first of the
        // first two that is 1 or 2 decides, with 1 giving 1 and 2 giving 0, and UserAllowWechat
        // counts only when it is 1. For example Mg 0, Tk 2, User 1 returns 0, while Mg 0, Tk 0,
        // User 1 returns 1.
        if (getMgAllowWechat() == 1) {
            return 1;
        } else if (getMgAllowWechat() == 2) {
            return 0;
        } else if (getTkAllowWechat() == 1) {
            return 1;
        } else if (getTkAllowWechat() == 2) {
            return 0;
        } else if (getUserAllowWechat() == 1) {
            return 1;
        }
        return 0;
    }

    public static int getUserAllowWechat() {
        // The three AllowWechat keys are filled by saveUserInfo(MGAccount); each reads 0 when
        // unset, which getPosterLink passes over.
        return SpHelper.create("loginMG").getInt("UserAllowWechat", 0);
    }

    public static int getTkAllowWechat() {
        return SpHelper.create("loginMG").getInt("TkAllowWechat", 0);
    }

    public static int getMgAllowWechat() {
        return SpHelper.create("loginMG").getInt("MgAllowWechat", 0);
    }

    public static String getAllowWechatMsg() {
        return SpHelper.create("loginMG").getString("AllowWechatMsg", "");
    }


    /**
     * 是否绑定过微信
     */
    public static int getHasBindWX() {
        return SpHelper.create("loginMG").getInt("hasBindWX", 0);
    }

    /**
     * 存储是否绑定过微信信息
     *
     * @param hasBindWX
     */
    public static void saveHasBindWX(int hasBindWX) {
        SpHelper.create("loginMG").putInt("hasBindWX", hasBindWX)
                .commit();
    }



    /**
     * 获取微信号码
     */
    public static String getWeixinAccount() {
        // Reads message, filled by either saveWXUserInfo overload, not the weiXin key that getWx
        // uses.
        return SpHelper.create("loginMG").getString("message", "");
    }


    /**
     * 存储是否关闭app下载地址服务
     *
     * @param hasBindWX
     */
    public static void saveCloseAppDownload(int hasBindWX) {
        SpHelper.create("loginMG").putInt("closeAppDownload", hasBindWX)
                .commit();
    }

    /**
     * 是否关闭app下载地址服务
     */
    public static int getCloseAppDownload() {
        // Defaults to 1 when saveCloseAppDownload has never run.
        return SpHelper.create("loginMG").getInt("closeAppDownload", 1);
    }


    /**
     * 存储是否关闭app推荐
     *
     * @param isClose
     */
    public static void setAppRecommendClosed(int isClose) {
        SpHelper.create("loginMG").putInt("CloseAppRecommend", isClose)
                .commit();
    }

    /**
     * 是否关闭app推荐
     */
    public static int IsAppRecommendClosed() {
        // Also defaults to 1 when setAppRecommendClosed has never run.
        return SpHelper.create("loginMG").getInt("CloseAppRecommend", 1);
    }


    /**
     * 设置密码状态 0-该帐号使用默认密码，1-已设置，
     */
    public static void saveChangePwdState(int isChangePwd) {
        SpHelper.create("loginMG").putInt("isChangePwd", isChangePwd).commit();
    }

    /**
     * 获取设置密码状态 0-该帐号使用默认密码，1-已设置，
     *
     * @return
     */
    public static int getChangePwdState() {
        // Returns -1 for a state that was never saved, distinct from the documented 0 and 1.
        return SpHelper.create("loginMG").getInt("isChangePwd", -1);
    }


    /**
     * 设置地址状态 0-该帐号未设置，1-已设置
     */
    public static void savAddressState(int isSetAddress) {
        SpHelper.create("loginMG").putInt("isSetAddress", isSetAddress).commit();
    }

    public static void savGoodsDetailIsShow(String GoodsDetailIsShow) {
        // The three goods-detail values are stored as strings under keys starting with goodstail,
        // and each getter returns an empty string when unset.
        SpHelper.create("loginMG").putString("goodstailIsShow", GoodsDetailIsShow).commit();
    }

    public static void savGoodsDetailText(String GoodsDetailIsText) {
        SpHelper.create("loginMG").putString("goodstailIsText", GoodsDetailIsText).commit();
    }

    public static void savGoodsDetailJumpUrl(String GoodsDetailJumpUrl) {
        SpHelper.create("loginMG").putString("goodstailIsUrl", GoodsDetailJumpUrl).commit();
    }

    public static String getGoodsDetailIsShow() {
        return SpHelper.create("loginMG").getString("goodstailIsShow", "");
    }

    public static String getGoodsDetailText() {
        return SpHelper.create("loginMG").getString("goodstailIsText", "");
    }

    public static String getGoodsDetailJumpUrl() {
        return SpHelper.create("loginMG").getString("goodstailIsUrl", "");
    }

    /**
     * 获取地址状态 0-该帐号未设置，1-已设置
     *
     * @return
     */
    public static int getAddressState() {
        // Returns -1 until savAddressState stores 0 or 1.
        return SpHelper.create("loginMG").getInt("isSetAddress", -1);
    }

    /**
     * 保存收货地址
     * @param userAddressInfo
     */
    public static void saveAddressInfo(MGUserInfo.UserAddressInfo userAddressInfo) {
        // A null address returns without touching the stored one. Otherwise the fields are copied
        // into a UserAddressInfoBean and stored as fastjson JSON under addressInfo, the same key
        // savAddressInfos writes, so the later call wins.
        if (userAddressInfo == null) {
            return;
        }
        UserAddressInfoBean addressInfo = new UserAddressInfoBean(userAddressInfo.Name, userAddressInfo.Phone, userAddressInfo.Prov, userAddressInfo.City, userAddressInfo.Area, userAddressInfo.Address, userAddressInfo.AreaCode);
        SpHelper.create("loginMG").putString("addressInfo", JSON.toJSONString(addressInfo)).commit();
    }


    /**
     * 保存收货地址
     * @param resultJson
     */
    public static void savAddressInfos(UserAddressInfoBean resultJson) {
        // The bean is serialized with fastjson, written to Logger.i, then stored under
        // addressInfo.
        String jsonString = JSON.toJSONString(resultJson);
        Logger.i(jsonString);
        SpHelper.create("loginMG").putString("addressInfo", jsonString).commit();
    }

    /**
     * 获取用户收货地址
     */
    public static String getAddressInfo() {
        // Returns the JSON text stored by saveAddressInfo or savAddressInfos, or an empty string;
        // parsing is left to the caller.
        return SpHelper.create("loginMG").getString("addressInfo", "");
    }


    /**
     * 保存收货地址(json)
     * @param resultJson
     */
    public static void saveChoseAddressJson(String resultJson) {
        // Kept under resultJson, separate from addressInfo, and read back unchanged by
        // getChoseAddressJson.
        SpHelper.create("loginMG").putString("resultJson", resultJson).commit();
    }

    /**
     * 判断是否需要授权
     * @param from
     */
    public static boolean isNeedOauthTb(int from) {
        // Only from equal to 0 runs the channel check, with its side effects of posting AppLoginIn
        // or scheduling the dialog; any other value returns false without reading a preference.
        if(from == 0){
            return MGUserUtils.needChannelRecord();
        }else{
            return false;
        }
    }

    /**
     * 获取用户收货地址
     */
    public static String getChoseAddressJson() {
        return SpHelper.create("loginMG").getString("resultJson", "");
    }


    /**
     * 缓存是否登录过中台
     */
    private static void saveLoginProxy() {
        // Writes to the proxyLogin file, which clearUserInfo does not clear, so this flag outlives
        // logout.
        SpHelper.create("proxyLogin").putBoolean("isLoginProxy", true).commit();
    }

    /**
     * 复制用户的邀请码
     */
    public static void copyInviteCode() {
        // When no mobile is stored getInviteCode returns an empty string, and that empty text is
        // what goes to AppClipboardUtils.copyText.
        String inviteCode = getInviteCode();
        AppClipboardUtils.copyText(inviteCode, "邀请码复制成功");
    }

    /**
     * 缓存tb搜索是否需要拉起下载
     *
     * @param state
     */
    public static void saveTbSearchImgState(int state) {
        // The int state is stored as a boolean: only 1 maps to true, so 0 or 2 store false.
        SpHelper.create("proxyLogin").putBoolean("tbSearchImg", state == 1).commit();
    }

    /**
     * 缓存tb搜索是否打开
     *
     * @param state
     */
    public static void saveTbSearchImgOpen(int state) {
        // Same 1-to-true mapping as saveTbSearchImgState.
        SpHelper.create("proxyLogin").putBoolean("tbSearchImgOpen", state == 1).commit();
    }

    /**
     * 缓存tb需要下载的地址
     *
     * @param url
     */
    public static void saveTbSearchImgUrl(String url) {
        SpHelper.create("proxyLogin").putString("tbSearchImgUrl", url).commit();
    }

    /**
     * 获取tb搜索是否需要拉起下载
     */
    public static boolean getTbSearchImgState() {
        // Reads false until saveTbSearchImgState stores true.
        return SpHelper.create("proxyLogin").getBoolean("tbSearchImg", false);
    }

    /**
     * 获取tb搜索是否打开
     */
    public static boolean getTbSearchImgOpen() {
        return SpHelper.create("proxyLogin").getBoolean("tbSearchImgOpen", false);
    }

    /**
     * 获取需要下载淘宝的地址
     */
    public static String getTbSearchImgUrl() {
        return SpHelper.create("proxyLogin").getString("tbSearchImgUrl", "");
    }

    //存储新人专享页面是否显示过
    public static void saveShowNewIndex(boolean isShow) {
        // Kept in appCommonTab2, which clearUserInfo leaves alone; getShowNewIndex reads true
        // until false is saved.
        SpHelper.create("appCommonTab2").putBoolean("showNewIndex1", isShow).commit();
    }

    //获取新人专享显示状态
    public static boolean getShowNewIndex() {
        return SpHelper.create("appCommonTab2").getBoolean("showNewIndex1", true);
    }

    /**
     * 不变的free商品ID
     *
     * @param goodsId
     */
    public static void saveNewFreeGoodsId(String goodsId) {
        SpHelper.create("proxyLogin").putString("NewFreeGoodsId", goodsId).commit();
    }

    //获取free商品ID
    public static String getNewFreeGoodsId() {
        return SpHelper.create("proxyLogin").getString("NewFreeGoodsId");
    }

    /**
     * 标记启动引导页
     *
     * @param showGuide
     */
    public static void saveShowGuide(boolean showGuide) {
        SpHelper.create("proxyLogin").putBoolean("showGuide", showGuide).commit();
    }

    public static boolean getShowGuide() {
        return SpHelper.create("proxyLogin").getBoolean("showGuide");
    }

    public static void setAlibaichuanSdkInitStatus(boolean status) {
        // Each SDK has its own boolean key in thirdSdkPrivacy, and each getter reads false until
        // its setter stores true; logout does not reset them.
        SpHelper.create("thirdSdkPrivacy").putBoolean("alibaichuan", status).commit();
    }

    public static Boolean getAlibaichuanSdkInitStatus() {
        return SpHelper.create("thirdSdkPrivacy").getBoolean("alibaichuan", false);
    }

    public static void setkeplerSdkInitStatus(boolean status) {
        SpHelper.create("thirdSdkPrivacy").putBoolean("kepler", status).commit();
    }

    public static Boolean getkeplerSdkInitStatus() {
        return SpHelper.create("thirdSdkPrivacy").getBoolean("kepler", false);
    }

    public static void setmobSdkInitStatus(boolean status) {
        SpHelper.create("thirdSdkPrivacy").putBoolean("mob", status).commit();
    }

    public static Boolean getmobSdkInitStatus() {
        return SpHelper.create("thirdSdkPrivacy").getBoolean("mob", false);
    }

    public static void setjiguangSdkInitStatus(boolean status) {
        SpHelper.create("thirdSdkPrivacy").putBoolean("jiguang", status).commit();
    }

    public static Boolean getjiguangSdkInitStatus() {
        return SpHelper.create("thirdSdkPrivacy").getBoolean("jiguang", false);
    }

    public static void setgetuiSdkInitStatus(boolean status) {
        SpHelper.create("thirdSdkPrivacy").putBoolean("getui", status).commit();
    }

    public static Boolean getgetuiSdkInitStatus() {
        return SpHelper.create("thirdSdkPrivacy").getBoolean("getui", false);
    }

    public static void setumengSdkInitStatus(boolean status) {
        SpHelper.create("thirdSdkPrivacy").putBoolean("umeng", status).commit();
    }

    public static Boolean getumengSdkInitStatus() {
        return SpHelper.create("thirdSdkPrivacy").getBoolean("umeng", false);
    }

    public static void setbuglySdkInitStatus(boolean status) {
        SpHelper.create("thirdSdkPrivacy").putBoolean("bugly", status).commit();
    }

    public static Boolean getbuglySdkInitStatus() {
        return SpHelper.create("thirdSdkPrivacy").getBoolean("bugly", false);
    }

    public static void setGSSdkInitStatus(boolean status) {
        SpHelper.create("thirdSdkPrivacy").putBoolean("gx", status).commit();
    }

    public static Boolean getGSSdkInitStatus() {
        return SpHelper.create("thirdSdkPrivacy").getBoolean("gx", false);
    }

    //剪贴板权限
    public static void setClipboardStatus(boolean status) {
        // Kept in appCommonTab2 and read as false until true is saved.
        SpHelper.create("appCommonTab2").putBoolean("alreadyHasClipBoardPermission", status).commit();
    }

    public static Boolean getClipboardStatus() {
        return SpHelper.create("appCommonTab2").getBoolean("alreadyHasClipBoardPermission", false);
    }

    //保存实名认证状态
    public static void saveRealNameStatus(boolean status) {
        // Kept in loginMG, so clearUserInfo returns it to the false default.
        SpHelper.create("loginMG").putBoolean("isRealName", status).commit();
    }

    public static boolean getRealNameStatus() {
        return SpHelper.create("loginMG").getBoolean("isRealName", false);
    }

    public static void saveIsShowTotalRate(boolean isShowTotalRate) {
        SpHelper.create("appCommonTab2").putBoolean("IsShowTotalRate", isShowTotalRate).commit();
    }

    public static boolean isShowTotalRate() {
        // Defaults to true; the local variant below uses its own key with the same default.
        return SpHelper.create("appCommonTab2").getBoolean("IsShowTotalRate", true);
    }

    public static void saveIsLocalShowTotalRate(boolean isShowTotalRate) {
        SpHelper.create("appCommonTab2").putBoolean("IsLocalShowTotalRate", isShowTotalRate).commit();
    }

    public static boolean isLocalShowTotalRate() {
        return SpHelper.create("appCommonTab2").getBoolean("IsLocalShowTotalRate", true);
    }


    /**
     * The per-app jump dialog flags all live in appCommonTab2 and read false until their save
     * method stores true.
     */
    public static boolean isWxJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsWxJumpDialogNoShow", false);
    }

    public static void saveWxJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsWxJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isQQJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsQQJumpDialogNoShow", false);
    }

    public static void saveQQJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsQQJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isWbJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsWbJumpDialogNoShow", false);
    }

    public static void saveWbJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsWbJumpDialogNoShow", isDialogNoShow).commit();
    }


    public static boolean isThirdAppJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsThirdAppJumpDialogNoShow", false);
    }

    public static void saveThirdAppJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsThirdAppJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isMeituanJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsMeituanJumpDialogNoShow", false);
    }

    public static void saveMeituanJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsMeituanJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isCtripJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsCtripJumpDialogNoShow", false);
    }

    public static void saveCtripJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsCtripJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isPddJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsPddJumpDialogNoShow", false);
    }

    public static void savePddJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsPddJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isJdJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("isJdJumpDialogNoShow", false);
    }

    public static void saveJdJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("isJdJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isDyJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsDyJumpDialogNoShow", false);
    }

    public static void saveDyJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsDyJumpDialogNoShow", isDialogNoShow).commit();
    }


    public static boolean isVIPJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsVIPJumpDialogNoShow", false);
    }

    public static void saveVIPJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsVIPJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isSnJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsSnJumpDialogNoShow", false);
    }

    public static void saveSnJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsSnJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isEleJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsEleJumpDialogNoShow", false);
    }

    public static void saveEleJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsEleJumpDialogNoShow", isDialogNoShow).commit();
    }

    public static boolean isMgSocksJumpDialogNoShow() {
        return SpHelper.create("appCommonTab2").getBoolean("IsMgSocksJumpDialogNoShow", false);
    }

    public static void saveMgSocksJumpDialogNoShow(boolean isDialogNoShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsMgSocksJumpDialogNoShow", isDialogNoShow).commit();
    }

    /**
     * Builds the key as "Is" + jumpTag + "JumpDialogNoShow", so tag "Wx" reads the same flag as
     * isWxJumpDialogNoShow. Keys are case sensitive: the Jd-specific methods use
     * "isJdJumpDialogNoShow", so tag "Jd" reaches a different key.
     */
    public static boolean isJumpDialogNoShow(String jumpTag) {
        return SpHelper.create("appCommonTab2").getBoolean("Is" + jumpTag + "JumpDialogNoShow", false);
    }

    public static void saveJumpDialogNoShow(String jumpTag, boolean isDialogNoShow) {
        // Must get the same jumpTag spelling as isJumpDialogNoShow to affect that reader; a null
        // tag yields the key "IsnullJumpDialogNoShow" by string concatenation.
        SpHelper.create("appCommonTab2").putBoolean("Is" + jumpTag + "JumpDialogNoShow", isDialogNoShow).commit();
    }



    //存储订单折叠是否打开
    public static void saveIsOrderFold(boolean isShow) {
        SpHelper.create("appCommonTab2").putBoolean("IsOrderFold", isShow).commit();
    }

    //获取订单折叠是否打开
    public static boolean isOrderFold() {
        // Defaults to true, so the fold reads as open until saveIsOrderFold stores false.
        return SpHelper.create("appCommonTab2").getBoolean("IsOrderFold", true);
    }

}
