/*
 * Turns product data into share content and share actions. getReplacedText fills a template's
 * #tag# placeholders from a GoodsShareParam. For each placeholder it either inserts the value or
 * deletes the labelled segment around it, and it can record each filled segment by tag id in a
 * caller's map. getShortCutList and getShowTag decide which tags exist, are offered and start
 * selected, with on/off choices stored as JSON in shared preferences.
 * updateGroupRecommendTextStatus matches recorded segments against RecommendTextBean entries,
 * switches them on or off, and rebuilds the text via readTagsShowStatus. The remaining methods
 * save images and videos, hand text and images to ShareUtils, and start NewGoodsShareActivity with
 * a JSON extras string.
 */
package com.xk.span.zutuan.module.product.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.GoodsDetailVipBean;
import com.xk.span.zutuan.bean.JdGoodsBean;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.bean.ShareModeBean;
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsPddBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.search.PddSearchBean;
import com.xk.span.zutuan.bean.search.VipSearchGoodsBean;
import com.xk.span.zutuan.bean.share.GoodsShareCommonParam;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.RecommendTextBean;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.xk.span.zutuan.module.share.ui.activity.NewGoodsShareActivity;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MGCommonService;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.MediaStoreUitls;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.RandomUtils;
import com.xk.span.zutuan.utils.RgexUtil;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless holder of static helpers. The only shared state is the "ShortCutStatus" string in the
 * "share_short_cut_status" preferences and the maps that callers pass in and get back mutated.
 */
public class GoodsShareUtils {


    /**
     * 设置预估金额
     *
     * @param money
     */
    public static String getShareEarnText(double money) {
        // A money value at or below zero yields "" without calling the formatter. Otherwise the
        // result is the FormatUtils text followed by 元. Any exception from formatting is swallowed
        // and the initial "" is returned, so callers always get a non-null string.
        String moneyStr = "";
        try {
            moneyStr = money <= 0 ? "" : FormatUtils.formatFloorPrice(money, false) + "元";
        } catch (Exception e) {
        }
        return moneyStr;

    }

    /**
     * 传递的bean数据类型
     *
     * @param object
     * @return
     */
    public static int getItemType(Object object) {
        // Checks run in order and the first instanceof match wins: 4 for SuningGoodsBean, 2 for
        // either JD bean, 3 for either Pdd bean, 5 for either Vip bean. Anything else, including
        // null (instanceof is false for null), keeps 1. The goToShareFor methods below send 7,
        // which this method never produces.
        int itemType = 1;
        if (object instanceof SuningGoodsBean) {
            itemType = 4;
        } else if (object instanceof JdGoodsBean || object instanceof CommonJdBean) {
            itemType = 2;
        } else if (object instanceof PddSearchBean || object instanceof GoodsDetailsPddBean) {
            itemType = 3;
        } else if (object instanceof VipSearchGoodsBean || object instanceof GoodsDetailVipBean) {
            itemType = 5;
        }
        return itemType;
    }



    /**
     * 数组字符串随机选取一句
     *
     * @param key
     * @param map
     * @return
     */
    public static String getRandomText(String key, Map<String, List<String>> map) {
        // A null or empty map, an absent key or an empty list all give "" rather than null.
        // Callers chain .replace() directly on the result, which depends on that. For a
        // three-element list the index comes from RandomUtils.getRandomInt(3).
        if (null == map || map.isEmpty()) return "";

        List<String> randomList = map.get(key);
        if (ListUtils.isEmpty(randomList)) return "";
        int randomNum = RandomUtils.getRandomInt(randomList.size());
        return randomList.get(randomNum);
    }

    /**
     * 根据tag获取对应数组集合
     *
     * @param key
     * @param map
     * @return
     */
    private static List<String> getRandomList(String key, Map<String, List<String>> map) {
        // Unlike getRandomText this returns null for an empty map or a missing key. Its only
        // caller passes the result to ListUtils.isEmpty before using it.
        if (null == map || map.isEmpty()) return null;
        return map.get(key);
    }

    /**
     * 转换服务器数据
     *
     * @param content
     * @return
     */
    public static ShortCutTagBean getShortCutList(String content, int kind, int itemSource) {
        // The id stays -1 and tagValue stays unset when no known tag occurs, while tag always
        // keeps the raw content.
        ShortCutTagBean shortCutTagBean = new ShortCutTagBean();
        shortCutTagBean.id = -1;
        shortCutTagBean.tag = content;
        // The branches are tried top to bottom and the first contained tag decides, so a line
        // holding several tags gets the earliest one in this chain. For example,
        // "【原价】#原价#【券后价】#券后价#" becomes id 2 because the after-coupon check comes before the
        // original-price check. These ids are the same integers getReplacedText uses as
        // tagContents keys and updateGroupRecommendTextStatus switches on.
        if (content.contains("#淘口令#")) {
            shortCutTagBean.tagValue = "淘口令";
            shortCutTagBean.id = 0;
        } else if (content.contains("#推荐语#")) {
            shortCutTagBean.tagValue = "推荐语";
            shortCutTagBean.id = 1;
        } else if (content.contains("#券后价#")) {
            shortCutTagBean.tagValue = "券后价";
            shortCutTagBean.id = 2;
        } else if (content.contains("#券金额#")) {
            shortCutTagBean.tagValue = "券金额";
            shortCutTagBean.id = 3;
        } else if (content.contains("#商品链接#")) {
            shortCutTagBean.tagValue = "商品链接";
            shortCutTagBean.id = 4;
        } else if (content.contains("#美逛商品链接#")) {
            shortCutTagBean.tagValue = "美逛商品链接";
            shortCutTagBean.id = 13;
        } else if (content.contains("#导购小程序#")) {
            shortCutTagBean.tagValue = "导购小程序";
            shortCutTagBean.id = 5;
        } else if (content.contains("#返利小程序#")) {
            shortCutTagBean.tagValue = "返利小程序";
            shortCutTagBean.id = 6;
        } else if (content.contains("#美逛下载链接#")) {
            shortCutTagBean.tagValue = "美逛下载链接";
            shortCutTagBean.id = 15;
        } else if (content.contains("#自购佣金#")) {
            shortCutTagBean.tagValue = "自购佣金";
            shortCutTagBean.id = 14;
        } else if (content.contains("#邀请码#")) {
            shortCutTagBean.tagValue = "邀请码";
            shortCutTagBean.id = 16;
        } else if (content.contains("#超多返#")) {
            shortCutTagBean.tagValue = "超多返";
            shortCutTagBean.id = 26;
        } else if (content.contains("#标题#")) {
            shortCutTagBean.tagValue = "标题";
            shortCutTagBean.id = 9;
        } else if (content.contains("#原价#")) {
            shortCutTagBean.tagValue = "原价";
            shortCutTagBean.id = 10;
        } else if (content.contains("#销量#")) {
            shortCutTagBean.tagValue = "销量";
            shortCutTagBean.id = 17;
        } else if (content.contains("#店铺名称#")) {
            shortCutTagBean.tagValue = "店铺名称";
            shortCutTagBean.id = 18;
        } else if (content.contains("#导购小程序(带淘宝)#")) {
            shortCutTagBean.tagValue = "导购小程序(带淘宝)";
            shortCutTagBean.id = 27;
        } else if (content.contains("#返利小程序(带淘宝)#")) {
            shortCutTagBean.tagValue = "返利小程序(带淘宝)";
            shortCutTagBean.id = 28;
        } else if (content.contains("#随机表情#")) {
            shortCutTagBean.tagValue = "随机表情";
            shortCutTagBean.id = 19;
        } else if (content.contains("#随机符号#")) {
            shortCutTagBean.tagValue = "随机符号";
            shortCutTagBean.id = 20;
        } else if (content.contains("#随机原价#")) {
            shortCutTagBean.tagValue = "随机原价";
            shortCutTagBean.id = 21;
        } else if (content.contains("#随机券后价#")) {
            shortCutTagBean.tagValue = "随机券后价";
            shortCutTagBean.id = 22;
        } else if (content.contains("#随机券金额#")) {
            shortCutTagBean.tagValue = "随机券金额";
            shortCutTagBean.id = 23;
        } else if (content.contains("#随机淘口令#")) {
            shortCutTagBean.tagValue = "随机淘口令";
            shortCutTagBean.id = 24;
        } else if (content.contains("#随机商品链接#")) {
            shortCutTagBean.tagValue = "随机商品链接";
            shortCutTagBean.id = 25;
        } else if (content.contains("#预售#")) {
            shortCutTagBean.tagValue = "预售";
            shortCutTagBean.id = 8;
        } else if (content.contains("#抖音口令#")) {
            shortCutTagBean.tagValue = "抖音口令";
            shortCutTagBean.id = 29;
        }
        // Every call re-reads and re-parses the preferences map. A tag with no stored choice for
        // this kind and itemSource comes back selected as 1.
        shortCutTagBean.selected = getTagStatus(kind, itemSource, shortCutTagBean, getShortCutTagStatusMap());
        return shortCutTagBean;
    }

    /**
     * 获取标签状态
     *
     * @param kind
     * @param itemSource
     * @param shortCutTagBean
     * @param map
     * @return
     */
    private static int getTagStatus(int kind, int itemSource, ShortCutTagBean shortCutTagBean, Map<String, Object> map) {
        // A missing map or a missing key means "never toggled" and counts as selected (1). A
        // stored Boolean true maps to 1 and false to 0, the same rule as getShortCutTagStatus.
        if (null == map || null == map.get(getShortCutTagKey(shortCutTagBean.id, kind, itemSource))) {
            return 1;
        }
        return (boolean) map.get(getShortCutTagKey(shortCutTagBean.id, kind, itemSource)) ? 1 : 0;
    }


