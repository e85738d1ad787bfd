/*
 * Lists brand specials, each row showing a brand image over a strip of up to three goods previews.
 * setBeanArrayList replaces the rows and loadMoreBeanArrayList appends a further page. Binding
 * checks SpecialType to choose between the JdData goods and the regular Data goods, and between
 * the two page-opening helpers. A click on the image or on any preview opens the whole special
 * list and records two tracking events.
 */
package com.xk.span.zutuan.module.main.ui.adapter.pdlvie;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.bean.home.PdLiveSpecialListBean;
import com.xk.span.zutuan.module.main.ui.view.PdLiveFirstGoodsView;
import com.xk.span.zutuan.module.special.SpecialListActivity;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

import java.util.ArrayList;

public class PdLiveFirstBrandListAdapter extends BaseDelegateAdapter {

    /**
     * One entry per row; getItemCount returns its size, so positions index it directly.
     */
    private ArrayList<PdLiveSpecialListBean> beanArrayList;

    public PdLiveFirstBrandListAdapter(Context context, BaseXswFragment fragment, LayoutHelper layoutHelper, int viewType, int itemCount, int spanCount) {
        super(context, fragment, layoutHelper, viewType, itemCount, spanCount);
        beanArrayList = new ArrayList<>();
    }

    /**
     * Null clears all rows. A non-null list is copied, so later changes to the caller's list are
     * not seen here.
     */
    public void setBeanArrayList(ArrayList<PdLiveSpecialListBean> list) {
        if (list != null) {
            this.beanArrayList.clear();
            this.beanArrayList.addAll(list);
        } else {
            this.beanArrayList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input does nothing and triggers no refresh. Entries are appended without any
     * duplicate check, so an entry repeated across pages appears twice.
     */
    public void loadMoreBeanArrayList(ArrayList<PdLiveSpecialListBean> list) {
        if (list != null && list.size() > 0) {
            this.beanArrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PdLiveSpecialListBean bean = beanArrayList.get(position);

        LinearLayout ll_pdlive_goods = (LinearLayout) holder.getView(R.id.ll_pdlive_goods);
        RadiusImageView riv_brand_img = (RadiusImageView) holder.getView(R.id.riv_brand_img);
        PdLiveFirstGoodsView pgv_brand_1 = (PdLiveFirstGoodsView) holder.getView(R.id.pgv_brand_1);
        PdLiveFirstGoodsView pgv_brand_2 = (PdLiveFirstGoodsView) holder.getView(R.id.pgv_brand_2);
        PdLiveFirstGoodsView pgv_brand_3 = (PdLiveFirstGoodsView) holder.getView(R.id.pgv_brand_3);


        // The brand image is loaded the same way for both special types.
        ImageLoaderUtils.loadImage(mFragment, bean.Pic, riv_brand_img);

        // SpecialType 1 reads JdData and opens the page through goJdSpecialPage; every other value
        // reads Data and uses goSpecialPage.
        if (bean.SpecialType == 1) {
            riv_brand_img.setOnClickListener(v -> goJdSpecialPage(bean));
            // The clicked goods bean is ignored; every preview opens the special as a whole, just
            // like the brand image does.
            pgv_brand_1.setOnPdLiveGoodsClickListener(goodsBean -> goJdSpecialPage(bean));
            pgv_brand_2.setOnPdLiveGoodsClickListener(goodsBean -> goJdSpecialPage(bean));
            pgv_brand_3.setOnPdLiveGoodsClickListener(goodsBean -> goJdSpecialPage(bean));

            ArrayList<CommonJdBean> goodsBeanArrayList = bean.JdData;
            int size = goodsBeanArrayList.size();
            // With no goods the whole strip is hidden and the three slot visibilities are left
            // untouched.
            if (size <= 0) {
                ll_pdlive_goods.setVisibility(View.GONE);
            } else {
                ll_pdlive_goods.setVisibility(View.VISIBLE);
                // Each slot's visibility is set explicitly because a recycled holder may carry a
                // slot hidden by an earlier row. Example: 5 goods show items 0 to 2 and ignore the
                // rest, while 2 goods show slots 1 and 2 and hide slot 3.
                if (size >= 3) {
                    pgv_brand_1.setVisibility(View.VISIBLE);
                    pgv_brand_1.setGoodData(goodsBeanArrayList.get(0));

                    pgv_brand_2.setVisibility(View.VISIBLE);
                    pgv_brand_2.setGoodData(goodsBeanArrayList.get(1));

                    pgv_brand_3.setVisibility(View.VISIBLE);
                    pgv_brand_3.setGoodData(goodsBeanArrayList.get(2));
                } else if (size == 2) {
                    pgv_brand_1.setVisibility(View.VISIBLE);
                    pgv_brand_1.setGoodData(goodsBeanArrayList.get(0));

                    pgv_brand_2.setVisibility(View.VISIBLE);
                    pgv_brand_2.setGoodData(goodsBeanArrayList.get(1));

                    pgv_brand_3.setVisibility(View.GONE);
                } else if (size == 1) {
                    pgv_brand_1.setVisibility(View.VISIBLE);
                    pgv_brand_1.setGoodData(goodsBeanArrayList.get(0));

                    pgv_brand_2.setVisibility(View.GONE);
                    pgv_brand_3.setVisibility(View.GONE);
                } else {
                    pgv_brand_1.setVisibility(View.GONE);
                    pgv_brand_2.setVisibility(View.GONE);
                    pgv_brand_3.setVisibility(View.GONE);
                }
            }
        } else {
            // Same slot layout as the branch above, but filled from the CommonGoodsBean list and
            // wired to goSpecialPage.
            riv_brand_img.setOnClickListener(v -> goSpecialPage(bean));
            pgv_brand_1.setOnPdLiveGoodsClickListener(goodsBean -> goSpecialPage(bean));
            pgv_brand_2.setOnPdLiveGoodsClickListener(goodsBean -> goSpecialPage(bean));
            pgv_brand_3.setOnPdLiveGoodsClickListener(goodsBean -> goSpecialPage(bean));

            // The slot logic below mirrors the JD branch line for line, so a change to one branch
            // needs the same change in the other.
            ArrayList<CommonGoodsBean> goodsBeanArrayList = bean.Data;
            int size = goodsBeanArrayList.size();
            if (size <= 0) {
                ll_pdlive_goods.setVisibility(View.GONE);
            } else {
                ll_pdlive_goods.setVisibility(View.VISIBLE);
                if (size >= 3) {
                    pgv_brand_1.setVisibility(View.VISIBLE);
                    pgv_brand_1.setGoodData(goodsBeanArrayList.get(0));

                    pgv_brand_2.setVisibility(View.VISIBLE);
                    pgv_brand_2.setGoodData(goodsBeanArrayList.get(1));

                    pgv_brand_3.setVisibility(View.VISIBLE);
                    pgv_brand_3.setGoodData(goodsBeanArrayList.get(2));
                } else if (size == 2) {
                    pgv_brand_1.setVisibility(View.VISIBLE);
                    pgv_brand_1.setGoodData(goodsBeanArrayList.get(0));

                    pgv_brand_2.setVisibility(View.VISIBLE);
                    pgv_brand_2.setGoodData(goodsBeanArrayList.get(1));

                    pgv_brand_3.setVisibility(View.GONE);
                } else if (size == 1) {
                    pgv_brand_1.setVisibility(View.VISIBLE);
                    pgv_brand_1.setGoodData(goodsBeanArrayList.get(0));

                    pgv_brand_2.setVisibility(View.GONE);
                    pgv_brand_3.setVisibility(View.GONE);
                } else {
                    pgv_brand_1.setVisibility(View.GONE);
                    pgv_brand_2.setVisibility(View.GONE);
                    pgv_brand_3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Opens the special list with the JD type flag. It sends the same custom event name and the
     * same specialId map as goSpecialPage.
     */
    private void goJdSpecialPage(PdLiveSpecialListBean bean) {
        SpecialListActivity.goPage(mContext, bean.SpecialId, SpecialListActivity.SPECIAL_TYPE_JD, true);
        GeTuiStatisticsUtils.trackCustomEvent("_homeJgqBrandSpecialClicked");
        MgMatEventUtils.createMgMatEvent("brandChoiceSpecialClick", "brandChoice", MgMatDataUtils.createMgMatMap("specialId", bean.SpecialId));
    }

    /**
     * Uses the goPage overload without a type argument. The tracking calls that follow are
     * identical to those in goJdSpecialPage.
     */
    private void goSpecialPage(PdLiveSpecialListBean bean) {
        SpecialListActivity.goPage(mContext, bean.SpecialId, true);
        GeTuiStatisticsUtils.trackCustomEvent("_homeJgqBrandSpecialClicked");
        MgMatEventUtils.createMgMatEvent("brandChoiceSpecialClick", "brandChoice", MgMatDataUtils.createMgMatMap("specialId", bean.SpecialId));
    }

    @Override
    public int getItemCount() {
        return beanArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 3, distinct from the banner adapter (0) and the hot adapter (1).
        return 3;
    }
}
