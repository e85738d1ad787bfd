/*
 * Handles commands of the "activity" domain by switching on the action name, parsing the command's
 * JSON data with fastjson and opening the matching screen, mostly through each screen's static
 * goPage or goToPage helper. Missing keys are replaced by fixed defaults, so most actions still
 * open a page when data is empty or partial. Several actions first call
 * MGUserUtils.needMGUserLogin and, for some, needChannelRecord, and stop without opening anything
 * when either reports true. The product list and Taobao link actions are handed to private helpers
 * that build an Intent or show a confirm dialog. Unknown actions are ignored.
 */
package com.xk.span.zutuan.router.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.brand.BrandActivity;
import com.xk.span.zutuan.module.footprint.FootPrintGoodsActivity;
import com.xk.span.zutuan.module.local.LocalLifeActivity;
import com.xk.span.zutuan.module.main.ui.activity.GoodsLiveDetailsActivity;
import com.xk.span.zutuan.module.main.ui.activity.GoodsLiveListActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.activity.NewPeopleListActivity;
import com.xk.span.zutuan.module.main.ui.activity.PdLiveActivity;
import com.xk.span.zutuan.module.main.ui.activity.StarSingleListActivity;
import com.xk.span.zutuan.module.message.activity.ActivityCenterActivity;
import com.xk.span.zutuan.module.message.activity.MessageSubListActivity;
import com.xk.span.zutuan.module.oks.activity.OKSWxMaterialActivity;
import com.xk.span.zutuan.module.oks.activity.OksSingleWxGroupActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeDetailsActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeListActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeUserActivity;
import com.xk.span.zutuan.module.special.NewSpecialListActivity;
import com.xk.span.zutuan.module.special.SpecialListActivity;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;
import com.xk.span.zutuan.utils.UrlReplace;

/**
 * Holds no instance state; every call works only from its arguments, so one instance can serve any
 * number of commands.
 */
public class ActivityPlugin implements BasePlugin {
    /**
     * Domain key this plugin answers to; the action constants below are matched against
     * Command.action within it.
     */
    public static final String DOMAIN = "activity";

    /**
     * Action names are compared case-sensitively by the String switch in execute, so they must
     * match the incoming command exactly.
     */
    private static final String ACTION_TO_PD_LIST = "toProductList";
    private static final String ACTION_TO_ALI_URL = "toAliUrl";
    /**
     * 在线客服（现改为客服中心）
     */
    private static final String ACTION_TO_CUSTOM_SERVICE = "toService";
    /**
     * 优惠券中心
     */
    private static final String ACTION_TO_COLLECTION = "toCollection";
    /**
     * 消息页
     */
    private static final String ACTION_TO_MESSAGE = "toMessage";
    /**
     * 摇一摇列表
     */
    private static final String ACTION_TO_SHAKE_ITEM_LIST = "toShakeItemList";
    /**
     * 摇一摇-摇一摇详情
     */
    private static final String ACTION_TO_SHAKE_DETAILS = "toShakeItemDetail";
    /**
     * 摇一摇-摇一摇用户详情
     */
    private static final String ACTION_TO_SHAKE_USER_DETAIL = "toShakeUserDetail";
    /**
     * 新人页
     */
    private static final String ACTION_TO_NEW_USER_LIMIT = "toNewUserLimitBuy";
    /**
     * 一起走
     */
    private static final String ACTION_TO_DAILY_SHARE = "toDailyshare";
    /**
     * 足迹
     */
    private static final String ACTION_TO_FOOT_PRINT = "toFootprint";
    /**
     * 消息中心(弹出页)
     */
    private static final String ACTION_TO_ACTIVITY = "toActivity";
    /**
     * 明星单品列表
     */
    private static final String ACTION_TO_STAR_LIST = "toStarList";
    /**
     * 喵阁直播间
     */
    private static final String ACTION_TO_MG_LIVE_ROOM = "toLiveRoom";
    /**
     * 直播间用户列表
     */
    private static final String ACTION_TO_USER_LIST_OF_LIVE = "toUserListOfLive";
    /**
     * 落地页通知中心 - 查看品牌
     */
    private static final String ACTION_TO_CHECK_LIST = "toCheckGoodsList";
    /**
     * 落地页通知中心 - 查看产品
     */
    private static final String ACTION_TO_CHECK_GOODS_DETAIL = "toCheckGoodsDetail";
    /**
     * 品牌
     */
    private static final String ACTION_TO_BRAND = "toBrand";
    /**
     * 新人专享 - 直播间
     */
    private static final String ACTION_TO_NEW_SPECIAL = "toNewSpecial";
    /**
     * 同城生活
     */
    private static final String ACTION_TO_LOCAL_LIFE = "toLocalLife";
    /**
     * 单个微信群入口
     */
    private static final String ACTION_TO_OKS_SINGLE_WX_GROUP_LIST = "toWechatGroupItemList";
    /**
     * 单微信群详情 - 产品
     */
    private static final String ACTION_TO_WX_GROUP_MATERIAL_DETAIL = "toWechatGroupItemMaterial";
    /**
     * 单微信群详情 - 领券文案
     */
    private static final String ACTION_TO_WX_GROUP_CARD_COUPON_MATERIAL_DETAIL = "toWechatGroupCardCouponMaterial";

