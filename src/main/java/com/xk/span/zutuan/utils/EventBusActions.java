/*
 * Defines event types that are told apart by their class. Many carry no data and act only as
 * signals. The rest are plain public carriers: the constructor sets their fields, and a reader
 * gets them directly, for example a tab index, a scroll state, a text value or a pair of flags. A
 * field that no constructor argument sets keeps its initializer or the Java default.
 */
package com.xk.span.zutuan.utils;

public class EventBusActions {
    //主页tab切换需要刷新的数据
    public static class MainTabNeedRefresh {
        /**
         * Set only through the constructor; no range check is done here.
         */
        public int tab;

        public MainTabNeedRefresh(int tab) {
            this.tab = tab;
        }
    }

    //跳转到淘宝登陆成功
    public static class TbLoginSuccess {

    }

    //跳转到淘宝退出登陆成功
    public static class TbLoginOut {

    }

    //有新用户状态改变
    public static class NewUserStatusChange {

    }

    /**
     * Carries no data; posting it is the whole message.
     */
    public static class UpdateBottom {

    }

    public static class AppLoginIn {

    }

    public static class AppLoginOut {

    }

    //用户等级变更
    public static class UserLevelUpdate {

    }

    //微信更新
    public static class WeixinUpdate {
        /**
         * The empty default is overwritten in the constructor, so passing null leaves the field
         * null.
         */
        public String mWeixinStr = "";

        public WeixinUpdate(String weixin) {
            this.mWeixinStr = weixin;
        }
    }

    public static class QRCodeInfo {
        /**
         * As with mWeixinStr, a null argument replaces the empty default.
         */
        public String mQRCode = "";

        public QRCodeInfo(String QRCode) {
            this.mQRCode = QRCode;
        }
    }

    //生成暗号通知
    public static class ShareTklSign {
        public String sign = "";
        /**
         * Stays null when the one-argument constructor is used.
         */
        public String tkl;

        public ShareTklSign(String sign) {
            this.sign = sign;
        }

        public ShareTklSign(String sign, String tkl) {
            this.sign = sign;
            this.tkl = tkl;
        }
    }

    //我的提现管理页面更新状态
    public static class CashRecordFeedbackUpdate {
        /**
         * Both values default to 0 but are always overwritten by the only constructor.
         */
        public int mCashId = 0;
        public int mCashPlatFormType = 0;

        public CashRecordFeedbackUpdate(int cashId, int cashPlatFormType) {
            this.mCashId = cashId;
            this.mCashPlatFormType = cashPlatFormType;
        }
    }

    //退出清空登陆数据
    public static class AppCleanLoginInfo {
        /**
         * The only constructor takes both flags, so the false defaults never survive.
         */
        public boolean needCloseActivity = false;
        public boolean cleanImmediately = false;

        public AppCleanLoginInfo(boolean needCloseActivity, boolean cleanImmediately) {
            this.needCloseActivity = needCloseActivity;
            this.cleanImmediately = cleanImmediately;
        }
    }

    //切换剪贴板状态
    public static class ReadClipboard {
        /**
         * Holds the new on/off state for clipboard reading.
         */
        public boolean mReadClipboard = false;

        public ReadClipboard(boolean readClipboard) {
            this.mReadClipboard = readClipboard;
        }
    }

    public static class ShakeApplyNick {
        public String nick = "";

        public ShakeApplyNick(String nick) {
            this.nick = nick;
        }
    }

    public static class ScrollPage {

    }

    public static class NewUserGuideEnd {

    }

    public static class ShakeReleaseSuccess {

    }

    public static class RefreshHomeNewFree {

    }

    public static class ShakeCloseDetailsPage {

    }

    public static class OKSChoiceRefresh {

    }

    public static class SdkSwitchChangedEvent {
        /**
         * The no-argument constructor leaves eventType at 0.
         */
        public int eventType =0;

        public SdkSwitchChangedEvent() {

        }
        public SdkSwitchChangedEvent(int type) {
            this.eventType=type;
        }
    }

    public static class NewUserGuide {

    }

    public static class LiveShopNumUpdate {
        public String num = "";

        public LiveShopNumUpdate(String num) {
            this.num = num;
        }
    }

    //直播界面关闭
    public static class LiveAudienceClose {

    }

    public static class LiveAdvanceEnd {

    }

    //订阅主播
    public static class LiveSubscribeAnchor {
        /**
         * Whatever code the sender passes; not checked here.
         */
        public int code = 0;

        public LiveSubscribeAnchor(int code) {
            this.code = code;
        }
    }

    //更新直播通知
    public static class LiveStartPush {
        /**
         * Both default to 0 and are always set by the constructor.
         */
        public int id = 0;
        public int count = 0;

        public LiveStartPush(int id, int count) {
            this.id = id;
            this.count = count;
        }
    }

    //直播列表更新
    public static class LiveListUpdate {

    }

    //直播方案列表更新
    public static class LivePlanListUpdate {

    }

    //刷新极光账号存在
    public static class JgAccountAlready {
        /**
         * The one-argument constructor leaves token null, befid 0 and isWx false.
         */
        public String code;
        public String token;
        public int befid;
        public boolean isWx;

        public JgAccountAlready(String code) {
            this.code = code;
        }

        public JgAccountAlready(String code, String token, int befid, boolean isWx) {
            this.code = code;
            this.token = token;
            this.befid = befid;
            this.isWx = isWx;
        }
    }

    //用户信息页面刷新
    public static class ShakeRefreshUserPage {
    }

    //滑动是否可以分页
    public static class GoStrollPageDataStatus {
        /**
         * The field name is spelled as shown, and readers must use this exact name.
         */
        public boolean falg = false;

        public GoStrollPageDataStatus(boolean falg) {
            this.falg = falg;
        }
    }

    public static class NotifyRefresh {

    }

    //刷新收益
    public static class NotifyRefreshProfit {

    }

    public static class OrderListScrollStatusChange {
        /**
         * Two independent ints with no range check here.
         */
        public int type = 0;
        public int newState = 0;

        public OrderListScrollStatusChange(int type,int newState){
            this.type=type;
            this.newState=newState;
        }
    }

    public static class SharePosterAntiseal {
        public int type = 0;

        public SharePosterAntiseal(int type){
            this.type=type;
        }
    }

    /**
     * Each scroll event has the same single field but its own class, so the class alone tells
     * which list changed.
     */
    public static class LiveCategoryListScrollStatusChange {
        public int newState = 0;

        public LiveCategoryListScrollStatusChange(int newState){
            this.newState = newState;
        }

    }
    //供应链滑动分页
    public static class SupperCategoryListScrollStatusChange {
        public int newState = 0;

        public SupperCategoryListScrollStatusChange(int newState){
            this.newState = newState;
        }

    }

    public static class HomeCategoryListScrollStatusChange {
        public int newState = 0;

        public HomeCategoryListScrollStatusChange(int newState){
            this.newState = newState;
        }

    }

    /**
     * Carries no data; posting it is the whole message.
     */
    public static class HomeLimitTimeEndStatusChange {

    }

}
