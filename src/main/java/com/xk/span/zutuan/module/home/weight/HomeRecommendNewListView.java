/*
 * Lays out four HomeRecommendNewView cells in a horizontal row and fills them from the new-user
 * free item list. setNewFreeData stores the list. Once the cells exist, it hands the ItemImage and
 * formatted AfterPrice of each of the first four entries to the matching cell. initView passes the
 * stored list back in after inflation.
 */
package com.xk.span.zutuan.module.home.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ListUtils;

import java.util.List;

public class HomeRecommendNewListView extends LinearLayout {

    private HomeRecommendNewView ivBannerGoods1;
    private HomeRecommendNewView ivBannerGoods2;
    private HomeRecommendNewView ivBannerGoods3;
    private HomeRecommendNewView ivBannerGoods4;
    /**
     * Holds the last list given to setNewFreeData. Inside a constructor it is still null when
     * initView passes it back in.
     */
    private List<HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean> newFreeData;

    public HomeRecommendNewListView(Context context) {
        this(context, null);
    }

    public HomeRecommendNewListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendNewListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HomeRecommendNewListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.home_recommend_new_list_view, this, true);
        ivBannerGoods1 = findViewById(R.id.iv_banner_goods1);
        ivBannerGoods2 = findViewById(R.id.iv_banner_goods2);
        ivBannerGoods3 = findViewById(R.id.iv_banner_goods3);
        ivBannerGoods4 = findViewById(R.id.iv_banner_goods4);

        setNewFreeData(newFreeData);
    }

    public void setNewFreeData(List<HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean> newFreeData) {
        this.newFreeData = newFreeData;
        if (ivBannerGoods1 != null) {
            // An empty list returns without touching the cells, so whatever they showed before
            // stays visible.
            if (ListUtils.isEmpty(newFreeData)) {
                return;
            }
            // Entries are read by fixed index 0 to 3, so a non-empty list must hold at least four
            // items, or get throws IndexOutOfBoundsException. Entries after the fourth are
            // ignored.
            HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean newUserFreeItemListBean = newFreeData.get(0);
            HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean newUserFreeItemListBean1 = newFreeData.get(1);
            HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean newUserFreeItemListBean2 = newFreeData.get(2);
            HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean newUserFreeItemListBean3 = newFreeData.get(3);
            
            // formatUnFloorPrice turns each entry's AfterPrice into the price string that the cell
            // shows under its image.
            ivBannerGoods1.setIvGoodsImg(newUserFreeItemListBean.ItemImage, FormatUtils.formatUnFloorPrice(newUserFreeItemListBean.AfterPrice));
            ivBannerGoods2.setIvGoodsImg(newUserFreeItemListBean1.ItemImage, FormatUtils.formatUnFloorPrice(newUserFreeItemListBean1.AfterPrice));
            ivBannerGoods3.setIvGoodsImg(newUserFreeItemListBean2.ItemImage, FormatUtils.formatUnFloorPrice(newUserFreeItemListBean2.AfterPrice));
            ivBannerGoods4.setIvGoodsImg(newUserFreeItemListBean3.ItemImage, FormatUtils.formatUnFloorPrice(newUserFreeItemListBean3.AfterPrice));
        }
    }
}
