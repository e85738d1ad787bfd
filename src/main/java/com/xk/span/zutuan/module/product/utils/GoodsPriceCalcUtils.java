/*
 * Works out a product's payable price, estimated earnings and price texts from raw amounts held in
 * hundredths of the displayed unit. Callers fill a GoodPriceInfo through chained setters and then
 * call build(). build() picks the final price by the presale, activity or coupon-and-reduction
 * rule. From that price it derives share money, allowance, the price text and maximum share money,
 * then wraps the same info object in a GoodsPriceCalcUtils. The outer getters read those fields,
 * mostly clamping or dividing by 100 before formatting; derived values are computed once in
 * build() and never recomputed by a getter.
 */
package com.xk.span.zutuan.module.product.utils;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringUtils;

public class GoodsPriceCalcUtils {

    /**
     * The builder itself, not a copy: setters called on it after build() change raw fields such as
     * discountPrice that getters read, while shareMoney, extraAllowance and the other derived
     * values keep what build() stored.
     */
    public GoodPriceInfo goodPriceInfo;

    private GoodsPriceCalcUtils(){}

    private GoodsPriceCalcUtils(GoodPriceInfo goodPriceInfo) {
        this.goodPriceInfo = goodPriceInfo;
    }

    /**
     * Mutable builder whose setters store raw inputs and return this for chaining; build() also
     * writes the derived fields finalPrice, shareMoney, extraAllowance, numPriceText and
     * maxShareMoney into this same object.
     */
    public static class GoodPriceInfo {
        /**
         * 商品的平台类型
         */
        private int goodType = 0;
        /**
         * 服务费
         */
        public float ServiceFee;

        /**
         * 佣金比例
         */
        public int rate;

        /**
         * 店长直推佣金比例
         */
        private int mSpecialRate;

        /**
         * 商品个数
         */
        private int itemNum = 1;

        /**
         * 爱库存商品的佣金
         */
        public double akcProfit;

        /**
         * Coupon threshold in the same units as prices; quanAmount is subtracted only when the
         * quantity total reaches it, and only in the path that is neither presale nor activity.
         */
        private int quanStartFee;
        /**
         * 优惠券金额
         */
        private int quanAmount;
        /**
         * 卷的活动id
         */
        private String quanActivityId;
        /**
         * 折扣价
         */
        private double discountPrice;
        /**
         * 券后价
         */
        private double finalPrice;
        /**
         * 赚客赚的钱
         */
        private double shareMoney;
        /**
         * 商品赚的最高的钱
         */
        private double maxShareMoney;
        /**
         * 预售定金
         */
        private int presaleDeposit;
        /**
         * 预售定金抵扣金额
         */
        private int preDepositJian;
        /**
         * 预售价
         */
        private int prePrice;
        /**
         * 预售结束时间
         */
        private long preseleEndTime;
        /**
         * 预售开始时间
         */
        private long preseleStartTime;
        /**
         * 服务器当前时间
         */
        private long serverTime;
        /**
         * 是否是预售
         */
        private int isPreSale;
        /**
         * A value of 1 marks an activity item; activityPrice applies only when the presale case
         * does not match and serverTime lies inside the activity window, both ends included.
         */
        private int isActivity;
        /**
         * 活动开始时间
         */
        private long activityStartTime;
        /**
         * 活动结束时间
         */
        private long activityEndTime;
        /**
         * 活动赠送补贴金额
         */
        private double extraAllowance;
        /**
         * 活动价
         */
        private int activityPrice;
        /**
         * 是否是天猫
         */
        private int isTmall;


        /**
         * 满减显示的文案
         */
        private String manJianText;
        /**
         * 商品数量显示的文案
         */
        private String numPriceText;
        /**
         * 商家满减的满
         */
        private int shopMan;
        /**
         * 商家满减的减
         */
        private int shopJian;
        /**
         * 跨店铺满减的满
         */
        private int kuaDianMan;
        /**
         * 跨店铺满减的减价
         */
        private int kuaDianJian;