    /**
     * Each branch opens at most one page; return and break both end the method here because
     * nothing follows the switch.
     */
    @Override
    public void execute(final Context context, final Command command, final ExecuteListener executeListener) {
        // A String switch throws NullPointerException on a null action, so command.action must be
        // set; unmatched names fall to default and do nothing.
        switch (command.action) {
            case ACTION_TO_PD_LIST:
                // 产品列表
                toProductList(context, command.data);
                break;
            case ACTION_TO_ALI_URL:
                // 跳淘宝
                toAliUrl(context, command.data);
                break;
            case ACTION_TO_CUSTOM_SERVICE:
                // 在线客服
            {
                // Returning here ends execute with no page opened whenever the login check reports
                // true.
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }

                String url;
                int isOrderType;

                // The branch picks both the page and the type flag passed with it: getIsRunTk true
                // gives the new-server page with 0, otherwise the public-account page with 1.
                if (PidDataUtils.getIsRunTk()) {
                    // NewServer 在线客服
                    url = "https://{domain}/nshare/new-server/userServe.html";
                    isOrderType = 0;
                } else {
                    // 公众号 在线客服
                    url = "https://{domain}/ishare/mmm/index.html#/kefu";
                    isOrderType = 1;
                }
                // The {domain} placeholder in the chosen template is replaced with the configured
                // H5 domain before the page is opened.
                url = UrlReplace.urlReplace(url, "{domain}", PidDataUtils.getH5Domain());
                MGWebFSActivity.goToPage(context, url, isOrderType);
            }
            break;
            case ACTION_TO_COLLECTION: {
                // 优惠券中心
                JSONObject json = JSONObject.parseObject(command.data);
                // Platform stays 0 when data is null or empty (parseObject then yields null) or
                // the key is absent; e.g. {"platform":2} opens the page with 2.
                int platform = 0;
                if (json != null) {
                    Integer platformValue = json.getInteger("platform");
                    if (platformValue != null) {
                        platform = platformValue;
                    }
                }
                NewUserCollectGoodsActivity.goToPage(context, platform);
                break;
            }
            case ACTION_TO_MESSAGE: {
                // 消息页
                JSONObject json = JSONObject.parseObject(command.data);
                // Empty data is treated as an object with no keys.
                if (json == null) {
                    json = new JSONObject();
                }
                Integer pushType = json.getInteger("pushType");
                String tabNames = json.getString("title");

                // A missing pushType becomes -1, e.g. {"title":"x"} opens with -1 and "x"; a
                // missing title is passed as null.
                MessageSubListActivity.goToPage(context, pushType == null ? -1 : pushType, tabNames);
                break;
            }
            case ACTION_TO_SHAKE_ITEM_LIST:
                // 摇一摇列表
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                // Checked only after the login check passes; either check reporting true stops the
                // action.
                if (MGUserUtils.needChannelRecord()) {
                    return;
                }
                // Command data is not read; the list is opened with null for its second parameter.
                ShakeListActivity.goPage(context,null);
                break;
            case ACTION_TO_LOCAL_LIFE:
                // 同城生活
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                LocalLifeActivity.goPage(context);
                break;
            case ACTION_TO_SHAKE_DETAILS: {
                // 摇一摇-摇一摇详情
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                if (MGUserUtils.needChannelRecord()) {
                    return;
                }
                // Empty data, or data that parses to null, falls through to id 0 below.
                if (StringUtils.isNotNull(command.data)) {
                    JSONObject json = JSONObject.parseObject(command.data);
                    if (json != null) {
                        Integer shakeObjectId = json.getInteger("id");
                        // A parsed object without an id key also opens with 0.
                        ShakeDetailsActivity.goPage(context, shakeObjectId == null ? 0 : shakeObjectId);
                        // This break skips the fallback call at the end of the case, so only one
                        // page opens.
                        break;
                    }
                }
                ShakeDetailsActivity.goPage(context, 0);
                break;
            }
            case ACTION_TO_SHAKE_USER_DETAIL: {
                // 摇一摇-摇一摇用户详情
                int shakeUserId = 0;
                // The id comes from the shakeUserId key first, then from the shake_user_id config
                // value when the key is absent, the data is empty or it parses to null.
                if (StringUtils.isNotNull(command.data)) {
                    JSONObject json = JSONObject.parseObject(command.data);
                    if (json != null) {
                        Integer userId = json.getInteger("shakeUserId");
                        if (userId == null) {
                            userId = AppConfigUtils.getInt("shake_user_id");
                        }
                        shakeUserId = userId;

                        // -1 is mapped to 0 whatever its source; e.g. data {} with a config value
                        // of -1 gives 0, while {"shakeUserId":7} gives 7.
                        shakeUserId = shakeUserId == -1 ? 0 : shakeUserId;
                    } else {
                        shakeUserId = AppConfigUtils.getInt("shake_user_id");

                        shakeUserId = shakeUserId == -1 ? 0 : shakeUserId;
                    }
                } else {
                    shakeUserId = AppConfigUtils.getInt("shake_user_id");
                    shakeUserId = shakeUserId == -1 ? 0 : shakeUserId;

                }
                ShakeUserActivity.goPage(context, shakeUserId);
                break;
            }
            case ACTION_TO_NEW_USER_LIMIT:
                // 新人页
                if (StringUtils.isNotNull(command.data)) {
                    JSONObject json = JSONObject.parseObject(command.data);
                    if (json != null) {
                        Integer type = json.getInteger("type");
                        // A missing type opens with the default 0; the break avoids the second
                        // call below.
                        NewPeopleListActivity.goPage(context, type == null ? 0 : type);
                        break;
                    }
                }
                NewPeopleListActivity.goPage(context, 0);
                break;
            case ACTION_TO_DAILY_SHARE: {
                // 一起走
                if (TextUtils.isEmpty(command.data)) {
                    // Empty data ends the action with nothing opened, unlike most other actions
                    // here, which fall back to defaults.
                    return;
                }

                JSONObject json = JSONObject.parseObject(command.data);
                // A missing isFromTask is read as 0.
                int jumpChannel = json.getIntValue("isFromTask");
                Integer showType = json.getInteger("showType");

                String extras = null;
                if (showType != null) {
                    // showType is forwarded as a small JSON string, e.g. 3 gives {"showType":3};
                    // without it extras stays null.
                    extras = "{\"showType\":" + showType + "}";
                }
                // Fixed arguments 1 and 0 are passed together with the channel and extras read
                // above.
                MainActivity.goToPage(context, 1, 0, jumpChannel, extras);
                break;
            }
            case ACTION_TO_FOOT_PRINT: {
                // 足迹
                String footPrintData = command.data;
                if (StringUtils.isNull(footPrintData)) {
                    // Empty data opens the footprint page without a platform filter.
                    FootPrintGoodsActivity.goPage(context);
                } else {
                    try {
                        // A missing platform key makes getInteger return null and the unboxing to
                        // int throw, so the catch below also covers that case, as it does
                        // malformed JSON.
                        int targetPlatform = JSONObject.parseObject(footPrintData).getInteger("platform");
                        FootPrintGoodsActivity.goPage(context, targetPlatform);
                    } catch (Exception err) {
                        err.printStackTrace();
                        // 不携带任何信息时，默认进入全部
                        FootPrintGoodsActivity.goPage(context);
                    }

                }
                break;
            }
            case ACTION_TO_ACTIVITY: {
                // 消息中心
                ActivityCenterActivity.goPage(context);
                break;
            }
            case ACTION_TO_STAR_LIST: {
                // 明星单品列表
                String targetTitleData = command.data;
                String defaultTitle = "明星单品";
                // Empty data, malformed JSON and a missing or rejected title all end with the
                // default title.
                if (StringUtils.isNull(targetTitleData)) {
                    StarSingleListActivity.goPage(context, defaultTitle);
                } else {
                    try {
                        String title = JSONObject.parseObject(targetTitleData).getString("title");
                        // The negated isNotNull check replaces any title that StringUtils rejects
                        // with the default.
                        if (!StringUtils.isNotNull(title)) {
                            title = defaultTitle;
                        }
                        StarSingleListActivity.goPage(context, title);
                    } catch (Exception err) {
                        err.printStackTrace();
                        // 不携带任何信息时，默认进入全部
                        StarSingleListActivity.goPage(context, defaultTitle);
                    }

                }
                break;
            }
            case ACTION_TO_CHECK_LIST: {
                // 品牌
                GoodsLiveListActivity.Companion.goPage(context);
                break;
            }
            case ACTION_TO_CHECK_GOODS_DETAIL: {
                // 查看产品详情
                if (StringUtils.isNotNull(command.data)) {
                    JSONObject json = JSONObject.parseObject(command.data);
                    int id = json.getIntValue("id");
                    GoodsLiveDetailsActivity.goToPage(context, id);
                }
                break;
            }
            case ACTION_TO_BRAND: {
                // 品牌
                if (StringUtils.isNotNull(command.data)) {
                    JSONObject json = JSONObject.parseObject(command.data);
                    int pageType = json.getIntValue("pageType");
                    // A missing pageType reads as 0 and, like any value other than PAGE_TYPE_JD,
                    // opens the default brand page.
                    if (pageType == BrandActivity.PAGE_TYPE_JD) {
                        BrandActivity.goPage(context, BrandActivity.PAGE_TYPE_JD);
                        break;
                    } else {
                        BrandActivity.goPage(context);
                    }
                } else {
                    BrandActivity.goPage(context);
                }
                break;
            }
            case ACTION_TO_NEW_SPECIAL: {
                // 新人专享 - 直播间入口
                JSONObject json = JSONObject.parseObject(command.data);
                // Null or empty data becomes an empty object, so the lookups below return their
                // defaults instead of failing on null.
                if (json == null) {
                    json = new JSONObject();
                }
                Integer specialId = json.getInteger("specialId");
                // getIntValue gives 0 for absent keys, while specialId, read with getInteger, can
                // be null until it is set to -1 below.
                int idSupportAllPlatform = json.getIntValue("idSupportAllPlatform");
                int supportAllPlatform = json.getIntValue("supportAllPlatform");

                if (specialId == null) {
                    specialId = -1;
                }

                // supportAllPlatform 1 picks the new list keyed by idSupportAllPlatform; any other
                // value, absent included, picks the older list keyed by specialId; e.g.
                // {"specialId":12} opens SpecialListActivity with 12.
                if (supportAllPlatform == 1) {
                    NewSpecialListActivity.goPage(context, idSupportAllPlatform);
                } else {
                    SpecialListActivity.goPage(context, specialId);
                }

                break;
            }
            case ACTION_TO_OKS_SINGLE_WX_GROUP_LIST: {
                // 单个微信群入口
                if (StringUtils.isNull(command.data)) {
                    // 全部社群
                    OksSingleWxGroupActivity.goToPage(context, "", "全部社群", 1);
                } else {
                    // Parse failures reuse the all-groups defaults of the empty case; a missing
                    // isUser reads as 0 here, while empty data passes 1.
                    try {
                        JSONObject json = JSONObject.parseObject(command.data);
                        String groupId = json.getString("groupId");
                        String groupAlias = json.getString("groupAlias");
                        int isUser = json.getIntValue("isUser");
                        // Only the alias gets a default; a missing groupId is passed on as null.
                        if (StringUtils.isNull(groupAlias)) groupAlias = "全部社群";
                        OksSingleWxGroupActivity.goToPage(context, groupId, groupAlias, isUser);
                    } catch (Exception err) {
                        err.printStackTrace();
                        // 全部
                        OksSingleWxGroupActivity.goToPage(context, "", "全部社群", 1);
                    }
                }
                break;
            }
            case ACTION_TO_WX_GROUP_MATERIAL_DETAIL: {
                // 单微信群详情 - 产品
                if (StringUtils.isNotNull(command.data)) {
                    // The bean is filled from the flat keys platform and itemId plus one optional
                    // nested object per source (tb, jd, pdd, sn, dy); each sub-info object is
                    // created and set only when its key is present, otherwise that field is left
                    // untouched.
                    HomeCardGoodsBean bean = new HomeCardGoodsBean();

                    JSONObject json = JSONObject.parseObject(command.data);

                    int platform = json.getIntValue("platform");
                    String itemId = json.getString("itemId");
                    String groupId = json.getString("groupId");

                    bean.ItemId = itemId;
                    // ItemType takes the raw platform number; a missing platform is 0.
                    bean.ItemType = platform;

                    JSONObject tb = json.getJSONObject("tb");
                    if (tb != null) {
                        String quanKey = tb.getString("quanKey");
                        String quanId = tb.getString("quanActivityId");

                        HomeCardGoodsBean.TbExtInfoBean tbExtInfoBean = new HomeCardGoodsBean.TbExtInfoBean();
                        bean.TbExtInfo = tbExtInfoBean;

                        bean.TbExtInfo.quanActivityId = quanId;
                        bean.TbExtInfo.quanKey = quanKey;
                    }

                    JSONObject jd = json.getJSONObject("jd");
                    if (jd != null) {
                        String quanUrl = jd.getString("quanUrl");
                        int isJx = jd.getIntValue("isJx");

                        HomeCardGoodsBean.JdExtInfo jdExtInfo = new HomeCardGoodsBean.JdExtInfo();
                        bean.JdExtInfo = jdExtInfo;

                        bean.JdExtInfo.CouponUrl = quanUrl;
                        bean.JdExtInfo.isJx = isJx;
                    }

                    JSONObject pdd = json.getJSONObject("pdd");
                    if (pdd != null) {
                        String goodsSign = pdd.getString("goodsSign");
                        String zsDuoId = pdd.getString("zsDuoId");

                        HomeCardGoodsBean.PddExtInfo pddExtInfo = new HomeCardGoodsBean.PddExtInfo();
                        bean.PddExtInfo = pddExtInfo;

                        bean.PddExtInfo.GoodsSign = goodsSign;
                        bean.PddExtInfo.ZsDuoId = zsDuoId;
                    }

                    JSONObject sn = json.getJSONObject("sn");
                    if (sn != null) {
                        String supplierCode = sn.getString("supplierCode");
                        int isPg = sn.getIntValue("isPg");
                        String pgUrl = sn.getString("pgUrl");
                        String quanUrl = sn.getString("quanUrl");

                        HomeCardGoodsBean.SnExtInfo snExtInfo = new HomeCardGoodsBean.SnExtInfo();
                        bean.SnExtInfo = snExtInfo;

                        bean.SnExtInfo.SupplierCode = supplierCode;
                        bean.SnExtInfo.IsPg = isPg;
                        bean.SnExtInfo.PgUrl = pgUrl;
                        bean.SnExtInfo.QuanUrl = quanUrl;
                    }

                    JSONObject dy = json.getJSONObject("dy");
                    if (dy != null) {
                        String itemUrl = dy.getString("itemUrl");

                        HomeCardGoodsBean.TikTokExtInfo dyExtInfo = new HomeCardGoodsBean.TikTokExtInfo();
                        bean.TikTokExtInfo = dyExtInfo;

                        bean.TikTokExtInfo.itemUrl = itemUrl;
                    }

                    // These checks run after the bean is built, so a check that reports true
                    // discards it; the channel check applies only when platform is 1.
                    if (MGUserUtils.needMGUserLogin(context)) {
                        return;
                    }
                    if (platform == 1 && MGUserUtils.needChannelRecord()) {
                        return;
                    }

                    // groupId is passed as null when it is absent from data.
                    OKSWxMaterialActivity.goToPage(context, bean, groupId);

                }
                break;
            }
            case ACTION_TO_WX_GROUP_CARD_COUPON_MATERIAL_DETAIL: {
                // 单微信群详情 - 领券文案
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                if (MGUserUtils.needChannelRecord()) {
                    return;
                }
                // Empty data gives a null groupId, as a missing key does.
                JSONObject json = JSONObject.parseObject(command.data);
                String groupId = json == null ? null : json.getString("groupId");
                // The boolean overload is used here, while the product action passes a goods bean.
                OKSWxMaterialActivity.goToPage(context, true, groupId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps the incoming filter to the list page's own type and a default title, then starts
     * PdLiveActivity; null or empty data opens nothing. Mapping: 2 becomes 3 with 淘抢购, 3 becomes 2
     * with 聚划算, 4 goes to the brand page before the switch, and anything else, including a missing
     * filter read as 0, becomes 4 with 9.9包邮.
     */
    private void toProductList(final Context context, final String data) {
        int filter;
        String title = "";

        JSONObject dataJson = JSONObject.parseObject(data);
        if (dataJson != null) {
            filter = dataJson.getIntValue("filter");
            title = dataJson.getString("title");

            if (filter == 4) {
                // 全部品牌
                BrandActivity.goPage(context);
                return;
            }

            // 将外部传入的 filter 转换为列表页使用的类型
            switch (filter) {
                case 2:
                    filter = 3;
                    // TextUtils.isEmpty treats null and "" alike, so a title that is missing or
                    // empty gets the default, while any non-empty title from data is kept.
                    if (TextUtils.isEmpty(title)) {
                        title = "淘抢购";
                    }
                    break;
                case 3:
                    filter = 2;
                    if (TextUtils.isEmpty(title)) {
                        title = "聚划算";
                    }
                    break;
                case 4:
                    filter = 5;
                    if (TextUtils.isEmpty(title)) {
                        title = "品牌馆";
                    }
                    break;
                default:
                    filter = 4;
                    if (TextUtils.isEmpty(title)) {
                        title = "9.9包邮";
                    }
                    break;
            }

            Intent intent = new Intent(context, PdLiveActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra("title", title);
            intent.putExtra("filter", filter);
            // isBrandPage is true only when the mapped type is 5.
            intent.putExtra("isBrandPage", filter == 5);
            context.startActivity(intent);
        }
    }

    /**
     * Opens a Taobao link only after the user confirms a jump dialog; nothing happens for empty
     * data, a missing or empty url, or an activity that isActivityNotFinished rejects.
     */
    private void toAliUrl(final Context context, final String data) {
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            String aliUrl = json.getString("url");
            if (!TextUtils.isEmpty(aliUrl)) {
                if (BaseXswActivity.isActivityNotFinished(context)) {
                    ThreadAppPopUtils.showJumpDialog(context, "淘宝", confirm -> {
                        if (confirm) {
                            // The cast requires context to be an Activity, and the jump runs only
                            // when the dialog reports confirm as true.
                            ItemClickJumpUtils.jumpBc((Activity) context, aliUrl);
                        }
                    });
                }
            }
        }
    }
}
