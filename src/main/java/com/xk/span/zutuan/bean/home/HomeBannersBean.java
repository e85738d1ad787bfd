/*
 * Holds the home screen's header data in one response shape: activity banners, the main banner
 * groups, notices, a resource module, new-user goods and the top bar. Banner and icon entries all
 * use BaseAdBean, so they share its jump resolution and its equality. The only behavior is
 * getNewUserFree, which converts a new-user free item into a CardDataBean with card type 99.
 */
package com.xk.span.zutuan.bean.home;

import com.xk.span.zutuan.bean.NoticeContentBean;

import java.util.List;

public class HomeBannersBean {


    public NewUserXsqgItemsBean NewUserXsqgItems;
    public AcitivityBannerBean AcitivityBanner;
    public BannerBean Banner;
    public NoticeBean Notice;
    public ResourceModuleBean ResourceModule;
    public TopBarBean TopBar;

    /**
     * Top bar styling: a String background color, two background images, an int font color, and
     * the logo set.
     */
    public static class TopBarBean {
        public int IsOnlyTop;
        public BarLogoBean BarLogo;
        public String BgColor;
        public String BgImageTop;
        public String BgImageBottom;
        public int FontColor;

        /**
         * Holds a default logo, a separate default for new users, and a list of further logos,
         * each with its own jump type and target.
         */
        public static class BarLogoBean {
            public LogoBean DefaultLogo;
            public LogoBean DefaultLogoNewUser;
            public List<LogoBean> Logos;

            public static class LogoBean {
                public int JumpType;
                public String PicUrl;
                public String JumpUrl;
            }

        }
    }

    /**
     * Groups the home banners by slot. Every slot is a list of BaseAdBean except IconCatList,
     * which nests icon lists under categories.
     */
    public static class BannerBean {
        public List<BaseAdBean> SJBannerList;
        public List<BaseAdBean> TCBannerList;
        public List<BaseAdBean> FloatBanner;
        public List<BaseAdBean> VerticalBanner;
        public List<BaseAdBean> BottomBanner;
        public List<BaseAdBean> HFBannerList;
        public List<IconCatBean> IconCatList;
    }

    /**
     * A named category with its own list of icon entries.
     */
    public static class IconCatBean {
        public int id;
        public String CatName;
        public List<BaseAdBean> IconList;
    }

    /**
     * Notice data: three bottom notices of NoticeContentBean, plus a list of text notices each
     * with a title, content and jump target.
     */
    public static class NoticeBean {
        public BottomNoticeBean BottomNotice;
        public List<TkNoticeListBean> TkNoticeList;

        public static class BottomNoticeBean {
            public NoticeContentBean DzNotice;
            public NoticeContentBean HhrNotice;
            public NoticeContentBean MfNotice;
        }

        public static class TkNoticeListBean {
            public int Id;
            public int JumpType;
            public String Content;
            public String TargetUrl;
            public String Title;

        }
    }

    /**
     * Activity banners arranged in modules, each with a show style, a sort position and its
     * banners, plus a flat list of top banners.
     */
    public static class AcitivityBannerBean {
        public List<BannerModuleListBean> BannerModuleList;
        public List<BannerModuleListBean> DFBannerModuleList;
        public List<BaseAdBean> TopBannerList;

        public static class BannerModuleListBean {
            public int ShowType;
            public int SortId;
            public List<BaseAdBean> BannerList;
        }

    }

    /**
     * New-user goods section with a name, a jump link, a Hide flag, and the goods as
     * CommonGoodsBean.
     */
    public static class NewUserXsqgItemsBean {
        public String JumpUrl;
        public int Hide;
        public String Name;
        public List<CommonGoodsBean> Data;

    }

    /**
     * Holds a Type value, a list of new-user free items, and an atmosphere banner module with its
     * own show type.
     */
    public static class ResourceModuleBean {
        public int Type;
        public List<NewUserFreeItemListBean> NewUserFreeItemList;
        public AtmosphereModuleBean AtmosphereModule;

        public static class AtmosphereModuleBean {
            public int ShowType;
            public List<BaseAdBean> BannerList;
        }

        public static class NewUserFreeItemListBean {

            public String ItemId;
            public int DiscountPrice;
            public int Tkid;
            public int ItemNum;
            public int ShopJian;
            public int ItemType;
            public String ItemTitle;
            public String QuanActivityId;
            public int QuanAmount;
            public String ItemImage;
            public int AfterPrice;
            public int Rate;
            public int QuanTotalCount;
            public int QuanLeftCount;

            /**
             * Creates a new card on each call with CardType 99, a fresh ItemInfo and a fresh
             * TbExtInfo; TbExtInfo must exist before IsTmall is set, or the assignment throws
             * NullPointerException. ItemType goes into TbExtInfo.IsTmall, so ItemInfo.ItemType
             * stays 0. ShopJian, QuanTotalCount and QuanLeftCount are not copied, so the card's
             * matching fields stay 0. Tkid and AfterPrice have no counterpart at all.
             */
            public CardDataBean getNewUserFree() {
                CardDataBean cardDataBean = new CardDataBean();
                cardDataBean.CardType = 99;
                cardDataBean.ItemInfo = new HomeCardGoodsBean();
                cardDataBean.ItemInfo.TbExtInfo = new HomeCardGoodsBean.TbExtInfoBean();
                cardDataBean.ItemInfo.TbExtInfo.IsTmall = ItemType;
                cardDataBean.ItemInfo.ItemTitle = ItemTitle;
                cardDataBean.ItemInfo.ItemNum = ItemNum;
                cardDataBean.ItemInfo.DiscountPrice = DiscountPrice;
                cardDataBean.ItemInfo.QuanAmount = QuanAmount;
                cardDataBean.ItemInfo.Rate = Rate;
                cardDataBean.ItemInfo.ItemId = ItemId;
                cardDataBean.ItemInfo.ItemImage = ItemImage;
                cardDataBean.ItemInfo.QuanActivityId = QuanActivityId;
                return cardDataBean;
            }
        }
    }


}
