/*
 * Groups the app's shared int codes and String keys in one interface, so any class can read them
 * by name or by implementing it. The int codes cover search tabs and sources, share kinds, sort
 * orders, list item view types, banner types, goods platforms, tasks, settings actions and guide
 * steps. The strings are config or storage keys, fragment tags and display titles. Callers compare
 * each value by equality only within its own group, and several groups reuse the same small
 * integers, so a value says nothing without knowing its group.
 */
package com.xk.span.zutuan.constant;

public interface Constant {

    /**
     * 精选
     */
    int HOME_SELECT_ID = -100;

    /**
     * 猜你喜欢
     */
    int HOME_GUESS_LIKE_ID = -101;


    /**
     * 本地生活--饿了么
     */
    int LOCAL_ELE = -201;

    /**
     * 本地生活筛选类型
     */
    int LOCAL_LIFE_ELE_SORT_TYPE = 0;
    /**
     * Local-life filter types run from 0 to 5, starting with LOCAL_LIFE_ELE_SORT_TYPE. The ELE and
     * MT prefixes split one shared number range between two sources.
     */
    int LOCAL_LIFE_ELE_FIRST_CATEGORY = 1;
    int LOCAL_LIFE_MT_SECOND_CATEGORY = 2;
    int LOCAL_LIFE_MT_REGION_DISTRICT = 3;
    int LOCAL_LIFE_MT_SORT_TYPE = 4;
    int LOCAL_LIFE_MT_PRICE_FILTER = 5;

    /**
     * Currency sign written before price text.
     */
    String RMB_FLAG = "¥";

    /**
     * 搜索tab
     */
    int SEARCH_TAB_ALL = 0;
    /**
     * Tab codes skip 6, and SEARCH_TAB_DY is 7. The matching product-search code APP_SERACH_DY
     * below is 6, so tab codes and search codes line up by value only for 0 to 5.
     */
    int SEARCH_TAB_APP = 1;
    int SEARCH_TAB_JD = 2;
    int SEARCH_TAB_PDD = 3;
    int SEARCH_TAB_SN = 4;
    int SEARCH_TAB_VIP = 5;
    int SEARCH_TAB_DY = 7;

    /**
     * Keys for the flags that decide whether each optional tab is shown. SEARCH_TAB_ALL and
     * SEARCH_TAB_APP have no flag key here.
     */
    String SEARCH_TAB_JD_SHOW = "search_jd_show";
    String SEARCH_TAB_PDD_SHOW = "search_pdd_show";
    String SEARCH_TAB_SN_SHOW = "search_suning_show";
    String SEARCH_TAB_VIP_SHOW = "search_vip_show";
    String SEARCH_TAB_DY_SHOW = "search_dy_show";

    /**
     * Display titles, paired by name suffix with the SEARCH_TAB codes above.
     */
    String SEARCH_TITLE_ALL = "淘宝";
    String SEARCH_TITLE_APP = "搜高佣";
    String SEARCH_TITLE_JD = "京东";
    String SEARCH_TITLE_PDD = "拼多多";
    String SEARCH_TITLE_SN = "苏宁";
    String SEARCH_TITLE_VIP = "唯品会";
    /**
     * This value starts with a space, so any text compared against it must come from this
     * constant.
     */
    String SEARCH_TITLE_DY = " 抖音";



    /**
     * 商品搜索
     */
    int APP_SEARCH_ALL = 0;
    /**
     * Product-search source codes. Values 0 to 5 equal the SEARCH_TAB values with the same suffix.
     */
    int APP_SEARCH_APP = 1;
    int APP_SEARCH_JD = 2;
    int APP_SEARCH_PDD = 3;
    int APP_SEARCH_SUNING = 4;
    int APP_SEARCH_VIP = 5;
    int APP_SERACH_DY = 6;



    /**
     * 商品筛选
     */
    int FILTER_ALL = 0;
    /**
     * Goods filter codes, numbered 0 to 5 with no gaps.
     */
    int FILTER_TMALL = 1;
    int FILTER_JHS = 2;
    int FILTER_TQG = 3;
    int FILTER_JIUKUAIJIU = 4;
    int FILTER_BRAND = 5;

