/*
 * String names for stored configuration and login files and for single keys. Only the value text
 * identifies stored data, so renaming a constant is harmless, but changing its value stops lookups
 * from finding data already saved under the old text.
 */
package com.xk.span.zutuan.constant;

public interface SpFileName {

    String APP_CONFIG = "app_config";
    String ASYNC_DEVICE = "async_device";
    /**
     * The file name comes first and its device ID entry second. The two differ only by the "_id"
     * suffix.
     */
    String ASYNC_DEVICE_ID = "async_device_id";
    String FILE_NAME_MG_LOGIN = "loginMG";
    String FILE_NAME_WB_LOGIN = "loginWB";
    String FILE_NAME_WX_LOGIN = "loginWX";
    String FILE_NAME_TB_LOGIN = "loginTb";
    String FILE_PROXY_LOGIN = "proxyLogin";
    String FILE_NAME_PID_DATA = "getConfig";
    String FILE_NAME_NEW_USER_AC = "newUserAC";
    String FILE_NAME_USER_CONFIG = "userconfig";

    /**
     * 订单抓取服务
     */
    String FILE_NAME_ORDER_SPIDER_SERVICE = "SixSuffixService";


    String GOODS_SHARE_CONFIG = "goods_share_config";
    String GOODS_SHARE_IS_CODE = "goods_share_is_code";
    String GOODS_SHARE_TB_PLUG_GUIDE = "goods_share_tbplugguide";
    String GOODS_SHARE_TB_PLUG_TKL = "goods_share_tb_plug_tkl";
    /**
     * Holds the same text as Constant.KEY_COMMMON_NAMW, so both point to one name.
     */
    String APP_COMMON = "common";
    String APP_COMMON_TAB_2 = "appCommonTab2";

    String FILE_NAME_SHARE_OKS = "oksShareConfig";

    String FILE_NAME_SHARE_TEMPLATE = "shareTemplate";

    String FILE_NAME_RED_PACKET = "newUserRedPacket";

    /**
     * This is a single key, not a file name, even though it sits among file names.
     */
    String KEY_IMAGE_CACHE_TIME = "image_cache_time";

    String FILE_SEARCH_KEY_RECORD = "searchKeyRecord";
    String FILE_SEARCH_HOT_KEY = "searchHotKey";

    /**
     * 本地化搜索记录
     */
    String FILE_LOCAL_LIFE_SEARCH_KEY_RECORD = "locallifesearchKeyRecord";

    String NEW_USER_FRAGMENT_GUID = "new_user_fragment_guid";

    String AD_DIALOG = "AD_Dialog";
    /**
     * 新用户端信息
     */
    String NEW_USER_END_TIME = "new_user_end_time";
    /**
     * End time and end hour are stored as separate entries.
     */
    String NEW_USER_END_HOUR = "new_user_end_hour";

    String KEY_PROMPT_BETA_VERSION = "prompt_beta_version";

    String SHARE_SHORT_CUT_STATUS = "share_short_cut_status";
    /**开屏后的banner配置*/
    String SPLASH_BANNER_NEXT = "splash_banner_next";

    /**推送配置的信息*/
    String FILE_NAME_PUSH_CONFIG = "push_config";

    // 首页弹窗
    String COMMON_DIALOG_CONFIG = "dialogConfig";

    /**
     * 第三方SDK的个人信息环境回执
     */
    String THIRD_SDK_PRIVACY = "thirdSdkPrivacy";

    String USER_HIDE_INFO = "userHideInfo";
    /**
     * 自动发圈
     */
    String AUTO_SEND_CIRCLE = "autoSendCircle";
    /**
     * 直播课筛选课程缓存
     */
    String LIVE_MOVE_COURSE = "live_move_course";
    // 团队的新功能tips
    String TEAM_HIDE_TUTOY = "team_hide_tutoy";
    // 是否隐藏手机号
    String USER_HIDE_PHONE = "user_hide_phone";
}
