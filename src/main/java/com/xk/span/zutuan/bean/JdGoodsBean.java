package com.xk.span.zutuan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Item type starts at 100 and is changed only through setItemType, so the adapter layout depends
 * on callers setting it.
 */
public class JdGoodsBean implements Serializable,MultiItemEntity {

    public String Id;
    /**
     * 商品详情主图链接 字符串型
     */
    public String MaterialUrl;
    /**
     * 商品id 字符串型
     */
    public String GoodsId;
    /**
     * 商品名称 字符串型
     */
    public String GoodsName;
    /**
     * 商品描述 字符串型
     */
    public String GoodsDesc;
    /**
     * 商品主图链接 字符串型
     */
    public String GoodsGalleryUrls;
    /**
     * 品牌名称 字符串型
     */
    public String BrandName;
    /**
     * 品牌id 字符串型
     */
    public String BrandCode;
    /**
     * Fields keep the capitalised response keys; renaming them changes what a JSON mapper fills.
     */
    public String SkuId;
    public String SkuName;
    /**
     * 商标状态： Y，有商标；N，无商标 字符串型
     */
    public String Owner;
    /**
     * 商品主图链接 字符串型
     */
    public String GoodsThumbnailUrl;
    /**
     * 商品所属类目ID 整型
     */
    public int CategoryId;
    /**
     * 商品所属类目名称 字符串型
     */
    public String CategoryName;
    public String CatIds;
    /**
     * 一级类目ID 整型
     */
    public Integer Cid1;
    /**
     * 一级类目名称 字符串型
     */
    public String Cid1Name;
    /**
     * 二级类目ID 整型
     */
    public Integer Cid2;
    /**
     * 二级类目名称 字符串型
     */
    public String Cid2Name;
    /**
     * 三级类目ID 整型
     */
    public Integer Cid3;
    /**
     * 三级类目名称 字符串型
     */
    public String Cid3Name;
    /**
     * 近30天引销量 小数型
     */
    public double InOrderCount30Days;
    /**
     * 近90天评论晒单率 整型
     */
    public int GoodCommentsShare;
    public int GoodsEvalCount;
    public Integer Comments;
    /**
     * 达人推广相关字段
     */
    public int MinGroupPrice;
    public int MinNormalPrice;
    public int SalesCount;
    public int OptId;
    /**
     * 分类ID
     */
    public Integer EliteId;
    /**
     * 分类名称
     */
    public String EliteName;
    /**
     * 优惠券领取开始时间 整型
     */
    public long UseStartTime;
    /**
     * 优惠券领取截至时间 整型
     */
    public long UseEndTime;
    /**
     * 优惠券面值 整型
     */
    public int Discount;
    public int CouponDiscount;
    /**
     * 优惠券消费门槛 整型
     */
    public int CouponQuota;
    /**
     * 跳转url 字符串型
     */
    public String Link;
    /**
     * 优惠券领取链接 字符串型
     */
    public String CouponLink;
    /**
     * 优惠券领取开始时间
     * 1582469877000
     */
    public String CltCpnStartTime;
    /**
     * 优惠券领取截至时间
     * 1582556277000
     */
    public String CltCpnEndTime;
    /**
     * 优惠券批次ID
     */
    public String CltCpnBatchSn;
    /**
     * 优惠券面值 整型
     */
    public int CltCpnDiscount;
    /**
     * 优惠券消费门槛 整型
     */
    public int CltCpnMinAmt;
    /**
     * 优惠券剩余量
     */
    public int CltCpnRemainQuantity;
    /**
     * 优惠券总量
     */
    public int CltCpnQuantity;
    /**
     * 佣金 整型
     */
    public Integer Commission;
    public int PromotionRate;
    /**
     * 是否为jd秒杀商品 0:非秒杀，1:秒杀
     */
    public Integer LowestPriceType;
    public int LowestPrice;
    public int LowestCouponPrice;
    /**
     * 是否是拼购商品 true:拼购，false:非拼购
     */
    public Boolean HasPingou;
    /**
     * 拼购开始时间 长整型
     */
    public Long GetStartTime;
    /**
     * 拼购结束时间 长整型
     */
    public Long GetEndTime;
    public Integer PingouTmCount;
    /**
     * 拼购价格
     */
    public Integer PingouPrice;
    /**
     * 全局自增ID,用于APP端排序
     */
    public int Smzdm12hourSort;
    public int Smzdm24hourSort;
    public int Smzdm3hourSort;
    /**
     * <p>推广计划类型，1：普通计划；2：好货计划</p>
     * <p>如果不是好货直接表单提交</p>
     */
    public int PlanType;
    /**
     * 佣金（增量）
     */
    public int CommissionShare;
    /**
     * 折后价/到手价 整型
     */
    public int Price;
    /**
     * <p>到手价和劵后价比较符，1：劵后价大；2：到手价大</p>
     * 可能是是否是jd秒杀商品
     */
    public Integer CouponPlatformType;
    /**
     * 不兼容
     */
    public int ActivityType;
    /**
     * 优惠券开始时间 字符串型
     */
    public String CouponStartTime;
    /**
     * 优惠券结束时间 字符串型
     */
    public String CouponEndTime;
    /**
     * <p>联盟类型，1：京东联盟，2：多多进宝</p>
     * <p>值为1|2</p>
     */
    public String ZsDuoId;
    /**
     * 达人推广id
     */
    public String OptIds;
    /**
     * 达人名称
     */
    public String OptName;
    /**
     * 服务信息集合
     */
    public String ServiceTags;
    /**
     * 物流信息
     */
    public String LgstTxt;
    /**
     * 服务描述
     */
    public String ServTxt;
    public String DescTxt;
    /**
     * 商品主图链接 字符串型
     */
    public String ImageList;
    /**
     * Only field typed as a list; ImageList carries images as one comma-joined string instead.
     */
    public List<String> Url;
    /**
     * 不兼容
     */
    public Integer IsJdSale;
    /**
     * 不兼容
     */
    public int IsJx;
    /**
     * 不兼容
     */
    public int IsBest;
    public Integer IsHot;
    /**
     * jd秒杀没有时间
     * 领券开始时间
     */
    public String PingouStartTime;
    /**
     * jd秒杀没有时间
     * 领券结束时间
     */
    public String PingouEndTime;
    /**
     * 标签
     */
    public String SalesTip;
    /**
     * jd没有
     * 优惠券分类
     */
    public Long Spuid;
    /**
     * jd商品创建时间
     * 入库时间 dd MM d HH:mm:ss zzz yyyy
     */
    public String CreateAt;
    /**
     * jd没有时间名称
     * 更新时间
     */
    public String UpdateAt;
    /**
     * jd没有这个名称
     * 店铺id
     */
    public Integer ShopId;
    /**
     * 店铺名称
     */
    public String ShopName;
    public String MallName;
    public int MallCps;
    /**
     * 商家类型
     */
    public int MerchantType;
    /**
     * <p>优惠券绑定类型 </p>
     * <p>1：导购优惠券；2：秒杀优惠券</p>
     */
    public Integer CouponBindType;
    /**
     * 优惠券使用门槛
     */
    public int CouponMinOrderAmount;
    /**
     * 优惠券使用开始时间
     */
    public String CouponUseStartTime;
    /**
     * 优惠券使用结束时间
     */
    public String CouponUseEndTime;
    /**
     * 优惠券领取开始时间
     */
    public String CouponGetStartTime;
    /**
     * 优惠券领取结束时间
     */
    public String CouponGetEndTime;
    /**
     * 优惠券总量
     */
    public int CouponTotalQuantity;
    /**
     * 优惠券剩余量
     */
    public int CouponRemainQuantity;
    /**
     * 该券包包含的所有商品
     */
    public String CouponList;
    /**
     * :是否有店铺券 Y：有 N：无
     */
    public String HasMallCoupon;
    /**
     * 店铺券ID HasMallCoupon=Y时才有
     */
    public String MallCouponId;
    /**
     * 店铺券折扣百分比 
     */
    public String MallCouponDiscountPct;
    /**
     * 店铺券使用门槛 
     */
    public String MallCouponMinOrderAmount;
    /**
     * 店铺券最大优惠金额 
     */
    public String MallCouponMaxDiscountAmount;
    /**
     * 店铺券总量 
     */
    public String MallCouponTotalQuantity;
    /**
     * 店铺券剩余量 
     */
    public String MallCouponRemainQuantity;
    /**
     * 店铺券起始时间 a.%Y-%m-%d %H:%M:%S b.Long字符串
     */
    public String MallCouponStartTime;
    /**
     * 是否有优惠券
     */
    public boolean HasCoupon;
    /*取得商品图片**/
    public String[] getImage() {
        // Returns null, not an empty array, for a null or empty list, so callers must null-check.
        if (StringUtils.isNull(ImageList))
            return null;
        // Splits on commas without trimming, so "a, b" yields " b" with a leading space.
        return ImageList.split(",");
    }
    /**
     * Declared here among the methods but used only by setItemType and getItemType.
     */
    private int itemType = 100;

