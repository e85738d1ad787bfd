/*
 * Turns goods beans from several shopping-platform sources into share payloads, labels and spans
 * for display, and navigation or purchase actions. Branches are keyed either on the runtime class
 * of a bean or on a numeric item type (1 to 9 and 18). Price fields on most beans are integer
 * cents and are divided by 100 before formatting, while a few search beans already carry yuan. The
 * buy and link helpers run Rx requests and report back through small listener interfaces declared
 * here, often dismissing a passed SearchDialog when a flow ends. The only shared state is the user
 * and session data read through MGUserUtils, PidDataUtils and AppConfigUtils on each call.
 */
package com.xk.span.zutuan.module.product.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.GoodsDetailVipBean;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.AkcBuyParam;
import com.xk.span.zutuan.bean.DyBuyBean;
import com.xk.span.zutuan.bean.GoodsLiveBean;
import com.xk.span.zutuan.bean.GoodsSearchData;
import com.xk.span.zutuan.bean.HomeLikeGoodsBean;
import com.xk.span.zutuan.bean.JdBuyBean;
import com.xk.span.zutuan.bean.JdGoodsBean;
import com.xk.span.zutuan.bean.PddBuyBean;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.SunningBuyUrlBean;
import com.xk.span.zutuan.bean.VipResponsData;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.collect.OptimusGuessLikeGoodsInfo;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsMultiTypeShareBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsPddBean;
import com.xk.span.zutuan.bean.goods.NewJdGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewSnGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewTbGoodsDetailsBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.home.StarGoodsBean;
import com.xk.span.zutuan.bean.request.SuningPgRequest;
import com.xk.span.zutuan.bean.search.AllSeachResultNewBean;
import com.xk.span.zutuan.bean.search.PddSearchBean;
import com.xk.span.zutuan.bean.search.VipSearchGoodsBean;
import com.xk.span.zutuan.bean.shop.ShopDetailsItemBean;
import com.xk.span.zutuan.common.ui.widget.VerticalImageSpan;
import com.xk.span.zutuan.module.share.ShareDataBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.AppUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.WxUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.SearchDialog;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and no fields, so every method reads user, invite and relation values
 * fresh at call time and can be called from any screen without setup.
 */
public class GoodsFromUtils {

    /**
     * Builds a share payload in a fixed order: session fields first, then the Item block from
     * whichever bean class matches data, then a Platform check that can force IsCreateKouLing.
     * Null data or an unmatched class leaves Item with only ItemUrl set. Several branches write
     * back into the passed bean, so a caller should not expect the bean's text to be unchanged
     * afterwards.
     */
    @Deprecated
    public static GoodsDetailsMultiTypeShareBean getMulitTypeInfo(Object data, String url, int appid, int isKl) {
        GoodsDetailsMultiTypeShareBean multiTypeData = new GoodsDetailsMultiTypeShareBean();
        // The token, tracking, version and relation fields depend only on the current session, not
        // on the bean type; isKl is stored unchanged as IsWxCode.
        multiTypeData.UserToken = MGUserUtils.getUserToken();
        multiTypeData.TkId = PidDataUtils.getTkid();
        multiTypeData.Version = AndroidUtils.getAppVersion();
        multiTypeData.Item.ItemUrl = url;
        multiTypeData.Platform = appid;
        multiTypeData.IsWxCode = isKl;
        multiTypeData.InviteCode = MGUserUtils.getInviteCode();
        multiTypeData.RelationId = MGUserUtils.getRelationId();
        multiTypeData.RelationPId = MGUserUtils.getRelationPid();
        multiTypeData.IsNotChannel = MGUserUtils.getIsNotChannel();
        multiTypeData.IsTkSelf = MGUserUtils.getIsTkself();
        // Only a config value of exactly 1 sets IsHideInviteCode to 1; every other value gives 0.
        multiTypeData.IsHideInviteCode = AppConfigUtils.getInt("goods_share_is_code") == 1 ? 1 : 0;

        if (data instanceof ShareDataBean) {
            ShareDataBean data_tmp = (ShareDataBean) data;
            // The url is first written into the caller's updateItemBean, because that object then
            // replaces Item wholesale and the ItemUrl set above would otherwise be lost.
            data_tmp.updateItemBean.ItemUrl = url;
            multiTypeData.Item = data_tmp.updateItemBean;
        } else if (data instanceof SuningGoodsBean) {
            SuningGoodsBean data_tmp = (SuningGoodsBean) data;

            multiTypeData.Item.ItemId = data_tmp.ItemId;
            multiTypeData.Item.Pic = data_tmp.getImageUrl();
            multiTypeData.Item.Title = data_tmp.Title;
            multiTypeData.Item.QuanAmount = data_tmp.QuanAmount / 100;
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.SaleCount);
            multiTypeData.Item.Recommend = data_tmp.Recommend;
            // The original price goes through the floor formatter while the current price uses
            // formatUnFloorPrice; for example 12990 and 9990 cents are formatted from 129.9 and
            // 99.9.
            multiTypeData.Item.OriginalPrice = FormatUtils.formatFloorPrice(
                    data_tmp.getOriginalPrice() / 100d, false);
            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((data_tmp.getDisplayPrice()) / 100d);

            multiTypeData.Item.QuanActivityId = data_tmp.QuanActivityId;
            multiTypeData.Item.SupplierCode = data_tmp.SupplierCode;
        } else if (data instanceof JdGoodsBean) {
            JdGoodsBean data_tmp = (JdGoodsBean) data;

            multiTypeData.Item.ItemId = data_tmp.SkuId;
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount((int) data_tmp.InOrderCount30Days);
            // The first Url entry is only a fallback picture; a non-empty getImage() array below
            // overwrites it.
            if (data_tmp.Url != null && data_tmp.Url.size() > 0) {
                multiTypeData.Item.Pic = data_tmp.Url.get(0);
            }


            if (data_tmp.getImage() != null && data_tmp.getImage().length > 0) {
                String pic[] = data_tmp.getImage();
                multiTypeData.Item.Pic = pic[0];
            }

            multiTypeData.Item.Title = data_tmp.SkuName;

            // ItemPrice is LowestCouponPrice on both paths; only the source of QuanAmount changes,
            // CouponDiscount when it is non-zero and Discount otherwise.
            if (data_tmp.CouponDiscount != 0) {
                multiTypeData.Item.QuanAmount = data_tmp.CouponDiscount / 100;
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(data_tmp.LowestCouponPrice / 100d);
            } else {
                multiTypeData.Item.QuanAmount = data_tmp.Discount / 100;
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(data_tmp.LowestCouponPrice / 100d);
            }

            multiTypeData.Item.Recommend = "";
            // LowestPrice becomes the original price, so 5900 cents is formatted from 59.0.
            multiTypeData.Item.OriginalPrice = FormatUtils.formatUnFloorPrice(data_tmp.LowestPrice / 100d);

        } else if (data instanceof PddSearchBean) {
            PddSearchBean data_tmp = (PddSearchBean) data;

            multiTypeData.Item.ItemId = data_tmp.goods_id;
            // sales_tip is read with no null check, so this branch needs a non-null tip; the plain
            // stripped text set here is always replaced by one of the formatted counts below.
            multiTypeData.Item.SaleCountStr = data_tmp.sales_tip.replace("+", "");
            // A tip containing 万 is a count in tens of thousands: "3.5万+" loses the plus, then the
            // 万, leaving 3.5, which times 10000 gives 35000 for shopSaleCount. The plus removal is
            // written back to the caller's bean.
            if (data_tmp.sales_tip.contains("万")) {
                if (data_tmp.sales_tip.contains("+")) {
                    data_tmp.sales_tip = data_tmp.sales_tip.replace("+", "");
                }
                String saleTip = data_tmp.sales_tip.replace("万", "");
                // This branch has no catch, so a remainder that is not a number makes parseDouble
                // throw NumberFormatException out of the method.
                double saleTip_ = Double.parseDouble(saleTip);
                multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount((int) (saleTip_ * 10000));
            } else {
                multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(StringUtils.toInt(data_tmp.sales_tip));
            }

            if (data_tmp.goods_image_url != null) {
                multiTypeData.Item.Pic = data_tmp.goods_image_url;
            }

            multiTypeData.Item.Title = data_tmp.goods_name;

            // QuanAmount is 0 without a coupon; ItemPrice below subtracts coupon_discount either
            // way, which changes nothing when it is 0.
            if (data_tmp.coupon_discount != 0) {
                multiTypeData.Item.QuanAmount = data_tmp.coupon_discount / 100;
            } else {
                multiTypeData.Item.QuanAmount = 0;
            }
            // Example: min_group_price 2990 and coupon_discount 500 give (2990 - 500) / 100d =
            // 24.9 as the price after coupon, while 29.9 becomes OriginalPrice.
            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((data_tmp.min_group_price - data_tmp.coupon_discount) / 100d);

            multiTypeData.Item.Recommend = data_tmp.goods_desc;
            multiTypeData.Item.OriginalPrice = FormatUtils.formatUnFloorPrice(data_tmp.min_group_price / 100d);
        } else if (data instanceof GoodsDetailsPddBean) {
            GoodsDetailsPddBean data_tmp = (GoodsDetailsPddBean) data;

            multiTypeData.Item.ItemId = data_tmp.ItemId;

            // A null SaleCount is replaced by "" on the caller's bean so the replace and contains
            // calls below cannot throw; an empty count then goes through StringUtils.toInt.
            if (data_tmp.SaleCount == null) {
                data_tmp.SaleCount = "";
            }

            multiTypeData.Item.SaleCountStr = data_tmp.SaleCount.replace("+", "");

            if (data_tmp.SaleCount.contains("万")) {
                if (data_tmp.SaleCount.contains("+")) {
                    data_tmp.SaleCount = data_tmp.SaleCount.replace("+", "");
                }
                // Unlike the search-bean branch, a 万 count that still does not parse after
                // stripping is caught, and the raw SaleCount text is shown instead.
                try {
                    String saleTip = data_tmp.SaleCount.replace("万", "");
                    double saleTip_ = Double.parseDouble(saleTip);
                    multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount((int) (saleTip_ * 10000));
                } catch (Exception e) {
                    e.printStackTrace();
                    multiTypeData.Item.SaleCountStr = data_tmp.SaleCount;
                }
            } else {
                multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(StringUtils.toInt(data_tmp.SaleCount));
            }

            if (data_tmp.ItemImage != null) {
                multiTypeData.Item.Pic = data_tmp.ItemImage;
            }

            multiTypeData.Item.Title = data_tmp.ItemTitle;

            // A DiscountPrice of 0 formats a price of 0 and drops the coupon; otherwise, for
            // example, 3990 - 1000 cents gives 29.9. OriginalPrice below uses DiscountPrice on
            // both paths.
            if (data_tmp.DiscountPrice != 0) {
                multiTypeData.Item.QuanAmount = data_tmp.QuanAmount / 100;
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((data_tmp.DiscountPrice - data_tmp.QuanAmount) / 100d);
            } else {
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((data_tmp.DiscountPrice) / 100d);
                multiTypeData.Item.QuanAmount = 0;
            }

            multiTypeData.Item.Recommend = data_tmp.Recommend;
            multiTypeData.Item.OriginalPrice = FormatUtils.formatUnFloorPrice((data_tmp.DiscountPrice) / 100d);
        } else if (data instanceof GoodsSearchData.ResultBean.ItemsBean) {//淘宝商品分享信息
            // Show price and coupon are cents: a 4990 show price with a 1000 coupon gives 39.9 as
            // ItemPrice and 49.9 as OriginalPrice.
            GoodsSearchData.ResultBean.ItemsBean data_tmp = (GoodsSearchData.ResultBean.ItemsBean) data;

            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((data_tmp.getShowprice() - data_tmp.getQuanamount()) / 100d);

            multiTypeData.Item.ItemId = data_tmp.getItemid();
            multiTypeData.Item.QuanAmount = data_tmp.getQuanamount() / 100;
            multiTypeData.Item.Pic = data_tmp.getPic();
            multiTypeData.Item.IsTmall = data_tmp.getIstmall();
            multiTypeData.Item.Title = data_tmp.getShowtitle();
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.getSealcount());

