package com.xk.span.zutuan.utils;

import android.text.TextUtils;

import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：（格式化工具类）
 */
public class FormatUtils {
    public static String formatNumber(double number) {
        // Pattern "#.##" keeps at most two decimals and no trailing zeros, with the default
        // HALF_EVEN rounding and the default locale's separator, e.g. 3.10 gives "3.1" and 2.125
        // gives "2.12".
        DecimalFormat decimalformat = new DecimalFormat("#.##");
        return decimalformat.format(number);
    }
    public static String formatNumberSingle(double number) {
        return formatNumberSingle(number,-1);
    }
    /**
     * The sign of flag picks the rounding to one decimal: negative gives FLOOR, positive gives
     * CEILING, zero gives HALF_UP, e.g. 2.37 gives "2.3", "2.4" and "2.4".
     */
    public static String formatNumberSingle(double number,int flag) {
        DecimalFormat decimalformat = new DecimalFormat("#.#");
        if(flag<0)
            decimalformat.setRoundingMode(RoundingMode.FLOOR);
        else if(flag>0)
            decimalformat.setRoundingMode(RoundingMode.CEILING);
        else
            decimalformat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalformat.format(number);
    }



    public static String formatFloorPrice(double money) {
        return formatFloorPrice(money, true);
    }

    public static String formatFloorPrice(double money, boolean RMB) {
        return formatFloorPrice(money, RMB, true);
    }

    public static String formatUnFloorPrice(double money) {
        return formatFloorPrice(money, false, false);
    }
    /**
     * With isfloor, 9.999 floors to 9.99 and gives "¥9.99"; without it, 9.999 rounds half-even to
     * 10 and gives "10".
     */
    public static String formatFloorPrice(double money, boolean RMB,boolean isfloor) {
        if (RMB)
            return "¥" + formatNumber(formatDouble(money,isfloor));
        else
            return formatNumber(formatDouble(money,isfloor));
    }

    public static double formatDouble(double money) {
        return formatDouble(money,true);
    }

    /**
     * isfloor true truncates to two decimals with FLOOR; false uses the default HALF_EVEN. Both
     * parse the formatted text back into a double.
     */
    public static double formatDouble(double money,boolean isfloor) {
        double doubleValue;
        if(isfloor){
            try {
                DecimalFormat decimalformat = new DecimalFormat("#.##");
                if(isfloor){
                    decimalformat.setRoundingMode(RoundingMode.FLOOR);
                }
                return StringUtils.toDouble(decimalformat.format(money), 0);
            }catch (Exception e){
                e.printStackTrace();
                // On any failure, the unrounded input is returned.
                return money;
            }
        }else {

            DecimalFormat decimalformat = new DecimalFormat("#.##");

            doubleValue = StringUtils.toDouble(decimalformat.format(money), 0);
            if (doubleValue == (int) doubleValue)
                return (double) ((int) doubleValue);

            return doubleValue;
        }
    }


    public static double formatDoubleUp(double money) {
        try {
            DecimalFormat decimalformat = new DecimalFormat("#.##");
            // HALF_UP rounds ties away from zero, so 2.125 gives 2.13 where formatDouble would
            // floor to 2.12.
            decimalformat.setRoundingMode(RoundingMode.HALF_UP);
            return StringUtils.toDouble(decimalformat.format(money), 0);
        }catch (Exception e){
            e.printStackTrace();
            return money;
        }
    }

    /**
     * Converts cents to a plain number without the currency sign, e.g. 1250 becomes 12.5 and then
     * "12.5".
     */
    public static String getNumber(double fen) {
        return formatFloorPrice(fen / 100.0d, false);
    }

    public static String getNumber(int fen) {
        return getNumber((double) fen);
    }

    public static String shopSaleCount(double count){
        return GoodsFromUtils.shopSaleCount(count);
    }