    /**
     * Returns LowestPrice, not the Price field, so the two can differ for the same item.
     */
    public int getPrice(){
        return LowestPrice;
    }

    /**
     * Returns LowestCouponPrice; there is no fallback when it is 0.
     */
    public int getCouponPrice(){
        return LowestCouponPrice;
    }

    /**
     * 张大妈的图片链接
     */
    public String goodsImageUrl;
    /**
     * These fields belong to a different item source and are usually empty for a plain JD item.
     */
    public String SmzdmImg;
    /**
     * 图片上的蒙层
     */
    public String SmzdmSoldOutTag;
    /**
     * =整型，0：折扣，1：新品，2：分享赚，3：领券，4：实物，5：预售
     */
    public int SmzdmZhiNum;


    public String SmzdmId;
    /**
     * 发布时间
     */
    public String SmzdmTime;
    /**
     * 商品标题
     */
    public String smzdmTitle;
    /**
     * 商品名字
     */
    public String SmzdmAvatarName;
    /**
     * 优惠信息 ”1999（约1124美元）“
     */
    public String SmzdmPriceInfo;
    /**
     * 商品描述 “纽约-普吉岛往返机票，2017：7月-10月”
     */
    public String SmzdmDescripe;
    /**
     * 评论 17
     */
    public int SmzdmCommentNum;
    public boolean SmzdmIsCabbage;
    /**
     * “2017-08-18 11:56:05”
     */
    public String SmzdmNewSort;

    /**
     * Must be called with the wanted layout type before the item reaches the adapter, otherwise it
     * reports 100.
     */
    public void setItemType(int type) {
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
