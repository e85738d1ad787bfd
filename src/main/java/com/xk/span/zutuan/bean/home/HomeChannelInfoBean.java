/*
 * Pairs a recommended-channel response with a banner set so both travel as one value. The
 * constructor stores the two references exactly as passed, so either may be null.
 */
package com.xk.span.zutuan.bean.home;

/**
 * 说明：频道详情combean
 */

public class HomeChannelInfoBean {
    //频道详情数据
    public HomeRecommendChannelBean mHomeRecommendChannelBean;

    //自定义banner数据
    public HomeBannersBean mHomeBannersBean;

    public HomeChannelInfoBean(HomeRecommendChannelBean homeRecommendChannelBean, HomeBannersBean homeBannersBean) {
        this.mHomeRecommendChannelBean = homeRecommendChannelBean;
        this.mHomeBannersBean = homeBannersBean;
    }
}