    /**
     * @param bean
     * @return
     */
    public static GoodsPriceCalcUtils getGoodPriceInfo(HomeCardGoodsBean bean, int Rate) {
        // Returns null for a null bean. Passing -1 for Rate keeps bean.Rate, and any other value
        // overrides it.
        if (bean == null) return null;
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(bean.DiscountPrice)
                .setRate(Rate == -1 ? bean.Rate : Rate)
                .setGoodType(bean.ItemType)
                .setItemNum(bean.ItemNum)
                .setQuanAmount(bean.QuanAmount)
                .setShopJian(bean.ShopJian)
                .setShopMan(bean.ShopMan)
                .setFinalPrice(bean.FinalPrice)
                .setServerTime(bean.ServerTime)
                .setQuanStartFee(bean.QuanStartFee);

        // The presale, activity and time-window values are set only when TbExtInfo is present.
        // Otherwise the builder keeps whatever defaults GoodPriceInfo starts with.
        if (bean.TbExtInfo != null) {
            goodPriceInfo.setIsPreSale(bean.TbExtInfo.IsPresale)
                    .setPrePrice(bean.TbExtInfo.PresalePrice)
                    .setIsActivity(bean.TbExtInfo.IsActivity)
                    .setActivityPrice(bean.TbExtInfo.ActivityPrice)
                    .setPresaleDeposit(bean.TbExtInfo.PresaleDeposit)
                    .setPreDepositJian(bean.TbExtInfo.PresaleDepositJian)
                    .setPreseleStartTime(bean.TbExtInfo.PresaleStartTime)
                    .setPreseleEndTime(bean.TbExtInfo.PresaleEndTime)
                    .setActivityStartTime(bean.TbExtInfo.ActivityStartTime)
                    .setActivityEndTime(bean.TbExtInfo.ActivityEndTime)
                    .setIsTmall(bean.TbExtInfo.IsTmall);
        }
        // AkcExtInfo is optional, so the profit is only set when it exists.
        if (bean.AkcExtInfo != null) {
            goodPriceInfo.setAkcProfit(bean.AkcExtInfo.Profit);
        }

        return goodPriceInfo.build();
    }
    /**
     * 替换模板文字
     *
     * @param bean 获取替换值的数据
     * @return
     */
    public static String getReplaceOriginModeText(GoodsShareParam goodsShareParam, ShareModeBean bean) {

        // The built-in template has one placeholder per line, so each line can be kept or dropped
        // on its own in the loop below.
        String content = "#标题#\n【推荐语】#推荐语#\n【原价】#原价#\n【券后价】#券后价#\n";
        // The coupon-link line is added only when ItemBuyUrl is non-empty, giving a five-line or
        // six-line template.
        if (TextUtils.isEmpty(bean.ItemBuyUrl)) {
            content += "【抢购】#商品链接#";
        } else {
            content += "【领券】#券链接#\n【抢购】#商品链接#";
        }

        // Each template line becomes one list element, and the loop rebuilds the text line by line
        // into stringBuilder.
        String[] splite = content.split("\n");
        StringBuilder stringBuilder = new StringBuilder();

        List<String> spliteList = new ArrayList<>();
        for (String item : splite) {
            spliteList.add(item);
        }
        //为了防止购券抢购，空内容移除他
        GoodsPriceCalcUtils goodsPriceCalcUtils = null;
        // Without item info the raw template is returned with every placeholder still in place.
        if (goodsShareParam == null || goodsShareParam.mNewGoodsShareInfoBean == null || goodsShareParam.mNewGoodsShareInfoBean.ItemInfo == null) {
            return content;
        } else {
            GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                    .setDiscountPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.DiscountPrice)
                    .setRate(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Rate)
                    .setGoodType(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemType)
                    .setItemNum(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum)
                    .setQuanAmount(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanAmount)
                    .setShopJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopJian)
                    .setShopMan(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopMan)
                    .setFinalPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.FinalPrice)
                    .setServerTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ServerTime)
                    .setQuanStartFee(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanStartFee);

            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo != null) {
                goodPriceInfo.setIsPreSale(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsPresale)
                        .setPrePrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresalePrice)
                        .setIsActivity(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsActivity)
                        .setPresaleDeposit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDeposit)
                        .setPreDepositJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDepositJian)
                        .setPreseleStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleStartTime)
                        .setPreseleEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleEndTime)
                        .setActivityStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityStartTime)
                        .setActivityEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityEndTime)
                        .setIsTmall(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsTmall);
            }
            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo != null) {
                goodPriceInfo.setAkcProfit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo.Profit);
            }
            goodsPriceCalcUtils = goodPriceInfo.build();


        }
        // A line whose value is missing is skipped with continue, which removes its label too. A
        // kept line is followed by a newline unless it sits at the last index. For example, if
        // only the recommend text is empty, its whole "【推荐语】" line disappears and the other lines
        // keep their order.
        for (int i = 0; i < spliteList.size(); i++) {
            String item = spliteList.get(i);
            if (!TextUtils.isEmpty(item)) {
                // The title line appends its own newline and always continues, so it never reaches
                // the shared append below. An empty title drops that line entirely.
                if (item.contains("#标题#")) {
                    if (!TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemTitle)) {
                        stringBuilder.append(item.replace("#标题#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemTitle));
                        stringBuilder.append("\n");
                    }
                    continue;
                } else if (item.contains("#原价#")) {
                    // An empty price string or one that parses to zero drops the original-price
                    // line. A non-empty value must parse as a double here.
                    if (TextUtils.isEmpty(goodsPriceCalcUtils.getOriginPrice())
                            || Double.parseDouble(goodsPriceCalcUtils.getOriginPrice()) == 0) {
                        continue;
                    } else {
                        item = item.replace("#原价#", goodsPriceCalcUtils.getOriginPrice() + "元");
                    }
                } else if (item.contains("#券后价#")) {
                    if (TextUtils.isEmpty(goodsPriceCalcUtils.getFinalPrice())
                            || Double.parseDouble(goodsPriceCalcUtils.getFinalPrice()) == 0) {
                        continue;
                    } else {

                        // With ItemNum above 1 the entire line, label included, becomes
                        // getNumPrice(). A SnExtInfo.ManJian text containing 满 replaces only the
                        // placeholder. Otherwise the after-coupon price plus 元 is used.
                        if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum > 1) {
                            item = goodsPriceCalcUtils.getNumPrice();
                        } else if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo != null
                                && !TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian)
                                && goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian.contains("满")) {
                            item = item.replace("#券后价#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian);
                        } else {
                            item = item.replace("#券后价#", goodsPriceCalcUtils.getFinalPrice() + "元");
                        }
                    }
                } else if (item.contains("#商品链接#")) {
                    // The link comes from bean.ItemUrl here, not from goodsShareParam.goodsUrl as
                    // in getReplacedText.
                    if (TextUtils.isEmpty(bean.ItemUrl)) {
                        continue;
                    } else {
                        item = item.replace("#商品链接#", bean.ItemUrl);
                    }
                } else if (item.contains("#券链接#")) {
                    if (bean == null || bean.ItemBuyUrl == null) {
                        continue;
                    } else {
                        item = item.replace("#券链接#", bean.ItemBuyUrl);
                    }
                } else if (item.contains("#推荐语#")) {
                    if (TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Recommend)) {
                        continue;
                    } else {
                        item = item.replace("#推荐语#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Recommend);
                    }
                } else if (item.contains("#宝贝评分#")) {
                    continue;
                }

                // Lines are joined with "\n". If the last line was skipped, the newline after the
                // previous kept line stays at the end of the text.
                stringBuilder.append(item);
                if (i != spliteList.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the first line containing the tag, or null. getReplacedText only calls it after
     * content.contains(tag), and tags never span a newline, so a match exists unless an earlier
     * substitution inserted the tag.
     */
    private static String getTextByTag(String tag,List<String> texts){
        for(String text:texts){
            if(text.contains(tag)){
               return  text;
            }
        }
        return null;
    }
    /**
     * 替换模板文字
     *
     * @param content 模板文字
     * @return
     */
    public static String getReplacedText(String content, GoodsShareParam goodsShareParam) {
        // Passes null tagContents, so the substitution runs without recording any per-tag
        // segments.
        return getReplacedText(content,goodsShareParam,null);
    }

    public static String getReplacedText(String content, GoodsShareParam goodsShareParam, HashMap<Integer, String> tagContents) {
        // For each supported tag, the steps are: find the template line containing it, narrow that
        // line to the tag's own segment with filterTag, then either fill the placeholder or delete
        // the segment from content. When a tagContents map is given, the filled segment is stored
        // under the tag's ShortCutTagBean id so updateGroupRecommendTextStatus can later find it
        // in RecommendTextBean contents.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // The lines are split once from the original template. Every later segment lookup uses
        // these untouched lines, not the progressively substituted content.
        String[] splites = content.split("\n");
        List<String> spliteList = new ArrayList<>();
        for (String item : splites) {
            spliteList.add(item);
        }
        GoodsPriceCalcUtils goodsPriceCalcUtils = null;
        // Without item info the template is returned exactly as given, and tagContents is left
        // untouched.
        if (goodsShareParam == null || goodsShareParam.mNewGoodsShareInfoBean == null || goodsShareParam.mNewGoodsShareInfoBean.ItemInfo == null) {
            return content;
        } else {
            // Only this builder passes ItemNum with an extra false argument. The other price
            // builders in this class use the single-argument setItemNum.
            GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                    .setDiscountPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.DiscountPrice)
                    .setRate(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Rate)
                    .setGoodType(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemType)
                    .setItemNum(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum,false)
                    .setQuanAmount(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanAmount)
                    .setShopJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopJian)
                    .setShopMan(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopMan)
                    .setFinalPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.FinalPrice)
                    .setServerTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ServerTime)
                    .setQuanStartFee(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanStartFee);

            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo != null) {
                goodPriceInfo.setIsPreSale(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsPresale)
                        .setPrePrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresalePrice)
                        .setIsActivity(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsActivity)
                        .setActivityPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityPrice)
                        .setPresaleDeposit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDeposit)
                        .setPreDepositJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDepositJian)
                        .setPreseleStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleStartTime)
                        .setPreseleEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleEndTime)
                        .setActivityStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityStartTime)
                        .setActivityEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityEndTime)
                        .setIsTmall(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsTmall);
            }

            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo != null) {
                goodPriceInfo.setAkcProfit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo.Profit);
            }
            goodsPriceCalcUtils = goodPriceInfo.build();


        }
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("#标题#")) {//如果含有标题
                // For a line "A#标题#", the segment is the whole line. With a title T, content gets
                // T and tagContents[9] becomes "AT". Without a title the segment "A#标题#" is
                // removed from content.
                String title = filterTag(getTextByTag("#标题#",spliteList),"#(.*?)#","#标题#");
                if (!TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemTitle)) {
                    content = content.replace("#标题#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemTitle);
                    title =  title.replace("#标题#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemTitle);
                    if(tagContents!=null) tagContents.put(9,title);
                } else {
                    content = content.replace(title, "");
                }
            }

            if (content.contains("#原价#")) {//如果含有原价
                String yuanjia = filterTag(getTextByTag("#原价#",spliteList),"#(.*?)#","#原价#");
                // A zero or empty original price removes its labelled segment. Otherwise each
                // occurrence of "#原价#" becomes the price plus 元, and the filled segment is stored
                // under id 10.
                if (TextUtils.isEmpty(goodsPriceCalcUtils.getOriginPrice())
                        || Double.parseDouble(goodsPriceCalcUtils.getOriginPrice()) == 0) {
                    content = content.replace(yuanjia, "");
                } else {
                    content = content.replace("#原价#", goodsPriceCalcUtils.getOriginPrice() + "元");
                    yuanjia = yuanjia.replace("#原价#",goodsPriceCalcUtils.getOriginPrice()+"元");
                    if(tagContents!=null) tagContents.put(10,yuanjia);
                }
            }
            if (content.contains("#预售#")) {//如果含有预售
                // The presale tag uses the whole template line rather than a filterTag segment,
                // and nothing is recorded in tagContents.
                String yushou = getTextByTag("#预售#",spliteList);
                // For a non-presale item, or a presale price that is empty or zero, the whole line
                // is deleted.
                if (goodsPriceCalcUtils.isPreSale()) {//如果是预售
                    if (TextUtils.isEmpty(goodsPriceCalcUtils.getPresalePrice())
                            || Double.parseDouble(goodsPriceCalcUtils.getPresalePrice()) == 0) {
                        content = content.replace(yushou, "");
                    } else {
                        StringBuilder sb=new StringBuilder();
                        // The first line is the presale price plus 元, followed by a coupon note
                        // only when the coupon amount is non-empty and non-zero, ending with a
                        // newline. A deposit line follows only for a non-zero deposit, with the
                        // deposit discount appended when non-zero. updateGroupRecommendTextStatus
                        // rebuilds these exact strings (without the newline) for id 8, so both
                        // places must change together.
                        sb.append("【预售价】"+goodsPriceCalcUtils.getPresalePrice() + "元"+(TextUtils.isEmpty(goodsPriceCalcUtils.getQuanAmount())||goodsPriceCalcUtils.getQuanAmountValue()==0?"":"  先领券，双11付尾款可用优惠券"+goodsPriceCalcUtils.getQuanAmount() + "元")+"\n");
                        if(!TextUtils.isEmpty(goodsPriceCalcUtils.getPresaleDeposit())&&Double.parseDouble(goodsPriceCalcUtils.getPresaleDeposit()) != 0) {
                            sb.append("【定金】"+goodsPriceCalcUtils.getPresaleDeposit() + "元"+(TextUtils.isEmpty(goodsPriceCalcUtils.getPresaleDepositJian())||goodsPriceCalcUtils.getPresaleDepositJianValue()==0?"": "，预付定金减"+goodsPriceCalcUtils.getPresaleDepositJian()+"元"));
                        }

                        content = content.replace("#预售#", sb.toString());
                    }

                }else {
                    content = content.replace(yushou, "");
                }
            }
            if (content.contains("#券后价#")) {//如果含有优惠券后价格
                // The cases run in order: an empty or zero final price removes the segment; an
                // activity item that is not presale replaces the whole segment with "【活动价】" and
                // the price; ItemNum above 1 uses getNumPrice(), or removes the segment when that
                // is empty; a ManJian text containing 满 replaces the segment; otherwise only the
                // placeholder is filled.
                String youhuiquan = filterTag(getTextByTag("#券后价#",spliteList),"#(.*?)#","#券后价#");
                if (TextUtils.isEmpty(goodsPriceCalcUtils.getFinalPrice())
                        || Double.parseDouble(goodsPriceCalcUtils.getFinalPrice()) == 0) {
                    content = content.replace(youhuiquan, "");
                } else if (goodsPriceCalcUtils.isActivity()&&!goodsPriceCalcUtils.isPreSale()){//活动商品
                    content = content.replace(youhuiquan, "【活动价】"+goodsPriceCalcUtils.getFinalPrice()+"元");
                    // Replacing a string by itself with a new text just yields the new text, so id
                    // 2 records exactly what went into content, with the template label dropped.
                    youhuiquan = youhuiquan.replace(youhuiquan, "【活动价】"+goodsPriceCalcUtils.getFinalPrice()+"元");
                    if(tagContents!=null) tagContents.put(2,youhuiquan);
                }else {
                    if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum > 1) {
                        if (!TextUtils.isEmpty(goodsPriceCalcUtils.getNumPrice())) {
                            content = content.replace(youhuiquan, goodsPriceCalcUtils.getNumPrice());
                            youhuiquan = youhuiquan.replace(youhuiquan, goodsPriceCalcUtils.getNumPrice());
                            if(tagContents!=null) tagContents.put(2,youhuiquan);
                        } else {
                            content = content.replace(youhuiquan, "");
                        }
                    } else if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo != null
                            && !TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian)
                            && goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian.contains("满")) {
                        content = content.replace(youhuiquan, goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian);
                        youhuiquan = youhuiquan.replace(youhuiquan, goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian);
                        if(tagContents!=null) tagContents.put(2,youhuiquan);
                    } else {
                        content = content.replace("#券后价#", goodsPriceCalcUtils.getFinalPrice() + "元");
                        youhuiquan = youhuiquan.replace("#券后价#", goodsPriceCalcUtils.getFinalPrice() + "元");
                        if(tagContents!=null) tagContents.put(2,youhuiquan);
                    }
                }
            }
            if (content.contains("#推荐语#")) {//如果含有推荐语
                // Recommend text fills the placeholder and is stored under id 1. An empty
                // recommendation deletes its segment.
                String tuijian = filterTag(getTextByTag("#推荐语#",spliteList),"#(.*?)#","#推荐语#");
                if (!TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Recommend)) {
                    content = content.replace("#推荐语#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Recommend);
                    tuijian = tuijian.replace("#推荐语#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Recommend);
                    if(tagContents!=null) tagContents.put(1,tuijian);
                } else {
                    content = content.replace(tuijian, "");
                }
            }
            if (content.contains("#商品链接#")) {//如果含有商品链接
                // The link-like tags that follow share one rule: a non-empty source field fills
                // every occurrence and records the segment, and an empty one deletes the segment.
                // goodsUrl is stored under id 4, mgGoodsUrl under 13, tkl under 0, dkl under 29,
                // curInviteCode under 16 and downloadUrl under 15.
                String item = filterTag(getTextByTag("#商品链接#",spliteList),"#(.*?)#","#商品链接#");
                if (!TextUtils.isEmpty(goodsShareParam.goodsUrl)) {
                    content = content.replace("#商品链接#", goodsShareParam.goodsUrl);
                    item = item.replace("#商品链接#", goodsShareParam.goodsUrl);
                    if(tagContents!=null) tagContents.put(4,item);
                } else {
                    content = content.replace(item, "");
                }
            }
            if (content.contains("#美逛商品链接#")) {//如果含有美逛商品链接
                String mgItem = filterTag(getTextByTag("#美逛商品链接#",spliteList),"#(.*?)#","#美逛商品链接#");
                if (!TextUtils.isEmpty(goodsShareParam.mgGoodsUrl)) {
                    content = content.replace("#美逛商品链接#", goodsShareParam.mgGoodsUrl);
                    mgItem = mgItem.replace("#美逛商品链接#", goodsShareParam.mgGoodsUrl);
                    if(tagContents!=null) tagContents.put(13,mgItem);
                } else {
                    content = content.replace(mgItem, "");
                }
            }
            if (content.contains("#返利小程序#")) {

            }
            if (content.contains("#导购小程序#")) {

            }
            if (content.contains("#淘口令#")) {//如果含有淘口令
                String taokouling = filterTag(getTextByTag("#淘口令#",spliteList),"#(.*?)#","#淘口令#");
                if (!TextUtils.isEmpty(goodsShareParam.tkl)) {
                    content = content.replace("#淘口令#", goodsShareParam.tkl);
                    taokouling = taokouling.replace("#淘口令#", goodsShareParam.tkl);
                    if(tagContents!=null) tagContents.put(0,taokouling);
                } else {
                    content = content.replace(taokouling, "");
                }
            }
            if (content.contains("#抖音口令#")) {//如果含有抖音口令
                String dkl = filterTag(getTextByTag("#抖音口令#",spliteList),"#(.*?)#","#抖音口令#");
                if (!TextUtils.isEmpty(goodsShareParam.dkl)) {
                    content = content.replace("#抖音口令#", goodsShareParam.dkl);
                    dkl = dkl.replace("#抖音口令#", goodsShareParam.dkl);
                    if(tagContents!=null) tagContents.put(29,dkl);
                } else {
                    content = content.replace(dkl, "");
                }
            }

            if (content.contains("#券金额#")) {//如果含有优惠券金额
                // The unit depends on QuanDiscountType: an amount of 8 shows as 8折 when the type
                // is 1 and as 8元 otherwise. An empty or zero amount removes the segment, and a
                // filled one is stored under id 3.
                String youhuiquanjine = filterTag(getTextByTag("#券金额#",spliteList),"#(.*?)#","#券金额#");
                if (TextUtils.isEmpty(goodsPriceCalcUtils.getQuanAmount())
                        || Double.parseDouble(goodsPriceCalcUtils.getQuanAmount()) == 0) {
                    content = content.replace(youhuiquanjine, "");
                } else {
                    content = content.replace("#券金额#", goodsPriceCalcUtils.getQuanAmount()
                            + (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanDiscountType == 1 ? "折" : "元"));
                    youhuiquanjine = youhuiquanjine.replace("#券金额#", goodsPriceCalcUtils.getQuanAmount()
                            + (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanDiscountType == 1 ? "折" : "元"));
                    if(tagContents!=null) tagContents.put(3,youhuiquanjine);
                }
            }
            if (content.contains("#邀请码#")) {//如果含有邀请码
                String yaoqingma = filterTag(getTextByTag("#邀请码#",spliteList),"#(.*?)#","#邀请码#");;
                if (!TextUtils.isEmpty(goodsShareParam.curInviteCode)) {
                    content = content.replace("#邀请码#", goodsShareParam.curInviteCode);
                    yaoqingma = yaoqingma.replace("#邀请码#", goodsShareParam.curInviteCode);
                    if(tagContents!=null) tagContents.put(16,yaoqingma);
                } else {
                    content = content.replace(yaoqingma, "");
                }
            }

            if (content.contains("#美逛下载链接#")) {//如果含有美逛下载链接
                String meiguangxiazai = filterTag(getTextByTag("#美逛下载链接#",spliteList),"#(.*?)#","#美逛下载链接#");
                if (!TextUtils.isEmpty(goodsShareParam.downloadUrl)) {
                    content = content.replace("#美逛下载链接#", goodsShareParam.downloadUrl);
                    meiguangxiazai = meiguangxiazai.replace("#美逛下载链接#", goodsShareParam.downloadUrl);
                    if(tagContents!=null) tagContents.put(15,meiguangxiazai);
                } else {
                    content = content.replace(meiguangxiazai, "");
                }
            }
            if (content.contains("#自购佣金#")) {//如果含有自购佣金
                String zigouyongjin = filterTag(getTextByTag("#自购佣金#",spliteList),"#(.*?)#","#自购佣金#");
                // Both a non-empty goodsMakeMoneyStr and a non-zero goodsShareMoney are required,
                // the same pair of conditions getShowTag uses to offer this tag. The filled
                // segment is stored under id 14.
                if (!TextUtils.isEmpty(goodsShareParam.goodsMakeMoneyStr) && goodsShareParam.goodsShareMoney != 0) {
                    content = content.replace("#自购佣金#", goodsShareParam.goodsMakeMoneyStr);
                    zigouyongjin = zigouyongjin.replace("#自购佣金#", goodsShareParam.goodsMakeMoneyStr);
                    if(tagContents!=null) tagContents.put(14,zigouyongjin);
                } else {
                    content = content.replace(zigouyongjin, "");
                }
            }
            if (content.contains("#超多返#")) {//如果含有超多返
                String chaoduofan = filterTag(getTextByTag("#超多返#",spliteList),"#(.*?)#","#超多返#");
                // Only a goodsShareMaxEarn above zero fills this tag, using the preformatted
                // goodsShareMaxEarnStr. The segment is stored under id 26, and zero or negative
                // values remove it.
                if (goodsShareParam.goodsShareMaxEarn > 0) {
                    content = content.replace("#超多返#", goodsShareParam.goodsShareMaxEarnStr);
                    chaoduofan = chaoduofan.replace("#超多返#", goodsShareParam.goodsShareMaxEarnStr);
                    if(tagContents!=null) tagContents.put(26,chaoduofan);
                } else {
                    content = content.replace(chaoduofan, "");
                }
            }
            if (content.contains("#销量#")) {//如果含有销量
               // Sales count has no removal branch. It is always filled from
               // GoodsFromUtils.shopSaleCount and stored under id 17.
               String xiaoliang = filterTag(getTextByTag("#销量#",spliteList),"#(.*?)#","#销量#");
                content = content.replace("#销量#", GoodsFromUtils.shopSaleCount(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SaleCount));
                xiaoliang = xiaoliang.replace("#销量#", GoodsFromUtils.shopSaleCount(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SaleCount));
                if(tagContents!=null) tagContents.put(17,xiaoliang);

            }
            if (content.contains("#店铺名称#")) {//如果含有店铺名称
                // Shop name is stored under id 18, and an empty name removes its segment.
                String dianpu = filterTag(getTextByTag("#店铺名称#",spliteList),"#(.*?)#","#店铺名称#");
                if (!TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopName)) {
                    content = content.replace("#店铺名称#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopName);
                    dianpu = dianpu.replace("#店铺名称#", goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopName);
                    if(tagContents!=null) tagContents.put(18,dianpu);
                } else {
                    content = content.replace(dianpu, "");
                }
            }

            if (content.contains("#随机原价#")) {//如果含有随机原价
                // One random template is drawn from RandomReplaceText under "#随机原价#" and its
                // "#原价#" is filled. If the drawn template is "X#原价#" and the price is 59, the tag
                // becomes "X59元". String.replace puts that single draw into every occurrence.
                String suijiyuanjia = filterTag(getTextByTag("#随机原价#",spliteList),"#(.*?)#","#随机原价#");
                if (TextUtils.isEmpty(goodsPriceCalcUtils.getOriginPrice())
                        || Double.parseDouble(goodsPriceCalcUtils.getOriginPrice()) == 0) {
                    content = content.replace(suijiyuanjia, "");
                } else {
                    String randomYuanjia = getRandomText("#随机原价#", goodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText)
                            .replace("#原价#", goodsPriceCalcUtils.getOriginPrice() + "元");
                    content = content.replace("#随机原价#", randomYuanjia);
                    suijiyuanjia = suijiyuanjia.replace("#随机原价#", randomYuanjia);
                    if(tagContents!=null) tagContents.put(21,suijiyuanjia);

                }

            }
            if (content.contains("#随机券后价#")) {//如果含有随机券后价
                String suijiquanhou = filterTag(getTextByTag("#随机券后价#",spliteList),"#(.*?)#","#随机券后价#");
                // The random after-coupon variant is removed for activity or presale items, for an
                // empty or zero final price, for itemType 4 and for ItemNum above 1. These are the
                // cases where the fixed tag shows something other than a plain price.
                if (goodsPriceCalcUtils.isActivity()||goodsPriceCalcUtils.isPreSale()||TextUtils.isEmpty(goodsPriceCalcUtils.getFinalPrice())
                        || Double.parseDouble(goodsPriceCalcUtils.getFinalPrice()) == 0
                        || goodsShareParam.itemType == 4
                        || goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum > 1) {
                    content = content.replace(suijiquanhou, "");
                } else {
                    String randomQuanhou = getRandomText("#随机券后价#", goodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText)
                            .replace("#券后价#", goodsPriceCalcUtils.getFinalPrice() + "元");
                    content = content.replace("#随机券后价#", randomQuanhou);
                    suijiquanhou = suijiquanhou.replace("#随机券后价#", randomQuanhou);
                    if(tagContents!=null) tagContents.put(22,suijiquanhou);
                }
            }

            if (content.contains("#随机券金额#")) {//如果含有随机券金额
                String suijiquanjine = filterTag(getTextByTag("#随机券金额#",spliteList),"#(.*?)#","#随机券金额#");
                // The drawn template gets the coupon amount with the same 折 or 元 unit rule as the
                // fixed coupon tag, and the result is stored under id 23.
                if (TextUtils.isEmpty(goodsPriceCalcUtils.getQuanAmount())
                        || Double.parseDouble(goodsPriceCalcUtils.getQuanAmount()) == 0) {
                    content = content.replace(suijiquanjine, "");
                } else {
                    String randomQuanjine = getRandomText("#随机券金额#", goodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText)
                            .replace("#券金额#",
                                    goodsPriceCalcUtils.getQuanAmount() +
                                            (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanDiscountType == 1 ? "折" : "元"));
                    content = content.replace("#随机券金额#", randomQuanjine);
                    suijiquanjine = suijiquanjine.replace("#随机券金额#", randomQuanjine);
                    if(tagContents!=null) tagContents.put(23,suijiquanjine);
                }
            }

            if (content.contains("#随机淘口令#")) {//如果含有随机淘口令
                String suijitkl = filterTag(getTextByTag("#随机淘口令#",spliteList),"#(.*?)#","#随机淘口令#");
                // The drawn template has its "#淘口令#" replaced by tkl, and the result plus tkl are
                // then passed to StringUtils.replaceTkl before insertion under id 24.
                if (TextUtils.isEmpty(goodsShareParam.tkl)) {
                    content = content.replace(suijitkl, "");
                } else {
                    String randomTkl = StringUtils.replaceTkl(goodsShareParam.tkl,
                                    getRandomText("#随机淘口令#", goodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText)
                                    .replace("#淘口令#", goodsShareParam.tkl));
                    content = content.replace("#随机淘口令#", randomTkl);
                    suijitkl = suijitkl.replace("#随机淘口令#", randomTkl);
                    if(tagContents!=null) tagContents.put(24,suijitkl);
                }
            }

            if (content.contains("#随机商品链接#")) {//如果含有随机商品链接
                String suijilianjie = filterTag(getTextByTag("#随机商品链接#",spliteList),"#(.*?)#","#随机商品链接#");
                //itemType为1或7时，按随机文案中包含的链接类型替换
                if (goodsShareParam.itemType == 1 || goodsShareParam.itemType == 7) {
                    String randoms = getRandomText("#随机商品链接#", goodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText);
                    if (randoms.contains("#商品链接#") && !TextUtils.isEmpty(goodsShareParam.goodsUrl)) {
                        content = content.replace("#随机商品链接#",
                                randoms.replace("#商品链接#", goodsShareParam.goodsUrl));
                        suijilianjie = suijilianjie.replace("#随机商品链接#",
                                randoms.replace("#商品链接#", goodsShareParam.goodsUrl));
                        if(tagContents!=null) tagContents.put(25,suijilianjie);
                    } else if (randoms.contains("#美逛商品链接#") && !TextUtils.isEmpty(goodsShareParam.mgGoodsUrl)) {
                        content = content.replace("#随机商品链接#",
                                randoms.replace("#美逛商品链接#", goodsShareParam.mgGoodsUrl));
                        suijilianjie = suijilianjie.replace("#随机商品链接#",
                                randoms.replace("#美逛商品链接#", goodsShareParam.mgGoodsUrl));
                        if(tagContents!=null) tagContents.put(25,suijilianjie);
                    } else {
                        content = content.replace(suijilianjie, "");
                    }

                } else if (TextUtils.isEmpty(goodsShareParam.goodsUrl)) {
                    content = content.replace(suijilianjie, "");
                } else {
                    String randomLink = getRandomText("#随机商品链接#", goodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText)
                            .replace("#商品链接#", goodsShareParam.goodsUrl);
                    content = content.replace("#随机商品链接#", randomLink);
                    suijilianjie = suijilianjie.replace("#随机商品链接#", randomLink);
                    if(tagContents!=null) tagContents.put(25,suijilianjie);
                }
            }

            if (content.contains("#宝贝评分#")) {

            }
            if (content.contains("#随机表情#")) {//如果含有随机表情
                // Emoji and symbol tags record nothing and are never removed. With no templates
                // for them, getRandomText returns "" and the placeholder simply vanishes.
                content = content.replace("#随机表情#", getRandomText("#随机表情#", goodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText));
            }
            if (content.contains("#随机符号#")) {//如果含有随机符号
                content = content.replace("#随机符号#", getRandomText("#随机符号#", goodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText));
            }

        }
        return content;
    }


    /**
     * @return 获取存储tag显示内容状态集合 map  id:value tag_state  K:1V:true/false
     */
    public static Map<String, Object> getShortCutTagStatusMap() {
        // Parses the stored JSON into a map of "tagKey:id:kind:source" strings to Boolean choices.
        // The result may be null, and every caller checks for that.
        return JsonUtils.jsonToMap(SpHelper
                .create("share_short_cut_status")
                .getString("ShortCutStatus"));
    }

    /**
     * 获取每个标签的key
     *
     * @param id
     * @param kind
     * @param itemSourse
     * @return
     */
    public static String getShortCutTagKey(int id, int kind, int itemSourse) {
        // For id 5, kind 2 and source 1 this gives "tagKey:5:2:1", which is the format getTagId
        // splits back apart.
        return "tagKey:" + id + ":" + kind + ":" + itemSourse;
    }

    /**
     * @param key
     * @param kind
     * @param itemSourse
     */
    public static int getTagId(String key, int kind, int itemSourse) {
        // Splitting "tagKey:5:2:1" on ":" gives parts 1 to 3. The id 5 is returned only when parts
        // 2 and 3 equal kind and itemSourse. Any mismatch gives -1, and a short or non-numeric key
        // also gives -1 through the swallowed exception.
        int id = -1;
        try {
            String[] strs = key.split(":");
            String kindStr = strs[2];
            String itemSourStr = strs[3];
            int id1 = Integer.parseInt(kindStr);
            int is1 = Integer.parseInt(itemSourStr);
            if (id1 == kind && is1 == itemSourse) {
                id = Integer.parseInt(strs[1]);
            }
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 读取sp 存储的状态
     *
     * @param id
     * @param kind
     * @param itemSourse
     * @return
     */
    public static int getShortCutTagStatus(int id, int kind, int itemSourse) {

        // An untouched tag defaults to selected (1), so only an explicit false turns a tag off.
        Map<String, Object> map = getShortCutTagStatusMap();

        if (null == map || null == map.get(getShortCutTagKey(id, kind, itemSourse))) {
            return 1;
        }
        return (boolean) map.get(getShortCutTagKey(id, kind, itemSourse)) ? 1 : 0;
    }

    /**
     * 存储选择状态
     *
     * @param id
     * @param kind
     * @param itemSourse
     */
    public static void setShortCutTagStatus(int id, int kind, int itemSourse, Boolean selected) {
        // The full map is reloaded, one key is changed, and the whole map is written back as JSON
        // with a synchronous commit, so choices for other kinds and sources are preserved.
        Map<String, Object> map = getShortCutTagStatusMap();

        if (null == map) {
            map = new HashMap<>();
        }
        map.put(getShortCutTagKey(id, kind, itemSourse), selected);
        String value = JsonUtils.mapToJson(map);
        SpHelper.create("share_short_cut_status")
                .putString("ShortCutStatus", value)
                .commit();
    }


    /**
     * 过滤相同的TAG
     *
     * @param filterTag
     * @param filter
     * @param match
     * @return
     */
    private static String filterTag(String filterTag,String filter,String match){
        // The regex list is compared with the tag name stripped of its #s, so it holds the names
        // found between # pairs. One tag returns the whole line. Otherwise the cut runs from just
        // past the previous tag to the end of this one. For "A#x#B#y#": "#y#" yields "B#y#" (start
        // 2+1+1=4, end 5+3=8), and "#x#" yields "A#x#".
        List<String> list = RgexUtil.getSubUtil(filterTag,filter);
        if(list.size()==1) return filterTag;
        int index=filterTag.indexOf(match)+match.length();
        int i = list.indexOf(match.substring(1,match.length()-1));
        if(i==0){
            return filterTag.substring(0,index);
        }else {
            String sub=list.get(i-1);
            return filterTag.substring(filterTag.indexOf(sub)+sub.length()+1,index);
        }
    }
    /**
     * 修改替换的index序号
     * @param contentTag such as :Map<Integer,Integer> 与content tag 对应的关系
     *           # 0 ,1 ,2, 3
     *                   ↓
     *           # 0 ,1, 3
     * @param start  找到需要修改开始的index，修改index后所有比他大的数
     * @param decrement 修改值的方式
     */
    private static void offsetMapbackWard(Map<Integer,Integer> contentTag,int start,int decrement){
        // Every value at or above start is shifted by decrement. For example, values {0,1,2,3}
        // with start 2 and decrement -1 become {0,1,1,2}. Existing keys are only overwritten, so
        // the map is not structurally changed during the loop.
        Set<Integer> keys=contentTag.keySet();
        for (Integer key:keys){
            if(contentTag.get(key)!=null){
                int value=contentTag.get(key).intValue();
                if(value>=start){
                    contentTag.put(key,value+decrement);
                }
            }
        }
    }
    /**
     * 获取不同平台商品显示在标签
     *
     * @return
     */
    public static List<String> getShowTag(GoodsShareParam goodsShareParam) {


        // Collects the tags that currently have data for this product, in a fixed order. Without
        // item info the list is empty.
        List<String> showTag = new ArrayList<>();

        GoodsPriceCalcUtils goodsPriceCalcUtils = null;
        if (goodsShareParam == null || goodsShareParam.mNewGoodsShareInfoBean == null || goodsShareParam.mNewGoodsShareInfoBean.ItemInfo == null) {
            return showTag;
        } else {
            GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                    .setDiscountPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.DiscountPrice)
                    .setRate(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Rate)
                    .setGoodType(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemType)
                    .setItemNum(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum)
                    .setQuanAmount(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanAmount)
                    .setShopJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopJian)
                    .setShopMan(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopMan)
                    .setFinalPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.FinalPrice)
                    .setServerTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ServerTime)
                    .setQuanStartFee(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanStartFee);

            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo != null) {
                goodPriceInfo.setIsPreSale(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsPresale)
                        .setPrePrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresalePrice)
                        .setIsActivity(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsActivity)
                        .setPresaleDeposit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDeposit)
                        .setPreDepositJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDepositJian)
                        .setPreseleStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleStartTime)
                        .setPreseleEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleEndTime)
                        .setActivityStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityStartTime)
                        .setActivityEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityEndTime)
                        .setIsTmall(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsTmall);
            }
            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo != null) {
                goodPriceInfo.setAkcProfit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo.Profit);
            }
            goodsPriceCalcUtils = goodPriceInfo.build();
        }

        if (!TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemTitle)) {//如果含有标题
            showTag.add("#标题#");
        }

        // Only emptiness of the original price is checked here. getReplacedText additionally
        // removes a price that parses to zero.
        if (!TextUtils.isEmpty(goodsPriceCalcUtils.getOriginPrice())) {//如果含有原价
            showTag.add("#原价#");
            showTag.add("#随机原价#");
        }
        // Presale is offered only for presale items that have either a presale price or a deposit
        // string.
        if (goodsPriceCalcUtils.isPreSale()&&(!TextUtils.isEmpty(goodsPriceCalcUtils.getPresalePrice())||!TextUtils.isEmpty(goodsPriceCalcUtils.getPresaleDeposit()))) {//如果含有预售
            showTag.add("#预售#");
        }
        // The fixed after-coupon tag is offered only when a final price exists and the item is
        // neither presale nor activity. The random variant is then taken back out for multi-piece
        // items or ManJian 满 offers, matching the removals in getReplacedText.
        if (!TextUtils.isEmpty(goodsPriceCalcUtils.getFinalPrice())&&!goodsPriceCalcUtils.isPreSale()&&!goodsPriceCalcUtils.isActivity()) {//如果含有优惠券后价格
            showTag.add("#券后价#");
            showTag.add("#随机券后价#");
            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum > 1) {
                showTag.remove("#随机券后价#");
            }
            if(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo != null
                    && !TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian)
                    && goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.SnExtInfo.ManJian.contains("满")){
                showTag.remove("#随机券后价#");
            }

        }
        if (!TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Recommend)) {//如果含有推荐语
            showTag.add("#推荐语#");
        }

        if (!TextUtils.isEmpty(goodsShareParam.mgGoodsUrl)) {//如果含有美逛商品链接
            showTag.add("#美逛商品链接#");
        }
        if (!TextUtils.isEmpty(goodsShareParam.goodsUrl)) {//如果含有商品链接
            showTag.add("#商品链接#");
            showTag.add("#随机商品链接#");
        }
        if (!TextUtils.isEmpty(goodsShareParam.tkl)) {//如果含有淘口令
            showTag.add("#淘口令#");
            showTag.add("#随机淘口令#");
        }

        if (!TextUtils.isEmpty(goodsPriceCalcUtils.getQuanAmount())&&goodsPriceCalcUtils.getQuanAmountValue()!=0) {//如果含有优惠券金额
            showTag.add("#券金额#");
            showTag.add("#随机券金额#");
        }
        if (!TextUtils.isEmpty(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopName)) {//如果含有店铺名称
            showTag.add("#店铺名称#");
        }
        if (!TextUtils.isEmpty(goodsShareParam.curInviteCode)) {//如果含有邀请码
            showTag.add("#邀请码#");
        }
        if (!TextUtils.isEmpty(goodsShareParam.downloadUrl)) {//如果含有美逛下载链接
            showTag.add("#美逛下载链接#");
        }

        if (!TextUtils.isEmpty(goodsShareParam.goodsMakeMoneyStr) && goodsShareParam.goodsShareMoney != 0) {//如果含有自购佣金
            showTag.add("#自购佣金#");
        }

        if (goodsShareParam.goodsShareMaxEarn > 0) {//如果含有超多返
            showTag.add("#超多返#");
        }

        if(StringUtils.isNotNull(goodsShareParam.dkl)){//如果有抖音口令
            showTag.add("#抖音口令#");
        }

        // These three tags are always appended last, whatever the product data holds.
        showTag.add("#随机表情#");
        showTag.add("#随机符号#");
        showTag.add("#销量#");
        return showTag;
    }

    /**
     * 下载保存视频图片到相册
     *
     * @param listener
     */
    public static void downloadPicAndVideo(
            Activity activity, List<String> retImgUrls, List<String> videoUrls, onDownloadListener listener) {
        // Everything runs inside the storage-permission callback, so nothing happens unless that
        // permission request succeeds.
        PermissionsUtils.getInstance().permissionsRequest((FragmentActivity) activity, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
            // With no image URLs the method returns at once. In that case the videos are not
            // downloaded and the listener is not called.
            if (retImgUrls.size() == 0) return;
            // Each URL is resolved through imageUrlHandler and loaded as a Bitmap with a blocking
            // Glide submit().get(). A local path is loaded as a File. A URL that fails is logged
            // and left out of the map.
            Observable.just(retImgUrls).map(new Function<List<String>, HashMap<String, Bitmap>>() {
                @Override
                public HashMap<String, Bitmap> apply(List<String> strings) throws Exception {
                    HashMap<String, Bitmap> map = new HashMap<>();
                    Bitmap bitmap = null;
                    for (String url : strings) {
                        try {
                            bitmap = GlideApp.with(activity.getApplication()).asBitmap().load(ImageLoaderUtils.isLocalPath(ImageLoaderUtils.imageUrlHandler(url))?new File(ImageLoaderUtils.imageUrlHandler(url)): ImageLoaderUtils.imageUrlHandler(url)).submit().get();
                            map.put(url, bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return map;
                }
            }).map(new Function<HashMap<String, Bitmap>, List<String>>() {
                @Override
                public List<String> apply(HashMap<String, Bitmap> stringBitmapHashMap) throws Exception {
                    // Each bitmap is saved under the MD5 of its source URL, so the same URL always
                    // gets the same file name. HashMap iteration means the saved paths do not
                    // follow the input order.
                    List<String> list = new ArrayList<>();
                    Iterator<Map.Entry<String, Bitmap>> iterator = stringBitmapHashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Bitmap> next = iterator.next();
                        list.add(MediaStoreUitls.saveBitmapToPublicDir(next.getValue(), MD5Utils.getMD5(next.getKey())));
                    }
                    return list;
                }
            }).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<List<String>>(activity) {
                @Override
                public void onSuccess(List<String> strings) {
                    // An empty result list counts as total failure: a toast is shown and the
                    // listener is not called.
                    if (strings.size() == 0) {
                        Toast.makeText(activity.getApplication(), "图片保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saved images are announced to the gallery first. Then each video gets its
                    // own storage-permission request and a download to the video directory, named
                    // by the MD5 of its URL plus ".mp4".
                    MediaStoreUitls.NotifyGallerys(strings);//通知图库
                    if (videoUrls.size() != 0) {
                        for (String url : videoUrls) {
                            PermissionsUtils.getInstance().permissionsRequest((FragmentActivity) activity, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
                                String fileName = MD5Utils.getMD5(url);
                                // A URL whose MD5 is empty is skipped.
                                if (TextUtils.isEmpty(fileName)) return;
                                try {
                                    String filePath = FileUtils.getFileMGVideoPath() + fileName + ".mp4";
                                    MGCommonService.downloadFile(activity.getApplication(), url, filePath, false);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }
                    // The listener receives an empty path once the loop has issued the download
                    // requests, not when they finish.
                    if (null != listener) {
                        listener.onDownloadComplete("");
                    }
                }
            });
        });
    }

    /**
     * 下载视频，回调路径
     *
     * @param activity
     * @param videoUrl
     * @param listener
     */
    public static void downloadVideoToIneralCache(Activity activity, String videoUrl, onDownloadListener listener) {
        // The target name is the MD5 of the URL plus ".mp4" in the internal video directory, so
        // downloading the same URL again uses the same file.
        String fileName = MD5Utils.getMD5(videoUrl);
        try {
            final String path = FileUtils.getFileMGVideoInternalPath() + fileName + ".mp4";
            // Subscribing on Schedulers.io() moves onSuccess, including the network check and the
            // saveFileFromNet call, off the calling thread.
            Observable.just(path)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ProgressSubscriber<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Without a network the method only shows a toast, and the listener
                            // gets neither callback.
                            if (!NetWorkUtils.isNetworkAvailable(activity)) {
                                ToastUtils.showToast("手机无网络");
                                return;
                            }

                            FileUtils.saveFileFromNet(path, videoUrl, new ProgressSubscriber<SaveFileBean>() {
                                @Override
                                public void onSuccess(SaveFileBean saveFileBean) {
                                    // Success needs both path and savePath. The listener is then
                                    // called on the main thread through MainThreadHolder. When
                                    // either is empty only saveFileBean.msg is shown.
                                    if (!TextUtils.isEmpty(saveFileBean.path) && !TextUtils.isEmpty(saveFileBean.savePath)) {
                                        MainThreadHolder.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (TextUtils.isEmpty(saveFileBean.savePath)) {
                                                    ToastUtils.showToast("视频下载失败");
                                                    if (null != listener) {
                                                        listener.onDownloadError("视频下载失败");
                                                    }
                                                    return;
                                                }
                                                if (null != listener) {
                                                    listener.onDownloadComplete(saveFileBean.savePath);
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtils.showToast(saveFileBean.msg);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors call the base handler first, then show a toast and
                                    // pass the exception message to the listener.
                                    super.onError(e);
                                    ToastUtils.showToast("视频下载失败");
                                    if (null != listener) {
                                        listener.onDownloadError(e.getMessage());
                                    }
                                }
                            });
                        }
                    });

        } catch (FileNotFoundException e) {
            // A FileNotFoundException from resolving the directory is only logged, and the
            // listener is not told.
            e.printStackTrace();
        }

    }


    /**
     * Receives either the saved file path or an error text. In downloadPicAndVideo completion is
     * always reported with an empty path.
     */
    public interface onDownloadListener {
        /**
         * @param path 返回保存的视频加载地址
         */
        void onDownloadComplete(String path);


        void onDownloadError(String error);
    }

    private static String getTagContent(int key, Map<Integer, String> map) {
        // A null map or an id with no recorded segment gives "" instead of null.
        if (null == map) {
            return "";
        }
        String content = "";
        Set<Map.Entry<Integer, String>> set = map.entrySet();
        for (Map.Entry<Integer, String> entry : set) {
            if (entry.getKey() == key) {
                return entry.getValue();
            }
        }
        return content;
    }

    /**
     * 更新推荐的状态
     *
     * @param shortCutTagBean
     * @param map
     */
    public static String updateGroupRecommendTextStatus(ShortCutTagBean shortCutTagBean,
                                                        Map<Integer, RecommendTextBean> map,
                                                        Map<String, List<String>> randomStrMaps,
                                                        HashMap<Integer, String> tagContents,
                                                        GoodsShareParam goodsShareParam) {
        // Without item info nothing is changed and "" is returned.
        GoodsPriceCalcUtils goodsPriceCalcUtils = null;
        if (goodsShareParam == null || goodsShareParam.mNewGoodsShareInfoBean == null || goodsShareParam.mNewGoodsShareInfoBean.ItemInfo == null) {
            return "";
        } else {
            GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                    .setDiscountPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.DiscountPrice)
                    .setRate(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Rate)
                    .setGoodType(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemType)
                    .setItemNum(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum)
                    .setQuanAmount(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanAmount)
                    .setShopJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopJian)
                    .setShopMan(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopMan)
                    .setFinalPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.FinalPrice)
                    .setServerTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ServerTime)
                    .setQuanStartFee(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanStartFee);

            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo != null) {
                goodPriceInfo.setIsPreSale(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsPresale)
                        .setPrePrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresalePrice)
                        .setIsActivity(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsActivity)
                        .setPresaleDeposit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDeposit)
                        .setPreDepositJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDepositJian)
                        .setPreseleStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleStartTime)
                        .setPreseleEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleEndTime)
                        .setActivityStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityStartTime)
                        .setActivityEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityEndTime)
                        .setIsTmall(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsTmall);
            }

            if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo != null) {
                goodPriceInfo.setAkcProfit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo.Profit);
            }
            goodsPriceCalcUtils = goodPriceInfo.build();
        }

        // A selected value of 0 means the tag was just switched off, so the matching recommend
        // entries are hidden (select=0). Any other value re-shows them.
        if (shortCutTagBean.selected == 0) {
            switch (shortCutTagBean.id) {
                case 0:
                    // The tkl is matched without its first and last characters, so any entry
                    // containing that inner part is affected.
                    String tag = goodsShareParam.tkl.substring(1, goodsShareParam.tkl.length() - 1);
                    upDateSpecialTagStatus(tag, map, true);
                    break;
                case 2:
                    //移除的TAG，根据当前标签状态把处于激活状态的其他随机项去除
                    String jjTag = "#随机券后价#";
                    unselectRandomListTag(jjTag, map, randomStrMaps, goodsShareParam);
                    tag = getTagContent(shortCutTagBean.id, tagContents);
                    upDateSpecialTagStatus(tag, map, true);

                    break;
                case 4:
                    //移除的TAG，根据当前标签状态把处于激活状态的其他随机项去除
                    String shopTag = "#随机商品链接#";
                    unselectRandomListTag(shopTag, map, randomStrMaps, goodsShareParam);
                    upDateSpecialTagStatus(goodsShareParam.goodsUrl, map, true);
                    break;
                case 3:
                    String yhqTag = "#随机券金额#";
                    unselectRandomListTag(yhqTag, map, randomStrMaps, goodsShareParam);
                    tag = getTagContent(shortCutTagBean.id, tagContents);
                    upDateSpecialTagStatus(tag, map, true);
                    break;
                case 8:
                    // The presale strings are rebuilt exactly as getReplacedText builds them,
                    // without the trailing newline. Because matching uses contains(), this still
                    // finds the stored line.
                    String yushou = "【预售价】" + (goodsPriceCalcUtils.getPresalePrice()) + "元"
                            + (TextUtils.isEmpty(goodsPriceCalcUtils.getQuanAmount()) || goodsPriceCalcUtils.getQuanAmountValue() == 0 ? ""
                            : "  先领券，双11付尾款可用优惠券" + (goodsPriceCalcUtils.getQuanAmount()) + "元");
                    upDateSpecialTagStatus(yushou, map, true);
                    if (!TextUtils.isEmpty(goodsPriceCalcUtils.getPresaleDeposit()) && Double.parseDouble(goodsPriceCalcUtils.getPresaleDeposit()) != 0) {
                        yushou = "【定金】" + goodsPriceCalcUtils.getPresaleDeposit() + "元"
                                + (TextUtils.isEmpty(goodsPriceCalcUtils.getPresaleDepositJian()) || goodsPriceCalcUtils.getPresaleDepositJianValue() == 0 ? "" : "，预付定金减" + goodsPriceCalcUtils.getPresaleDepositJian() + "元");
                        upDateSpecialTagStatus(yushou, map, true);
                    }
                    break;
                default:
                    // For every other id the segment recorded by getReplacedText is used. An id
                    // with no segment yields "", and since every string contains "", every entry
                    // would match.
                    tag = getTagContent(shortCutTagBean.id, tagContents);
                    upDateSpecialTagStatus(tag, map, true);
                    break;
            }
        } else {
            // Switching on only re-shows the tag's own text. Random variants hidden earlier stay
            // hidden, and entries flagged isAdd are never changed here.
            switch (shortCutTagBean.id) {
                case 0:
                    upDateSpecialTagStatus(goodsShareParam.tkl.substring(1, goodsShareParam.tkl.length() - 1), map, false);
                    break;
                case 4:
                    upDateSpecialTagStatus(goodsShareParam.goodsUrl, map, false);
                    break;
                case 8:
                    String yushou = "【预售价】" + (goodsPriceCalcUtils.getPresalePrice()) + "元"
                            + (TextUtils.isEmpty(goodsPriceCalcUtils.getQuanAmount()) || goodsPriceCalcUtils.getQuanAmountValue() == 0 ? ""
                            : "  先领券，双11付尾款可用优惠券" + (goodsPriceCalcUtils.getQuanAmount()) + "元");
                    upDateSpecialTagStatus(yushou, map, false);
                    if (!TextUtils.isEmpty(goodsPriceCalcUtils.getPresaleDeposit()) && Double.parseDouble(goodsPriceCalcUtils.getPresaleDeposit()) != 0) {
                        yushou = "【定金】" + goodsPriceCalcUtils.getPresaleDeposit() + "元"
                                + (TextUtils.isEmpty(goodsPriceCalcUtils.getPresaleDepositJian()) || goodsPriceCalcUtils.getPresaleDepositJianValue() == 0 ? "" : "，预付定金减" + goodsPriceCalcUtils.getPresaleDepositJian() + "元");
                        upDateSpecialTagStatus(yushou, map, false);
                    }
                    break;
                default:
                    String tag = getTagContent(shortCutTagBean.id, tagContents);
                    upDateSpecialTagStatus(tag, map, false);
                    break;
            }
        }


        // The result is the concatenation of all entries still selected after the update.
        return readTagsShowStatus(map);
    }

    private static String replaceRandomList(String operation, GoodsShareParam goodsShareParam) {
        // Without item info the template is returned unchanged.
        if (goodsShareParam == null || goodsShareParam.mNewGoodsShareInfoBean == null || goodsShareParam.mNewGoodsShareInfoBean.ItemInfo == null) {
            return operation;
        }
        GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setDiscountPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.DiscountPrice)
                .setRate(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.Rate)
                .setGoodType(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemType)
                .setItemNum(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemNum)
                .setQuanAmount(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanAmount)
                .setShopJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopJian)
                .setShopMan(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ShopMan)
                .setFinalPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.FinalPrice)
                .setServerTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ServerTime)
                .setQuanStartFee(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.QuanStartFee);

        if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo != null) {
            goodPriceInfo.setIsPreSale(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsPresale)
                    .setPrePrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresalePrice)
                    .setIsActivity(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsActivity)
                    .setActivityPrice(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityPrice)
                    .setPresaleDeposit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDeposit)
                    .setPreDepositJian(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleDepositJian)
                    .setPreseleStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleStartTime)
                    .setPreseleEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.PresaleEndTime)
                    .setActivityStartTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityStartTime)
                    .setActivityEndTime(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.ActivityEndTime)
                    .setIsTmall(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.TbExtInfo.IsTmall);
        }
        if (goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo != null) {
            goodPriceInfo.setAkcProfit(goodsShareParam.mNewGoodsShareInfoBean.ItemInfo.AkcExtInfo.Profit);
        }
        GoodsPriceCalcUtils goodsPriceCalcUtils = goodPriceInfo.build();
        String content = "";
        // Only the first matching placeholder is filled, checked in the order link, after-coupon
        // price, coupon amount, mgGoodsUrl link. A template with none of them yields "".
        if (operation.contains("#商品链接#")) {
            content = operation.replace("#商品链接#", goodsShareParam.goodsUrl);
        } else if (operation.contains("#券后价#")) {
            content = operation.replace("#券后价#", goodsPriceCalcUtils.getFinalPrice() + "元");
        } else if (operation.contains("#券金额")) {
            content = operation.replace("#券金额#", goodsPriceCalcUtils.getQuanAmount() + "元");
        } else if (operation.contains("#美逛商品链接#")) {
            content = operation.replace("#美逛商品链接#", goodsShareParam.mgGoodsUrl);
        }
        return content;
    }

    /**
     * 更新推荐语的显示状态
     *
     * @param tag
     * @param map
     */
    private static void upDateSpecialTagStatus(String tag, Map<Integer, RecommendTextBean> map, boolean set) {
        // Every entry whose content contains tag is changed: hidden when set is true, and shown
        // when set is false unless the entry is flagged isAdd.
        Set<Map.Entry<Integer, RecommendTextBean>> sets = map.entrySet();
        for (Map.Entry<Integer, RecommendTextBean> entry : sets) {
            if (entry.getValue().content.contains(tag)) {
                if (set) {
                    entry.getValue().select = 0;
                } else {
                    if (!entry.getValue().isAdd) {
                        entry.getValue().select = 1;
                    }

                }
            }
        }
    }

    /**
     *  移除该标签中所有的随机状态
     * @param tag
     * @param map
     * @param randomStrMaps
     * @param goodsShareParam
     */
    private static void unselectRandomListTag(String tag, Map<Integer, RecommendTextBean> map,Map<String, List<String>> randomStrMaps,GoodsShareParam goodsShareParam) {
        //找到该标签集合
        List<String> tags = getRandomList(tag, randomStrMaps);
        // Each random template for the tag is filled by replaceRandomList, and every entry
        // containing that filled text is hidden. Nothing happens when the tag has no templates.
        if (!ListUtils.isEmpty(tags)) {
            Set<Map.Entry<Integer, RecommendTextBean>> sets = map.entrySet();
            String replacedStr = "";
            String relaceGoodsUrH5="";
            // The goodsUrl is concatenated onto "" once before the loop, and the result is used as
            // an extra match for the random link tag.
            relaceGoodsUrH5+=goodsShareParam.goodsUrl;
            for (String sub : tags) {
                replacedStr = replaceRandomList(sub, goodsShareParam);
                for (Map.Entry<Integer, RecommendTextBean> entry : sets) {
                    // For the random link tag, an entry is also hidden when it contains the plain
                    // goodsUrl, whatever template was used.
                    if(TextUtils.equals(tag,"#随机商品链接#")){
                        if (entry.getValue().content.contains(replacedStr)||entry.getValue().content.contains(relaceGoodsUrH5)) {
                            entry.getValue().select = 0;
                        }
                    }else {
                        if (entry.getValue().content.contains(replacedStr)) {
                            entry.getValue().select = 0;
                        }
                    }

                }
            }
        }
    }

    /**
     * 读取推荐文案内容
     *
     * @param textBeanMap
     */
    public static String readTagsShowStatus(Map<Integer, RecommendTextBean> textBeanMap) {
        // Looks up keys 0 through size-1 in turn and appends the content of each entry whose
        // select is 1, so the text follows integer key order and carries no separators.
        StringBuilder sb = new StringBuilder();
        Set<Integer> set = textBeanMap.keySet();
        for (int i = 0; i < set.size(); i++) {
            if (textBeanMap.get(i).select == 1) {
                String recommendText = textBeanMap.get(i).content;
                sb.append(recommendText);
            }
        }
        return sb.toString();
    }

    /**
     * 分享
     *
     * @param activity
     * @param text
     * @param curUserId
     * @param urlList
     */
    public static void doShare(Context activity, String text, String curUserId, List<String> urlList) {
        // Zero URLs only show a toast. One URL goes through ShareUtils.shareImage with a listener
        // whose callbacks do nothing. Two or more go through shareArrayImage together with
        // curUserId.
        switch (urlList.size()) {
            case 0:
                ToastUtils.showToast("请至少选择一张图片");
                break;
            case 1:
                ShareUtils.shareImage(text, SharePicInfo.create(urlList.get(0)), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (platform.getName().equals(WechatMoments.NAME)) {
                        }

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                break;
            default:
                ShareUtils.shareArrayImage(activity, text, ShareMultiPicInfo.create(urlList, curUserId));
                break;
        }

    }


    /*-----------------------------------------------------------外链处理---------------------------------------------------------------*/
    @Deprecated
    public static <T extends Serializable> void goToPage(Context context, T t, double goodsShareMoney,
                                                        double goodsShareMaxEarn) {
        // Deprecated form: the share amounts and the item type from getItemType are packed into
        // JSON under goodsShareMoney, goodsMaxMoney and itemType.
        MapUtils map = new MapUtils();
        map.put("goodsShareMoney", goodsShareMoney);
        map.put("goodsMaxMoney", goodsShareMaxEarn);
        map.put("itemType", getItemType(t));
        goToPage(context, t, JsonUtils.mapToJson(map.getMap()));
    }

    @Deprecated
    public static <T extends Serializable> void goToPage(Context context, T t, double goodsShareMoney,
                                                        double goodsShareMaxEarn, int jumpFromPage) {
        // Same as above, plus jumpFromPage in the JSON.
        MapUtils map = new MapUtils();
        map.put("goodsShareMoney", goodsShareMoney);
        map.put("goodsMaxMoney", goodsShareMaxEarn);
        map.put("jumpFromPage", jumpFromPage);
        map.put("itemType", getItemType(t));
        goToPage(context, t, JsonUtils.mapToJson(map.getMap()));
    }

    @Deprecated
    public static <T extends Serializable> void goToPage(Context context, T t, int itemSourcType) {
        // Deprecated form where the caller gives the item type directly instead of having it
        // derived from the object.
        MapUtils map = new MapUtils();
        map.put("itemType", itemSourcType);
        goToPage(context, t, JsonUtils.mapToJson(map.getMap()));
    }

    public static <T extends Serializable> void vipGoToPage(Context context, T t, double goodsShareMoney,
                                                           double goodsShareMaxEarn, String adCode) {
        // Delegates with a null jumpFromPage, which leaves that key out of the JSON.
        vipGoToPage(context, t, goodsShareMoney, goodsShareMaxEarn, null, adCode);
    }

    public static <T extends Serializable> void vipGoToPage(Context context, T t, double goodsShareMoney,
                                                           double goodsShareMaxEarn, Integer jumpFromPage, String adCode) {
        // No itemType is written here, so goToPage adds one through getItemType; a
        // VipSearchGoodsBean, for example, gets 5.
        MapUtils map = new MapUtils();
        map.put("goodsShareMoney", goodsShareMoney);
        map.put("goodsMaxMoney", goodsShareMaxEarn);
        if (null != jumpFromPage) {
            map.put("jumpFromPage", jumpFromPage);
        }
        map.put("adCode", adCode);
        goToPage(context, t, JsonUtils.mapToJson(map.getMap()));
    }


    public static <T extends Serializable> void goToPage(Context context, T t, String extrasData) {

        // If MGUserUtils asks for a login, no activity is started.
        if (MGUserUtils.needMGUserLogin(context)) return;

        // The check is textual: any occurrence of "itemType" anywhere in the string, even inside a
        // value, skips adding the derived type.
        if (!extrasData.contains("itemType")) {
            JSONObject o = JSONObject.parseObject(extrasData);
            o.put("itemType", getItemType(t));
            extrasData = o.toJSONString();
        }

        // The object goes in the "T" extra and the JSON in "extrasData". t may be null, as in the
        // goToShareFor methods.
        Intent intent = new Intent(context, NewGoodsShareActivity.class);
        intent.putExtra("T", t);
        if (extrasData != null) intent.putExtra("extrasData", extrasData);
        context.startActivity(intent);
    }

    public static void goToPage(Context context, GoodsShareCommonParam goodsShareCommonParam) {
        // This form sends the GoodsShareCommonParam as "T" and sets no extrasData.
        if (MGUserUtils.needMGUserLogin(context)) return;
        Intent intent = new Intent(context, NewGoodsShareActivity.class);
        intent.putExtra("T", goodsShareCommonParam);
        context.startActivity(intent);
    }

    /*------------------------------------------------------------------独立平台分享处理------------------------------------------------------------------------*/
    public static void goToShareForDy(Context context, String itemId, int type, String detailUrl) {
        // Delegates with empty extras, so the payload is built from scratch.
        goToShareForDy(context, itemId, type, detailUrl, "");
    }

    public static void goToShareForDy(Context context, String itemId, int type, String detailUrl, String extras) {
        MapUtils mapUtils = null;
        // Given extras are parsed and overwritten with itemType 7, rate, itemId and detailUrl. Any
        // other keys the caller put in are kept.
        if (StringUtils.isNotNull(extras)) {
            JSONObject jsonObject = JSONObject.parseObject(extras);
            jsonObject.put("itemType", 7);
            jsonObject.put("rate", type);
            jsonObject.put("itemId", itemId);
            jsonObject.put("detailUrl", detailUrl);
            extras = jsonObject.toJSONString();
        } else {
            mapUtils = new MapUtils();
            mapUtils.put("itemType", 7);
            mapUtils.put("rate", type);
            mapUtils.put("itemId", itemId);
            mapUtils.put("detailUrl", detailUrl);
        }
        // Uses the map JSON when no extras came in, otherwise the merged extras. The null object
        // is acceptable because itemType is always present.
        goToPage(context, null, !StringUtils.isNotNull(extras)?JsonUtils.mapToJson(mapUtils.getMap()):extras);
    }

    public static void goToShareForJD(Context context, String itemId, int type, String detailUrl) {
        // The payload is itemType 7 with the type argument stored under "rate", plus itemId and
        // detailUrl. This method and the other goToShareFor methods below send identical payloads.
        MapUtils mapUtils = new MapUtils();
        mapUtils.put("itemType", 7);
        mapUtils.put("rate", type);
        mapUtils.put("itemId", itemId);
        mapUtils.put("detailUrl", detailUrl);
        goToPage(context, null, JsonUtils.mapToJson(mapUtils.getMap()));
    }

    public static void goToShareForTb(Context context, String itemId, int type, String detailUrl) {
        MapUtils mapUtils = new MapUtils();
        mapUtils.put("itemType", 7);
        mapUtils.put("rate", type);
        mapUtils.put("itemId", itemId);
        mapUtils.put("detailUrl", detailUrl);
        goToPage(context, null, JsonUtils.mapToJson(mapUtils.getMap()));
    }

    public static void goToShareForPdd(Context context, String itemId, int type, String detailUrl) {
        MapUtils mapUtils = new MapUtils();
        mapUtils.put("itemType", 7);
        mapUtils.put("rate", type);
        mapUtils.put("itemId", itemId);
        mapUtils.put("detailUrl", detailUrl);
        goToPage(context, null, JsonUtils.mapToJson(mapUtils.getMap()));
    }

    public static void goToShareForSn(Context context, String itemId, int type, String detailUrl) {
        MapUtils mapUtils = new MapUtils();
        mapUtils.put("itemType", 7);
        mapUtils.put("rate", type);
        mapUtils.put("itemId", itemId);
        mapUtils.put("detailUrl", detailUrl);
        goToPage(context, null, JsonUtils.mapToJson(mapUtils.getMap()));
    }

    public static void goToShareForVip(Context context, String itemId, int type, String detailUrl) {
        MapUtils mapUtils = new MapUtils();
        mapUtils.put("itemType", 7);
        mapUtils.put("rate", type);
        mapUtils.put("itemId", itemId);
        mapUtils.put("detailUrl", detailUrl);
        goToPage(context, null, JsonUtils.mapToJson(mapUtils.getMap()));
    }

}