    /**
     * 分享
     */
    int SHARE_ITEM = 0;
    /**
     * Share kinds are not contiguous. Code 10 is unused, and 11, 12, 80 to 82, 100 and 108 to 110
     * are taken further down, so a new share kind must avoid all of these.
     */
    int SHARE_THEME = 1;
    int SHARE_XSQG = 2;
    int SHARE_H5 = 3;
    int SHARE_APP = 4;
    int SHARE_BAOKUAN = 5;
    int SHARE_DRAW = 6;
    int SHARE_GOODS = 7;
    int SHARE_STRICT_SELECT = 8;
    int SHARE_JRFQ = 9;
    int SHARE_LIMIT_BUY = 11;
    int SHARE_ITEM_DY = 110;


    /**
     * Sub-kinds of app sharing sit in their own block, 80 to 82, away from the main share codes.
     */
    int SHARE_APP_LINK = 80;
    int SHARE_APP_QRCOE = 81;
    int SHARE_APP_POST = 82;
    int SHARE_LIVE_LINK = 100;

    int SHARE_SPECIAL = 12;

    /**
     * 新版分享页
     */
    int NEW_SHARE_SPECIAL = 108;
    /**
     * Codes 108 and 109 sit next to SHARE_ITEM_DY (110), above.
     */
    int NEW_SHARE_APP_DOWNLOAD_URL = 109;

    /**
     * 猜你喜欢
     */
    String IS_SHOW_GUESS_LIKE = "is_show_guess_like";

    /**
     * 排序类型 升序 降序
     */
    int COMMON_ORDER_DEFAULT = 0;
    /**
     * The sort-direction pairs follow no single pattern. Sales, commission and commission-ratio
     * list descending first (3/4, 5/6, 10/11), the ticket pair has ascending first (8/9), and the
     * generic pair is ascending 1, descending 2. A direction therefore cannot be flipped by adding
     * or subtracting one.
     */
    int COMMON_ORDER_ASCENDING = 1;
    int COMMON_ORDER_DESCENDING = 2;
    int COMMON_ORDER_TIME = 7;
    int COMMON_ORDER_SALES_DESCENDING = 3;
    int COMMON_ORDER_SALES_ASCENDING = 4;
    int COMMON_ORDER_COMMISSION_DESCENDING = 5;
    int COMMON_ORDER_COMMISSION_ASCENDING = 6;
    int COMMON_ORDER_COMMISSION_THAN_DESCENDING = 10;
    int COMMON_ORDER_COMMISSION_THAN_ASCENDING = 11;
    int COMMON_ORDER_TICKET_DESCENDING = 9;
    int COMMON_ORDER_TICKET_ASCENDING = 8;

    /**
     * 普通商品
     */
    int ITEM_TYPE_GOODS = 100;
    /**
     * 生活圈展示 淘宝
     */
    int ITEM_TYPE_GOODS_COMMON_TB = 101;
    /**
     * 生活圈展示 京东
     */
    int ITEM_TYPE_GOODS_COMMON_JD = 102;
    /**
     * 抖音商品
     */
    int ITEM_TYPE_GOODS_DY = 103;
    /**
     * The banner view type, 99, sits just below the goods item types 100 to 103, so all item view
     * types stay distinct within one range.
     */
    int ITEM_TYPE_BANNER = 99;

    String KEY_COMMMON_NAMW = "common";

    /**
     * 获取商品详情的来源
     * 1： 历史和搜索
     * 2： 逛一逛
     * 4： 新商品详情
     */
    int GOODS_DETAILS_SEARCH = 1;
    /**
     * Detail-source codes are 1, 2, 4 and 5; 3 is unused.
     */
    int GOODS_DETAILS_GO_STROLL = 2;
    int GOODS_GO_STROLL_NEW = 4;
    int GOODS_DIAL_SEARCH = 5;

