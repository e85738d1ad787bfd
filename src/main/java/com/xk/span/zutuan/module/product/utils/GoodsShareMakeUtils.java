/*
 * Computes commission amounts for goods on several platforms and turns them into display labels
 * and share texts. Most calculators build a base from price minus coupon, divided by 100. They
 * multiply it by a commission rate in ten-thousandths and then by one minus a platform deduction
 * rate, also in ten-thousandths. That deduction comes from the "proxyLogin" preferences or from a
 * ProxyUtils getter. The base is then split by an int array of tier rates from ProxyUtils, and the
 * formatted shares are summed; "newCalc" methods mostly read the share arrays and most "shop"
 * methods read the update arrays. The "calcGoodsSuper" methods return half the base with no split,
 * and the label and switch helpers choose wording from MGUserUtils and ProxyUtils user types and
 * push results into TextViews.
 */
package com.xk.span.zutuan.module.product.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.RandomUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and holds no state, so each call reads the rates stored at that moment.
 * The int-rate overloads divide by 10000.0 and the double-rate ones by 10000, so both keep the
 * rate as a fraction; calls with int arguments resolve to the int overloads.
 */
public class GoodsShareMakeUtils {
    //淘宝商品分享赚（APP）
    public static double newCalcGoodsMakeMoney(double absGpf, double coupon, double commission_rate) {
        // Delegates with isNotYj false, so the result is the sum of tier shares rather than the
        // base.
        return newCalcGoodsMakeMoney(absGpf, coupon, commission_rate, false);
    }

