/*
 * Stateless helpers that give the estimated share earnings for values passed in directly, using
 * the same per-type dispatch as GoodsPriceCalcUtils.build() but without a builder.
 */
package com.xk.span.zutuan.module.product.utils;

import com.xk.span.zutuan.utils.FormatUtils;

public class GoodsPriceCalcUtilsNew {


    /**
     * goodType 1 to 5 and 7 pass finalPrice and rate to their calculator, type 6 uses only
     * akcProfit, and any other type returns 0.
     */
    public static double getShareMoney(int goodType, int finalPrice, int rate, int akcProfit) {
        //计算预估收益
        double shareMoney = 0;
        switch (goodType) {
            case 1:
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
                shareMoney = 0.00;
                break;
        }
        return shareMoney;
    }

    /**
     * Zero or negative amounts give an empty string rather than a formatted zero.
     */
    public static String getSharePrice(double shareMoney) {
        if (shareMoney > 0) {
            return FormatUtils.formatUnFloorPrice(shareMoney);
        }
        return "";
    }



}