    public static String shopSaleCount(int count){
        return shopSaleCount((double) count);
    }
    /**
     * Both inputs are epoch milliseconds. If either is empty, cannot be parsed or is not positive,
     * the result is empty. Dates use the yyyy.MM.dd pattern in the device's default time zone.
     */
    public static String formatCouponTime(String shiminTime,String jieminTime){//优惠券时间
        if(TextUtils.isEmpty(shiminTime)||TextUtils.isEmpty(jieminTime)){
            return "";
        }else {
            long startTime = 0;
            long endTime = 0;
            try {
                startTime = Long.parseLong(shiminTime);
                endTime = Long.parseLong(jieminTime);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            if(startTime<=0||endTime<=0)
                return "";
            StringBuilder stringBuilder = new StringBuilder();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            Date statu_time = new Date();
            statu_time.setTime(startTime);
            Date end_time = new Date();
            end_time.setTime(endTime);
            stringBuilder.append("使用期限：").append(sdf.format(statu_time)).append("-").append(sdf.format(end_time));
            return stringBuilder.toString();
        }
    }

    public static String formatCouponStrTime(String shiminTime,String jieminTime){//优惠券时间
        if(TextUtils.isEmpty(shiminTime)||TextUtils.isEmpty(jieminTime)){
            return "";
        }else {
            String shimin = "";
            String jiemin = "";
            // Keeps only the part before the first space and swaps dashes for dots; input with no
            // space is used whole.
            String str[] = shiminTime.split(" ");
            shimin = str[0].replace("-", ".");
            str = jieminTime.split(" ");
            jiemin = str[0].replace("-", ".");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("使用期限：").append(shimin).append("-").append(jiemin);
            return stringBuilder.toString();
        }
    }

    public static String formatPhoneHide(String str) {
        return formatPhoneHide(str, false);
    }

    public static String formatAliAccount(String account){
        if (StringUtils.isNull(account)) {
            return "";
        }
        try {
            if (account.contains("@")) {
                int placeAccount = account.indexOf("@");
                String formatAccount = "";
                if(placeAccount>=3){
                    formatAccount = account.substring(0,3);
                }else if(placeAccount>0){
                    formatAccount = account.substring(0,placeAccount);
                }
                formatAccount += "***"+account.substring(placeAccount);
                return formatAccount;
            } else {
                int length = account.length();
                if (length < 11) {
                    return account;
                }
                // An account of eleven or more characters keeps its first length-8 characters,
                // masks six and keeps the last two, e.g. "12345678901" gives "123******01".
                length -= 8;
                return account.substring(0, length) + "******" + account.substring(length + 6);
            }
        }catch (Exception e){
            return account;
        }
    }

    public static String formatAliName(String name){
        if (StringUtils.isNull(name)) {
            return "";
        }
        try {
            String formatName = "*";
            int length = name.length();
            // One character becomes "*". Two to four characters mask all but the last, e.g. "abc"
            // gives "**c". Five or more become "****" plus the last character, e.g. "abcdefg"
            // gives "****g".
            if (length == 1) {
                return formatName;
            }
            StringBuilder stringBuilder = new StringBuilder();
            if (length < 5) {
                for(int i = 0;i<length-1;i++){
                    stringBuilder.append("*");
                }
                stringBuilder.append(name.substring(length-1,length));
                formatName = stringBuilder.toString();
            } else {
                stringBuilder.append("****").append(name.substring(length - 1, length));
                formatName = stringBuilder.toString();
            }
            return formatName;
        }catch (Exception e){
            return name;
        }
    }

    public static String formatPhoneHide(String str,boolean isBigSize) {
        if (StringUtils.isNull(str)) {
            return "";
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Keeps the first three characters and everything from index 7, e.g. "12345678901"
            // gives "123****8901", or "123 **** 8901" with isBigSize. Input shorter than seven
            // characters throws here and is returned unmasked.
            stringBuilder.append(str.substring(0, 3)).append(isBigSize?" ":"").append("****").append(isBigSize?" ":"").append(str.substring(7));
            return stringBuilder.toString();
        }catch (Exception e){
            return str;
        }
    }

    public static String formatUserInviteCodeHide(){
        return "*******";
    }

    public static String formatUserTeamCodeHide(){
        return "********";
    }


    public static String stripZeros(String num){
        if(TextUtils.isEmpty(num)){
            return num;
        }
        // Only runs when a dot appears after index 0. The anchored pattern removes all trailing
        // zeros, so "12.500" gives "12.5" and "3.00" gives "3." and then "3"; "100" and ".50" are
        // left as they are.
        if(num.indexOf(".")>0){
            num=num.replaceAll("0+?$", "");//去掉多余的0
            num=num.replaceAll("[.]$", "");//最后一位是.则去掉
        }
        return num;
    }

    public static double addMoney(double v1, double v2){ // 相加
        // Double.toString gives the shortest decimal form, so 0.1 plus 0.2 gives 0.3 rather than
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double subtractMoney(double v1, double v2) {
        return subtractMoney(v1, v2,2);
    }

    public static double subtractMoney(double v1, double v2,int scala) { // 相减
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // The difference is rounded HALF_UP to scala decimals, two by default.
        return b1.subtract(b2).setScale(scala, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multiply(double v1, double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double multiply(String v1, String v2){
        // Both strings must be valid decimal text, or the BigDecimal constructor throws
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    public static double divide(double v1, double v2){ // 相除
        return divide(v1, v2,2);
    }
    public static double divide(double v1, double v2,int scala){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // ROUND_FLOOR truncates toward negative infinity, so 10/3 gives 3.33 and -10/3 gives
        // -3.34; a zero divisor throws ArithmeticException.
        BigDecimal bigDecimal = b1.divide(b2, scala, BigDecimal.ROUND_FLOOR);
        return bigDecimal.doubleValue();
    }
    public static float floatSingleDecimal(int v1, int v2){
        // divide with a scale so non-terminating quotients such as 1/3 do not throw
        return new BigDecimal(v1).divide(new BigDecimal(v2), 1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