    /**
     * 商品详情中拼图制作的标签
     * 3: 劵面额
     * 7： 赚钱标签
     * 8：天猫预售和定金预售
     * 10: 原价
     * 11: 预售价
     * 12：定金
     * 13：商品详情跳转商家首页的商品推广口令链接
     * 14：选择下载抖购后购买并赚钱  tag
     * 15：选择下载抖购后生成下载链接 tag
     * 16：生成用户邀请口令 tag
     * 17：i_shop_sale (销量)
     * 18：i_shop_name (店铺名)
     * 19：i_random_face (随机人物)
     * 20：i_random_number(随机人物编号)
     * 21：i_random_origin_price (原价)
     * 22：i_random_origin_quan (原圈价)
     * 23：i_random_origin_account (原圈数)
     * 24：i_random_origin_tkl (原口令)
     * 25：i_random_goods_link (随机口令)
     * 26：最高可赚
     * 28：淘宝赚
     */
    int GOODS_SHARE_TAG_TKL = 0;
    /**
     * Share-image tag codes run from 0 to 29 with no gaps. The table above explains only some of
     * them.
     */
    int GOODS_SHARE_TAG_RECOMMEND = 1;
    int GOODS_SHARE_TAG_TICKET = 2;
    int GOODS_SHARE_TAG_QUANAMOUT = 3;
    int GOODS_SHARE_TAG_LINK = 4;
    int GOODS_SHARE_TAG_TG_MINI = 5;
    int GOODS_SHARE_TAG_EARN_MINI = 6;
    int GOODS_SHARE_TAG_EARN = 7;
    int GOODS_SHARE_TAG_PRESALE = 8;
    int GOODS_SHARE_TAG_TITLE = 9;
    int GOODS_SHARE_TAG_ORGINAL_PRICE = 10;
    int GOODS_SHARE_TAG_PRESALE_PRICE = 11;
    int GOODS_SHARE_TAG_PRESALE_DEPOSIT = 12;
    int GOODS_SHARE_TAG_MG_LINK = 13;
    int GOODS_SHARE_TAG_DOWNLOAD_BUY_EARN = 14;
    int GOODS_SHARE_TAG_DOWNLOAD_LINK = 15;
    int GOODS_SHARE_TAG_INVITECODE = 16;

    /**
     * Tags 17 to 25 are the shop and random-content placeholders listed in the table above.
     */
    int GOODS_SHARE_TAG_SALE = 17;
    int GOODS_SHARE_TAG_SHOP_NAME = 18;
    int GOODS_SHARE_TAG_RANDOM_FACE = 19;
    int GOODS_SHARE_TAG_RANDOM_SIGN = 20;
    int GOODS_SHARE_TAG_RANDOM_ORIGIN_PRICE = 21;
    /**
     * 原圈价格
     */
    int GOODS_SHARE_TAG_RANDOM_ORIGIN_TICKET = 22;
    /**
     * 原圈数量
     */
    int GOODS_SHARE_TAG_RANDOM_ORIGIN_QUANACCOUNT = 23;
    /**
     * 原口令
     */
    int GOODS_SHARE_TAG_RANDOM_ORIGIN_TKL = 24;
    /**
     * 随机商品口令
     */
    int GOODS_SHARE_TAG_RANDOM_GOODS_LINK = 25;
    /**
     * 最高赚xxx
     */
    int GOODS_SHARE_TAG_MAX_ERAN = 26;
    /**
     * 淘宝推广
     */
    int GOODS_SHARE_TAG_TG_MINI_TB = 27;

    /**
     * 淘宝赚
     */
    int GOODS_SHARE_TAG_EARN_MINI_TB = 28;
    int GOODS_SHARE_TAG_DKL = 29;

    /**
     * 首页切换配置
     **/
    String HOME_SWITCH_APPLIED_S = "home_switch_applied_s";
    /**
     * Start and end time keys that go with HOME_SWITCH_APPLIED_S.
     */
    String HOME_SWITCH_S_TIME = "home_switch_s_time";
    String HOME_SWITCH_E_TIME = "home_switch_e_time";

    //轮播banner的类型
    int BANNER_TYPE_WEIGHT = 15;
    /**
     * Banner type codes are scattered (6, 7, 13, 15 to 18, 43). Declaration order does not match
     * numeric order.
     */
    int BANNER_TYPE_RUSH = 16;
    int BANNER_TYPE_PACKET = 17;
    int BANNER_TYPE_SEARCH = 13;
    int BANNER_TYPE_ACTUARY = 18;
    int BANNER_TYPE_OKS_CHOICE_CLASS = 6;
    int BANNER_TYPE_OKS_MATERIAL = 7;

    int BANNER_TYPE_SPECIAL_JD = 43;

    //首页排序
    int HOME_ORDER_BY_SELECTED = 1;
    /**
     * The HOME_ORDER_BY field codes 1 to 4 choose what to sort on. HOME_ORDER_BY_TYPE_DESC and
     * HOME_ORDER_BY_TYPE_ASC (0 and 1) choose the direction. Both sets use the value 1, so the two
     * must travel as separate values.
     */
    int HOME_ORDER_BY_SALES = 2;
    int HOME_ORDER_BY_TIME = 3;
    int HOME_ORDER_BY_PRICE = 4;
    int HOME_ORDER_BY_TYPE_DESC = 0;
    int HOME_ORDER_BY_TYPE_ASC = 1;

