/*
 * Copies a card's jump fields into a new BaseAdBean, so card clicks can go through the same
 * ad-click path as banners.
 */
package com.xk.span.zutuan.module.home.utils;

import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.CardDataBean;

/**
 * Builds the jump bean a home card hands to ItemClickJumpUtils.adClick: the card's jump target
 * plus the login and authorisation gates that must pass first.
 */
public class CardJumpUtils {

    /**
     * A null card gives null, which adClick ignores.
     */
    public static BaseAdBean createJumpBean(CardDataBean cardDataBean) {
        if (cardDataBean == null) {
            return null;
        }
        // Takes only the five jump fields; everything else on the card is left behind.
        return createJumpBean(cardDataBean.NeedLogin, cardDataBean.NeedPddAuth, cardDataBean.NeedAuth,
                cardDataBean.JumpType, cardDataBean.JumpUrl);
    }

    /**
     * @param needLogin   1 要求登录
     * @param needPddAuth 1 要求拼多多授权
     * @param needAuth    1 要求淘宝渠道授权
     * @param jumpType    跳转类型 0 提示 1 路由 2 网页 3 小程序
     * @param jumpUrl     跳转地址
     */
    public static BaseAdBean createJumpBean(int needLogin, int needPddAuth, int needAuth, int jumpType, String jumpUrl) {
        // A new bean is built on each call; its other fields keep their defaults.
        BaseAdBean bean = new BaseAdBean();
        bean.NeedLogin = needLogin;
        bean.NeedPddAuth = needPddAuth;
        bean.NeedAuth = needAuth;
        bean.JumpType = jumpType;
        bean.JumpUrl = jumpUrl;
        return bean;
    }
}
