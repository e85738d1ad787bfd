/*
 * Home-page data built elsewhere is held here in four parts: a banner group, a hot list, user card
 * data and recommended goods. Fields are set once by the constructor and only read through
 * getters, which hand back the stored references, not copies. NewHomeBanner and NewHomeHot follow
 * the same pattern for their own parts. NewHomeConvertLink differs: all its fields are public and
 * mutable, holding a scene id, pasted text, the matched item and a resulting link.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.HomeCardUserDataListBean;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;

import java.util.List;

/**
 * 由于新首页，除推荐商品数据外，其他数据都是在一起的，故拼到一起用最方便，为了在presenter与view中拆
 * 分得更清晰，故由该模型组织数据，方便分别获取各种数据
 */

public class NewHomeBeans {

    private NewHomeBanner banner;
    private List<NewHomeHot> hot;
    private HomeCardUserDataListBean userList;
    private HomeRecommendGoodsBean list;

    /**
     * Any argument may be null; nothing here checks them, so null reaches the getters unchanged.
     */
    public NewHomeBeans(NewHomeBanner banner, List<NewHomeHot> hot, HomeCardUserDataListBean userList, HomeRecommendGoodsBean list) {
        this.banner = banner;
        this.hot = hot;
        this.userList = userList;
        this.list = list;
    }

    public NewHomeBanner getBanner() {
        return banner;
    }

    public List<NewHomeHot> getHot() {
        return hot;
    }

    public HomeCardUserDataListBean getUserList() {
        return userList;
    }

    public HomeRecommendGoodsBean getList() {
        return list;
    }

    public static class NewHomeBanner {
        private HomeBannersBean.IconCatBean iconCatList;
        private List<BaseAdBean> alerAdBanners;
        private HomeBannersBean.NoticeBean.BottomNoticeBean noticeModel;
        private List<BaseAdBean> bannerOfBottomModels;
        private CardDataBean newUserFree;

        /**
         * The no-argument form delegates with every part null, so callers of its getters must
         * handle null.
         */
        public NewHomeBanner() {
            this(null, null, null, null, null);
        }

        public NewHomeBanner(HomeBannersBean.IconCatBean iconCatList, List<BaseAdBean> alerAdBanners, HomeBannersBean.NoticeBean.BottomNoticeBean noticeModel, List<BaseAdBean> bannerOfBottomModels, CardDataBean newUserFree) {
            this.iconCatList = iconCatList;
            this.alerAdBanners = alerAdBanners;
            this.noticeModel = noticeModel;
            this.bannerOfBottomModels = bannerOfBottomModels;
            this.newUserFree = newUserFree;
        }

        public HomeBannersBean.IconCatBean getIconCatList() {
            return iconCatList;
        }

        public List<BaseAdBean> getAlerAdBanners() {
            return alerAdBanners;
        }

        public HomeBannersBean.NoticeBean.BottomNoticeBean getNoticeModel() {
            return noticeModel;
        }

        public List<BaseAdBean> getBannerOfBottomModels() {
            return bannerOfBottomModels;
        }

        public CardDataBean getNewUserFree() {
            return newUserFree;
        }
    }

    /**
     * Display values for one hot entry, all kept as strings, including count and profit.
     */
    public static class NewHomeHot {
        private String count;
        private String title;
        private String profit;
        private String url;

        public NewHomeHot(String count, String title, String profit, String url) {
            this.count = count;
            this.title = title;
            this.profit = profit;
            this.url = url;
        }

        public String getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        public String getProfit() {
            return profit;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * @Description:自定义的一个bean 用于实时转链
     * isConverting, bizSceneId, pasteText, item
     */
    public static class NewHomeConvertLink {

        public boolean isConverting;
        public int bizSceneId;
        public String pasteText;
        public SearchResponseData.ItemList item;
        public String clUrl;//淘宝客直接能使用的链接

    }
}
