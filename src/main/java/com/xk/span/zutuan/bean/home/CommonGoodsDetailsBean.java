/*
 * Builds one flat, serializable goods-detail model from several source response beans and derives
 * the price, earnings and share texts that the detail screens show. Each constructor copies one
 * source's fields and sets ItemType (1, 2, 3, 4, 5 or 7); the getters then branch on ItemType to
 * choose which price field and which GoodsShareMakeUtils calculator to use. Prices and coupon
 * amounts are kept as integers in hundredths and divided by 100 only when formatted. The earnings
 * getters also write their result back into public fields such as ShareGet, and some display
 * getters turn an ItemType of 0 into 1, so calling them changes the object.
 */
package com.xk.span.zutuan.bean.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.GoodsDetailsExtensionBean;
import com.xk.span.zutuan.bean.PddBuyBean;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.VipGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsNullConfigBean;
import com.xk.span.zutuan.bean.goods.GoodsDyDetail;
import com.xk.span.zutuan.bean.goods.NewJdGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewPddGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewSnGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewTbGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.TagBean;
import com.xk.span.zutuan.common.ui.widget.VerticalImageSpan;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonGoodsDetailsBean implements Serializable {
    public String ItemId; //商品id
    public int DiscountPrice; //折扣价 分
    public int ReservePrice; //原价 分
    public int SaleCount;//销量
    public String VideoUrl; //视频地址
    public long SellerId; //卖家id
    public String RealImgList; //实图列表
    public String PddSaleCount; //拼多多销量
    public String TgPic; //推广图片
    public int ActivityPrice; //预告价
    public long ActivityStartTime; //预告开始
    public long ActivityEndTime;//预告结束时间
    public String ActivityInfo; //预告描述
    public int IsExamineGoods;
    /**
     * Acts as the current time for every activity and presale comparison in the earnings getters;
     * only the two-argument constructor sets it, so for other sources it stays 0.
     */
    public long ServerTime; //服务器时间
    public int PresalePrice;
    public int ItemNum; // 购买商品件数
    public int SourceType; // 来源类型
    public String Promotiontext; // 每件优惠
    public String Recommend;

    public String VIPAdcode;
    public List<GoodsDetailsExtensionBean.DataBean.DetailImageBean> DetailImageList;
    public String TaobaoDetailUrl;
    public String UrlTemplate;    // 链接文案模板，由服务端返回
    public String RecommedUrlTemplate; // 推荐语文案模板，由服务端返回
    public String TmallDetailUrl;
    public int JumpType;
    /**
     * Starts empty rather than null, so copy templates and isTbAutoPast see an empty link for the
     * constructors that never set it (item types 3, 4, 5 and 7).
     */
    public String BuyUrl = "";
    public String Pic;
    public String BuyMsg;

    public int IsJx; //1京喜商品
    public long ShopId;
    public String ShopName;
    public String ShopLogo;
    public String ShopDescribe; // 宝贝描述
    public String ShopService; // 卖家服务
    public String ShopWl; // 物流服务
    public String ShopScore; // 综合的

    /**
     * Set only by the two-argument constructor, and only when the buy bean carries a non-empty
     * value; otherwise it stays null and the template methods that insert it stop at that step.
     */
    private String Tkl;
    private String TklTemplate;
    private String TklCopy;
    public int Id;
    public int IsCollection; //是否收藏

    public SearchResponseData.JdExtension.MiniProgramInfo MiniProgramInfo;
    public String JdQuanUrl;
    public String GoodsSign;

    public String ZsDuoId;
    public String DEQuanTxt;
    /**
     * No constructor here sets this, so it is 0 unless a caller assigns it; the earnings getters
     * read it for activity and presale items.
     */
    public int IsNext = 0; //是否是预告商品，如果是1的话就是预告商品

    public PddBuyBean mPddBuyBean;

    public String ComDes;
    public int IsCom;
    public int CanJump;
    private int MinRate;

    public String SnPgUrl;
    public int SnPrice;
    public int SnQuanPrice;
    public String SnQuanUrl;
    public String SnSupplierCode;
    public String SnManJianPrice;
    public int SnFinalPrice; // 最终价格

    public int IsTmall;//是否是天猫
    public String QuanActivityId; // 优惠券活动id
    /**
     * Besides the listed values, 7 is set by the constructor taking
     * BaseResponseBean<GoodsDyDetail>; 0 (the no-argument constructor) falls into the default
     * branch of every switch, and getTitleIcon, getQuanItemPrice and getDiscountPrice rewrite 0 to
     * 1.
     */
    public int ItemType; //商品类型 1:淘宝，2:京东，3:拼多多，4:苏宁, 5、唯品会
    public List<TagBean> Tags; //商品标签

    public int IsActivity; //活动商品
    public int QuanStartFee; //优惠券使用门槛
    public long QuanStartTime; //优惠券开始领取时间
    public long QuanEndTime; //优惠券结束领取时间
    public int QuanAmount; //优惠券金额
    public int ShopMan;
    public int ShopJian;
    public int KuaDianMan;
    public int KuaDianJian;
    public int SnIsPg;
    /**
     * Holds the last result of getShareGet; reading the field before that getter has run gives 0.
     * SuperShareGet, MaxMoneyGet, BuyMoneyGet, MySefGet and PlatformGet below work the same way
     * with their own getters.
     */
    public double ShareGet; //赚
    public double BuyMoneyGet; //返
    public double MaxMoneyGet; //升级后可赚
    public double SuperShareGet;
    public double PlatformGet; //差值
    public int QuanTotalCount; //优惠券总数
    public int QuanLeftCount; //剩余总数
    public double MySefGet; //自购赚
    public int Rate; //比率
    public int QuanType;
    public int TbFinalPrice; // 淘宝最终价格
    public String ItemTitle; //标题
    public List<String> ImageList; //商品图片列表
    public GoodsDetailsNullConfigBean ItemNullConfig;  // 为空配置
    public int returnCode; //接口返回码
    public NewTbGoodsDetailsBean.DataBean.ShopInfoBean ShopInfoBean;
    public List<GoodsDyDetail.ItemDetailBean.CouponListBean> CouponListBeans;

    public String ShareTemplate; // 分享文案模板
    public int dyFinnalPrice;
    public String DyDetailUrl;
    public String ItemImage;

    public int IsPresale; //是否预售
    public int PresaleDeposit;
    public String PresaleDiscountFeeText;
    public long PresaleStartTime;
    public long PresaleEndTime;
    public long PresaleTailStartTime;
    public long PresaleTailEndTime;
    public int PresaleDepositJian;
    public String PresaleExplainJumpUrl;

    /**
     * Leaves every field at its default, including ItemType 0, for callers that fill the public
     * fields themselves.
     */
    public CommonGoodsDetailsBean() {

    }

    /**
     * Maps an item-type-3 response; data.Data must be non-null because it is dereferenced at once.
     */
    public CommonGoodsDetailsBean(NewPddGoodsDetailsBean data) {
        ItemType = 3;
        NewPddGoodsDetailsBean.DataBean dataBean = data.Data;
        ItemId = dataBean.ItemId;
        DiscountPrice = dataBean.DiscountPrice;
        // ReservePrice gets the same DiscountPrice value, so for this source both fields hold one
        // price.
        ReservePrice = dataBean.DiscountPrice;
        // Sales are kept as text here and parsed later by getSaleOutCountText, which only reads
        // PddSaleCount for item type 3.
        PddSaleCount = dataBean.SaleCount;
        QuanStartFee = dataBean.QuanStartFee;
        QuanAmount = dataBean.QuanAmount;
        QuanStartTime = dataBean.QuanStartTime;
        QuanEndTime = dataBean.QuanEndTime;
        Rate = dataBean.Rate;
        ShopName = dataBean.MallName;
        GoodsSign = dataBean.GoodsSign;
        ZsDuoId = String.valueOf(dataBean.ZsDuoId);
        DEQuanTxt = dataBean.DEQuanTxt;
        ItemTitle = dataBean.ItemTitle;
        // When the source has no image list, a one-element list holding ItemImage is built, so
        // getGoodsUrl and galleries still find a picture; the element is whatever ItemImage is,
        // even empty.
        if (ListUtils.isEmpty(dataBean.ImageList)) {
            List<String> ImageList = new ArrayList<>();
            ImageList.add(dataBean.ItemImage);
            this.ImageList = ImageList;
        } else {
            this.ImageList = dataBean.ImageList;
        }
        Recommend = dataBean.Recommend;
        Pic = dataBean.ItemImage;
        returnCode = data.Code;
        // 模板替换购买链接
        UrlTemplate = dataBean.UrlTemplate;
        RecommedUrlTemplate = dataBean.RecommedUrlTemplate;
    }

    /**
     * Maps an item-type-4 response; DiscountPrice and ReservePrice both take the single Price
     * value.
     */
    public CommonGoodsDetailsBean(NewSnGoodsDetailsBean data) {
        ItemType = 4;
        NewSnGoodsDetailsBean.DataBean dataBean = data.Data;
        ItemId = dataBean.ItemId;
        DiscountPrice = dataBean.Price;
        ReservePrice = dataBean.Price;
        SaleCount = dataBean.SaleCount;
        QuanStartFee = dataBean.QuanStartFee;
        QuanAmount = dataBean.QuanAmount;
        QuanStartTime = dataBean.QuanStartTime;
        QuanEndTime = dataBean.QuanEndTime;
        Rate = dataBean.Rate;
        ItemTitle = dataBean.Title;
        ImageList = dataBean.Images;
        Recommend = dataBean.Recommend;
        SnIsPg = dataBean.IsPg;
        ShopName = dataBean.SupplierName;
        SnPgUrl = dataBean.PgUrl;
        SnQuanUrl = dataBean.QuanUrl;
        SnSupplierCode = dataBean.SupplierCode;
        // A FinalPrice of 0 means none was sent, so the coupon price is used instead: FinalPrice 0
        // and QuanPrice 2990 give SnFinalPrice 2990, while FinalPrice 2500 keeps 2500.
        SnFinalPrice = dataBean.FinalPrice == 0 ? dataBean.QuanPrice : dataBean.FinalPrice;
        SnManJianPrice = dataBean.ManJianPrice;
        returnCode = data.Code;
        // 模板替换购买链接
        UrlTemplate = dataBean.UrlTemplate;
        RecommedUrlTemplate = dataBean.RecommedUrlTemplate;
    }

    /**
     * Maps an item-type-2 response; the buy link comes from MaterialUrl and the gallery from the
     * source's Url list.
     */
    public CommonGoodsDetailsBean(NewJdGoodsDetailsBean data) {
        ItemType = 2;
        NewJdGoodsDetailsBean.DataBean dataBean = data.Data;
        ItemId = dataBean.ItemId;
        DiscountPrice = dataBean.DiscountPrice;
        ReservePrice = dataBean.DiscountPrice;
        SaleCount = dataBean.SaleCount;
        IsJx = dataBean.IsJx;
        MiniProgramInfo = dataBean.MiniProgramInfo;
        QuanStartFee = dataBean.QuanStartFee;
        QuanAmount = dataBean.QuanAmount;
        QuanStartTime = dataBean.QuanStartTime;
        QuanEndTime = dataBean.QuanEndTime;
        Rate = dataBean.Rate;
        ItemTitle = dataBean.ItemTitle;
        ItemImage = dataBean.ItemImage;
        BuyUrl = dataBean.MaterialUrl;
        ImageList = dataBean.Url;
        JdQuanUrl = dataBean.QuanUrl;
        returnCode = data.Code;
        ShopName = dataBean.ShopName;
        // 模板替换购买链接
        UrlTemplate = dataBean.UrlTemplate;
        RecommedUrlTemplate = dataBean.RecommedUrlTemplate;
    }

    /**
     * Maps an item-type-5 response; unlike the other mappings, ReservePrice comes from the
     * source's own ReservePrice, and the sale count text goes into PddSaleCount.
     */
    public CommonGoodsDetailsBean(VipGoodsDetailsBean data) {
        ItemType = 5;
        VipGoodsDetailsBean.DataBean dataBean = data.Data;
        ItemId = dataBean.ItemId;
        DiscountPrice = dataBean.DiscountPrice;
        ReservePrice = dataBean.ReservePrice;
        PddSaleCount = dataBean.SaleCount;
        QuanStartFee = dataBean.QuanStartFee;
        QuanAmount = dataBean.QuanAmount;
        QuanStartTime = dataBean.QuanStartTime;
        QuanEndTime = dataBean.QuanEndTime;
        Rate = dataBean.Rate;
        ItemTitle = dataBean.ItemTitle;
        ImageList = dataBean.ImageList;
        Recommend = dataBean.Recommend;
        Pic = dataBean.ItemImage;
        returnCode = data.Code;
        ShopName = dataBean.ShopName;
        UrlTemplate = dataBean.UrlTemplate;
        RecommedUrlTemplate = dataBean.RecommedUrlTemplate;
        VIPAdcode = dataBean.AdCode;
    }

    /**
     * Maps an item-type-7 response; itemDetail and itemNullConfig are dereferenced without checks,
     * so both must be present.
     */
    public CommonGoodsDetailsBean(BaseResponseBean<GoodsDyDetail> goodsDyDetail) {
        GoodsDyDetail data = goodsDyDetail.Data;
        // The source id is narrowed to int with a cast, so a value beyond the int range wraps.
        Id = (int) data.itemDetail.id;
        this.ItemType = 7;
        this.ItemId = data.itemDetail.itemId;
        this.DiscountPrice = data.itemDetail.discountPrice;
        this.ReservePrice = data.itemDetail.reservePrice;
        this.SaleCount = data.itemDetail.saleCount;
        this.VideoUrl = data.itemDetail.videoUrl;
        this.ItemNum = data.itemDetail.itemNum;

        this.ShopName = data.itemDetail.shopName;
        // Scores arrive in hundredths and are divided before formatting: a productScore of 485 is
        // passed on as 4.85.
        this.ShopDescribe = FormatUtils.formatNumberSingle(data.itemDetail.productScore / 100.0);
        this.ShopService = FormatUtils.formatNumberSingle(data.itemDetail.serviceScore / 100.0);
        this.ShopWl = FormatUtils.formatNumberSingle(data.itemDetail.logisticsScore / 100.0);
        this.ShopScore = FormatUtils.formatNumberSingle(data.itemDetail.shopScore / 100.0);

        this.DyDetailUrl = data.itemDetail.detailUrl;
        this.ItemImage = data.itemDetail.itemImage;
        // A fresh null-config bean is built and filled with three fields because this source's
        // config type differs from GoodsDetailsNullConfigBean.
        this.ItemNullConfig = new GoodsDetailsNullConfigBean();
        this.ItemNullConfig.JumpUrl = data.itemNullConfig.jumpUrl;
        this.ItemNullConfig.Status = data.itemNullConfig.status;
        this.ItemNullConfig.Remark = data.itemNullConfig.remark;
        this.ImageList = getImageList(data);
        // Only the first coupon fills the single-coupon fields used by the price and earnings
        // getters; the whole list is still kept in CouponListBeans.
        if (ListUtils.notEmpty(data.itemDetail.couponList)) {
            this.QuanStartFee = data.itemDetail.couponList.get(0).startFee;
            this.QuanAmount = data.itemDetail.couponList.get(0).couponFee;
            this.QuanStartTime = data.itemDetail.couponList.get(0).startTime;
            this.QuanEndTime = data.itemDetail.couponList.get(0).endTime;
            this.QuanType = data.itemDetail.couponList.get(0).discountType;
        }
        this.DetailImageList = data.itemDetail.detailImageList;
        this.ItemTitle = data.itemDetail.itemTitle;
        this.Rate = data.itemDetail.rate;
        this.returnCode = goodsDyDetail.code;
        this.Recommend = data.itemDetail.recommend;
        this.ShareTemplate = data.shareTemplate;
        this.ShopId = data.itemDetail.shopId;
        this.CouponListBeans = data.itemDetail.couponList;
        this.dyFinnalPrice = data.itemDetail.finalPrice;
    }

    /**
     * Maps an item-type-1 response, optionally merged with a buy bean; newTbGoods.Data, its
     * ItemDetail and its DetailUrl are dereferenced without checks, while ShopInfo and buyBean may
     * be null.
     */
    public CommonGoodsDetailsBean(
            NewTbGoodsDetailsBean newTbGoods,
            GoodsDetailsBuyBean buyBean) {
        NewTbGoodsDetailsBean.DataBean.ItemDetailBean itemDetail = newTbGoods.Data.ItemDetail;
        NewTbGoodsDetailsBean.DataBean.DetailUrlBean detailUrlBean = newTbGoods.Data.DetailUrl;
        GoodsDetailsNullConfigBean itemNullConfig = newTbGoods.Data.ItemNullConfig;
        NewTbGoodsDetailsBean.DataBean.ShopInfoBean shopInfo = newTbGoods.Data.ShopInfo;
        this.ItemType = 1;
        this.Id = itemDetail.Id;
        this.ItemId = itemDetail.ItemId;
        this.DiscountPrice = itemDetail.DiscountPrice;
        this.ReservePrice = itemDetail.DiscountPrice;
        this.SaleCount = itemDetail.SaleCount;
        this.VideoUrl = itemDetail.VideoUrl;
        this.QuanActivityId = itemDetail.QuanActivityId;
        this.QuanStartFee = itemDetail.QuanStartFee;
        this.QuanAmount = itemDetail.QuanAmount;
        this.QuanStartTime = itemDetail.QuanStartTime;
        this.QuanEndTime = itemDetail.QuanEndTime;
        this.SellerId = itemDetail.SellerId;
        this.ItemNullConfig = itemNullConfig;
        this.Recommend = itemDetail.Recommend;
        this.Rate = itemDetail.Rate;
        this.ItemTitle = itemDetail.ItemTitle;
        // ItemImage falls back to the first gallery image when the source sends none, and stays
        // null if the gallery is also empty.
        if (TextUtils.isEmpty(itemDetail.ItemImage)) {
            if (!ListUtils.isEmpty(itemDetail.ImageList)) {
                this.ItemImage = itemDetail.ImageList.get(0);
            }
        } else {
            this.ItemImage = itemDetail.ItemImage;
        }
        this.RealImgList = itemDetail.RealImgList;
        this.TgPic = itemDetail.TgPic;
        this.ActivityPrice = itemDetail.ActivityPrice;
        this.ActivityStartTime = itemDetail.ActivityStartTime;
        this.ActivityEndTime = itemDetail.ActivityEndTime;
        this.ActivityInfo = itemDetail.ActivityInfo;
        this.IsExamineGoods = itemDetail.IsExamineGoods;
        this.ServerTime = itemDetail.ServerTime;
        this.PresalePrice = itemDetail.PresalePrice;
        this.ItemNum = itemDetail.ItemNum;
        this.SourceType = newTbGoods.Data.SourceType;
        this.Promotiontext = itemDetail.Promotiontext;
        this.TbFinalPrice = itemDetail.FinalPrice;
        this.QuanLeftCount = itemDetail.QuanLeftCount;
        this.IsTmall = itemDetail.IsTmall;
        this.IsActivity = itemDetail.IsActivity;
        this.ShopMan = itemDetail.ShopMan;
        this.ShopJian = itemDetail.ShopJian;
        this.KuaDianMan = itemDetail.KuaDianMan;
        this.KuaDianJian = itemDetail.KuaDianJian;
        // Same fallback as the other mappings: an empty gallery becomes a one-element list of the
        // source's ItemImage.
        if (ListUtils.isEmpty(itemDetail.ImageList)) {
            List<String> ImageList = new ArrayList<>();
            ImageList.add(itemDetail.ItemImage);
            this.ImageList = ImageList;
        } else {
            this.ImageList = itemDetail.ImageList;
        }
        this.ShopInfoBean = shopInfo;
        // Without shop info the shop name, logo and score fields stay null, and getMiaoSu,
        // getService and getDelivery then show the text null after their labels.
        if (shopInfo != null) {
            this.ShopName = shopInfo.ShopName;
            this.ShopLogo = shopInfo.ShopLogo;
            this.ShopDescribe = shopInfo.MiaoShuScore;
            this.ShopService = shopInfo.ServiceScore;
            this.ShopWl = shopInfo.DeliveryScore;
        }
        this.Tags = itemDetail.Tags;
        this.TaobaoDetailUrl = detailUrlBean.TaobaoDetailUrl;
        this.TmallDetailUrl = detailUrlBean.TmallDetailUrl;
        this.IsPresale = itemDetail.IsPresale;
        this.PresaleDeposit = itemDetail.PresaleDeposit;
        this.PresaleDiscountFeeText = itemDetail.PresaleDiscountFeeText;
        this.PresaleStartTime = itemDetail.PresaleStartTime;
        this.PresaleEndTime = itemDetail.PresaleEndTime;
        this.PresaleTailStartTime = itemDetail.PresaleTailStartTime;
        this.PresaleTailEndTime = itemDetail.PresaleTailEndTime;
        this.PresaleDepositJian = itemDetail.PresaleDepositJian;
        this.PresaleExplainJumpUrl = itemDetail.PresaleExplainJumpUrl;

        // The buy bean supplies the link, message and jump flags; its Rate replaces the detail's
        // Rate only when non-zero, so a buy bean with Rate 0 keeps the earlier rate.
        if (buyBean != null) {
            if (buyBean.Rate != 0) {
                this.Rate = buyBean.Rate;
            }
            this.IsCom = buyBean.IsCom;
            this.BuyUrl = buyBean.Url;
            this.ComDes = buyBean.ComDes;
            this.MinRate = buyBean.MinRate;
            this.BuyMsg = buyBean.Msg;
            this.CanJump = buyBean.CanJump;
            if (!TextUtils.isEmpty(buyBean.Tkl)) {
                // The raw value is passed to StringUtils.replaceTkl together with the user_tkl app
                // setting, which defaults to "$" when unset.
                this.Tkl = StringUtils.replaceTkl(buyBean.Tkl, AppConfigUtils.getString("user_tkl", "$"));
            }
        }
        // TklTemplate takes the server's RecommedTklTemplate and TklCopy takes its TklTemplate;
        // getTklTemplate reads the first and getCopyTkl the second.
        this.TklTemplate = newTbGoods.Data.RecommedTklTemplate;
        this.TklCopy = newTbGoods.Data.TklTemplate;
        this.returnCode = newTbGoods.Code;
    }

    /**
     * Fills the #淘口令# and #推荐语# placeholders. A null template, Tkl or Recommend makes replace
     * throw; the exception is caught and printed, and the method returns whatever had been built
     * before the failing step ("" if the first step failed).
     */
    public String getTklTemplate() {
        String replaceUrl = "";
        try {
            replaceUrl = TklTemplate.replace("#淘口令#", Tkl);
            replaceUrl = replaceUrl.replace("#推荐语#", Recommend);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replaceUrl;
    }

    /**
     * 用商品信息替换复制文案模板中的占位符
     */
    public String getCopyTkl() {
        // Each placeholder is replaced in turn, and a null value for any of them throws inside the
        // try, so the caller gets the text up to the last successful step.
        String replaceUrl = "";
        try {
            replaceUrl = TklCopy.replace("#标题#", ItemTitle);
            replaceUrl = replaceUrl.replace("#淘口令#", Tkl);
            // The coupon price here always comes from getQuanShowTextPrice, which reads
            // TbFinalPrice whatever the item type.
            replaceUrl = replaceUrl.replace("#券后价#", getQuanShowTextPrice());
            // The struck-through original price is passed without a prefix; replace keeps only its
            // text, including the leading space that getDiscountPrice adds.
            replaceUrl = replaceUrl.replace("#原价#", getDiscountPrice(false));
            replaceUrl = replaceUrl.replace("#券金额#", String.valueOf(QuanAmount / 100));
            replaceUrl = replaceUrl.replace("#销量#", String.valueOf(SaleCount));
            replaceUrl = replaceUrl.replace("#推荐语#", TextUtils.isEmpty(Recommend) ? "" : Recommend);
            replaceUrl = replaceUrl.replace("#商品ID#", String.valueOf(ItemId));
            replaceUrl = replaceUrl.replace("#购买链接#", BuyUrl);
            replaceUrl = replaceUrl.replace("#邀请码#", MGUserUtils.getInviteCode());
            // Calling getShareGet here also refreshes the ShareGet field.
            replaceUrl = replaceUrl.replace("#佣金#", String.valueOf(getShareGet()));

            // With no coupon the whole "【券后】<price>元" segment is removed, built with the same
            // getQuanShowTextPrice call so it matches the text filled in above, and the
            // original-price label is renamed; a template worded differently is left as is.
            if (QuanAmount == 0) {
                replaceUrl = replaceUrl.replace("【券后】" + getQuanShowTextPrice() + "元", "");
                replaceUrl = replaceUrl.replace("【原价】", "【折扣价】");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replaceUrl;
    }

    /**
     * Uses the generic calculator for every item type and does not update ShareGet, unlike
     * getShareGet.
     */
    public double getAdapterShareGet() {
        return GoodsShareMakeUtils.newCalcGoodsMakeMoney(DiscountPrice, QuanAmount, Rate);
    }

    /**
     * Chooses the price and calculator by ItemType and caches the result in ShareGet. Types 4 and
     * 7 pass their final price with a zero coupon, while types 2, 3 and 5 pass DiscountPrice and
     * QuanAmount separately. The default branch (types 1, 0 and any other) depends on activity and
     * presale state.
     */
    public double getShareGet() {
        switch (ItemType) {
            case 2:
                ShareGet =
                        GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(
                                DiscountPrice, QuanAmount, Rate);
                break;
            case 3:
                ShareGet =
                        GoodsShareMakeUtils.newCalcGoodsPddMakeMoney(
                                DiscountPrice, QuanAmount, Rate);
                break;
            case 4:
                ShareGet = GoodsShareMakeUtils.newCalcGoodsSuningMakeMoney(SnFinalPrice, 0, Rate);
                break;
            case 5:
                ShareGet = GoodsShareMakeUtils.newCalcGoodsVipMakeMoney(DiscountPrice, QuanAmount,
                        Rate);
                break;
            case 7:
                ShareGet = GoodsShareMakeUtils.newCalcGoodsDyMakeMoney(dyFinnalPrice, 0, Rate);
                break;
            default:
                // Activity items that are not presale compare ServerTime with ActivityStartTime:
                // ServerTime 1000 with start 2000 uses TbFinalPrice, while ServerTime 3000 uses
                // getActivityPrice. Since one of those two tests always holds, this choice decides
                // the result even when IsNext is 1.
                if (IsActivity == 1 && (IsPresale != 1)) { //是否是活动商品
                    if (IsNext == 1) {
                        ShareGet = GoodsShareMakeUtils.newCalcGoodsMakeMoney(getActivityPrice(), 0, Rate);
                    }

                    if (ServerTime < ActivityStartTime) { // 预告时间
                        ShareGet = GoodsShareMakeUtils.newCalcGoodsMakeMoney(TbFinalPrice, 0, Rate);
                    } else if ((ActivityStartTime - ServerTime) <= 0) { //已经开始活动
                        ShareGet = GoodsShareMakeUtils.newCalcGoodsMakeMoney(getActivityPrice(), 0, Rate);
                    }
                } else if (IsPresale == 1) {
                    if (IsNext == 1) {
                        ShareGet = GoodsShareMakeUtils.newCalcGoodsMakeMoney(getPresalePrice(), 0, Rate);
                    } else if (ServerTime < PresaleStartTime) { // 预告时间
                        ShareGet = GoodsShareMakeUtils.newCalcGoodsMakeMoney(TbFinalPrice, 0, Rate);
                    } else if ((PresaleStartTime - ServerTime) <= 0) { //已经开始活动
                        ShareGet = GoodsShareMakeUtils.newCalcGoodsMakeMoney(getPresalePrice(), 0, Rate);
                    }
                } else {
                    ShareGet = GoodsShareMakeUtils.newCalcGoodsMakeMoney(TbFinalPrice, 0, Rate);
                }
                break;
        }
        return ShareGet;
    }

    /**
     * Always uses the generic calculator with the coupon deducted, and stores the result in
     * BuyMoneyGet.
     */
    public double getBuyGoodsGet() {
        BuyMoneyGet = GoodsShareMakeUtils.newCalcGoodsMakeMoney(DiscountPrice, QuanAmount, Rate);
        return BuyMoneyGet;
    }

    /**
     * Returns "" without touching the template when the server sent none. The original price is
     * DiscountPrice and the coupon price is DiscountPrice minus QuanAmount with no threshold
     * check: 3990 and 1000 become 39.90 and 29.90 before formatFloorPrice.
     */
    public String getLinkCopy(String buyUrl) {
        String replaceUrl = "";
        if (TextUtils.isEmpty(UrlTemplate)) {
            return "";
        }
        try {
            replaceUrl = UrlTemplate.replace("#标题#", ItemTitle);
            replaceUrl = replaceUrl.replace("#原价#", FormatUtils.formatFloorPrice(DiscountPrice / 100.00));
            replaceUrl = replaceUrl.replace("#券后价#", FormatUtils.formatFloorPrice((DiscountPrice - QuanAmount) / 100.00));
            // A null buyUrl or ItemTitle throws here; the exception is caught and the partly
            // filled text is returned.
            replaceUrl = replaceUrl.replace("#购买链接#", buyUrl);

            if (QuanAmount == 0) {
                replaceUrl = replaceUrl.replace("【券后】" + FormatUtils.formatFloorPrice((DiscountPrice - QuanAmount) / 100.00) + "元", "");
                replaceUrl = replaceUrl.replace("【原价】", "【折扣价】");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replaceUrl;
    }

    /**
     * Fills only the recommend text and buy link; a null Recommend stops at the first step and the
     * method returns "" because the failure is swallowed without logging.
     */
    public String getRecommendCopy(String buyUrl) {
        String replaceUrl = "";
        if (TextUtils.isEmpty(RecommedUrlTemplate)) {
            return "";
        }
        try {
            replaceUrl = RecommedUrlTemplate.replace("#推荐语#", Recommend);
            replaceUrl = replaceUrl.replace("#购买链接#", buyUrl);
        } catch (Exception e) {
        }
        return replaceUrl;
    }

    /**
     * When the sharing earnings are positive, shows them, adding the coupon in currency units when
     * showLastPrice is set: earnings 1.5 and QuanAmount 500 give 6.5. Otherwise the label depends
     * only on whether a coupon exists. getShareGet is computed twice.
     */
    public String getMySefGetText(boolean showLastPrice) {
        if (getShareGet() > 0) {
            return GoodsShareMakeUtils.formatGoodsMakeMoneyBySelf(getShareGet()
                    + (showLastPrice ? QuanAmount : 0) / 100.0);
        } else {
            return QuanAmount == 0 ? "直接购买" : "领券购买";
        }
    }

    /**
     * Same rule as getMySefGetText with a buy prefix, but the coupon is added only when type is 0
     * and showLastPrice is true.
     */
    public String getDySelGetText(int type, boolean showLastPrice) {
        if (getShareGet() > 0) {
            return "立即购买 \n" + "省" + FormatUtils.formatFloorPrice(getShareGet()
                    + (type == 0 && showLastPrice ? QuanAmount : 0) / 100.0);
        } else {
            return QuanAmount == 0 ? "立即购买" : "领券购买";
        }
    }

    /**
     * Decides on Rate instead of on the computed earnings, so a non-zero rate always shows the
     * earnings text even if that amount is 0.
     */
    public String getItemMySefGetText() {
        if (Rate != 0) {
            return GoodsShareMakeUtils.formatGoodsItemMakeMoneyBySelf(getShareGet() + QuanAmount / 100);
        } else {
            return "领券购买";
        }
    }

    /**
     * Adds the coupon to the sharing earnings and caches the total in MySefGet; also refreshes
     * ShareGet.
     */
    public double getMySefGet() {
        MySefGet = getShareGet() + QuanAmount / 100;
        return MySefGet;
    }

    /**
     * Mirrors getShareGet with the super calculators, except that types 2, 3 and 5 pass the price
     * already reduced by the coupon (DiscountPrice - QuanAmount) and a zero coupon argument.
     */
    public double getSuperShareGet() {
        switch (ItemType) {
            case 2:
                SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperJdMoney(DiscountPrice - QuanAmount, 0, Rate);
                break;
            case 3:
                SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperPddMoney(DiscountPrice - QuanAmount, 0, Rate);
                break;
            case 4:
                SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperSuningMoney(SnFinalPrice, 0, Rate);
                break;
            case 5:
                SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperVipMoney(DiscountPrice - QuanAmount, 0, Rate);
                break;
            case 7:
                SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperDyMoney(dyFinnalPrice, 0, Rate);
                break;
            default:
                // Same activity and presale timing rules as getShareGet, so the two getters pick
                // the same base price for types 1 and 0.
                if (IsActivity == 1 && (IsPresale != 1)) { //是否是活动商品
                    if (IsNext == 1) {
                        SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperAppMoney(getActivityPrice(), 0, Rate);
                    }

                    if (ServerTime < ActivityStartTime) { // 预告时间
                        SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperAppMoney(TbFinalPrice, 0, Rate);
                    } else if ((ActivityStartTime - ServerTime) <= 0) { //已经开始活动
                        SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperAppMoney(getActivityPrice(), 0, Rate);
                    }

                } else if (IsPresale == 1) {

                    if (IsNext == 1) {
                        SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperAppMoney(getPresalePrice(), 0, Rate);
                    } else if (ServerTime < PresaleStartTime) { // 预告时间
                        SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperAppMoney(TbFinalPrice, 0, Rate);
                    } else if ((PresaleStartTime - ServerTime) <= 0) { //已经开始活动
                        SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperAppMoney(getPresalePrice(), 0, Rate);
                    }

                } else {
                    SuperShareGet = GoodsShareMakeUtils.calcGoodsSuperAppMoney(TbFinalPrice, 0, Rate);
                }
                break;
        }
        return SuperShareGet;
    }

    /**
     * Recomputes both the sharing and super earnings, which refreshes ShareGet and SuperShareGet,
     * and stores their difference as returned by FormatUtils.subtractMoney.
     */
    public double getPlatformGet() {
        PlatformGet = FormatUtils.subtractMoney(getShareGet(), getSuperShareGet());
        return PlatformGet;
    }

    /**
     * Same ItemType and timing branching as getShareGet using the shop calculators; the
     * item-type-3 call takes an extra argument, passed as 0.
     */
    public double getMaxMoneyGet() {
        switch (ItemType) {
            case 2:
                MaxMoneyGet = GoodsShareMakeUtils.shopJdGoodsMakeMoney(DiscountPrice, QuanAmount, Rate);
                break;
            case 3:
                MaxMoneyGet = GoodsShareMakeUtils.shopPddGoodsMakeMoney(DiscountPrice, QuanAmount, Rate, 0);
                break;
            case 4:
                MaxMoneyGet = GoodsShareMakeUtils.shopCalcSuningGoodsMakeMoney(SnFinalPrice, 0, Rate);
                break;
            case 5:
                MaxMoneyGet = GoodsShareMakeUtils.shopVipGoodsMakeMoney(DiscountPrice, QuanAmount, Rate);
                break;
            case 7:
                MaxMoneyGet = GoodsShareMakeUtils.shopDyGoodsMakeMoney(dyFinnalPrice, 0, Rate);
                break;
            default:
                if (IsActivity == 1 && (IsPresale != 1)) { //是否是活动商品
                    if (IsNext == 1) {
                        MaxMoneyGet = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(getActivityPrice(), 0, Rate);
                    }

                    if (ServerTime < ActivityStartTime) { // 预告时间
                        MaxMoneyGet = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(TbFinalPrice, 0, Rate);
                    } else if ((ActivityStartTime - ServerTime) <= 0) { //已经开始活动
                        MaxMoneyGet = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(getActivityPrice(), 0, Rate);
                    }
                } else if (IsPresale == 1) {
                    if (IsNext == 1) {
                        MaxMoneyGet = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(getPresalePrice(), 0, Rate);
                    } else if (ServerTime < PresaleStartTime) { // 预告时间
                        MaxMoneyGet = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(TbFinalPrice, 0, Rate);
                    } else if ((PresaleStartTime - ServerTime) <= 0) { //已经开始活动
                        MaxMoneyGet = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(getPresalePrice(), 0, Rate);
                    }

                } else {
                    MaxMoneyGet = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(TbFinalPrice, 0, Rate);
                }
                break;
        }
        return MaxMoneyGet;
    }

    /**
     * Colours from index 4, which is the end of the four-character label, so the space and score
     * take the main colour and the label keeps the default colour.
     */
    public SpannableString getMiaoSu(Context context) {
        String s = "宝贝描述 " + ShopDescribe;
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 4, s
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public SpannableString getService(Context context) {
        String s = "卖家服务 " + ShopService;
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 4, s
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public SpannableString getDelivery(Context context) {
        String s = "物流服务 " + ShopWl;
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 4, s
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Applies the same colouring to caller-supplied text, so s must be at least four characters
     * long or setSpan throws.
     */
    public SpannableString getShopDes(Context context, String s) {
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 4, s
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Prefixes the title with a two-character "ic" placeholder and covers it with a 13dp square
     * platform icon span chosen from ItemType and IsTmall; ItemType 0 is first rewritten to 1 on
     * the object itself.
     */
    public SpannableString getTitleIcon(Context context) {
        if (ItemType == 0) {
            ItemType = 1;
        }
        //标题前加平台图标，用图片替换占位文字 "ic"
        int goodsShopIconResId = GoodsFromUtils.getGoodsShopIconResId(ItemType, IsTmall);
        Drawable drawable = context.getResources().getDrawable(goodsShopIconResId);
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtil.dip2px(13), DensityUtil.dip2px(13)); // 设置边界
        }
        String text = "ic" + " " + ItemTitle;
        SpannableString ss = new SpannableString(text);
        VerticalImageSpan verticalImageSpan = new VerticalImageSpan(drawable);
        ss.setSpan(verticalImageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Returns the stored presale price widened to double, with no coupon or store discount
     * applied.
     */
    public double getPresalePrice() {
        return PresalePrice;
    }

    /**
     * Starts from ActivityPrice and subtracts each discount whose threshold the activity price
     * reaches: price 10000 with coupon threshold 5000 and amount 1000, shop discount 0/0 and
     * cross-store threshold 20000 gives 9000. A zero result falls back to TbFinalPrice; with all
     * thresholds at 0 every discount is taken, so the result can drop below zero.
     */
    public double getActivityPrice() {
        double activityPrice = ActivityPrice;
        if (ActivityPrice >= QuanStartFee) {
            activityPrice -= QuanAmount;
        }
        if (ActivityPrice >= ShopMan) {
            activityPrice -= ShopJian;
        }
        if (ActivityPrice >= KuaDianMan) {
            activityPrice -= KuaDianJian;
        }
        return activityPrice == 0.0 ? TbFinalPrice : activityPrice;
    }

    /**
     * Other types format SaleCount directly. Item type 3 parses the text form instead: "1.2万+"
     * loses 万 (multiplier 10000) and then +, so 1.2 × 10000 = 12000 is formatted, while a missing
     * count or "0" shows 新品.
     */
    public String getSaleOutCountText() {
        String countStr = GoodsFromUtils.shopSaleCount(SaleCount);
        if (ItemType == 3) {
            if (StringUtils.isNull(PddSaleCount) || PddSaleCount.equals("0")) {
                countStr = "新品";
            } else {
                String pddG = PddSaleCount;
                int multiple = 1;//默认乘以1倍
                if (pddG.contains("万")) {
                    pddG = PddSaleCount.replace("万", "");
                    multiple = 10000; //乘以1万
                }
                if (pddG.contains("+")) {
                    pddG = pddG.replace("+", "");
                }
                double salCount = StringUtils.toDouble(pddG) * multiple;
                countStr = GoodsFromUtils.shopSaleCount(salCount);
            }
        }
        return countStr;
    }

    /**
     * Shorthand for the styled form with the prefix and size span.
     */
    public SpannableStringBuilder getQuanPrice() {
        return getQuanPrice(true);
    }

    /**
     * Picks the final price in hundredths by the type argument, not by ItemType. Types 2, 3, 5 and
     * unknown values subtract the full coupon with no threshold check: DiscountPrice 3990 and
     * QuanAmount 1000 give 2990.
     */
    public int getQuanPriceValue(int type) {
        if (type == 1) {
            return TbFinalPrice;
        } else if (type == 2) {
            return (DiscountPrice - QuanAmount);//最终价格
        } else if (type == 4) {
            return SnFinalPrice;//苏宁易购最终价格
        } else if (type == 3) {
            return (DiscountPrice - QuanAmount);//最终价格
        } else if (type == 5) {
            return (DiscountPrice - QuanAmount);//最终价格
        } else if (type == 7) {
            return dyFinnalPrice;//最终价格
        }
        return (DiscountPrice - QuanAmount);//最终价格
    }

    /**
     * Prefers ItemImage, then Pic, then the first gallery entry, and returns "" when all are
     * empty.
     */
    public String getGoodsUrl() {
        if (!TextUtils.isEmpty(ItemImage)) {
            return ItemImage;
        } else if (!TextUtils.isEmpty(Pic)) {
            return Pic;
        } else if (!ListUtils.isEmpty(ImageList)) {
            return ImageList.get(0);
        }
        return "";
    }


    /**
     * 取折扣后的券后价
     */
    public SpannableStringBuilder getQuanPrice(boolean intPrice) {
        // Multi-piece item-type-1 goods are shown as one string from getPriceStringByMulti; when
        // intPrice is true the whole string is sized 18dp, otherwise it is returned unstyled.
        if (ItemNum > 1 && ItemType == 1) {
            String priceStringByMulti = GoodsFromUtils.getPriceStringByMulti(ItemNum,
                    TbFinalPrice / 100.0,
                    IsTmall, QuanAmount, intPrice);
            SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceStringByMulti);
            if (!intPrice) {
                return priceBuilder;
            }
            priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(18)),
                    0, priceBuilder.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
            return priceBuilder;
        }
        SpannableStringBuilder priceBuilder;
        // For types 2, 3 and 5 the coupon is deducted only when DiscountPrice reaches
        // QuanStartFee: 3990 with threshold 3000 and coupon 1000 shows 29.90, but with threshold
        // 5000 it shows 39.90. The prefix is sized 14dp from index 0 up to pricePair.second.
        if (ItemType == 2) {
            String priceStr = FormatUtils.formatFloorPrice((DiscountPrice -
                            (DiscountPrice >= QuanStartFee ? QuanAmount : 0)) /
                    100.00, false);
            if (!intPrice) {
                return new SpannableStringBuilder(priceStr);
            }
            Pair<String, Integer> pricePair = GoodsFromUtils.getPricePrefix(ItemType, 0,
                    DiscountPrice >= QuanStartFee ? QuanAmount : 0);
            priceBuilder = new SpannableStringBuilder(pricePair.first + priceStr);
            priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(14)),
                    0, pricePair.second, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (ItemType == 4) {
            // Without a full-reduction text the type-4 final price is shown, and the prefix treats
            // SnFinalPrice equal to DiscountPrice as having no coupon; with one, that server text
            // is shown as is at 20dp.
            if (TextUtils.isEmpty(SnManJianPrice)) {
                String priceStr = FormatUtils.formatFloorPrice(SnFinalPrice / 100.00, false);

                if (!intPrice) {
                    return new SpannableStringBuilder(priceStr);
                }
                Pair<String, Integer> pricePair = GoodsFromUtils.getPricePrefix(ItemType, 0,
                        SnFinalPrice == DiscountPrice ? 0 : QuanAmount);
                priceBuilder = new SpannableStringBuilder(pricePair.first + priceStr);
                priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(14)),
                        0, pricePair.second, Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                priceBuilder = new SpannableStringBuilder(SnManJianPrice);
                priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(20)),
                        0, priceBuilder.length(), Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else if (ItemType == 3) {
            String priceStr = FormatUtils.formatFloorPrice((DiscountPrice -
                            (DiscountPrice >= QuanStartFee ? QuanAmount : 0)) /
                    100.00, false);
            if (!intPrice) {
                return new SpannableStringBuilder(priceStr);
            }
            Pair<String, Integer> pricePair = GoodsFromUtils.getPricePrefix(ItemType, 0,
                    DiscountPrice >= QuanStartFee ? QuanAmount : 0);
            priceBuilder = new SpannableStringBuilder(pricePair.first + priceStr);
            priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(14)),
                    0, pricePair.second, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (ItemType == 5) {
            String priceStr = FormatUtils.formatFloorPrice((DiscountPrice -
                            (DiscountPrice >= QuanStartFee ? QuanAmount : 0)) /
                    100.00, false);
            if (!intPrice) {
                return new SpannableStringBuilder(priceStr);
            }
            Pair<String, Integer> pricePair = GoodsFromUtils.getPricePrefix(ItemType, 0,
                    DiscountPrice >= QuanStartFee ? QuanAmount : 0);
            priceBuilder = new SpannableStringBuilder(pricePair.first + priceStr);
            priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(14)),
                    0, pricePair.second, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (ItemType == 7) {
            // Type 7 uses dyFinnalPrice, with the multi-piece string for more than one item; in
            // the single-item case a final price differing from DiscountPrice marks a coupon for
            // the prefix.
            if (ItemNum > 1) {
                String priceStringByMulti = GoodsFromUtils.getPriceStringByMulti(ItemNum,
                        dyFinnalPrice / 100.0,
                        0, QuanAmount, intPrice);
                priceBuilder = new SpannableStringBuilder(priceStringByMulti);
                if (!intPrice) {
                    return priceBuilder;
                }
                priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(18)),
                        0, priceBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String priceStr = FormatUtils.formatFloorPrice(dyFinnalPrice / 100.00, false);

                if (!intPrice) {
                    return new SpannableStringBuilder(priceStr);
                }
                Pair<String, Integer> pricePair = GoodsFromUtils.getPricePrefix(ItemType, 0,
                        dyFinnalPrice != DiscountPrice ? QuanAmount : 0);
                priceBuilder = new SpannableStringBuilder(pricePair.first + priceStr);
                priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(14)),
                        0, pricePair.second, Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
            }


        } else {
            // The default branch covers type 1 and 0 with one item, showing TbFinalPrice; IsTmall
            // and any difference from DiscountPrice choose the prefix.
            String priceStr = FormatUtils.formatFloorPrice(TbFinalPrice / 100.00, false);
            if (!intPrice) {
                return new SpannableStringBuilder(priceStr);
            }

            Pair<String, Integer> pricePair = GoodsFromUtils.getPricePrefix(ItemType, IsTmall,
                    TbFinalPrice != DiscountPrice ? QuanAmount : 0);
            priceBuilder = new SpannableStringBuilder(pricePair.first + priceStr);
            priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(14)),
                    0, pricePair.second, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceBuilder;
    }

    /**
     * Uses TbFinalPrice for every item type, in the multi-piece form when ItemNum is above 1;
     * getCopyTkl relies on this exact text when removing the coupon segment.
     */
    public String getQuanShowTextPrice() {
        if (ItemNum > 1) {
            return GoodsFromUtils.getPriceStringByMulti(ItemNum, TbFinalPrice / 100.0,
                    ItemType,
                    IsTmall, QuanAmount, false, false);
        }
        return FormatUtils.formatFloorPrice(TbFinalPrice / 100.00, false);
    }

    /**
     * Shows DiscountPrice minus the full coupon with a prefix chosen from QuanAmount, styled by
     * handlerTextSizeAndBold up to pricePair.second; ItemType 0 is rewritten to 1 first.
     */
    public SpannableString getQuanItemPrice() {
        if (ItemType == 0) {
            ItemType = 1;
        }
        Pair<String, Integer> pricePair = GoodsFromUtils.getPricePrefix(ItemType, IsTmall, QuanAmount);
        String priceStr = FormatUtils.formatFloorPrice((DiscountPrice - QuanAmount) / 100.00, false);
        SpannableString spannableString = StringSpannableUtils.handlerTextSizeAndBold(pricePair.first + priceStr,
                pricePair.second);
        return spannableString;
    }

    /**
     * Shorthand for the struck-through original price with its prefix.
     */
    public SpannableStringBuilder getDiscountPrice() {
        return getDiscountPrice(true);
    }

    /**
     * Builds " " plus an optional prefix plus the formatted DiscountPrice and strikes through all
     * of it, including the leading space; 3990 without prefix becomes " 39.90" before
     * formatFloorPrice rounding. ItemType 0 is rewritten to 1.
     */
    public SpannableStringBuilder getDiscountPrice(boolean withPrefix) {
        if (ItemType == 0) {
            ItemType = 1;
        }
        double discountPrice = this.DiscountPrice / 100.00; //原价
        String formatFloorPrice = FormatUtils.formatFloorPrice(discountPrice, false);
        formatFloorPrice = " " + (withPrefix ?
                GoodsFromUtils.getOriginalPricePrefix(ItemType, IsTmall) : "") + formatFloorPrice;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formatFloorPrice);
        spannableStringBuilder.setSpan(new StrikethroughSpan(), 0, formatFloorPrice.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Fills {selfearn} and {upselfearn} in the user-config text only when both earnings are
     * non-zero and the show flag is "1"; otherwise, or when the text is empty, returns "". Both
     * getters refresh their cached fields.
     */
    public String getUpdateText() {
        String updateContent = MGUserUtils.getGoodsDetailText();
        double shareGet = getShareGet();
        double maxMoneyGet = getMaxMoneyGet();
        String sign = MGUserUtils.getGoodsDetailIsShow();
        if (shareGet != 0 && maxMoneyGet != 0 && sign.equals("1")) {
            if (TextUtils.isEmpty(updateContent)) {
                return "";
            }
            updateContent = updateContent.replace("{selfearn}",
                    (FormatUtils.formatFloorPrice(shareGet, false)));
            updateContent = updateContent.replace("{upselfearn}",
                    (FormatUtils.formatFloorPrice(maxMoneyGet, false)));
        } else {
            updateContent = "";
        }
        return updateContent;
    }

    /**
     * Turns the source's image objects into a list of their URLs, or a one-element list of
     * itemImage when the source list is empty.
     */
    private List<String> getImageList(GoodsDyDetail data) {
        if (ListUtils.isEmpty(data.itemDetail.imageList)) {
            List<String> ImageList = new ArrayList<>();
            ImageList.add(data.itemDetail.itemImage);
            return ImageList;
        }
        List<String> images = new ArrayList<>();
        for (GoodsDyDetail.ItemDetailBean.ImageListBean imageListBean : data.itemDetail.imageList) {
            images.add(imageListBean.url);
        }
        return images;
    }

    /**
     * Returns an empty string for every item; no field is read.
     */
    public String getDyKl() {
        return "";
    }

    /**
     * True only for item type 1 when no buy link is set but a buy message is, the state left when
     * a buy bean carries a message without a URL.
     */
    public boolean isTbAutoPast() {
        return ItemType == 1 && TextUtils.isEmpty(BuyUrl) && !TextUtils.isEmpty(BuyMsg);
    }
}