            multiTypeData.Item.QuanActivityId = data_tmp.getQuanactivityid();
            multiTypeData.Item.Recommend = data_tmp.getRecommend();
            multiTypeData.Item.Pid = MGUserUtils.getRelationPid();
            multiTypeData.Item.OriginalPrice = FormatUtils.formatFloorPrice((data_tmp.getShowprice()) / 100d);

            // IsCreateKouLing is set here whatever the Platform; the check at the end of the
            // method covers only Platform 1.
            multiTypeData.Item.IsCreateKouLing = 1;

        } else if (data instanceof AllSeachResultNewBean.PDataBean) {
            // The coupon text comes from coupon_info when present, otherwise from the numeric
            // coupon_amount turned into text; the amount is then cut out between 减 and the last 元,
            // so "满100元减20元" yields "20".
            AllSeachResultNewBean.PDataBean data_tmp = (AllSeachResultNewBean.PDataBean) data;

            String fanli = "";
            if (data_tmp.coupon_info == null) {
                fanli = data_tmp.coupon_amount + "";
            } else {
                fanli = data_tmp.coupon_info;
            }
            String coupon_amount = fanli;
            if (fanli != null && !fanli.equals("")) {
                // With a plain number such as "20" from coupon_amount, indexOf("减") is -1, so the
                // substring runs from 0. Without a "元" the substring runs to the end.
                coupon_amount = fanli.substring(fanli.indexOf("减") + 1, fanli.contains("元") ? fanli.lastIndexOf("元") : fanli.length());
            } else {
                coupon_amount = "";
            }


            // These prices are yuan strings, not cents; parseDouble throws on a null or
            // non-numeric zk_final_price. OriginalPrice is the raw String.valueOf text, such as
            // "39.9", not a formatter result.
            double zkFinalPrice = Double.parseDouble(data_tmp.zk_final_price);// 商品在售价格

            multiTypeData.Item.OriginalPrice = String.valueOf(zkFinalPrice);

            // With a coupon of 20 and a final price of 39.9, ItemPrice is formatted from 19.9 and
            // QuanAmount is 20; a coupon of 20.5 is cut to 20 by intValue.
            if (TextUtils.isEmpty(coupon_amount)) {
                multiTypeData.Item.QuanAmount = 0;
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(zkFinalPrice);
            } else {
                double double_value = Double.parseDouble(coupon_amount);

                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(zkFinalPrice - double_value);
                multiTypeData.Item.QuanAmount = Double.valueOf(double_value).intValue();
            }

            multiTypeData.Item.ItemId = data_tmp.num_iid;
            multiTypeData.Item.Pic = data_tmp.pict_url;
            multiTypeData.Item.IsTmall = data_tmp.user_type;
            multiTypeData.Item.Title = data_tmp.title;
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.volume);

            multiTypeData.Item.QuanActivityId = "";
            multiTypeData.Item.Recommend = "";
            multiTypeData.Item.Pid = MGUserUtils.getRelationPid();
        } else if (data instanceof CommonGoodsBean) {
            // The unit price in cents is multiplied by ItemNum, and only then are the coupon and
            // the shop reduction ShopJian taken off once each; ShopDetailsItemBean below follows
            // the same arithmetic.
            CommonGoodsBean data_tmp = (CommonGoodsBean) data;

            // Example: DiscountPrice 1990, ItemNum 2, Quan 500 and ShopJian 300 give 3980 - 500 -
            // 300 = 3180 cents, which is formatted from 31.8.
            double DiscontPrice = data_tmp.DiscountPrice * data_tmp.ItemNum;
            int Quan = data_tmp.QuanAmount;
            int ShopJian = data_tmp.ShopJian;

            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((DiscontPrice - Quan - ShopJian) / 100d);
            multiTypeData.Item.ItemId = data_tmp.ItemId;
            if (!TextUtils.isEmpty(data_tmp.ItemImage)) {
                multiTypeData.Item.Pic = data_tmp.ItemImage;
            }

            // A picture URL without "http" anywhere, such as a protocol-relative "//host/a.jpg",
            // gets an "http:" scheme; any URL that already contains that substring is left alone.
            if (!TextUtils.isEmpty(multiTypeData.Item.Pic) && !multiTypeData.Item.Pic.contains("http")) {
                multiTypeData.Item.Pic = "http:" + multiTypeData.Item.Pic;
            }

            multiTypeData.Item.IsTmall = data_tmp.IsTmall;
            multiTypeData.Item.Title = data_tmp.ItemTitle;
            multiTypeData.Item.Pid = MGUserUtils.getRelationPid();
            // Quan is an int, so the division truncates: 550 cents becomes 5.
            multiTypeData.Item.QuanAmount = Quan / 100;
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.SaleCount);

            multiTypeData.Item.QuanActivityId = data_tmp.QuanActivityId;
            multiTypeData.Item.Recommend = data_tmp.Recommend;

            // Bundles also get a label built from the same total; with the numbers above,
            // getPriceStringByMulti(2, 31.8, IsTmall, 500) starts with 券后 because the coupon is
            // positive.
            if (data_tmp.ItemNum > 1) {
                double originalPrice_ = data_tmp.DiscountPrice * data_tmp.ItemNum - data_tmp.QuanAmount - data_tmp.ShopJian;
                multiTypeData.Item.MultiItemPrice = getPriceStringByMulti(data_tmp.ItemNum, originalPrice_ / 100, data_tmp.IsTmall, data_tmp.QuanAmount);
            }

        } else if (data instanceof CommonJdBean) {//京东商品分享信息

            CommonJdBean data_tmp = (CommonJdBean) data;

            double DiscontPrice = data_tmp.getDiscountPrice();
            int Quan = data_tmp.QuanAmount;
            // No shop reduction is applied to these beans, so ShopJian is fixed at 0 and the price
            // is DiscountPrice minus the coupon, in cents.
            int ShopJian = 0;

            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((DiscontPrice - Quan - ShopJian) / 100d);
            multiTypeData.Item.ItemId = data_tmp.ItemId;
            if (!TextUtils.isEmpty(data_tmp.ItemImage)) {
                multiTypeData.Item.Pic = data_tmp.ItemImage;
            }

            if (!TextUtils.isEmpty(multiTypeData.Item.Pic) && !multiTypeData.Item.Pic.contains("http")) {
                multiTypeData.Item.Pic = "http:" + multiTypeData.Item.Pic;
            }

            multiTypeData.Item.Title = data_tmp.ItemTitle;

            multiTypeData.Item.QuanAmount = Quan / 100;
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.SaleCount);

            // The coupon URL is stored in the QuanActivityId slot.
            multiTypeData.Item.QuanActivityId = data_tmp.QuanUrl;
        } else if (data instanceof StarGoodsBean) {
            StarGoodsBean data_tmp = (StarGoodsBean) data;

            multiTypeData.Item.ItemId = data_tmp.ItemId;
            multiTypeData.Item.Title = data_tmp.Title;

            multiTypeData.Item.Recommend = data_tmp.Recommend;
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.SaleCount);
            multiTypeData.Item.IsTmall = data_tmp.IsTmall;
            multiTypeData.Item.Pic = data_tmp.Pic;

            // ShowPrice and QuanAmount are cents; ShowPrice alone becomes the floor-formatted
            // OriginalPrice.
            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((data_tmp.ShowPrice - data_tmp.QuanAmount) / 100d);
            multiTypeData.Item.Pid = MGUserUtils.getRelationPid();
            multiTypeData.Item.QuanAmount = data_tmp.QuanAmount / 100;
            multiTypeData.Item.QuanActivityId = data_tmp.QuanActivityId;

            multiTypeData.Item.OriginalPrice = FormatUtils.formatFloorPrice((data_tmp.ShowPrice) / 100d, false);
        } else if (data instanceof HomeLikeGoodsBean) {
            // Unlike most branches, coupon_amount and zk_final_price are used as yuan with no
            // division by 100, and the coupon is cast to int for QuanAmount, so 5.5 becomes 5.
            HomeLikeGoodsBean data_tmp = (HomeLikeGoodsBean) data;

            String fanli = data_tmp.coupon_amount + "";
            double coupon_amount;
            double zkFinalPrice;// 商品在售价格

            coupon_amount = data_tmp.coupon_amount;

            zkFinalPrice = data_tmp.zk_final_price;

            multiTypeData.Item.OriginalPrice = String.valueOf(zkFinalPrice);

            if (TextUtils.isEmpty(fanli)) {
                multiTypeData.Item.QuanAmount = 0;
            } else {
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(zkFinalPrice - coupon_amount);
                multiTypeData.Item.QuanAmount = (int) coupon_amount;
            }

            multiTypeData.Item.ItemId = data_tmp.itemId;
            multiTypeData.Item.Pic = data_tmp.pict_url;
            multiTypeData.Item.IsTmall = data_tmp.user_type;
            multiTypeData.Item.Title = data_tmp.title;
            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((zkFinalPrice - coupon_amount));
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.volume);

            multiTypeData.Item.QuanActivityId = "";
            multiTypeData.Item.Pid = MGUserUtils.getRelationPid();
            multiTypeData.Item.Recommend = data_tmp.item_description;
        } else if (data instanceof ShopDetailsItemBean) {
            // Same cents arithmetic as the CommonGoodsBean branch, with the same "http:" rule for
            // pictures and a bundle label when ItemNum exceeds 1.
            ShopDetailsItemBean data_tmp = (ShopDetailsItemBean) data;

            double DiscontPrice = data_tmp.DiscountPrice * data_tmp.ItemNum;
            int Quan = data_tmp.QuanAmount;
            int ShopJian = data_tmp.ShopJian;

            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice((DiscontPrice - Quan - ShopJian) / 100d);
            multiTypeData.Item.ItemId = data_tmp.ItemId;
            if (!TextUtils.isEmpty(data_tmp.ItemImage)) {
                multiTypeData.Item.Pic = data_tmp.ItemImage;
            }

            if (!TextUtils.isEmpty(multiTypeData.Item.Pic) && !multiTypeData.Item.Pic.contains("http")) {
                multiTypeData.Item.Pic = "http:" + multiTypeData.Item.Pic;
            }

            multiTypeData.Item.IsTmall = data_tmp.IsTmall;
            multiTypeData.Item.Title = data_tmp.ItemTitle;

            multiTypeData.Item.Pid = MGUserUtils.getRelationPid();
            multiTypeData.Item.QuanAmount = Quan / 100;
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.SaleCount);

            multiTypeData.Item.QuanActivityId = data_tmp.QuanActivityId;
            multiTypeData.Item.Recommend = data_tmp.Recommend;

            if (data_tmp.ItemNum > 1) {
                double originalPrice_ = data_tmp.DiscountPrice * data_tmp.ItemNum - data_tmp.QuanAmount - data_tmp.ShopJian;
                multiTypeData.Item.MultiItemPrice = getPriceStringByMulti(data_tmp.ItemNum, originalPrice_ / 100, data_tmp.IsTmall, data_tmp.QuanAmount);
            }
        } else if (data instanceof GoodsLiveBean) {
            GoodsLiveBean data_tmp = (GoodsLiveBean) data;

            // ItemPrice here is for one unit and is not multiplied by ItemNum, while
            // MultiItemPrice below is. For example, 1000 per unit with ItemNum 3 and a 500 coupon
            // gives ItemPrice 5.0 and a bundle total of 25.0.
            multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(
                    (data_tmp.DiscountPrice - data_tmp.QuanAmount - data_tmp.ShopJian) / 100d);
            multiTypeData.Item.QuanAmount = data_tmp.QuanAmount / 100;
            multiTypeData.Item.Title = data_tmp.Title;
            multiTypeData.Item.ItemId = data_tmp.ItemId;
            multiTypeData.Item.Pic = data_tmp.Pic;

            multiTypeData.Item.Pid = MGUserUtils.getRelationPid();
            multiTypeData.Item.SaleCountStr = FormatUtils.shopSaleCount(data_tmp.SaleCount);
            multiTypeData.Item.QuanActivityId = "";
            multiTypeData.Item.Recommend = data_tmp.Recommend;
            if (data_tmp.ItemNum > 1) {
                double originalPrice_ = data_tmp.DiscountPrice * data_tmp.ItemNum - data_tmp.QuanAmount - data_tmp.ShopJian;
                multiTypeData.Item.MultiItemPrice = getPriceStringByMulti(data_tmp.ItemNum, originalPrice_ / 100, data_tmp.IsTmall, data_tmp.QuanAmount);
            }
        } else if (data instanceof CommonGoodsDetailsBean) {
            CommonGoodsDetailsBean bean = (CommonGoodsDetailsBean) data;

            // A presale price is used once PresaleStartTime is at or before ServerTime, otherwise
            // an activity price that has started, otherwise TbFinalPrice. For example, IsPresale 1
            // with start 100 and server time 90 has not started yet, so one of the other two
            // prices is used.
            if (bean.IsPresale == 1 && bean.PresaleStartTime - bean.ServerTime <= 0) {
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(bean.getPresalePrice() / 100d);
            } else if (bean.IsActivity == 1 && bean.ActivityStartTime - bean.ServerTime <= 0) {
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(bean.getActivityPrice() / 100d);
            } else {
                multiTypeData.Item.ItemPrice = FormatUtils.formatUnFloorPrice(bean.TbFinalPrice / 100d);
            }

            // OriginalPrice comes from DiscountPrice and the bundle label from TbFinalPrice,
            // whichever price was chosen above.
            multiTypeData.Item.OriginalPrice = FormatUtils.formatUnFloorPrice(bean.DiscountPrice / 100d);
            multiTypeData.Item.QuanAmount = bean.QuanAmount / 100;
            multiTypeData.Item.Title = bean.ItemTitle;
            multiTypeData.Item.ItemId = bean.ItemId;
            multiTypeData.Item.Pic = bean.Pic;
            multiTypeData.Item.SaleCountStr = bean.getSaleOutCountText();
            multiTypeData.Item.QuanActivityId = bean.QuanActivityId;
            multiTypeData.Item.Recommend = bean.Recommend;
            multiTypeData.Item.IsPresale = bean.IsPresale;

            multiTypeData.Item.IsTmall = bean.IsTmall;
            if (bean.ItemNum > 1) {
                multiTypeData.Item.MultiItemPrice = getPriceStringByMulti(bean.ItemNum, bean.TbFinalPrice / 100d, bean.IsTmall, bean.QuanAmount);
            }

            multiTypeData.Item.Pid = MGUserUtils.getRelationPid();

            // Pic was first set from bean.Pic. A non-empty ItemImage replaces it; otherwise the
            // first ImageList entry does, and only this fallback path adds the "http:" scheme.
            if (!TextUtils.isEmpty(bean.ItemImage)) {
                multiTypeData.Item.Pic = bean.ItemImage;
            } else {
                if (bean.ImageList != null && bean.ImageList.size() > 0) {
                    multiTypeData.Item.Pic = bean.ImageList.get(0);
                } else if (!TextUtils.isEmpty(bean.ItemImage)) {
                    multiTypeData.Item.Pic = bean.ItemImage;
                }

                if (!TextUtils.isEmpty(multiTypeData.Item.Pic) && !multiTypeData.Item.Pic.contains("http")) {
                    multiTypeData.Item.Pic = "http:" + multiTypeData.Item.Pic;
                }
            }
        }

        // Platform is the appid argument; when it is 1, IsCreateKouLing is set whatever bean type
        // filled the Item.
        if (multiTypeData.Platform == 1) {
            multiTypeData.Item.IsCreateKouLing = 1;
        }

        return multiTypeData;
    }

    /**
     * Returns the item id for each bean class that the share builder handles, and also for several
     * detail and search beans it does not; null data or any other class gives "".
     */
    @Deprecated
    public static String getGoodsItemId(Object data) {
        if (data instanceof ShareDataBean) {
            ShareDataBean dataTemp = (ShareDataBean) data;
            return dataTemp.updateItemBean.ItemId;
        } else if (data instanceof GoodsSearchData.ResultBean.ItemsBean) {
            GoodsSearchData.ResultBean.ItemsBean dataTemp = (GoodsSearchData.ResultBean.ItemsBean) data;
            return dataTemp.getItemid();
        } else if (data instanceof AllSeachResultNewBean.PDataBean) {
            AllSeachResultNewBean.PDataBean dataTemp = (AllSeachResultNewBean.PDataBean) data;
            return dataTemp.num_iid;
        } else if (data instanceof CommonGoodsBean) {
            CommonGoodsBean dataTemp = (CommonGoodsBean) data;
            return dataTemp.ItemId;
        } else if (data instanceof CommonJdBean) {
            CommonJdBean dataTemp = (CommonJdBean) data;
            return dataTemp.ItemId;
        } else if (data instanceof JdGoodsBean) {
            JdGoodsBean dataTemp = (JdGoodsBean) data;
            return dataTemp.SkuId;
        } else if (data instanceof StarGoodsBean) {
            StarGoodsBean dataTemp = (StarGoodsBean) data;
            return dataTemp.ItemId;
        } else if (data instanceof SuningGoodsBean) {
            SuningGoodsBean dataTemp = (SuningGoodsBean) data;
            return dataTemp.ItemId;
        } else if (data instanceof OptimusGuessLikeGoodsInfo) {
            return ((OptimusGuessLikeGoodsInfo) data).item_id;
        } else if (data instanceof PddSearchBean) {
            return ((PddSearchBean) data).goods_id;
        } else if (data instanceof HomeLikeGoodsBean) {
            return ((HomeLikeGoodsBean) data).itemId;
        } else if (data instanceof GoodsLiveBean) {
            return ((GoodsLiveBean) data).ItemId;
        } else if (data instanceof ShopDetailsItemBean) {
            return ((ShopDetailsItemBean) data).ItemId;
        } else if (data instanceof GoodsDetailsPddBean) {
            return ((GoodsDetailsPddBean) data).ItemId;
        } else if (data instanceof CommonGoodsDetailsBean) {
            return ((CommonGoodsDetailsBean) data).ItemId;
        } else if (data instanceof GoodsDetailVipBean) {
            return ((GoodsDetailVipBean) data).ItemId;
        } else if (data instanceof VipSearchGoodsBean) {
            return ((VipSearchGoodsBean) data).ItemId;
        } else if (data instanceof NewTbGoodsDetailsBean.DataBean.ItemDetailBean) {
            return ((NewTbGoodsDetailsBean.DataBean.ItemDetailBean) data).ItemId;
        }

        return "";
    }

    /**
     * 设置tb图标和天猫图标
     */
    public static void shopAddIcon(TextView goodsTitle, String str, int icontype) {
        // An empty title returns at once and leaves the TextView showing whatever it had before.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The plain text is set first, so an icontype other than 0 or 1 still shows the title
        // without an icon.
        goodsTitle.setText(str);
        Drawable drawable = null;
        switch (icontype) {
            case 0:
                drawable = ContextCompat.getDrawable(goodsTitle.getContext(), R.mipmap.tb_icon);
                break;
            case 1:
                drawable = ContextCompat.getDrawable(goodsTitle.getContext(), R.mipmap.tm_icon);
                break;
        }
        if (drawable != null) {
            // The icon is forced to an 11dp square whatever the drawable's own size, unlike the
            // presale and title icons, which use their intrinsic size.
            drawable.setBounds(0, 0, DensityUtil.dip2px(11), DensityUtil.dip2px(11));
            // Three spaces are put in front and the icon span covers the first two, so the third
            // stays as a gap before the trimmed title.
            SpannableString spanString = new SpannableString(
                    "   " + goodsTitle.getText().toString().trim());
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            spanString.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            goodsTitle.setText(spanString);
        }


    }

    /***
     * 设置预售图标
     */
    public static void shopIsPresell(TextView titleTxt, String str, int presell, int showpresell){
        // When showpresell is not 1 the TextView is not touched at all, so the caller must already
        // have set the title.
        if (showpresell != 1) return;
        // presell 1 draws the presale icon over the first two of three leading spaces, and a null
        // drawable leaves the text unset; any other presell value sets str plainly. str is trimmed
        // without a null check, so it must not be null.
        if (presell == 1) {
            Drawable drawable = ContextCompat.getDrawable(titleTxt.getContext(), R.mipmap.presell_shop);
            if (drawable  != null)  {
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                SpannableString spanString = new SpannableString(
                        "   " + str.trim());
                VerticalImageSpan span = new VerticalImageSpan(drawable);
                spanString.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTxt.setText(spanString);
            }
        } else {
            titleTxt.setText(str);
        }
    }

    /**
     * 设置到手价格
     */
    public static String shopInHandsPrice(TextView price, int currentPrice, int quanAmount, int shopJian, double fanAward) {
        // User type 0 gets the price without fanAward; every other type also has fanAward taken
        // off. Both paths write "¥" plus the price when a TextView is given and return the bare
        // number either way.
        if (MGUserUtils.getUserType() == 0) {
            String inHandsPrice = shopInHandsPrice(currentPrice, quanAmount, shopJian, 0  );
            if (price != null) {
                price.setText("¥" + inHandsPrice);
            }
            return inHandsPrice;
        } else {
            String inHandsPrice = shopInHandsPrice(currentPrice, quanAmount, shopJian, fanAward);
            if (price != null) {
                price.setText("¥" + inHandsPrice);
            }
            return inHandsPrice;
        }
    }

    /**
     * currentPrice, quanAmount and shopJian are cents, while fanAward is already in yuan and first
     * goes through FormatUtils.formatDouble.
     */
    public static String shopInHandsPrice(int currentPrice, int quanAmount, int shopJian, double fanAward){
        // BigDecimal.valueOf goes through Double.toString, so 29.99 stays 29.99 and the chain of
        // subtractions does not pick up binary rounding. Example: 2999, 500 and 300 cents with no
        // award give 29.99 - 5 - 3 = 21.99 before formatFloorPrice.
        BigDecimal bCurrentPrice = BigDecimal.valueOf(currentPrice / 100d);
        BigDecimal bQuanAmount = BigDecimal.valueOf(quanAmount / 100d);
        BigDecimal bShopJian = BigDecimal.valueOf(shopJian / 100d);
        BigDecimal bfanAward = BigDecimal.valueOf(FormatUtils.formatDouble(fanAward));
        return FormatUtils.formatFloorPrice(
                bCurrentPrice.subtract(bQuanAmount).subtract(bShopJian).subtract(bfanAward).doubleValue());
    }


    /***
     * 付定金立减
    *  setupText
    */
    public static void shopSetUpText(TextView textView, int downAmount) {
        // A zero deposit discount hides the view; any other amount sets "付定金立减¥" plus
        // FormatUtils.getNumber(downAmount) without changing visibility.
        if (downAmount == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText("付定金立减¥" + FormatUtils.getNumber(downAmount));
        }

    }


    /**
     * Builds a search-result title with a platform icon in front. Type 0 or an empty title gives a
     * plain span, and a non-empty VipBuyUrl forces the vip icon whatever the ItemType.
     */
    public static Spannable titleIcon(Context context, SearchResponseData.ItemList item) {
        String titleTxt = item.Title;
        int itemType = item.ItemType;
        int isTmall = item.IsTmall;

        if (TextUtils.isEmpty(titleTxt)) {
            return new SpannableString("");
        } else {
            if (itemType == 0) {
                return new SpannableString(titleTxt);
            }

            // Two spaces are put in front but the ImageSpan replaces only the first one, so the
            // second acts as the gap before the title.
            SpannableString span = new SpannableString("  " + titleTxt);

            int resourcesId = getGoodsShopIconResId(itemType, isTmall);

            if (!TextUtils.isEmpty(item.VipBuyUrl)) {
                resourcesId = R.mipmap.vip_icon;
            }

            // The drawable is used without a null check, so the id from getGoodsShopIconResId has
            // to resolve to a resource.
            Drawable drawable = ContextCompat.getDrawable(context, resourcesId);
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(drawable);
            span.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return span;
        }
    }

    /**
     * Same layout as the overload above, but from separate values and without the vip icon
     * override.
     */
    public static Spannable titleIcon(Context context, String titleTxt, int itemType, int isTmall) {

        if (TextUtils.isEmpty(titleTxt)) {
            return new SpannableString("");
        } else {
            if (itemType == 0) {
                return new SpannableString(titleTxt);
            }

            SpannableString span = new SpannableString("  " + titleTxt);

            int resourcesId = getGoodsShopIconResId(itemType, isTmall);

            Drawable drawable = ContextCompat.getDrawable(context, resourcesId);
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            VerticalImageSpan verticalImageSpan = new VerticalImageSpan(drawable);
            span.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return span;
        }
    }

    /**
     * Below 20 returns "新品", below 10000 returns "已售N件", and 10000 or more is divided by 10000 for
     * "万件", so 25000 is formatted from 2.5. The last else is reached only for NaN, where every
     * comparison is false.
     */
    public static String shopSaleCount(double saleCount) {
        if (saleCount < 20) {
            return "新品";
        } else if (saleCount < 10000) {
            return "已售" + FormatUtils.formatFloorPrice(saleCount, false) + "件";
        } else if (saleCount >= 10000) {
            return "已售" + FormatUtils.formatFloorPrice(saleCount / 10000, false) + "万件";
        } else {
            return "已售" + FormatUtils.formatFloorPrice(saleCount, false) + "件";
        }
    }

    /**
     * 分享商品销量转换
     */
    public static String shareSaleCount(double saleCount) {
        // Counts up to and including 10000 return the floor-formatted number plus "件", and every
        // larger count returns "1w+". NaN fails both comparisons and ends with "".
        if (saleCount <= 10000) {
            return FormatUtils.formatFloorPrice(saleCount, false) + "件";
        } else if (saleCount > 10000) {
            return "1w+";
        } else if (saleCount > 100000) {
            return "10w+";
        } else {
            return "";
        }
    }


    /***
     * 下单人数
    *  shopSaleCountNew
    */
    public static String shopSaleCountNew(double orderCount) {
        // Same thresholds as shopSaleCount, worded as a number of people who ordered: 5000 is
        // formatted with "人已下单" and 32000 becomes 3.2 with "万已下单". NaN reaches the last branch.
        if (orderCount < 20) {
            return "新品";
        } else if (orderCount < 10000) {
            return FormatUtils.formatFloorPrice(orderCount, false) + "人已下单";
        } else if (orderCount >= 10000) {
            return FormatUtils.formatFloorPrice(orderCount / 10000, false) + "万已下单";
        } else {
            return FormatUtils.formatFloorPrice(orderCount, false) + "人已下单";
        }
    }


    /**
     * Short form with isListOriginPrice false and isPresale 0, so the label depends only on the
     * type and the Tmall flag.
     */
    public static String getOriginalPricePrefix(int itemType, int isTmall) {
        return getOriginalPricePrefix(itemType, isTmall, false, 0);
    }

    /**
     * Returns a price label together with its length in chars, and each length matches its label
     * including the ¥, for example 5 for "拼多多价¥". A positive fanAward gives 折后 for type 6 and 券后
     * for every other type; without it the platform price label is used.
     */
    public static Pair<String, Integer> getPricePrefix(int itemType, int isTmall, int fanAward) {

        String pricePrefix = "1券后¥";

        int len = 3;

        if (itemType == 6) {
            if (fanAward > 0) {
                pricePrefix = "折后¥";
                len = 3;
            } else {
                pricePrefix = "饿店价¥";
                len = 4;
            }
        } else {
            if (fanAward > 0) {
                pricePrefix = "券后¥";
                len = 3;
            } else {

                // Types 7, 8 and 9 share one label, and unlisted types, 0 included, fall back to
                // "券后¥".
                switch (itemType) {
                    case 1:
                        if (isTmall == 1) {
                            pricePrefix = "天猫价¥";
                        } else {
                            pricePrefix = "淘宝价¥";
                        }
                        len = 4;
                        break;
                    case 2:
                        pricePrefix = "京东价¥";
                        len = 4;
                        break;
                    case 3:
                        pricePrefix = "拼多多价¥";
                        len = 5;
                        break;
                    case 4:
                        pricePrefix = "苏宁价¥";
                        len = 4;
                        break;
                    case 5:
                        pricePrefix = "唯品会价¥";
                        len = 5;
                        break;
                    case 18:
                        pricePrefix = "微店价¥";
                        len = 4;
                        break;
                    case 7:
                    case 8:
                    case 9:
                        pricePrefix = "抖音价¥";
                        len = 4;
                        break;
                    case 6:
                        pricePrefix = "饿店价¥";
                        len = 4;
                        break;
                    default:
                        pricePrefix = "券后¥";
                        len = 3;
                        break;
                }
            }
        }

        return new Pair<String, Integer>(pricePrefix, len);
    }

    /**
     * Same as the three-argument form, except that isDeposit 1 overrides everything with "定金¥" and
     * that only type 7 has its own label in the switch, so types 8 and 9 get the default "券后¥".
     */
    public static Pair<String, Integer> getPricePrefix(int itemType, int isTmall, int fanAward, int isDeposit) {

        String pricePrefix = "1券后¥";

        int len = 3;

        if (isDeposit == 1) {
            pricePrefix = "定金¥";
            len = 3;
        }else { // 以下是非定金情况
            if (itemType == 6) {
                if (fanAward > 0) {
                    pricePrefix = "折后¥";
                    len = 3;
                } else {
                    pricePrefix = "饿店价¥";
                    len = 4;
                }
            } else {
                if (fanAward > 0) {
                    pricePrefix = "券后¥";
                    len = 3;
                } else {

                    switch (itemType) {
                        case 1:
                            if (isTmall == 1) {
                                pricePrefix = "天猫价¥";
                            } else {
                                pricePrefix = "淘宝价¥";
                            }
                            len = 4;
                            break;
                        case 2:
                            pricePrefix = "京东价¥";
                            len = 4;
                            break;
                        case 3:
                            pricePrefix = "拼多多价¥";
                            len = 5;
                            break;
                        case 4:
                            pricePrefix = "苏宁价¥";
                            len = 4;
                            break;
                        case 5:
                            pricePrefix = "唯品会价¥";
                            len = 5;
                            break;
                        case 18:
                            pricePrefix = "微店价¥";
                            len = 4;
                            break;
                        case 7:
                            pricePrefix = "抖音价¥";
                            len = 4;
                            break;
                        case 6:
                            pricePrefix = "饿店价¥";
                            len = 4;
                            break;
                        default:
                            pricePrefix = "券后¥";
                            len = 3;
                            break;
                    }
                }
            }
        }

        return new Pair<String, Integer>(pricePrefix, len);
    }

    /***
     * 两个值相同返回0（不可用），否则返回券额
    */
    public static int canUseQuan(String public_price, String private_price, int QuanAmount) {
        // TextUtils.equals treats two nulls as equal, so two missing prices also return 0.
        return TextUtils.equals(public_price, private_price) ? 0 : QuanAmount;
    }

    /**
     * The comparison is exact, so 19.9 and 19.90000001 count as different and the coupon amount is
     * returned.
     */
    public static int canUseQuan(double public_price, double private_price, int QuanAmount) {
        return public_price == private_price ? 0 : QuanAmount;
    }

    public static int canUseQuan(int public_price, int private_price, int QuanAmount) {
        return public_price == private_price ? 0 : QuanAmount;
    }

    /**
     * These wrappers fix productType to 1 and isQuan to true, so without a coupon the label always
     * depends on IsTmall; only hasYuan varies between them.
     */
    public static String getPriceStringByMulti(int ItemNum, double DiscontPrice, int IsTmall, int QuanAmount) {
        return getPriceStringByMulti(ItemNum, DiscontPrice, 1, IsTmall, QuanAmount, true, true);
    }

    public static String getPriceStringByMulti(int ItemNum, double DiscontPrice, int IsTmall, int QuanAmount, boolean hasYuan) {
        return getPriceStringByMulti(ItemNum, DiscontPrice, 1, IsTmall, QuanAmount, true, hasYuan);
    }

    public static String getPriceStringByMulti(int ItemNum, double DiscontPrice, int productType, int IsTmall, int QuanAmount) {
        return getPriceStringByMulti(ItemNum, DiscontPrice, productType, IsTmall, QuanAmount, true, true);
    }


    /**
     * Builds labels of the form prefix + "拍" + count + "件" + price, with "元" at the end when
     * hasYuan is true. The prefix is 券后 when a coupon exists, the platform price name when
     * QuanAmount is zero or less, and empty when isQuan is false.
     */
    public static String getPriceStringByMulti(int ItemNum, double DiscontPrice, int productType, int IsTmall, int QuanAmount, boolean isQuan, boolean hasYuan) {
        // The cast truncates toward zero, and comparing it back with DiscontPrice finds whole
        // amounts: 39.0 prints "39", while 39.5 goes through formatFloorPrice.
        int price_ = (int) DiscontPrice;
        String quantity = "";
        if (isQuan) {
            quantity = "券后";
            // A productType outside 1 to 9 keeps the 券后 prefix even when there is no coupon.
            if (QuanAmount <= 0) {
                if (productType == 1) {
                    quantity = IsTmall == 1 ? "天猫价" : "淘宝价";
                } else if (productType == 2) {
                    quantity = "京东价";
                } else if (productType == 3) {
                    quantity = "拼多多价";
                } else if (productType == 4) {
                    quantity = "苏宁价";
                } else if (productType == 5) {
                    quantity = "唯品会价";
                } else if (productType == 6) {
                    quantity = "饿店价";
                } else if (productType == 7 || productType == 8 || productType == 9) {
                    quantity = "抖音价";
                }
            }
        }


        if (DiscontPrice == price_) {
            return quantity + "拍" + ItemNum + "件" + price_ + (hasYuan ? "元" : "");
        } else {
            return quantity + "拍" + ItemNum + "件" + FormatUtils.formatFloorPrice(DiscontPrice, false) + (hasYuan ? "元" : "");
        }
    }

    /***
     * 搜索弹窗 跳转商品详情页
     */
    public static void dialogGotoDetailsActivity(final SearchDialog dialog, final Context context, SearchResponseData data) {
        // Only the first result is used, so ItemList must be non-empty, or get(0) throws
        // IndexOutOfBoundsException. Every branch passes jumpFromPage 5 in its extras JSON.
        final SearchResponseData.ItemList item = data.ItemList.get(0);
        // Types without a case here, such as 6, 8 and 9, do nothing and leave the dialog open.
        switch (item.ItemType) {
            case 1: {
                // Type 1 also passes the response's BizSceneId and the item's QuanKey after
                // StringUtils.handlerString.
                String extras = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 5)
                        .put("BizSceneId", data.BizSceneId)
                        .put("quanKey", StringUtils.handlerString(item.QuanKey)).getMap());
                GoodsDetailsUtils.goToPage(context, item.ItemId, extras);
                dialog.dismiss();
                break;
            }
            case 2: {
                String materialUrl = item.MaterialId;
                String extras = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 5).put("materialUrl", materialUrl)
                        .getMap());
                GoodsDetailsUtils.goToPageForJd(context, item.ItemId, extras);
                dialog.dismiss();
                break;
            }
            case 3: {
                String extras = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 5).getMap());
                // Without PddExtension the item opens the normal detail page straight away. With
                // it, authorization is checked first, and the dialog is dismissed only from the
                // success callbacks.
                if (item.PddExtension != null) {
                    final String goodsSign = item.PddExtension.GoodsSign;
                    final String zsDuoId = item.PddExtension.ZsDuoId;
                    final int activityType = item.PddExtension.ActivityType;
                    // For activity types that PddProductUtils routes to H5, jumpPddSpecial's URL
                    // callback opens a web page, and its second callback only dismisses the
                    // dialog. The break keeps the detail-page authorization below from being
                    // queued as well.
                    if (PddProductUtils.isPddJumpH5(activityType)) {
                        PddProductUtils.isPddAuthorization(context, new PddProductUtils.OnPddAuthorizationListener() {
                            @Override
                            public void onPddAuthorizationSuccess() {
                                PddProductUtils.jumpPddSpecial(context, activityType, goodsSign,
                                        url -> {
                                            MGWebActivity.goToPage(context, url);
                                            dialog.dismiss();
                                        },
                                        () -> dialog.dismiss()
                                );
                            }

                            @Override
                            public void onPddShowAuthDialog() {
                            }
                        });
                        break;
                    }
                    PddProductUtils.isPddAuthorization(context, new PddProductUtils.OnPddAuthorizationListener() {
                        @Override
                        public void onPddAuthorizationSuccess() {
                            // The detail extras come from pddExtrasString with source 5; the JSON
                            // built above is used only when PddExtension is null.
                            GoodsDetailsUtils.goToPageForPdd(context, item.ItemId,
                                    PddProductUtils.pddExtrasString(goodsSign, zsDuoId, 5));
                            dialog.dismiss();
                        }

                        @Override
                        public void onPddShowAuthDialog() {
                        }
                    });
                    break;
                }
                PddProductUtils.goGoodsDetailsPage(context, item.ItemId, extras);
                dialog.dismiss();
                break;
            }
            case 4: {
                String extras = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 5).getMap());
                GoodsDetailsUtils.goToPageForSn(context, item.ItemId, item.SupplierCode, extras);
                dialog.dismiss();
                break;
            }
            case 5: {
                String extras = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 5)
                        .put("adCode", item.AdCode == null ? "" : item.AdCode).getMap());
                GoodsDetailsUtils.goToPageForVip(context, item.ItemId, extras);
                dialog.dismiss();
                break;
            }
            case 7:
                try {
                    // Without DyExtension the extras are "", so the detail page gets no URL or
                    // rate; any exception is printed and the dialog is still dismissed.
                    String extras = item.DyExtension != null
                            ? JsonUtils.mapToJson(new MapUtils<>().put("detailUrl", item.DyExtension.ItemUrl)
                            .put("rate", item.Rate).getMap()) : "";
                    GoodsDetailsUtils.goToPageForDy(context, item.ItemId, extras);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                break;
        }
    }

    /**
     * Callbacks for dialogGotoDetailsBuy: buySucceed after a jump on most platforms, buyVipSucceed
     * after a successful vip route, and buyErro with a message (sometimes "") on cancel or
     * failure.
     */
    public interface onBuyListener {
        void buySucceed();

        void buyVipSucceed();

        void buyErro(String errorMsg);
    }

    /***
     * 优惠券 跳转相关面额的商品 去购买
    *  dialogUtility
    */
    public static void dialogGotoDetailsBuy(final Context context, final SearchDialog dialog, final SearchResponseData.ItemList data,
                                            final int jumpPage, final onBuyListener listener) {

        // A null item, or a user who must log in first, ends the call with no listener callback.
        if (data == null) {
            return;
        }

        if (MGUserUtils.needMGUserLogin(context)) {
            return;
        }

        // 唯品会
        if (!TextUtils.isEmpty(data.VipBuyUrl) || data.ItemType == 5) {
            // This path is taken before the type switch whenever VipBuyUrl is non-empty, so an
            // item of any type with such a URL is bought this way. Declining the jump dialog
            // reports "取消购买".
            ThreadAppPopUtils.showJumpDialog(context, "唯品会", isApp -> {
                if (!isApp) {
                    if (listener != null) {
                        listener.buyErro("取消购买");
                    }
                    return;
                }

                // Every buy request in this method passes getBuyUseType(true, 5), which is 13.
                Api.getGoodsJsonApi()
                        .getVipGoodsUrl(MGUserUtils.getUserToken(), String.valueOf(data.ItemId), getBuyUseType(true, 5), data.AdCode)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<VipResponsData>() {
                            @Override
                            public void onSuccess(VipResponsData response) {
                                // Code 0 calls buyVipSucceed and then routes to SchemaUrl; any
                                // other code only toasts Msg. The dialog is dismissed in both
                                // cases.
                                if (response.Code == 0) {
                                    if (listener != null) {
                                        listener.buyVipSucceed();
                                    }
                                    MGRouter.route(context, response.SchemaUrl);
                                } else {
                                    ToastUtils.showToast(response.Msg);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On a request error the item's VipBuyUrl, if present, opens in
                                // the web page instead; otherwise buyErro("数据异常") is reported. The
                                // dialog is not dismissed on this path.
                                if (!TextUtils.isEmpty(data.VipBuyUrl)) {
                                    MGWebActivity.goToPage(context, data.VipBuyUrl);
                                } else {
                                    if (listener != null) {
                                        listener.buyErro("数据异常");
                                    }
                                }
                            }
                        });
            });
            return;
        }

        switch (data.ItemType) {
            case 1: //taobao
                // When a channel record is needed, the flow stops with buyErro("") and dismisses
                // the dialog before any jump dialog is shown.
                if (MGUserUtils.needChannelRecord()) {
                    if (listener != null) {
                        listener.buyErro("");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }

                ThreadAppPopUtils.showJumpDialog(context, "淘宝", isApp -> {
                    if (!isApp) {
                        if (listener != null) {
                            listener.buyErro("取消购买");
                        }
                        return;
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    // QuanActivityId is sent only when StringUtils.isNotNull accepts both QuanKey
                    // and QuanActivityId.
                    if (StringUtils.isNotNull(data.QuanKey, data.QuanActivityId)) {
                        params.put("QuanActivityId", data.QuanActivityId);
                    }

                    // This call sets its own schedulers, subscribing on a new thread and observing
                    // on the main thread, instead of using RxUtil.rxScheduler.
                    Api.getJsonApi().getGoodsDetailsBuy(MGUserUtils.getInviteCode(), data.ItemId, false, 0, 0, getBuyUseType(true, 5), jumpPage, params).
                            subscribeOn(Schedulers.newThread()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new ProgressSubscriber<GoodsDetailsBuyBean>() {
                                @Override
                                public void onSuccess(GoodsDetailsBuyBean goodsDetailsBuyData) {
                                    if (goodsDetailsBuyData != null) {
                                        // CanJump 1 reports success before the jump. The context
                                        // is cast to Activity here, so a non-Activity context
                                        // throws ClassCastException. A null response skips both
                                        // callbacks, but the dialog is still dismissed.
                                        if (goodsDetailsBuyData.CanJump == 1) {
                                            if (listener != null) {
                                                listener.buySucceed();
                                            }
                                            ItemClickJumpUtils.jumpBc((Activity) context, goodsDetailsBuyData.Url);
                                        } else {
                                            if (listener != null) {
                                                listener.buyErro(goodsDetailsBuyData.Msg);
                                            }
                                        }
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    if (listener != null) {
                                        listener.buyErro("数据异常");
                                    }

                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                });
                break;

            // Type 2 shows the jump dialog only after JdAuthUtils reports authorization; accepting
            // passes MaterialId, CouponUrl, ItemId and JdExtension to ItemClickJumpUtils.jumpJd,
            // then dismisses the dialog and reports success.
            case 2:
                // jd
                JdAuthUtils.authorization(context, new JdAuthUtils.OnJdAuthorizationListener() {
                    @Override
                    public void onJdAuthorizationSuccess() {
                        ThreadAppPopUtils.showJumpDialog(context, "京东", isApp -> {
                            if (!isApp) {
                                if (listener != null) {
                                    listener.buyErro("取消购买");
                                }
                                return;
                            }

                            ItemClickJumpUtils.jumpJd(context, data.MaterialId, data.CouponUrl, 0, data.ItemId, GoodsFromUtils.getBuyUseType(true, 5), data.JdExtension);

                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            if (listener != null) {
                                listener.buySucceed();
                            }
                        });
                    }
                });

                if (listener != null) {
                    listener.buyErro("");
                }
                break;
            case 3: //pdd
                // H5 activity types go through jumpPddSpecial after authorization and then return;
                // if an authorization dialog has to be shown instead, buyErro("") is reported.
                if (data.PddExtension != null && PddProductUtils.isPddJumpH5(data.PddExtension.ActivityType)) {
                    PddProductUtils.isPddAuthorization(context, new PddProductUtils.OnPddAuthorizationListener() {
                        @Override
                        public void onPddAuthorizationSuccess() {
                            PddProductUtils.jumpPddSpecial(context, data.PddExtension.ActivityType, data.PddExtension.GoodsSign,
                                    url -> {
                                        MGWebActivity.goToPage(context, url);
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    },
                                    () -> {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onPddShowAuthDialog() {
                            if (listener != null) {
                                listener.buyErro("");
                            }
                        }
                    });
                    return;
                }

                PddProductUtils.isPddAuthorization(context, new PddProductUtils.OnPddAuthorizationListener() {
                    @Override
                    public void onPddAuthorizationSuccess() {
                        // GoodsSign and ZsDuoId are sent as "" when PddExtension is null.
                        Api.getGoodsJsonApi().getPddBuy(String.valueOf(data.ItemId), MGUserUtils.getUserToken(), 0,
                                getBuyUseType(true, 5),
                                (data.PddExtension == null ? "" : data.PddExtension.GoodsSign),
                                (data.PddExtension == null ? "" : data.PddExtension.ZsDuoId))
                                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<PddBuyBean>() {
                            @Override
                            public void onSuccess(final PddBuyBean result) {
                                // buySucceed fires as soon as a response arrives, before code is
                                // checked; a non-zero code then also reports buyErro("").
                                if (listener != null) {
                                    listener.buySucceed();
                                }

                                if (result.code == 0) {
                                    // The title falls back to the item id as text, so the result
                                    // never carries an empty title.
                                    result.itemTitle = StringUtils.isNotNull(data.Title) ? data.Title : String.valueOf(data.ItemId);
                                    result.profit = data.shareProfit;

                                    CollectionListBean.CollectionBean.Builder builder = new CollectionListBean.CollectionBean.Builder();
                                    builder.setItemId(data.ItemId)
                                            .setTitle(data.Title)
                                            .setPic(data.Pic)
                                            .setPrice(
                                                    BigDecimal.valueOf(StringUtils.toDouble(data.DiscountPrice, 0)).multiply(BigDecimal.valueOf(100)).intValue()
                                                            + data.QuanAmount)
                                            .setQuanPrice(BigDecimal.valueOf(StringUtils.toDouble(data.DiscountPrice, 0)).multiply(BigDecimal.valueOf(100)).intValue())
                                            .setQuanMoney(data.QuanAmount)
                                            .setPlatForm(data.ItemType)
                                            .setRate(data.Rate)
                                            .setItemNum(data.ItemNum)
                                            .setIsStarItem(0)
                                            .setItemType(0);

                                    if (data.PddExtension != null) {
                                        builder.setGoodsSign(data.PddExtension.GoodsSign);
                                        builder.setZsDuoId(data.PddExtension.ZsDuoId);
                                        builder.setSellerNick(data.PddExtension.MallName);
                                        builder.setSellerId(data.PddExtension.MallId);
                                        // Sales tips such as "1.2万+" become 12000 through
                                        // getPddSaleCount.
                                        builder.setSaleCount(getPddSaleCount(data.PddExtension.SalesTip));
                                    }

                                    // The dialog is dismissed only from buyGoods' callback, and
                                    // the callback's flag is not used here.
                                    PddProductUtils.buyGoods(context, result, builder.build(), mIsApp -> {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    if (listener != null) {
                                        listener.buyErro("");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (listener != null) {
                                    listener.buyErro("链接获取失败");
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onPddShowAuthDialog() {
                        if (listener != null) {
                            listener.buyErro("");
                        }
                    }
                });
                break;
            case 4:
                //苏宁
                ThreadAppPopUtils.showJumpDialog(context, "苏宁", isApp -> {
                    if (!isApp) {
                        if (listener != null) {
                            listener.buyErro("取消购买");
                        }
                        return;
                    }

                    // Items with IsPg 1 are bought through a SuningPgRequest that also carries
                    // PgUrl; all others use the plain buy call with the same follow-up handling.
                    if (data.IsPg == 1) {
                        SuningPgRequest suningPgRequest = new SuningPgRequest(data.ItemId, data.SupplierCode, MGUserUtils.getInviteCode(), 1, 1, data.PgUrl, data.CouponUrl, AndroidUtils.getAppVersion(), 0, getBuyUseType(true, 5));
                        Api.getJsonApi().getSuningPgbuy(suningPgRequest).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<SunningBuyUrlBean>() {
                            @Override
                            public void onSuccess(SunningBuyUrlBean sunningBuyUrlData) {
                                // JumpType 0 and any unknown value open a web page, 1 is passed to
                                // WxUtils.openSuningMini and 2 goes through MGRouter; success is
                                // reported and the dialog dismissed after any of them.
                                if (sunningBuyUrlData.JumpType == 0) {
                                    MGWebActivity.goToPage(context, sunningBuyUrlData.Url);
                                } else if (sunningBuyUrlData.JumpType == 1) {
                                    WxUtils.openSuningMini(context, sunningBuyUrlData.Url);
                                } else if (sunningBuyUrlData.JumpType == 2) {
                                    MGRouter.route(context, sunningBuyUrlData.Url);
                                } else {
                                    MGWebActivity.goToPage(context, sunningBuyUrlData.Url);
                                }

                                if (listener != null) {
                                    listener.buySucceed();
                                }

                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (listener != null) {
                                    listener.buyErro("数据异常");
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        Api.getJsonApi().getSuningbuy(data.ItemId, data.SupplierCode, MGUserUtils.getInviteCode(), 1, 1, data.CouponUrl, AndroidUtils.getAppVersion(), 0,
                                getBuyUseType(true, 5)).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<SunningBuyUrlBean>() {
                            @Override
                            public void onSuccess(SunningBuyUrlBean sunningBuyUrlBean) {

                                if (sunningBuyUrlBean.JumpType == 0) {
                                    MGWebActivity.goToPage(context, sunningBuyUrlBean.Url);
                                } else if (sunningBuyUrlBean.JumpType == 1) {
                                    WxUtils.openSuningMini(context, sunningBuyUrlBean.Url);
                                } else if (sunningBuyUrlBean.JumpType == 2) {
                                    MGRouter.route(context, sunningBuyUrlBean.Url);
                                } else {
                                    MGWebActivity.goToPage(context, sunningBuyUrlBean.Url);
                                }

                                if (listener != null) {
                                    listener.buySucceed();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (listener != null) {
                                    listener.buyErro("数据异常");
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                });
                break;
            // Types 7 and 8 open the DyExtension deep link with ACTION_VIEW through
            // BaseXswActivity.context. A missing DyExtension or empty DeepLink returns from the
            // callback with no listener call and the dialog still open; a launch exception is
            // printed and success is still reported.
            case 7:
            case 8:
                ThreadAppPopUtils.showJumpDialog(context, "抖音", isApp -> {
                    if (!isApp) {
                        if (listener != null) {
                            listener.buyErro("取消购买");
                        }
                        return;
                    }
                    try {
                        if (data.DyExtension == null) {
                            return;
                        }
                      if (BaseXswActivity.isActivityNotFinished(context)) {
                          if (TextUtils.isEmpty(data.DyExtension.DeepLink)) {
                              return;
                          }
                          Uri content_url = Uri.parse(data.DyExtension.DeepLink);
                          Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                          BaseXswActivity.context.startActivity(intent);

                      }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (listener != null) {
                        listener.buySucceed();
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                });
                break;

            // 抖音口令
            case 9:

                // Type 9 marks the dialog to keep the clipboard and copies DyPassword before the
                // jump dialog appears, so DyExtension must not be null for this type.
                if (dialog != null) {
                    dialog.setShouldSaveClipboard(true);
                }
                AppClipboardUtils.copyText(data.DyExtension.DyPassword, "");
                ThreadAppPopUtils.showJumpDialog(context, "抖音", isApp -> {
                    if (!isApp) {
                        if (listener != null) {
                            listener.buyErro("取消购买");
                        }
                        return;
                    }

                    // launchIntentForPackage runs only while the activity is still open. If it
                    // starts the app, or the activity has already finished, the else branch
                    // reports success. If the launch fails, a URI scheme is tried only for
                    // installs that isInstalledByZhuoyi detects; otherwise the not-installed error
                    // is reported.
                    if (BaseXswActivity.isActivityNotFinished(context) && !AndroidUtils.launchIntentForPackage(context, "com.ss.android.ugc.aweme")) {
                        if (AppUtils.isInstalledByZhuoyi(context)) { // 卓易市场
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1128://"));
                            try {
                                context.startActivity(intent);
                                if (listener != null) {
                                    listener.buySucceed();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                if (listener != null) {
                                    listener.buyErro("抖音未安装");
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.buyErro("抖音未安装");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.buySucceed();
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                break;



        }
    }

    public static int getPddSaleCount(String saleTip) {
        if (StringUtils.isNull(saleTip) || "0".equals(saleTip)) {
            return 0;
        } else {
            int w = 1;
            if (saleTip.contains("万")) {
                w = 10000;
                saleTip = saleTip.replace("万", "");
            }
            if (saleTip.contains("+")) {
                saleTip = saleTip.replace("+", "");
            }
            // Example: "850+" has no 万, so w stays 1 and the result is 850.
            return (int) (StringUtils.toDouble(saleTip) * w);
        }
    }

    /***
     * 获取抖音解析URL 并进行回调操作
     */
    public static void dyGoodsBuy(Context context, String itemUrl, String itemId, OnDyBuyListener listener) {
        // The keys mix cases, itemUrl beside ItemId, and are sent as written, so renaming one
        // changes the request.
        HashMap<String, Object> buyparams = new HashMap<>();
        buyparams.put("itemUrl", itemUrl);
        buyparams.put("ItemId", itemId);
        buyparams.put("userToken", MGUserUtils.getUserToken());
        buyparams.put("inviteCode", MGUserUtils.getInviteCode());

        Api.getJsonApi().getDyBuy(buyparams).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<DyBuyBean>(context, true) {
            @Override
            public void onSuccess(@NonNull DyBuyBean dyBuy) {
                dismissProgressDialog();

                // When StringUtils.isNull reports the deep link and password as missing, the
                // server's msg is toasted and the listener is not called; otherwise the whole
                // response goes to onBuy, so listener must not be null.
                if (StringUtils.isNull(dyBuy.deepLink, dyBuy.password)) {
                    ToastUtils.showToast(dyBuy.msg);
                    return;
                }

                if (dyBuy != null) {
                    listener.onBuy(dyBuy);
                }
            }
        });
    }

    /**
     * Receives the DyBuyBean from dyGoodsBuy once it has a deep link or password.
     */
    public interface OnDyBuyListener {
        void onBuy(DyBuyBean data);
    }

    /**
     * Fetches a buy or share link for a home card item and passes it to the listener as text;
     * buyFrom and jumpPage go straight to the platform calls. Types without a case, such as 8, 9
     * and 18, get no callback at all, and null data returns silently.
     */
    public static void multiBuyMsg(final Context context, int buyFrom, int jumpPage, HomeCardGoodsBean data, onBuyStrListener listener, String Ext) {
        if (data == null) {
            return;
        }
        switch (data.ItemType) {
            case 1: {
                //taobao
                HashMap<String, Object> params = new HashMap<>();
                // QuanKey is sent whenever it is present, and QuanActivityId only when both it and
                // QuanKey pass isNotNull.
                if (data.TbExtInfo != null) {
                    if (StringUtils.isNotNull(data.TbExtInfo.quanKey)) {
                        params.put("QuanKey", data.TbExtInfo.quanKey);
                    }
                    if (StringUtils.isNotNull(data.TbExtInfo.quanKey, data.TbExtInfo.quanActivityId)) {
                        params.put("QuanActivityId", data.TbExtInfo.quanActivityId);
                    }

                }

                Api.getJsonApi().getGoodsDetailsBuy(MGUserUtils.getInviteCode(), data.ItemId,
                        false, 0, 0, buyFrom, jumpPage, params).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<GoodsDetailsBuyBean>() {
                    @Override
                    public void onSuccess(GoodsDetailsBuyBean goodsDetailsBuyData) {
                        // A null response or a null listener ends silently; an empty Url reports
                        // the server Msg, or a default text when Msg is empty.
                        if (goodsDetailsBuyData != null && listener != null) {
                            if (TextUtils.isEmpty(goodsDetailsBuyData.Url)) {
                                listener.error(StringUtils.isNotNull(goodsDetailsBuyData.Msg) ? goodsDetailsBuyData.Msg : "链接走丢啦，请稍后再来~");
                            } else {
                                // Both Succeed overloads fire, first with the URL alone and then
                                // with the URL and Tkl, so a listener that acts in both runs
                                // twice.
                                listener.Succeed(goodsDetailsBuyData.Url);
                                listener.Succeed(goodsDetailsBuyData.Url, goodsDetailsBuyData.Tkl);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.error("获取链接失败:" + e.getMessage());
                        }
                    }
                });
                break;
            }
            case 2: {
                //jd
                if (data.JdExtInfo != null) {
                    // With JdExtInfo the item's own URLs go to the buy call directly; without it
                    // the detail is fetched first and its MaterialUrl, QuanUrl and IsJx feed the
                    // buy call through flatMap.
                    final String couponUrl = data.JdExtInfo.CouponUrl;
                    final String itemUrl = data.JdExtInfo.ItemUrl;

                    int isJx = 0;
                    // Ext is parsed with fastjson only when it looks like a JSON object, and
                    // getIntValue returns 0 when "Isjx" is absent; text that only starts and ends
                    // with braces but is not valid JSON makes parseObject throw.
                    if (StringUtils.isNotNull(Ext) && Ext.startsWith("{") && Ext.endsWith("}")) {
                        JSONObject jsonObjectExt = JSONObject.parseObject(Ext);
                        if (jsonObjectExt != null) {
                            isJx = jsonObjectExt.getIntValue("Isjx");
                        }
                    }

                    // itemUrl is encoded with the single-argument URLEncoder.encode, which uses
                    // the platform default charset.
                    Api.getGoodsJsonApi().getJdGoodsBuy(URLEncoder.encode(itemUrl), MGUserUtils.getUserToken(), TextUtils.isEmpty(couponUrl) ? "" : couponUrl, 0, String.valueOf(data.ItemId), buyFrom, isJx).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<JdBuyBean>() {
                        @Override
                        public void onSuccess(final JdBuyBean result) {
                            if (result != null && !TextUtils.isEmpty(result.ShortURL)) {
                                if (listener != null) {
                                    listener.Succeed(result.ShortURL);
                                }
                            } else {
                                if (listener != null) {
                                    listener.error("链接走丢啦，请稍后再来~");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (listener != null) {
                                listener.error("获取链接失败:" + e.getMessage());
                            }
                        }
                    });
                } else {
                    Api.getMgItemApi().getNewJdGoodsDetail(String.valueOf(data.ItemId), null, AndroidUtils.getAppVersion(), 2)
                            .flatMap(new Function<NewJdGoodsDetailsBean, ObservableSource<JdBuyBean>>() {
                                @Override
                                public ObservableSource<JdBuyBean> apply(NewJdGoodsDetailsBean newJdGoodsDetails) throws Exception {
                                    // If Data is null, the exception thrown inside flatMap reaches
                                    // onError and is reported as "获取链接失败" with its message.
                                    NewJdGoodsDetailsBean.DataBean detail = newJdGoodsDetails.Data;
                                    return Api.getGoodsJsonApi().getJdGoodsBuy(URLEncoder.encode(detail.MaterialUrl), MGUserUtils.getUserToken(), TextUtils.isEmpty(detail.QuanUrl)
                                            ? "" : detail.QuanUrl, 0, String.valueOf(data.ItemId), buyFrom, detail.IsJx);
                                }
                            })
                            .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<JdBuyBean>(context) {
                        @Override
                        public void onSuccess(final JdBuyBean result) {
                            if (listener != null) {
                                listener.Succeed(result.ShortURL);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (listener != null) {
                                listener.error("获取链接失败:" + e.getMessage());
                            }
                        }
                    });
                }
                break;
            }
            case 3: {
                //pdd

                String goodsSign = "";
                String zsDuoId = "";
                // Without PddExtInfo, empty GoodsSign and ZsDuoId are sent.
                if (data.PddExtInfo != null) {
                    goodsSign = data.PddExtInfo.GoodsSign;
                    zsDuoId = data.PddExtInfo.ZsDuoId;
                }

                Api.getGoodsJsonApi().getPddBuy(String.valueOf(data.ItemId),
                        MGUserUtils.getUserToken(), 0, buyFrom, goodsSign, zsDuoId).
                        compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<PddBuyBean>(context) {
                    @Override
                    public void onSuccess(final PddBuyBean result) {
                        if (listener != null) {
                            // The listener receives result.msg as its text; failures come through
                            // the onException override with a code, not through onError.
                            listener.Succeed(result.msg);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        if (listener != null) {
                            listener.error("获取链接失败:" + e.getMessage());
                        }
                    }
                });
                break;
            }
            case 4: {
                //苏宁

                String SupplierCode = "";
                if (data.SnExtInfo != null) {
                    SupplierCode = data.SnExtInfo.SupplierCode;
                }
                Api.getMgItemApi().getNewSnGoodsDetail(String.valueOf(data.ItemId), AndroidUtils.getAppVersion(), 2, SupplierCode)
                        .flatMap(new Function<NewSnGoodsDetailsBean, ObservableSource<SunningBuyUrlBean>>() {
                            @Override
                            public ObservableSource<SunningBuyUrlBean> apply(NewSnGoodsDetailsBean newSnGoodsDetails) throws Exception {
                                // This data is the detail DataBean and hides the HomeCardGoodsBean
                                // parameter for the rest of apply. IsPg 1 picks the Pg request,
                                // otherwise the plain one, and the two pass different flag
                                // arguments.
                                NewSnGoodsDetailsBean.DataBean data = newSnGoodsDetails.Data;
                                if (data.IsPg == 1) {
                                    SuningPgRequest suningPgRequest = new SuningPgRequest(data.ItemId, data.SupplierCode, MGUserUtils.getInviteCode(), 0, 1, data.PgUrl, data.QuanUrl, AndroidUtils.getAppVersion(), 0, buyFrom);
                                    return Api.getJsonApi().getSuningPgbuy(suningPgRequest);
                                } else {
                                    return Api.getJsonApi().getSuningbuy(data.ItemId, data.SupplierCode, MGUserUtils.getInviteCode(), 1, 0, data.QuanUrl, AndroidUtils.getAppVersion(), 0, buyFrom);
                                }
                            }
                        })
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<SunningBuyUrlBean>(context) {
                            @Override
                            public void onSuccess(SunningBuyUrlBean snBuy) {
                                if (listener != null) {
                                    listener.Succeed(snBuy.Url);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (listener != null) {
                                    listener.error("获取链接失败:" + e.getMessage());
                                }
                            }
                        });
                break;
            }
            case 5:
                //vip
                Api.getGoodsJsonApi().getVipGoodsUrl(MGUserUtils.getUserToken(), String.valueOf(data.ItemId), buyFrom, data.VpExtInfo == null ? "" : data.VpExtInfo.AdCode).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<VipResponsData>() {
                    // The response parameter is also named data, hiding the card bean; Code 0
                    // passes Url as success, and any other code passes Msg as an error.
                    @Override
                    public void onSuccess(VipResponsData data) {
                        if (data.Code == 0) {
                            if (listener != null) {
                                listener.Succeed(data.Url);
                            }
                        } else {
                            if (listener != null) {
                                listener.error(data.Msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.error("获取链接失败:" + e.getMessage());
                        }
                    }
                });

                break;
            // Type 6 sends only token, item id and invite code; a null result or empty ShortLink
            // is reported as an error.
            case 6:
                Api.getGoodsJsonApi().getAkcPgbuy(new AkcBuyParam.Request(MGUserUtils.getUserToken(), String.valueOf(data.ItemId), MGUserUtils.getInviteCode()))
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<AkcBuyParam.Result>() {
                            @Override
                            public void onSuccess(final AkcBuyParam.Result result) {
                                if (result != null && !TextUtils.isEmpty(result.ShortLink)) {
                                    if (listener != null) {
                                        listener.Succeed(result.ShortLink);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.error("链接走丢啦，请稍后再来~");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (listener != null) {
                                    listener.error("获取链接失败:" + e.getMessage());
                                }
                            }
                        });
                break;
            case 7:
                // 抖音
                HashMap<String, Object> buyparams = new HashMap<>();
                // The itemUrl key is left out entirely when TikTokExtInfo is null.
                if (data.TikTokExtInfo != null) {
                    buyparams.put("itemUrl", data.TikTokExtInfo.itemUrl);
                }

                buyparams.put("ItemId", data.ItemId);
                buyparams.put("userToken", MGUserUtils.getUserToken());
                buyparams.put("inviteCode", MGUserUtils.getInviteCode());

                Api.getJsonApi().getDyBuy(buyparams).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<DyBuyBean>(context, true) {
                    @Override
                    public void onSuccess(@NonNull DyBuyBean dyBuy) {
                        // The response counts as success only when password is non-empty; both
                        // Succeed overloads then fire, once with the password and once with
                        // ShareLink and password.
                        if (dyBuy != null && !TextUtils.isEmpty(dyBuy.password)) {
                            if (listener != null) {
                                listener.Succeed(dyBuy.password);
                                listener.Succeed(dyBuy.ShareLink, dyBuy.password);
                            }
                        } else {
                            if (listener != null) {
                                listener.error((dyBuy != null && !StringUtils.isNull(dyBuy.msg)) ? dyBuy.msg : "链接走丢啦，请稍后再来~");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.error("获取链接失败:" + e.getMessage());
                        }
                    }
                });
                break;
        }
    }


    /**
     * Succeed(str) gets every successful link; in multiBuyMsg the two-argument form is called only
     * for types 1 and 7, right after the one-argument form.
     */
    public interface onBuyStrListener {
        void Succeed(String str);
        void Succeed(String tlkTitle, String tlk);
        void error(String strError);
    }

    public static void goToDetails(Context context, HomeCardGoodsBean data) {
        goToDetails(context, data, null);
    }

    /**
     * Opens the detail page for a home card by type. For types 3, 5 and 7 the extras map is
     * created when null and otherwise changed in place, so the caller's map gains keys; types 3
     * and 4 do nothing without their extension data.
     */
    public static void goToDetails(Context context, HomeCardGoodsBean data, Map<String, Object> extras) {
        if (data == null) {
            return;
        }
        switch (data.ItemType) {
            case 1:
                GoodsDetailsUtils.goToPage(context, data.ItemId, JsonUtils.mapToJson(extras));
                break;
            case 2:
                GoodsDetailsUtils.goToPageForJd(context, data.ItemId, JsonUtils.mapToJson(extras));
                break;
            case 3:
                if (data.PddExtInfo != null) {
                    if (extras == null) {
                        extras = new HashMap<String, Object>();
                    }
                    extras.put("goodsSign", data.PddExtInfo.GoodsSign);
                    extras.put("zsDuoId", data.PddExtInfo.ZsDuoId);
                    PddProductUtils.goGoodsDetailsPage(context, data.ItemId,
                            JsonUtils.mapToJson(extras));
                }
                break;
            case 4:
                if (data.SnExtInfo != null) {
                    GoodsDetailsUtils.goToPageForSn(context, data.ItemId, data.SnExtInfo.SupplierCode,
                            JsonUtils.mapToJson(extras));
                }
                break;
            case 5:
                if (data.VpExtInfo != null) {
                    if (extras == null) {
                        extras = new HashMap<String, Object>();
                    }
                    extras.put("adCode", data.VpExtInfo.AdCode == null ? "" : data.VpExtInfo.AdCode);
                }
                // Type 5 always navigates; adCode is added only when VpExtInfo exists, with "" in
                // place of a null code.
                GoodsDetailsUtils.goToPageForVip(context, data.ItemId, JsonUtils.mapToJson(extras));
                break;
            case 7:
                String jsonString = "";
                if (data.TikTokExtInfo != null) {
                    if (extras == null) {
                        extras = new HashMap<String, Object>();
                    }
                    extras.put("detailUrl", data.TikTokExtInfo.itemUrl);
                    extras.put("rate", data.Rate);
                    jsonString = JsonUtils.mapToJson(extras);
                }
                // Without TikTokExtInfo the page gets "" and any extras from the caller are
                // dropped.
                GoodsDetailsUtils.goToPageForDy(context, data.ItemId, jsonString);
                break;
        }
    }

    /***
     * @param isPay  是否支付
     * @param type   1 或 5，其他值按默认处理
     */
    public static int getBuyUseType(boolean isPay, int type) {
        // Paying gives 11 for type 1, 13 for type 5 and 0 otherwise; not paying gives 12, 14 and
        // 1. Every call in this class passes (true, 5), so they all send 13.
        int buyUserType = 0;
        if (isPay) {
            switch (type) {
                case 1:
                    buyUserType = 11;
                    break;
                case 5:
                    buyUserType = 13;
                    break;
                default:
                    buyUserType = 0;
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    buyUserType = 12;
                    break;
                case 5:
                    buyUserType = 14;
                    break;
                default:
                    buyUserType = 1;
                    break;
            }
        }
        return buyUserType;
    }

    /***
     * ItemType 商品平台类型：1淘宝 2京东 3拼多多 4苏宁 5唯品会 6饿了么 18 微店
     * isTmall 是否是天猫商品： 1 是 0 否
     */
    public static int getGoodsShopIconResId(int ItemType,int isTmall){
        // Unlisted types, 0 included, keep the default tb_icon, and only type 1 looks at isTmall.
        int shopIconResId = R.mipmap.tb_icon;
        switch (ItemType){
            case 18:
                shopIconResId = R.mipmap.goods_wd_icon;
                break;
            case 1:
                shopIconResId = isTmall == 1 ? R.mipmap.tm_icon : R.mipmap.tb_icon;
                break;
            case 2:
                shopIconResId = R.mipmap.goods_jd_icon;
                break;
            case 3:
                shopIconResId = R.mipmap.pdd_icon;
                break;
            case 4:
                shopIconResId = R.mipmap.suning_icon;
                break;
            case 5:
                shopIconResId = R.mipmap.vip_icon;
                break;
            case 6: // 饿了么
                shopIconResId = R.mipmap.love_inventory_icon;
                break;
            case 7:
            case 8:
            case 9: //抖音
                shopIconResId = R.mipmap.goods_dy_icon;
                break;
        }
        return shopIconResId;
    }

    /***
     * 原价前缀
     */
    public static String getOriginalPricePrefix(int itemType, int isTmall, boolean isListOriginPrice, int isPresale) {
        // A list original price always wins. Otherwise isPresale matters only for type 1, and
        // types 8, 9 and unknown values get "原价¥".
        if (isListOriginPrice) {
            return "原价¥";
        }
        switch (itemType) {
            case 1:
                if (isPresale == 1) {
                    return "预售价¥";
                } else if (isTmall == 1) {
                    return "天猫价¥";
                } else {
                    return "淘宝价¥";
                }
            case 2:
                return "京东价¥";
            case 3:
                return "拼多多价¥";
            case 4:
                return "苏宁价¥";
            case 5:
                return "唯品会价¥";
            case 6:
                return "饿店价¥";
            case 7:
                return "抖音价¥";
            case 18:
                return "微店价¥";
            default:
                return "原价¥";
        }
    }

    /**
     * Types 1 to 5 map to platform names; 6, 7, 18 and every other value return "".
     */
    public static String getProductType(int productType) {
        String productTypeName;
        switch (productType) {
            case 1:
                productTypeName = "淘宝";
                break;
            case 2:
                productTypeName = "京东";
                break;
            case 3:
                productTypeName = "拼多多";
                break;
            case 4:
                productTypeName = "苏宁";
                break;
            case 5:
                productTypeName = "唯品会";
                break;
            default:
                productTypeName = "";
                break;

        }
        return productTypeName;
    }
}
