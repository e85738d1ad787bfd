/*
 * Filters home-page cards and goods down to the types listed in the whitelists held by
 * LocalSupportConstant. The single-item checks treat null as unsupported. The two list methods
 * apply the goods check to each item, keep input order and drop the rest.
 */
package com.xk.span.zutuan.utils;

import com.xk.span.zutuan.base.SimpleMultiItemEntity;
import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.constant.LocalSupportConstant;

import java.util.ArrayList;
import java.util.List;

public class LocalSupportUtils {
    /**
     * 判断展示的类型卡片是否展示
     */
    public static boolean isCardSupport(CardDataBean cardDataBean) {
        if (cardDataBean == null) {
            return false;
        }
        return LocalSupportConstant.LOCAL_CARD_TYPE.contains(cardDataBean.CardType);
    }

    /**
     * 判断是否是猜你喜欢卡片
     */
    public static boolean isCardGuessLikeSupport(CardDataBean cardDataBean) {
        if (cardDataBean == null) {
            return false;
        }
        return LocalSupportConstant.LOCAL_CARD_TYPE_GUESS_LIKE.contains(cardDataBean.CardType);
    }

    /**
     * 判断是否需要展示
     */
    public static boolean isGoodsSupport(HomeCardGoodsBean listBean) {
        if (listBean == null) {
            return false;
        }
        return LocalSupportConstant.LOCAL_GOODS_TYPE.contains(listBean.ItemType);
    }

    /**
     * 商品卡片
     * @param goodInfo 服务器返回的商品信息
     */

    public static List<HomeCardGoodsBean> goodsSupport(List<HomeCardGoodsBean> goodInfo) {
        // Empty input yields a fresh list rather than the input itself, so callers may modify the
        // result freely.
        if (ListUtils.isEmpty(goodInfo)) {
            return new ArrayList<>();
        }
        List<HomeCardGoodsBean> tmp = new ArrayList<>();
        for (HomeCardGoodsBean homeItemBean : goodInfo) {
            if (isGoodsSupport(homeItemBean)) {
                tmp.add(homeItemBean);
            }
        }
        return tmp;
    }

    /**
     * 商品卡片，筛选支持的商品并设置专题id后包装为多类型条目
     */
    public static List<SimpleMultiItemEntity<HomeCardGoodsBean>> goodsSupportSpecial(List<HomeCardGoodsBean> goodInfo,
                                                                                     int itemType, int specialId) {
        if (ListUtils.isEmpty(goodInfo)) {
            return new ArrayList<>();
        }
        List<SimpleMultiItemEntity<HomeCardGoodsBean>> tmp = new ArrayList<>();
        for (HomeCardGoodsBean homeItemBean : goodInfo) {
            // SpecialId is written onto the caller's own beans, so every other holder of the same
            // objects sees the new id. Each kept bean is then wrapped with the given itemType for
            // multi-type lists.
            if (isGoodsSupport(homeItemBean)) {
                homeItemBean.SpecialId = specialId;
                tmp.add(new SimpleMultiItemEntity<>(itemType, homeItemBean));
            }
        }
        return tmp;
    }


}
