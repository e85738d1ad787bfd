/*
 * Shows a two-column grid of recommended goods, hidden until data arrives. Two addData overloads
 * feed it from different bean types, and each uses its own adapter class. page 1 replaces the
 * list, and any other page appends to the current adapter. The second overload also installs a
 * click handler that opens the chosen item's detail page and records the click.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.NewSnGoodsDetailsRecommendBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsRecommendAdapter;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsSnRecommendAdapter;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.widget.GridSpacingItemDecoration;

import java.util.List;

public class GoodsRecommendView extends FrameLayout {
    private RecyclerView mRlRecommend;
    private Context mCtx;
    private BaseQuickAdapter mAdapter;

    public GoodsRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_recommend, this, true);
        mRlRecommend = view.findViewById(R.id.rl_recommend);
        // Uses two columns with 8 dp spacing. Nested scrolling is turned off so the grid scrolls
        // together with its outer container.
        mRlRecommend.setLayoutManager(new GridLayoutManager(mCtx, 2));
        mRlRecommend.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(8), false));
        mRlRecommend.setNestedScrollingEnabled(false);
        // Kept hidden until one of the addData overloads has data to show.
        setVisibility(GONE);
    }

    public void addData(List<HomeCardGoodsBean> data, int page) {
        // This overload shows the view even when data is empty. In that case the list is left
        // unchanged.
        setVisibility(VISIBLE);
        // The GoodsRecommendAdapter is created lazily once and reused for later pages.
        if (mAdapter == null) {
            GoodsRecommendAdapter adapter = new GoodsRecommendAdapter();
            mAdapter = adapter;
            mRlRecommend.setAdapter(adapter);
        }
        if (ListUtils.notEmpty(data)) {
            if (page == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        }
    }

    public void addData(NewSnGoodsDetailsRecommendBean data, int page) {
        // Null or empty input leaves the view untouched, including its visibility.
        if (data == null || ListUtils.isEmpty(data.Data)) {
            return;
        }
        // Each page 1 call replaces the adapter with a new GoodsSnRecommendAdapter, which discards
        // the previously shown items.
        if (page == 1) {
            GoodsSnRecommendAdapter goodsSnRecommendAdapter = new GoodsSnRecommendAdapter();
            mAdapter = goodsSnRecommendAdapter;
            mRlRecommend.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                NewSnGoodsDetailsRecommendBean.DataBean item = (NewSnGoodsDetailsRecommendBean.DataBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Both the share-money label and the item root open the same detail page, using
                // the item's ItemId and SupplierCode.
                switch (view.getId()) {
                    case R.id.tv_share_money:
                    case R.id.fl_root:
                        GoodsDetailsUtils.goToPageForSn(mCtx, item.ItemId, item.SupplierCode);
                        GoodsDetailsUtils.goodsDetailsRecommndlItemClick();
                        break;
                }
            });
        }
        // Stops a later page from being appended when no adapter has been created yet.
        if (mAdapter == null || ListUtils.isEmpty(data.Data)) {
            return;
        }
        setVisibility(VISIBLE);
        if (page == 1) {
            mAdapter.setNewData(data.Data);
        } else {
            mAdapter.addData(data.Data);
        }
    }
}