        /**
         * Passed to GoodsFromUtils.getPriceStringByMulti when itemNum > 1; only the two-argument
         * setItemNum changes it.
         */
        private boolean mNeedPlatformFlag = true;

        public GoodPriceInfo setGoodType(int goodType) {
            this.goodType = goodType;
            return this;
        }

        /**
         * A non-zero finalPrice set before build() is kept in the coupon path instead of being
         * recomputed from discountPrice; the presale and activity paths overwrite it either way.
         */
        public GoodPriceInfo setFinalPrice(double mFinalPrice) {
            this.finalPrice = mFinalPrice;
            return this;
        }

        public GoodPriceInfo setQuanActivityId(String mQuanActivityId) {
            this.quanActivityId = mQuanActivityId;
            return this;
        }

        public GoodPriceInfo setServiceFee(float serviceFee) {
            ServiceFee = serviceFee;
            return this;
        }

        /**
         * Zero becomes 1 so that discountPrice * itemNum in build() is not zeroed; negative counts
         * are stored as given.
         */
        public GoodPriceInfo setItemNum(int itemNum) {
            this.itemNum = itemNum;

            if (itemNum == 0) {
                this.itemNum = 1;
            }
            return this;
        }

        public GoodPriceInfo setItemNum(int itemNum, boolean mIsNeedPlatformImg) {
            this.itemNum = itemNum;

            this.mNeedPlatformFlag = mIsNeedPlatformImg;

            if (itemNum == 0) {
                this.itemNum = 1;
            }
            return this;
        }

        public GoodPriceInfo setManJianText(String manJianText) {
            this.manJianText = manJianText;
            return this;
        }

        public GoodPriceInfo setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
            return this;
        }

        public GoodPriceInfo setActivityPrice(int activityPrice) {
            this.activityPrice = activityPrice;
            return this;
        }

        public GoodPriceInfo setFinalPrice(int finalPrice) {
            this.finalPrice = finalPrice;
            return this;
        }

        public GoodPriceInfo setIsPreSale(int isPreSale) {
            this.isPreSale = isPreSale;
            return this;
        }

        public GoodPriceInfo setPresaleDeposit(int presaleDeposit) {
            this.presaleDeposit = presaleDeposit;
            return this;
        }

        public GoodPriceInfo setPreDepositJian(int preDepositJian) {
            this.preDepositJian = preDepositJian;
            return this;
        }

        public GoodPriceInfo setPrePrice(int prePrice) {
            this.prePrice = prePrice;
            return this;
        }

        public GoodPriceInfo setPreseleEndTime(long preseleEndTime) {
            this.preseleEndTime = preseleEndTime;
            return this;
        }

        public GoodPriceInfo setPreseleStartTime(long preseleStartTime) {
            this.preseleStartTime = preseleStartTime;
            return this;
        }

        public GoodPriceInfo setIsTmall(int isTmall) {
            this.isTmall = isTmall;
            return this;
        }

        public GoodPriceInfo setIsActivity(int isActivity) {
            this.isActivity = isActivity;
            return this;
        }

        public GoodPriceInfo setActivityEndTime(long activityEndTime) {
            this.activityEndTime = activityEndTime;
            return this;
        }

        public GoodPriceInfo setActivityStartTime(long activityStartTime) {
            this.activityStartTime = activityStartTime;
            return this;
        }

        public GoodPriceInfo setQuanStartFee(int quanStartFee) {
            this.quanStartFee = quanStartFee;
            return this;
        }

        public GoodPriceInfo setQuanAmount(int quanAmount) {
            this.quanAmount = quanAmount;
            return this;
        }

        public GoodPriceInfo setShopMan(int shopMan) {
            this.shopMan = shopMan;
            return this;
        }