    /**
     * 不同平台商品在搜索页的类型
     */
    int GOODS_TYPE_TB = 1;
    /**
     * Platform goods types are sparse: 10, 11, 14 to 17 and 19 to 27 are unused, MT and ELM take
     * 29 and 28, and GOODS_TYPE_LIKE2 jumps to 132.
     */
    int GOODS_TYPE_JD = 2;
    int GOODS_TYPE_PDD = 3;
    int GOODS_TYPE_SN = 4;
    int GOODS_TYPE_VIP = 5;
    int GOODS_TYPE_AKC = 6;
    int GOODS_TYPE_DOUYIN = 7;
    int GOODS_TYPE_DY_TUANGOU = 8;
    int GOODS_TYPE_DY_GAOYONG = 9;
    int GOODS_TYPE_STAR = 12;
    int GOODS_TYPE_LIKE = 13;
    int GOODS_TYPE_WD = 18;
    int GOODS_TYPE_LIKE2 = 132;
    //美团
    int GOODS_TYPE_MT = 29;
    //饿了么
    int GOODS_TYPE_ELM = 28;




    //我的推广数据是否显示
    String IS_SHOW_INCOME = "isShowIncome";
    String IS_SHOW_INVITE = "isShowInvite";
    String IS_SHOW_HOME_LIVE = "is_show_home_live";

    //PUSH 服务时间
    String PUSH_TIME = "push_time";
    /**
     * Each push time key has an ID key beside it. Home push uses its own pair, whose ID value is
     * "push_time_home_id" (word order differs from the constant name).
     */
    String PUSH_TIME_ID = "push_time_id";
    String PUSH_HOME_TIME = "push_home_time";
    String PUSH_HOME_TIME_ID = "push_time_home_id";
    String PUSH_SWITCH = "push_switch";


    /**
     * 提现温馨提示类型
     */
    int TK_NOTICE_TYPE_USER = 1;
    /**
     * Withdrawal notice types, numbered 1 to 4.
     */
    int TK_NOTICE_TYPE_TB_ORDER = 2;
    int TK_NOTICE_TYPE_MORE_ORDER = 3;
    int TK_NOTICE_TYPE_CASH = 4;

    //首页是否显示品牌
    String IS_SHOW_HOME_BRAND = "is_show_home_brand";

    /**
     * 抖音口令
     */
    String DY_KL = "dyKl";
    String TAOBAO_INCOME = "taobao_income";  // 淘宝收益
    String OTHER_INCOME = "other_income"; // 其他平台收益

    /**
     * 任务类型
     */
    int TASK_ERVERDAY = 101;
    /**
     * TASK_SET_WX and TASK_TB_FIRST_ORDER both equal 4, so a check for either one also matches the
     * other.
     */
    int TASK_FINSH_ORDER = 102;
    int TASK_GET_NEWUSER_GIFT = 1;
    int TASK_TB_FIRST_CLSSS = 3;
    int TASK_SET_WX = 4;
    int TASK_TB_FIRST_ORDER = 4;
    int TASK_EVERDAY_SHARE = 104;
    int TASK_TODAY_LOOK = 105;
    int TASK_EVERDAY_DAKA = 106;
    int TASK_ANSWER = 107;



    String MG_MAT_LOCAL_MAX = "mgMatLocalMax";


    String USER_PROXY_TYPE = "user_proxy_type";
    String PROXY_UPGRADE_RATE = "ProxyUpgradeRate";
    String PROXY_UPGRADE_RATE_OTHER = "ProxyUpgradeRateOther";

    String CAN_CASH_HINT = "can_cash_hint";
    /**
     * This holds the same text as HAS_NEWUSER_REWARD below, so reads and writes through either
     * constant reach the same entry.
     */
    String NEW_USER_REWARD_JUMPURL = "has_newuser_reward";

    /**
     * The stored key text ends in "sing", not "sign", so saved entries can only be found through
     * these constants.
     */
    String USER_ALI_UPDATE_SIGN = "user_ali_update_sing";
    String USER_TB_UPDATE_SIGN = "user_tb_update_sing";


    String SHAKE_USER_ID = "shake_user_id";
    String SHAKE_SEND_OPEN = "shake_send_open";

    String BUSINESS_COURSE_CONFIG = "business_course_config";


    /**
     * 红包弹窗入口连接点
     */
    String APP_RED_ENTRANCE = "app_red_entrance";
    String APP_RED_ENTRANCE_URL = "app_red_url";
    String APP_USER_TKL = "user_tkl";

