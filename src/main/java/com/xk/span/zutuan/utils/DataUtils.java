/*
 * Formats money amounts given in fen (hundredths of a yuan) as yuan strings, and turns timestamps
 * into yyyyMMdd integers.
 */
package com.xk.span.zutuan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {

  /**
    * 分转元
    *
    * @param price
    * @param showPrefixMark 添加前缀
    * @return
    */
  public static String formatMoneyStr(long price,boolean showPrefixMark) {
    return formatMoneyStr(price, false, showPrefixMark);
  }

  /**
   * 分转元
   *
   * @param price
   * @return
   */
  public static String formatMoneyStr(long price) {
    return formatMoneyStr(price, false, false);
  }

  /**
   * 分转元
   *
   * @param price
   * @param isRaw 是否显示为原始值（即传入分为多少则显示多少）
   * @param showPrefixMark 添加前缀
   * @return
   */
  public static String formatMoneyStr(long price, boolean isRaw, boolean showPrefixMark) {
    String finalPrice;
    if (price > 99) {
      finalPrice = String.valueOf(price);
      // Three or more digits: a decimal point goes two digits from the end, e.g. 12345 becomes
      // "123.45".
      finalPrice = new StringBuffer(String.valueOf(price)).insert(finalPrice.length() - 2, ".").toString();
    } else if (price > 9) {
      // 10 to 99 fen: e.g. 50 becomes "0.50", then "0.5" once trailing zeros are stripped below.
      finalPrice = "0." + price;
    } else if (price > 0) {
      // 1 to 9 fen: e.g. 5 becomes "0.05".
      finalPrice = "0.0" + price;
    } else {
      if (price != 0) {
        // Negative amounts show "--", unless isRaw is set, in which case the raw fen value is
        // returned without conversion.
        if(!isRaw)return "--";
        return (showPrefixMark ? "¥" : "") + price;
      }
      finalPrice = "0";
    }
    // Only values containing a point are trimmed: trailing zeros are removed, then a bare trailing
    // point, e.g. "123.00" becomes "123." and then "123", and "1.50" becomes "1.5".
    return (showPrefixMark ? "¥" : "") + (finalPrice.indexOf(".") > 0 ?
        finalPrice.replaceAll("0+?$", "")
            .replaceAll("[.]$", "") :
        finalPrice);
  }

  /**
   * 日期转文本日期：20170815
   * @param timeMillis
   * @return
   */
  public static int getDateNum(long timeMillis) {
    // Zero, negative, and unparsable timestamps all give 0, so callers cannot tell these cases
    // apart from the result.
    if (timeMillis < 1) return 0;
    try {
      // SimpleDateFormat uses the default time zone, so the same instant can give a different day
      // on devices in other zones.
      int num = Integer.parseInt(
          new SimpleDateFormat("yyyyMMdd").format(new Date(timeMillis)));
      return num;
    } catch (Exception e) {

    }
    return 0;
  }


}