        public GoodPriceInfo setShopJian(int shopJian) {
            this.shopJian = shopJian;
            return this;
        }

        public GoodPriceInfo setKuaDianMan(int kuaDianMan) {
            this.kuaDianMan = kuaDianMan;
            return this;
        }

        public GoodPriceInfo setKuaDianJian(int kuaDianJian) {
            this.kuaDianJian = kuaDianJian;
            return this;
        }

        public GoodPriceInfo setRate(int rate) {
            this.rate = rate;
            return this;
        }

        /**
         * Stores the rate in mSpecialRate, which only getDirectRate reads, in the same
         * ten-thousandths scale as rate.
         */
        public GoodPriceInfo setDirectRate(int rate) {
            this.mSpecialRate = rate;
            return this;
        }

        public GoodPriceInfo setAkcProfit(double akcProfit) {
            this.akcProfit = akcProfit;
            return this;
        }

        /**
         * Compared with the presale and activity windows in build() and in isPreSale,
         * isPreSaleTime and isActivity; left at 0 it falls only inside windows that start at or
         * before 0.
         */
        public GoodPriceInfo setServerTime(long serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        /**
         * finalPrice is settled first because share money, allowance, the price text and maximum
         * share money are all computed from it. A second build() on the same builder reuses the
         * finalPrice stored by the first run whenever it takes the coupon path.
         */
        public GoodsPriceCalcUtils build() {

            // Presale is tested before activity, so an item inside both windows gets the presale
            // price; a prePrice of 0 falls back to discountPrice, and neither of these branches
            // multiplies by itemNum or subtracts coupons.
            if (isPreSale == 1 && serverTime >= preseleStartTime && serverTime <= preseleEndTime) { //如果是预售商品并且在预售时间内.
                finalPrice = prePrice == 0 ? discountPrice : prePrice;
            } else if (isActivity == 1 && serverTime >= activityStartTime && serverTime <= activityEndTime) { //如果是活动商品并且在活动时间内
                finalPrice = activityPrice == 0 ? discountPrice : activityPrice;
            } else {
                //如果不是预售或者不在预售时间内并且不是活动商品或者不在活动时间内,就得与券后价相关了.
                if (finalPrice == 0) {
                    // Example: discountPrice 5000 and itemNum 2 give 10000; quanStartFee 9000 is
                    // met, so quanAmount 1000 leaves 9000; shopMan 10000 is met, so shopJian 500
                    // leaves 8500; kuaDianMan 20000 is not met. All three thresholds are checked
                    // against the total before any deduction, and the result can fall below 0.
                    finalPrice = discountPrice * itemNum;

                    //如果商品价格满了优惠券限制的金额,就给他减掉优惠券的金额.
                    if (finalPrice >= quanStartFee) {
                        finalPrice -= quanAmount;
                    }
                    //如果商家满减大于等于限制金额，则减少
                    if (discountPrice * itemNum >= shopMan) {
                        finalPrice -= shopJian;
                    }
                    //如果跨店满减大于等于限制金额，则减少
                    if (discountPrice * itemNum >= kuaDianMan) {
                        finalPrice -= kuaDianJian;
                    }
                }
            }

            //计算预估收益
            switch (goodType) {
                case 1:
                    // Types 1 to 5 and 7 pass finalPrice and rate to their platform calculator and
                    // type 6 uses only akcProfit; any other type leaves shareMoney as it was,
                    // which is 0 on a fresh builder.
                    shareMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(finalPrice, 0, rate);
                    break;
                case 2:
                    shareMoney = GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(finalPrice, 0, rate);
                    break;
                case 3:
                    shareMoney = GoodsShareMakeUtils.newCalcGoodsPddMakeMoney(finalPrice, 0, rate);
                    break;
                case 4:
                    shareMoney = GoodsShareMakeUtils.newCalcGoodsSuningMakeMoney(finalPrice, 0, rate);
                    break;
                case 5:
                    shareMoney = GoodsShareMakeUtils.newCalcGoodsVipMakeMoney(finalPrice, 0, rate);
                    break;
                case 6:
                    shareMoney = GoodsShareMakeUtils.newCalcGoodsAkcMakeMoney(akcProfit);
                    break;
                case 7:
                    shareMoney = GoodsShareMakeUtils.newCalcGoodsDyMakeMoney(finalPrice, 0, rate);
                    break;
                default:
                    break;
            }
            switch (goodType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // Example: finalPrice 8500 and ServiceFee 0.5 give 85.0 * 0.5 = 42.5, already
                    // in display units, so getAllowance formats it without dividing again.
                    extraAllowance = (finalPrice / 100) * ServiceFee;
                    break;
                default:
                    break;
            }

            //如果商品份数大于1,文案需要显示某元*几份.
            if (itemNum > 1) {
                numPriceText = GoodsFromUtils.getPriceStringByMulti(itemNum,
                        (finalPrice / 100), goodType, isTmall, quanAmount, true, mNeedPlatformFlag);
            } else {
                //如果满减的文案不为空的话,显示满减的文案
                if (StringUtils.isNotNull(manJianText)) {
                    // A single item shows manJianText when StringUtils.isNotNull accepts it, and
                    // otherwise the floor-formatted price.
                    numPriceText = manJianText;
                } else {
                    //显示保留两位小数的价格
                    numPriceText = FormatUtils.formatFloorPrice(finalPrice / 100);
                }
            }

            switch (goodType) {
                case 1:
                    // Only types 1 to 6 have a maximum-share calculator; type 7 and other types
                    // keep maxShareMoney at 0 on a fresh builder, so getMaxPrice returns an empty
                    // string for them.
                    maxShareMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(finalPrice, 0, rate);
                    break;
                case 2:
                    maxShareMoney = GoodsShareMakeUtils.shopJdGoodsMakeMoney(finalPrice, 0, rate);
                    break;
                case 3:
                    maxShareMoney = GoodsShareMakeUtils.shopPddGoodsMakeMoney(finalPrice, 0, rate, 0);
                    break;
                case 4:
                    maxShareMoney = GoodsShareMakeUtils.shopCalcSuningGoodsMakeMoney(finalPrice, 0, rate);
                    break;
                case 5:
                    maxShareMoney = GoodsShareMakeUtils.shopVipGoodsMakeMoney(finalPrice, 0, rate);
                    break;
                case 6:
                    maxShareMoney = GoodsShareMakeUtils.shopAkcGoodsMakeMoney(akcProfit);
                    break;
            }
            return new GoodsPriceCalcUtils(this);
        }
    }