    //淘宝商品分享赚（APP）
    public static double newCalcGoodsMakeMoney(double absGpf, double coupon, double commission_rate, boolean isNotYj) {
        // A missing "aliRate" key reads as 0, which makes the deduction factor 1 - 0 / 10000 = 1
        // and leaves the base whole.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int aliRate = spHelper.getInt("aliRate", 0);
        // Fetched before the isNotYj check, so ProxyUtils.getNewProxyRate runs even when only the
        // base is returned.
        int[] ratenums = ProxyUtils.getNewProxyRate();
        // Worked example: absGpf 10000 and coupon 2000 give 80; commission_rate 2000 gives 0.2, so
        // 16; aliRate 1000 gives 0.9, so 14.4 before formatDouble. A coupon larger than absGpf
        // makes the base negative.
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000),
                                (1 - aliRate / 10000.0)));
        // With isNotYj true the undistributed base is returned and the tier split is skipped.
        if (isNotYj) {
            return proMG;
        }
        // Each tier share is passed through formatDouble on its own before being added, so the
        // total is a sum of formatted parts. With a base of 14.4 and ratenums {5000, 3000}, the
        // shares are 7.2 and 4.32, which sum to 11.52. An empty array leaves the total at 0.
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }


    /**
     * Uses the same base as newCalcGoodsMakeMoney but always splits it by
     * ProxyUtils.getNewUpdateProxyRate; there is no flag to return the base.
     */
    public static double shopCalcGoodsMakeMoney(double absGpf, double coupon, double commission_rate) {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int aliRate = spHelper.getInt("aliRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000),
                                (1 - aliRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewUpdateProxyRate();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }


    /**
     * Uses the same base again, split by ProxyUtils.getMaxProxyRate; this is the only method here
     * that reads that array.
     */
    public static double shopCalcGoodsMaxMoney(double absGpf, double coupon, double commission_rate) {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int aliRate = spHelper.getInt("aliRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000),
                                (1 - aliRate / 10000.0)));
        int[] ratenums = ProxyUtils.getMaxProxyRate();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }


    //苏宁商品分享赚（APP）
    public static double newCalcGoodsSuningMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Delegates with isNotYj false, so the tier split is applied.
        return newCalcGoodsSuningMakeMoney(absGpf, coupon, commission_rate, false);
    }

    //苏宁商品分享赚（APP）
    public static double newCalcGoodsSuningMakeMoney(double absGpf, double coupon, int commission_rate, boolean isNotYj) {
        // The deduction comes from ProxyUtils.getSuningRate instead of a preference key. Because
        // commission_rate is an int, the 10000.0 literal keeps the division in floating point;
        // with the int 10000, a rate of 2000 would truncate to 0.
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - ProxyUtils.getSuningRate() / 10000.0)));
        // Returns before the tier array is fetched, unlike the Taobao variant, which reads its
        // array first.
        if (isNotYj) {
            return proMG;
        }
        // The same share tier array is read by the Jd, Dy, Vip, Pdd, Akc and VD share methods and
        // by the MT and ELM methods.
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    /**
     * Uses the same base as newCalcGoodsSuningMakeMoney, always split by
     * ProxyUtils.getNewUpdateProxyRateOther.
     */
    public static double shopCalcSuningGoodsMakeMoney(double absGpf, double coupon, int commission_rate) {
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - ProxyUtils.getSuningRate() / 10000.0)));
        int[] ratenums = ProxyUtils.getNewUpdateProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //京东商品分享赚（APP）
    public static double newCalcGoodsJdMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Delegates with isNotYj false, so the tier split is applied.
        return newCalcGoodsJdMakeMoney(absGpf, coupon, commission_rate, false);
    }

    public static double newCalcGoodsJdMakeMoney(double absGpf, double coupon, int commission_rate, boolean isNotYj) {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // A missing "jdRate" key reads as 0 and leaves the base undeducted.
        int jdRate = spHelper.getInt("jdRate", 0);
        // Worked example: absGpf 5000, coupon 1000, commission_rate 1500 and jdRate 500 give 40 *
        // 0.15 * 0.95 = 5.7 before formatDouble.
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - jdRate / 10000.0)));
        if (isNotYj) {
            return proMG;
        }
        // The base is split by the shared non-Taobao tier array, and each share is formatted
        // before being added.
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }


    //抖音商品分享赚
    public static double newCalcGoodsDyMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Delegates with isNotYj false, so the tier split is applied.
        return newCalcGoodsDyMakeMoney(absGpf, coupon, commission_rate, false);
    }

    public static double newCalcGoodsDyMakeMoney(double absGpf, double coupon, int commission_rate, boolean isNotYj) {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // The local named jdRate holds the "DYRate" preference; the key, not the variable name,
        // decides which deduction applies.
        int jdRate = spHelper.getInt("DYRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - jdRate / 10000.0)));
        if (isNotYj) {
            return proMG;
        }
        // If the tier array is empty, this returns 0 even when the base is positive.
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //唯品会商品分享赚（APP）
    public static double newCalcGoodsVipMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Delegates with isNotYj false, so the tier split is applied.
        return newCalcGoodsVipMakeMoney(absGpf, coupon, commission_rate, false);
    }

    public static double newCalcGoodsVipMakeMoney(double absGpf, double coupon, int commission_rate, boolean isNotYj) {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // A missing "vipRate" key reads as 0, so the full commission becomes the base.
        int vipRate = spHelper.getInt("vipRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - vipRate / 10000.0)));
        if (isNotYj) {
            return proMG;
        }
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //京东商品推广赚（APP）
    public static double shopJdGoodsMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Uses the same "jdRate" base as newCalcGoodsJdMakeMoney but always splits it by
        // getNewUpdateProxyRateOther.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int jdRate = spHelper.getInt("jdRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - jdRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewUpdateProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //美团价格赚 & 价格佣金
    public static double shopMTCommisson(double absGpf, double coupon, double discountRate) {
        // The deduction comes from ProxyUtils.getMTRate. discountRate is a double, so dividing by
        // the int 10000 already stays in floating point.
        int mtRate = ProxyUtils.getMTRate();
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        discountRate / 10000),
                                (1 - mtRate / 10000.0)));
        // Reads the share array getNewProxyRateOther, not the update array that most other shop
        // methods use.
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    /**
     * Uses 100 in place of a price, so the base is discountRate / 100 after the deduction. Worked
     * example: discountRate 500 gives 100 * 0.05 = 5, mtRate 2000 leaves 4, and tiers {5000}
     * return 2.
     */
    public static double shopMTRate(double discountRate) {
        int mtRate = ProxyUtils.getMTRate();
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply(100,
                                        discountRate / 10000.0),
                                (1 - mtRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //饿了么返比
    public static double shopELMRate(double discountRate) {
        // Has the same shape as shopMTRate, with ProxyUtils.getElmRate as the deduction; with
        // discountRate 500, elmRate 0 and tiers {5000}, it returns 2.5.
        int elmRate = ProxyUtils.getElmRate();
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply(100,
                                        discountRate / 10000.0),
                                (1 - elmRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //抖音佣金赚（APP）
    public static double shopDyGoodsMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Uses the "DYRate" base from newCalcGoodsDyMakeMoney, always split by
        // getNewUpdateProxyRateOther.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int jdRate = spHelper.getInt("DYRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - jdRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewUpdateProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }


    //唯品会商品推广赚（APP）
    public static double shopVipGoodsMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Uses the "vipRate" base from newCalcGoodsVipMakeMoney, always split by
        // getNewUpdateProxyRateOther.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int vipRate = spHelper.getInt("vipRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - vipRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewUpdateProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //拼多多商品分享赚（APP）
    public static double newCalcGoodsPddMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Delegates with isNotYj false; the int commission_rate binds to the int four-argument
        // overload.
        return newCalcGoodsPddMakeMoney(absGpf, coupon, commission_rate, false);
    }

    public static double newCalcGoodsPddMakeMoney(double absGpf, double coupon, int commission_rate, boolean isNotYj) {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // A missing "pddRate" key reads as 0 and leaves the base whole.
        int pddRate = spHelper.getInt("pddRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - pddRate / 10000.0)));
        if (isNotYj) {
            return proMG;
        }
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }


    //拼多多商品分享赚（APP）
    public static double newCalcGoodsPddMakeMoney(double absGpf, double coupon, double commission_rate) {
        // Int arguments resolve to the int overloads, so this one runs only with a double rate.
        // For the same numeric rate it gives the same total as the int version, and it always
        // applies the split.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int pddRate = spHelper.getInt("pddRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000),
                                (1 - pddRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }


    //拼多多商品推广赚（APP）
    public static double shopPddGoodsMakeMoney(double absGpf, double coupon, int commission_rate, int max_commission_rate) {
        // Computes the "pddRate" base, always split by getNewUpdateProxyRateOther.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int pddRate = spHelper.getInt("pddRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - pddRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewUpdateProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //拼多多商品推广赚（APP）
    public static double shopPddGoodsMakeMoney(double absGpf, double coupon, double commission_rate, int max_commission_rate) {
        // Double-rate twin of the overload above; for equal numeric rates it gives the same
        // result.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int pddRate = spHelper.getInt("pddRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000),
                                (1 - pddRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewUpdateProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }


    //Akc商品分享赚（APP）
    public static double newCalcGoodsAkcMakeMoney(double price, boolean isNotYj) {
        // Here price divided by 100 is treated as the commission amount itself; no commission rate
        // is multiplied in.
        int akcRate = ProxyUtils.getAkcRate();
        int levelRate = ProxyUtils.getAkcRateLevel();
        double proMG;
        double divide = FormatUtils.divide(price, 100);
        // Above 1.3, the amount is scaled by levelRate and floored to a whole unit before the
        // akcRate deduction; at 1.3 or below, the full amount is kept. Worked example: price 5000
        // gives 50, levelRate 3000 gives 15, and akcRate 1000 leaves 13.5. Price 120 gives 1.2, of
        // which 0.9 is 1.08.
        if (divide > 1.3) {
            proMG = FormatUtils.multiply(Math.floor(FormatUtils.multiply(divide, levelRate / 10000.0)), 1 - akcRate / 10000.0);
        } else {
            proMG = FormatUtils.multiply(divide, 1 - akcRate / 10000.0);
        }
        // This base is not passed through formatDouble, unlike the other calculators; only the
        // tier shares are formatted.
        if (isNotYj) {
            return proMG;
        }
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    /**
     * Delegates with isNotYj false, so the tier split is applied.
     */
    public static double newCalcGoodsAkcMakeMoney(double price) {
        return newCalcGoodsAkcMakeMoney(price, false);
    }

    //计算利润逻辑
    public static double newCalcGoodsAkcProfit(double price) {
        // Uses the same 1.3 threshold and floor as newCalcGoodsAkcMakeMoney but applies neither
        // akcRate nor any tiers. Price 5000 with levelRate 3000 returns 15, and price 100 returns
        // 1.
        int levelRate = ProxyUtils.getAkcRateLevel();
        double divide = FormatUtils.divide(price, 100);
        double finalPrice;
        if (divide > 1.3) {
            finalPrice = Math.floor(FormatUtils.multiply(divide, levelRate / 10000.0));

        } else {
            finalPrice = divide;
        }

        return finalPrice;
    }

    //Akc商品推广赚（APP）
    public static double shopAkcGoodsMakeMoney(double price) {
        // Uses the same Akc base as newCalcGoodsAkcMakeMoney, always split by
        // getNewUpdateProxyRateOther.
        int akcRate = ProxyUtils.getAkcRate();
        int levelRate = ProxyUtils.getAkcRateLevel();
        double proMG;
        double divide = FormatUtils.divide(price, 100);
        if (divide > 1.3) {
            proMG = FormatUtils.multiply(Math.floor(FormatUtils.multiply(divide, levelRate / 10000.0)), 1 - akcRate / 10000.0);
        } else {
            proMG = FormatUtils.multiply(divide, 1 - akcRate / 10000.0);
        }
        int[] ratenums = ProxyUtils.getNewUpdateProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //VD商品分享赚
    public static double newCalcGoodsVDMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Delegates with isNotYj false, so the tier split is applied.
        return newCalcGoodsVDMakeMoney(absGpf, coupon, commission_rate, false);
    }

    public static double newCalcGoodsVDMakeMoney(double absGpf, double coupon, int commission_rate, boolean isNotYj) {
        // The local named mtRate holds ProxyUtils.getVDRate, which is the deduction used here.
        int mtRate = ProxyUtils.getVDRate();
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - mtRate / 10000.0)));
        if (isNotYj) {
            return proMG;
        }
        int[] ratenums = ProxyUtils.getNewProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //VD商品推广赚（APP）
    public static double shopCalcVDGoodsMakeMoney(double absGpf, double coupon, int commission_rate) {
        // Uses the same VD base as newCalcGoodsVDMakeMoney, always split by
        // getNewUpdateProxyRateOther.
        int mtRate = ProxyUtils.getVDRate();
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply((absGpf - coupon) / 100,
                                        commission_rate / 10000.0),
                                (1 - mtRate / 10000.0)));
        int[] ratenums = ProxyUtils.getNewUpdateProxyRateOther();
        double totalPrice = 0;
        if (ratenums.length > 0) {
            for (int i = 0; i < ratenums.length; i++) {
                totalPrice = FormatUtils.addMoney(FormatUtils.formatDouble(FormatUtils.multiply(proMG, ratenums[i] / 10000.0)), totalPrice);
            }
        }
        return totalPrice;
    }

    //计算超级淘宝省钱券金额
    public static double calcGoodsSuperAppMoney(double absGpf, double coupon, int commission_rate) {
        // Returns half the Taobao base with no tier split; the 14.4 base from the earlier example
        // becomes 7.2.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int aliRate = spHelper.getInt("aliRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply(
                                        FormatUtils.multiply((absGpf - coupon) / 100,
                                                commission_rate / 10000.0),
                                        (1 - aliRate / 10000.0)), 0.5));
        return proMG;
    }


    //计算超级苏宁
    public static double calcGoodsSuperSuningMoney(double absGpf, double coupon, int commission_rate) {
        // Returns half the Suning base, with ProxyUtils.getSuningRate as the deduction, and no
        // tier split.
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply(
                                        FormatUtils.multiply((absGpf - coupon) / 100,
                                                commission_rate / 10000.0),
                                        (1 - ProxyUtils.getSuningRate() / 10000.0)), 0.5));
        return proMG;
    }

    //计算拼多多利润
    public static double calcGoodsSuperPddMoney(double absGpf, double coupon, int commission_rate) {
        // Returns half the base after the "pddRate" deduction, with no tier split.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int pddRate = spHelper.getInt("pddRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply(
                                        FormatUtils.multiply((absGpf - coupon) / 100,
                                                commission_rate / 10000.0),
                                        (1 - pddRate / 10000.0)), 0.5));
        return proMG;
    }


    //计算京东利润
    public static double calcGoodsSuperJdMoney(double absGpf, double coupon, int commission_rate) {
        // Returns half the base after the "jdRate" deduction; with the 5.7 example base, this
        // gives 2.85.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int jdRate = spHelper.getInt("jdRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply(
                                        FormatUtils.multiply((absGpf - coupon) / 100,
                                                commission_rate / 10000.0),
                                        (1 - jdRate / 10000.0)), 0.5));
        return proMG;
    }


    //计算唯品会利润
    public static double calcGoodsSuperVipMoney(double absGpf, double coupon, int commission_rate) {
        // Returns half the base after the "vipRate" deduction, with no tier split.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int vipRate = spHelper.getInt("vipRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply(
                                        FormatUtils.multiply((absGpf - coupon) / 100,
                                                commission_rate / 10000.0),
                                        (1 - vipRate / 10000.0)), 0.5));
        return proMG;
    }


    //计算抖音利润
    public static double calcGoodsSuperDyMoney(double absGpf, double coupon, int commission_rate) {
        // Returns half the base after the "DYRate" deduction, with no tier split.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        int dyRate = spHelper.getInt("DYRate", 0);
        double proMG =
                FormatUtils.formatDouble(
                        FormatUtils.multiply(
                                FormatUtils.multiply(
                                        FormatUtils.multiply((absGpf - coupon) / 100,
                                                commission_rate / 10000.0),
                                        (1 - dyRate / 10000.0)), 0.5));
        return proMG;
    }


    /**
     * 返回分享赚/路赚
     */
    public static String formatGoodsMakeMoney(double money) {
        // Zero or negative amounts return an empty string, so a coupon larger than the price
        // yields no label.
        if (money <= 0) {
            return "";
        }
        String makeMoney = FormatUtils.formatFloorPrice(money);
        int userType = MGUserUtils.getUserType();

        // Label precedence: proxy user type 6 gives "分享赚", then user type 3 gives "店长赚", then user
        // type 5 gives "最高赚", and anything else gives "分享赚".
        if (ProxyUtils.getProxyUserType() == 6) {
            return "分享赚" + makeMoney;
        } else {
            if (userType == 3) {
                return "店长赚" + makeMoney;
            } else if (MGUserUtils.getUserType() == 5 || ProxyUtils.getProxyUserType() == 6) {
                return "最高赚" + makeMoney;
            } else {
                return "分享赚" + makeMoney;
            }
        }
    }

    /**
     * 返回分享赚/路赚
     */
    public static String formatGoodsMakeMoneyTab(double money) {
        // Zero or negative money shows the "分享商品" text instead of an amount. The type 6 branch
        // joins label and amount directly, while the other two branches put a space between them.
        if (money <= 0) {
            return "分享商品";
        }
        String makeMoney = FormatUtils.formatFloorPrice(money);
        int userType = MGUserUtils.getUserType();
        if (ProxyUtils.getProxyUserType() == 6) {
            return "分享赚" + makeMoney;
        } else {
            if (userType == 3) {
                return "店长赚 " + makeMoney;
            } else {
                return "分享赚 " + makeMoney;
            }
        }
    }

    /**
     * 返回分享赚/路赚
     */
    public static String formatGoodsMakeMoneyTabForDy(double money) {
        // Zero or negative money shows only "立即分享"; otherwise the amount follows "赚" on a second
        // line.
        if (money <= 0) {
            return "立即分享";
        }
        return "立即分享 " + "\n赚" + FormatUtils.formatFloorPrice(money);
    }


    /**
     * 返回分享赚/路赚
     */
    public static String formatItemGoodsMakeMoneyTab(double money) {
        // Chooses the label as formatGoodsMakeMoneyTab does, but puts the amount on the first line
        // and the label on the second.
        if (money <= 0) {
            return "分享商品";
        }
        String makeMoney = FormatUtils.formatFloorPrice(money);
        int userType = MGUserUtils.getUserType();
        if (ProxyUtils.getProxyUserType() == 6) {
            return makeMoney + "\n" + "分享赚";
        } else {
            if (userType == 3) {
                return makeMoney + "\n" + "店长赚";
            } else {
                return makeMoney + "\n" + "分享赚";
            }
        }
    }

    /**
     * 返回分享赚/路赚
     * 路赚均为￥
     */
    public static String formatUpdateGoodsMakeMoney(double money) {
        // Delegates with isShow true, so the amount is prefixed with the ¥ sign (U+00A5).
        return formatUpdateGoodsMakeMoney(money, true);
    }

    public static String formatUpdateGoodsMakeMoney(double money, boolean isShow) {
        // Non-positive money returns an empty string. The amount text comes from formatDouble
        // rather than formatFloorPrice, and the label from getSupperOrMaxName; a formatted 3.5
        // under "升级赚" gives "升级赚¥3.5".
        if (money <= 0) {
            return "";
        }
        String makeMoney = "" + FormatUtils.formatDouble(money);
        String makeShowName = getSupperOrMaxName();
        return isShow ? makeShowName + "\u00a5" + makeMoney : makeShowName + makeMoney;
    }


    /**
     * 返回分享赚/路赚
     */
    public static String getShareOrShopName() {
        // The ternaries run in order, so proxy user type 6 overrides user type 3 and such a user
        // gets "分享赚".
        int userType = MGUserUtils.getUserType();
        String makeTips = "分享赚";
        makeTips = userType == 3 ? "店长赚" : makeTips;
        makeTips = ProxyUtils.getProxyUserType() == 6 ? "分享赚" : makeTips;
        return makeTips;
    }

    /**
     * 返回超级赚/最高赚
     */
    public static String getSupperOrMaxName() {
        // Proxy user type 6 always yields "最高赚". Otherwise a non-empty
        // PidDataUtils.getRateShowName value is used as is, and a null or empty one falls back to
        // "升级赚".
        String maxName = PidDataUtils.getRateShowName();
        if (!TextUtils.isEmpty(maxName)) {
            if (ProxyUtils.getProxyUserType() == 6) {
                maxName = "最高赚";
            }
        } else {
            if (ProxyUtils.getProxyUserType() == 6) {
                maxName = "最高赚";
            } else {
                maxName = "升级赚";
            }
        }
        return maxName;
    }

    /**
     * 返回自购省
     */
    public static String formatGoodsMakeMoneyBySelf(double money) {
        // Any amount, zero and negative included, produces a label here.
        String makeMoney = FormatUtils.formatFloorPrice(money);
        return "自购省 " + makeMoney;
    }

    /**
     * 返回自购省
     */
    public static String formatGoodsItemMakeMoneyBySelf(double money) {
        // Produces the same text with the amount first and "自购省" on a second line.
        String makeMoney = FormatUtils.formatFloorPrice(money);
        return makeMoney + "\n" + "自购省";
    }


    /**
     * Fills two labels for a Jd item and returns the share amount. goodsPrice and finalPrice go in
     * as the price and coupon arguments, so the base is built from their difference, and rate is
     * the commission in ten-thousandths.
     */
    public static double jdSwitchLabel(TextView superApp, TextView supperValue, int userType, int goodsPrice, int finalPrice, int rate) {
        double money = 0;
        String text = "";
        int vsJD = View.INVISIBLE;
        int supperValueVisible = View.INVISIBLE;
        // A userType of 0 or below skips the calculation, leaving superApp hidden with empty text
        // and a return value of 0.
        if (userType > 0) {
            money = GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(goodsPrice, finalPrice, rate);
            if (money > 0) {
                // The wording follows the same precedence as getShareOrShopName: proxy type 6
                // first, then user type 3.
                text = userType == 3 ? "店长赚" + FormatUtils.formatFloorPrice(money)
                        : "分享赚" + FormatUtils.formatFloorPrice(money);
                text = ProxyUtils.getProxyUserType() == 6 ? "分享赚" + FormatUtils.formatFloorPrice(money) : text;
                vsJD = View.VISIBLE;
            } else {
                vsJD = View.INVISIBLE;
            }
        }
        String text1 = "";
        // The second label is shown only for new proxy partner users with a positive promotion
        // amount, and its text carries the ¥ sign.
        if (MGUserUtils.isNewProxyPartnerUser()) {
            double supperMoney = GoodsShareMakeUtils.shopJdGoodsMakeMoney(goodsPrice, finalPrice, rate);
            if (supperMoney > 0) {
                supperValueVisible = View.VISIBLE;
                text1 = GoodsShareMakeUtils.formatUpdateGoodsMakeMoney(supperMoney);
            }
        }
        // superApp is always written to, so it must be non-null; a null supperValue is skipped.
        superApp.setVisibility(vsJD);
        superApp.setText(text);
        if (supperValue != null) {
            supperValue.setVisibility(supperValueVisible);
            supperValue.setText(text1);
        }
        return money;
    }


    /**
     * Follows the same flow as jdSwitchLabel with the Pdd calculators. The int arguments bind to
     * the int-rate overloads, and the trailing 0 fills shopPddGoodsMakeMoney's last parameter.
     */
    public static double pddSwitchLabel(TextView superApp, TextView supperValue, int userType, int goodsPrice, int finalPrice, int rate) {
        double money = 0;
        String text = "";
        int vsJD = View.INVISIBLE;
        int supperValueVisible = View.INVISIBLE;
        if (userType > 0) {
            money = GoodsShareMakeUtils.newCalcGoodsPddMakeMoney(goodsPrice, finalPrice, rate);
            if (money > 0) {
                text = userType == 3 ? "店长赚" + FormatUtils.formatFloorPrice(money)
                        : "分享赚" + FormatUtils.formatFloorPrice(money);
                text = ProxyUtils.getProxyUserType() == 6 ? "分享赚" + FormatUtils.formatFloorPrice(money) : text;
                vsJD = View.VISIBLE;
            } else {
                vsJD = View.INVISIBLE;
            }
        }
        String text1 = "";
        if (MGUserUtils.isNewProxyPartnerUser()) {
            double supperMoney = GoodsShareMakeUtils.shopPddGoodsMakeMoney(goodsPrice, finalPrice, rate, 0);
            if (supperMoney > 0) {
                supperValueVisible = View.VISIBLE;
                text1 = GoodsShareMakeUtils.formatUpdateGoodsMakeMoney(supperMoney);
            }
        }
        superApp.setVisibility(vsJD);
        superApp.setText(text);
        if (supperValue != null) {
            supperValue.setVisibility(supperValueVisible);
            supperValue.setText(text1);
        }
        return money;
    }

    /**
     * Maps a platform code to its share calculator. newPrice is multiplied by 100 to offset the
     * calculators' divide-by-100, so newPrice 20 goes in as 2000 and becomes 20 again. Coupon is
     * 0, and isShowExpelMoney is passed as isNotYj, so true returns the base without the tier
     * split.
     */
    public static double dialogItemTypeShareMoney(int thirdType, double newPrice, double commissionRate, boolean isShowExpelMoney) {
        switch (thirdType) {
            case 1:
                // Only code 1 keeps commissionRate as a double; the other codes cast it to int,
                // dropping any fraction, so 1250.7 becomes 1250.
                return GoodsShareMakeUtils.newCalcGoodsMakeMoney(newPrice * 100, 0, commissionRate, isShowExpelMoney);
            case 2:
                return GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(newPrice * 100, 0, (int) commissionRate, isShowExpelMoney);
            case 3:
                return GoodsShareMakeUtils.newCalcGoodsPddMakeMoney(newPrice * 100, 0, (int) commissionRate, isShowExpelMoney);
            case 4:
                return GoodsShareMakeUtils.newCalcGoodsSuningMakeMoney(newPrice * 100, 0, (int) commissionRate, isShowExpelMoney);
            case 5:
                return GoodsShareMakeUtils.newCalcGoodsVipMakeMoney(newPrice * 100, 0, (int) commissionRate, isShowExpelMoney);
            // Codes 7, 8 and 9 share the Dy calculator; code 6 and any unlisted code fall through
            // to 0.
            case 7:
            case 8:
            case 9:
                return GoodsShareMakeUtils.newCalcGoodsDyMakeMoney(newPrice * 100, 0, (int) commissionRate, isShowExpelMoney);
        }
        return 0;
    }

    /**
     * Unlike dialogItemTypeShareMoney, costPrice is passed without scaling by 100 and the tier
     * split is always applied. Code 6 goes to the VD calculator, and unlisted codes return 0.
     */
    public static double LiveItemTypeShareMoney(int liveItemType, double costPrice, double commissionRate) {
        switch (liveItemType) {
            case 1:
                return GoodsShareMakeUtils.newCalcGoodsMakeMoney(costPrice, 0, commissionRate);
            case 2:
                return GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(costPrice, 0, (int) commissionRate);
            case 3:
                return GoodsShareMakeUtils.newCalcGoodsPddMakeMoney(costPrice, 0, (int) commissionRate);
            case 4:
                return GoodsShareMakeUtils.newCalcGoodsSuningMakeMoney(costPrice, 0, (int) commissionRate);
            case 5:
                return GoodsShareMakeUtils.newCalcGoodsVipMakeMoney(costPrice, 0, (int) commissionRate);
            case 6:
                return GoodsShareMakeUtils.newCalcGoodsVDMakeMoney(costPrice, 0, (int) commissionRate);
        }
        return 0d;
    }


    /**
     * 抖音模板替换
     *
     * @param tem
     */
    public static String getDyklTemplate(String tem, String title, String absGpf, String finalPrice, String tpwd) {
        // tem must be non-null. The random token is replaced everywhere by a single
        // RandomUtils.getRandomInt(10) value, so repeated tokens get the same number.
        String template = tem;
        if (tem.contains("#随机数#")) {
            template = tem.replace("#随机数#", "" + RandomUtils.getRandomInt(10));
        }

        StringBuilder sb = new StringBuilder();
        // Lines that hold a known placeholder have it replaced. Any other line keeps its text as
        // is.
        String[] allLine = template.split("\n");
        for (String line : allLine) {
            if (line.contains("#标题#")) {
                String str = line.replace("#标题#", title);
                sb.append(str);
            } else if (line.contains("#原价#")) {
                // A price value that StringUtils.isNull rejects drops the whole line, including
                // its newline.
                if (StringUtils.isNull(absGpf)) {
                    continue;
                } else {
                    String str = line.replace("#原价#", absGpf);
                    sb.append(str);
                }
            } else if (line.contains("#券后价#")) {
                if (StringUtils.isNull(finalPrice)) {
                    continue;
                } else {
                    String str = line.replace("#券后价#", finalPrice);
                    sb.append(str);
                }
            } else if (line.contains("#抖音口令#")) {
                // title and tpwd are used directly as replacement text; a null value there makes
                // String.replace throw NullPointerException.
                String str = line.replace("#抖音口令#", tpwd);
                sb.append(str);
            } else {
                sb.append(line);
            }
            // Every kept line gets a newline, so the result ends with one even when the template
            // does not.
            sb.append("\n");
        }
        return sb.toString();
    }

    public static String replaceTitleNum(String title) {
        // matches() requires the whole title to fit: one digit, a slash, then one or more
        // non-whitespace characters. "3/abc" becomes "abc", while "12/abc" and "3/a b" come back
        // unchanged.
        String regex = "^([0-9]/)\\S+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(title);
        boolean isNum = m.matches();
        if (isNum) {
            // substring(2) removes exactly the digit and slash that the pattern guarantees.
            return title.substring(2);
        }
        return title;
    }

    /**
     * 商品折扣价 = 品牌折扣 * 商品价 - 优惠券 - 立减/省
     */
    public static int calcGoodsDiscountPrice(int brandPrice, int goodsPrice, int couponValue, int directSaleGuide) {
        // Uses plain int arithmetic with no clamping. brandPrice 1, goodsPrice 5000, couponValue
        // 500 and directSaleGuide 100 give 4400, and larger deductions give a negative result.
        return brandPrice * goodsPrice - couponValue - directSaleGuide;
    }

}