    /**
     * The key text is capitalised and ends with a space. A retyped literal without that trailing
     * space would name a different key.
     */
    String IS_PUSH_DATA  = "Is_Push_Data ";
    String HAS_NEWUSER_REWARD = "has_newuser_reward";
    String IS_SHOW_JUMP_OUT_POPUP = "isShowJumpOutConfirmPopup";
    /**
     * 新用户视频地址
     */
    String IS_NEWUSER_VIDEO_URL  = "is_newuser_video_url";

    /**
     * 个人中心修改项
     */
    int CHANGE_ADDRES = 1;
    /**
     * Profile change item codes, numbered 1 to 7.
     */
    int CHANGE_PASSWORD = 2;
    int CHANGE_WX_ = 3;
    int CHANGE_LOGIN_PHONE = 4;
    int CHANGE_BIND_ALIPAY = 5;
    int CHANGE_AUTH_ALIPAY = 6;
    int CHANGE_AUTH_ADDIRM = 7;

    /**
     * 引导页操作
     */
    int GUIDE_NEXT = 96;
    /**
     * Guide actions take 96 to 99, which include the value of ITEM_TYPE_BANNER. They are compared
     * only among guide actions.
     */
    int GUIDE_END= 97;
    int GUIDE_AGAIN= 98;
    int GUIDE_CANCEL = 99;
    // Fragment 标签
    String FRGMENT_USER_LOGINOUTACCOUNT_TAG = "frgment_user_loginoutaccount_tag";
    /**
     * The constant names contain a double underscore, but the tag values use a single one.
     */
    String FRGMENT_HOME_JD__HOT_TAG = "frgment_home_jd_hot_tag";
    String FRGMENT_HOME_PDD__HOT_TAG = "frgment_home_pdd_hot_tag";
    String FRGMENT_MY_TEAM_TAG = "frgment_my_team_tag";
    String FRGMENT_CODE_EXPLAIN_TAG = "frgment_code_explain_tag";
    String FRGMENT_HOME_PDD_TAG = "frgment_home_pdd_tag";
    String FRGMENT_HOME_PDD_99_TAG = "frgment_home_pdd_99_tag";
    String FRGMENT_HOME_JD_TAG = "frgment_home_jd_tag";
    String FRGMENT_HOME_JD_99_TAG = "frgment_home_jd_99_tag";
    String FRGMENT_USER_TAG = "frgment_user_tag";
    String FRGMENT_MY_TEAM_SERCH_TAG = "frgment_my_team_serch_tag";
    String FRGMENT_CHANGE_PHONE_TAG = "frgment_change_phone_tag";

    /**
     * Unlike the tags above, these two values have no "_tag" suffix.
     */
    String FRGMENT_DIRECTLY_UNDER = "frgment_directly_under";
    String FRGMENT_USER_COLPLAIN = "frgment_user_colplain";

    /**
     * 支付宝账户信息
     */
    String KEY_ALIPAY_NAME = "alipayName";
    /**
     * Key names for the stored payout account holder name and account number.
     */
    String KEY_ALIPAY_NUM = "alipayAccount";

    /**
     * Keys for the selected main tab's address and for its selected and unselected icons.
     */
    String MAIN_TAB_URL = "selectedTabUrl";
    String MAIN_TAB_SELECTED_PIC = "selectedTabPic";
    String MAIN_TAB_UNSELECTED_PIC = "unselectedTabPic";


    String PRESALE_SHARE_TEMPLATE = "PresaleShareTemplate";
    String PRESALE_SHARE_LIVE_ENABLE = "PresaleShareLiveEnable";

    /**
     * 第一次送口令key
     */
    String RED_PACKET_SECRET_INVENTCODE = "red_packet_secret_inventcode";
    /**
     * RED_PACKET_SECRET_INVENTCODE and RED_PACKET_SECRET are separate keys. The first adds
     * "_inventcode" to the second's text.
     */
    String RED_PACKET_SECRET = "red_packet_secret";

    /**
     * 任务中心引导分享通知
     */
    String KEY_GUIDE_APPSHARE = "key_guide_appshare";

    /**
     * 首页搜索建议
     */
    String SEARCH_HOME_SUGGESTION = "search_home_suggestion";

    /**
     * 短链接
     */
    String SHORT_LINK = "short_link";
    /**
     * Status key that goes with SHORT_LINK.
     */
    String SHORT_LINK_STATE = "short_link_state";
}