    /**
     * 获取券后价,除以100以后格式化,负数按0处理
     */
    public String getFinalPrice() {
        return FormatUtils.formatUnFloorPrice((goodPriceInfo.finalPrice < 0 ? 0 : goodPriceInfo.finalPrice) / 100);
    }

    /**
     * Same clamp as getFinalPrice but without formatting: -200 gives 0.0 and 8500 gives 85.0.
     */
    public double getFinalPriceDouble() {
        return (goodPriceInfo.finalPrice < 0 ? 0 : goodPriceInfo.finalPrice) / 100;
    }

    /**
     * Single-item discountPrice, clamped at 0 and not multiplied by itemNum.
     */
    public double getOriginPriceDouble() {
        return (goodPriceInfo.discountPrice < 0 ? 0 : goodPriceInfo.discountPrice) / 100;
    }


    /**
     * rate is in ten-thousandths, so finalPrice 8500 with rate 2000 gives 8500 * 0.2 / 100 = 17.0.
     * Type 6 derives the value from akcProfit instead, and a negative finalPrice is not clamped
     * here.
     */
    public String getLmRate() {
        if (goodPriceInfo.goodType == 6) {
            return FormatUtils.formatUnFloorPrice(GoodsShareMakeUtils.newCalcGoodsAkcProfit(goodPriceInfo.akcProfit));
        }
        return FormatUtils.formatUnFloorPrice(goodPriceInfo.finalPrice * (goodPriceInfo.rate / 10000.0) / 100);
    }

