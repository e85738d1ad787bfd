/*
 * Carries one search reply in public fields: top-level flags, messages and counts, a
 * SearchBoxConfig whose methods decide which platform search entries apply, and a list of ItemList
 * results. Each ItemList entry has slots for the platform extensions PddExtension, JdExtension and
 * DyExtension, next to the shared title, price and coupon fields. Java names are case-sensitive,
 * so msg, Msg and Message are three separate fields.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResponseData implements Serializable {

    public int StyleType;
    public String ActivityUrl;
    public int IsActivity;
    public int ItemCount;
    public SearchBoxConfig SearchBoxConfig;
    public String Url;
    public int BizSceneId;
    public int IsShowTotalRate;
    public int ItemPlatform;
    public int IsShowTuiSongSet;
    public int code;
    public String msg;
    public String Message;
    public String Mobile;
    public String Sign;
    public String Text;
    public List<ItemList> ItemList;

    public String CheckIconInfo;//消息后面图标和跳转
    public int CheckResult;//0不显示1显示
    public int Status;
    public String Msg;

    /**
     * Each isShow method returns true only when its flag equals exactly 1; 0, an unset field left
     * at its default or any other number gives false.
     */
    public static class SearchBoxConfig {

        public int IsShowTBSearch;

        public int IsShowJDSearch;
        public int IsShowPDDSearch;
        public int IsShowSuningSearch;
        public int IsShowVipSearch;
        public int IsShowDYSearch;


        public boolean isShowTb() {
            return IsShowTBSearch == 1;
        }

        public boolean isShowJd() {
            return IsShowJDSearch == 1;
        }

        public boolean isShowPdd() {
            return IsShowPDDSearch == 1;
        }

        public boolean isShowSn() {
            return IsShowSuningSearch == 1;
        }

        public boolean isShowVip() {
            return IsShowVipSearch == 1;
        }

        public boolean isShowDy() {
            return IsShowDYSearch == 1;
        }

    }

    /**
     * One search result; ReservePrice and DiscountPrice are Strings while QuanAmount and Rate are
     * ints, so the string prices must be parsed before any arithmetic with the int fields.
     */
    public static class ItemList {

        public String ItemId;
        public String Pic;
        public String QuanKey;
        public int QuanAmount;
        public int Rate;
        public int IsPg;
        public String SupplierCode;
        public String AdCode;

        public PddExtension PddExtension;
        public JdExtension JdExtension;
        public DyExtension DyExtension;

        public String Title;
        public String ReservePrice;
        public String DiscountPrice;
        public String QuanActivityId;
        public String MaterialId;
        public String shareProfit;
        public int QuanDiscountType;
        public int IsTmall;
        public int ItemType;
        public int ItemNum;
        public int UserRate;
        public String PgUrl;
        public String CouponUrl;
        public String VipBuyUrl;
    }

    public static class JdExtension{
        public MiniProgramInfo MiniProgramInfo;
        public int IsJx;// 1: 不是 0:是

        public static class MiniProgramInfo implements Serializable {
            public String AppName;
            public String Path;
        }
    }

    /**
     * Keeps three separate string forms for one item: a password text, an item url and a deep
     * link.
     */
    public static class DyExtension {
        public String DyPassword;
        public String ItemUrl;
        public String DeepLink;      //抖音端的deeplink
    }

    public static class PddExtension {
        public String GoodsSign;
        public int MallId;
        public String MallName;
        public String SalesTip;
        public String ZsDuoId;
        public int ActivityType;
        public int predict_promotion_rate;

    }

}
