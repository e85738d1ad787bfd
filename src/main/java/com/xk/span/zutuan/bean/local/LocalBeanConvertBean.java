/*
 * Holds local page data in the home module's types: three banner ad lists as BaseAdBean, plus icon
 * categories and banner modules taken from HomeBannersBean.
 */
package com.xk.span.zutuan.bean.local;

import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;

import java.util.List;

public class LocalBeanConvertBean {
    public List<BaseAdBean> tcBannerAd;
    public List<BaseAdBean> firstBottomBanner;
    public List<BaseAdBean> secondBottomBanner;

    public List<HomeBannersBean.IconCatBean> IconCatList;
    public List<HomeBannersBean.AcitivityBannerBean.BannerModuleListBean> BannerModuleList;
}