    public String getDirectRate() {
        if (goodPriceInfo.goodType == 6) {
            return FormatUtils.formatUnFloorPrice(GoodsShareMakeUtils.newCalcGoodsAkcProfit(goodPriceInfo.akcProfit));
        }
        // Same formula as getLmRate but with the rate from setDirectRate; for example, 500 becomes
        // 0.05.
        double mSpecialRate = goodPriceInfo.mSpecialRate / 10000.0;
        return FormatUtils.formatUnFloorPrice(goodPriceInfo.finalPrice * mSpecialRate / 100);
    }

    public String getFinalSinglePrice() {
        return FormatUtils.formatNumberSingle(goodPriceInfo.finalPrice / 100, 0);
    }

    /**
     * 获取折扣价减去优惠券金额后的价格
     */
    public String getDiscontentPrice() {
        // Uses the single-item discountPrice and subtracts quanAmount whether or not quanStartFee
        // is met; itemNum and the shop reductions are ignored, and the result is not clamped.
        return FormatUtils.formatUnFloorPrice((goodPriceInfo.discountPrice -
                goodPriceInfo.quanAmount) / 100);
    }

    public String getNumPrice() {
        // Text chosen by build(): the multi-quantity string, manJianText, or the formatted price.
        return goodPriceInfo.numPriceText;
    }

    public String getSharePrice() {
        if (goodPriceInfo.shareMoney > 0) {
            // shareMoney comes from the platform calculators and is formatted as is, with no
            // division by 100; zero or negative gives an empty string.
            return FormatUtils.formatUnFloorPrice(goodPriceInfo.shareMoney);
        }
        return "";
    }

    public String getAllowance() {
        if (goodPriceInfo.extraAllowance > 0) {
            return FormatUtils.formatFloorPrice(goodPriceInfo.extraAllowance, true);
        }
        return "";
    }

    public double getSharePriceDouble() {
        if (goodPriceInfo.shareMoney > 0) {
            return FormatUtils.formatDouble(goodPriceInfo.shareMoney, true);
        }
        return 0;
    }

    public String getMySefGetText() {
        if (goodPriceInfo.shareMoney > 0) {
            return GoodsShareMakeUtils.formatGoodsMakeMoneyBySelf(goodPriceInfo.shareMoney + goodPriceInfo.quanAmount / 100);
        } else {
            // Without share money, the label depends only on whether quanAmount is 0.
            String str;
            if (goodPriceInfo.quanAmount == 0) {
                str = "直接购买";
            } else {
                str = "领券购买";
            }
            return str;
        }
    }

    /**
     * @param type 为0时直接返回立即购买的文案
     */
    public String getMySefGetText(int type) {
        if (type == 0) {
            return "立即购买";
        } else {
            // Any non-zero type behaves exactly like the no-argument getMySefGetText.
            if (goodPriceInfo.shareMoney > 0) {
                return GoodsShareMakeUtils.formatGoodsMakeMoneyBySelf(goodPriceInfo.shareMoney + goodPriceInfo.quanAmount / 100);
            } else {
                String str;
                if (goodPriceInfo.quanAmount == 0) {
                    str = "直接购买";
                } else {
                    str = "领券购买";
                }
                return str;
            }
        }

    }

    /**
     * 分享赚钱的文案
     */
    public String formatGoodsMakeMoneyTab() {
        if (goodPriceInfo.shareMoney <= 0) {
            return "分享商品";
        }
        String shareText = FormatUtils.formatFloorPrice(goodPriceInfo.shareMoney);
        int userType = MGUserUtils.getUserType();
        // The proxy user type is checked first, so a proxy type of 6 gets the share label even
        // when the user type is 3.
        if (ProxyUtils.getProxyUserType() == 6) {
            return "分享赚" + shareText;
        } else if (userType == 3) {
            return "店长赚 " + shareText;
        } else {
            return "分享赚 " + shareText;
        }
    }

