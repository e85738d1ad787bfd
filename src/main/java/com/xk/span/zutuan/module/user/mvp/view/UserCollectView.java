/*
 * View contract for the user's collection screen, which a presenter drives to fill collected
 * goods, add hot-sale goods, and sync selection, refresh and paging state.
 */
package com.xk.span.zutuan.module.user.mvp.view;

import android.app.Activity;

import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.bean.extension.GoodsListItem;

import java.util.List;

/**
 * 用户收藏
 */
public interface UserCollectView extends IBaseView{

    /**
     * 设置商品数据
     */
    void setNewCollectGoodsData(boolean isRefresh,List<GoodsListItem> data);

    /**
     * 新增收藏数据
     */
    void addCollectGoodsData(List<GoodsListItem> data);


    void addHotSaleData(List<GoodsListItem> data);

    void finishRefresh();

    /**
     * Passes the selected count and the total count, so the view can show both.
     */
    void setSelctNum(int isSelect,int allSelect);

    void setSelectAllChecked(boolean isChecked);

    void setHotSaleData(List<GoodsListItem> data);

    void setHotSaleHead(boolean isShowSale);

    void setShowHotSaleTitle(boolean isShowSale);

    void setManagerButtonVisible(boolean isVisible);

    /**
     * Lets the caller check the host screen is still alive before touching the UI after async
     * work.
     */
    boolean isActivityNotFinished();

    void setNoMoreData(boolean isNoMore);

    void showCompleteLaout(boolean isShow);

    Activity getActivity();


}