    public String getMaxPrice() {
        // Empty for types whose build() branch has no maximum calculator, since maxShareMoney
        // stays 0.
        if (goodPriceInfo.maxShareMoney > 0) {
            return FormatUtils.formatUnFloorPrice(goodPriceInfo.maxShareMoney);
        }
        return "";
    }

    public double getMaxPriceDouble() {
        if (goodPriceInfo.maxShareMoney > 0) {
            return FormatUtils.formatDouble(goodPriceInfo.maxShareMoney, true);
        }
        return 0;
    }

    public String getOriginPrice() {

        // Unlike getOriginPriceDouble, a negative discountPrice is not clamped here.
        return FormatUtils.formatUnFloorPrice(goodPriceInfo.discountPrice / 100);

    }

    public String getOriginPriceString() {
        // The prefix depends on goodType and isTmall; the amount is the single-item discountPrice.
        String tempStr = GoodsFromUtils.getOriginalPricePrefix(goodPriceInfo.goodType, goodPriceInfo.isTmall) +
                FormatUtils.formatUnFloorPrice(goodPriceInfo.discountPrice / 100);
        return tempStr;
    }

    public String getQuanAmount() {
        // Divides by 100.0 so the int amount keeps its fraction: 150 gives 1.5.
        return FormatUtils.formatUnFloorPrice(goodPriceInfo.quanAmount / 100.0);
    }

    public double getQuanAmountValue() {
        return FormatUtils.formatDouble(goodPriceInfo.quanAmount / 100.0);
    }

    public boolean isPreSale() {
        // Same window test as the presale branch of build(), both ends inclusive; isPreSaleTime
        // repeats it.
        return goodPriceInfo.isPreSale == 1 && goodPriceInfo.serverTime >= goodPriceInfo.preseleStartTime && goodPriceInfo.serverTime <= goodPriceInfo.preseleEndTime;
    }

    public int isPreSaleInt() {
        return goodPriceInfo.isPreSale;
    }

    public int getGoodsType() {
        return goodPriceInfo.goodType;
    }

    public String getQuanActivityId() {
        return goodPriceInfo.quanActivityId;
    }

    public boolean isPreSaleTime() {
        return goodPriceInfo.isPreSale == 1 && goodPriceInfo.serverTime >= goodPriceInfo.preseleStartTime && goodPriceInfo.serverTime <= goodPriceInfo.preseleEndTime;
    }

    public boolean isActivity() {
        // True only for items not flagged as presale whose activity window, both ends inclusive,
        // contains serverTime.
        return goodPriceInfo.isActivity == 1 && goodPriceInfo.isPreSale != 1 && goodPriceInfo.serverTime >= goodPriceInfo.activityStartTime && goodPriceInfo.serverTime <= goodPriceInfo.activityEndTime;
    }

    public String getPresaleDepositJian() {
        return FormatUtils.formatUnFloorPrice(goodPriceInfo.preDepositJian / 100.0);
    }

    public String getPresalePrice() {
        // Returns prePrice as stored, even when build() used discountPrice because prePrice was 0.
        return FormatUtils.formatUnFloorPrice(goodPriceInfo.prePrice / 100.0);
    }

    public double getPresaleDepositJianValue() {
        return FormatUtils.formatDouble(goodPriceInfo.preDepositJian / 100.0);
    }

    /**
     * 获取预售定金
     */
    public String getPresaleDeposit() {
        return FormatUtils.formatUnFloorPrice(goodPriceInfo.presaleDeposit / 100.0);
    }

    public int isTmall() {
        return goodPriceInfo.isTmall;
    }


}
