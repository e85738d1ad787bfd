/*
 * Binds search result rows of several kinds through the multi-item adapter: each item's
 * getItemType picks a layout registered in the constructor, and convert then chooses the bean
 * class and binding from that type and, for goods rows, from the searchType fixed at construction.
 * Type 99 is a clickable special banner, type 103 a goods row bound only for searchType 6, and
 * types 100 and 101 share the goods layout whose bean class depends on searchType 0 to 5. Goods
 * rows get a 1-based index from their adapter position, and search types 1 and 3 also attach click
 * listeners that run a Pdd authorization check before jumping; type 1 also reports share taps.
 */
package com.xk.span.zutuan.module.search.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsDySearchBean;
import com.xk.span.zutuan.bean.JdGoodsBean;
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.search.AllSeachResultNewBean;
import com.xk.span.zutuan.bean.search.PddSearchBean;
import com.xk.span.zutuan.bean.search.VipSearchGoodsBean;
import com.xk.span.zutuan.bean.special.SpecialListBean;
import com.xk.span.zutuan.listener.OnGoodsClickListener;
import com.xk.span.zutuan.listener.OnGoodsItemListener;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.GoodsDySearchView;
import com.xk.span.zutuan.widget.GoodsSearchView;

import java.util.List;

public class SearchResultListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Decides how goods rows are cast and bound; the list's items must match it because each
     * branch casts without checking, for example searchType 2 expects JdGoodsBean.
     */
    private int searchType;

    public SearchResultListAdapter(int searchType, List<MultiItemEntity> data) {
        super(data);
        this.searchType = searchType;
        // Types 100 and 101 share one layout and convert does not tell them apart; both fall into
        // the searchType branches below.
        addItemType(100, R.layout.goods_search_view_item);
        addItemType(101, R.layout.goods_search_view_item);
        addItemType(99, R.layout.goods_category_banner_item);
        addItemType(103, R.layout.goods_dy_item);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == 99) {
            SpecialListBean specialListBean = (SpecialListBean) item;
            ImageView imageView = (ImageView) helper.itemView;
            ImageLoaderUtils.loadRoundedImage(mContext, specialListBean.StripeImage, imageView, 6);
            // The banner image is loaded with corner radius 6; a click runs the ad jump for this
            // banner and sends a custom statistics event carrying its Id as a string.
            imageView.setOnClickListener(v -> {
                ItemClickJumpUtils.adClick(mContext, specialListBean);
                GeTuiStatisticsUtils.trackCustomEvent("_searchResultSpecialClicked", GeTuiStatisticsUtils.createParams("id",specialListBean.Id+""));
            });
        }else if (item.getItemType() == 103) {
            // Type 103 rows are bound only when searchType is 6; otherwise convert returns without
            // touching the view.
            if(searchType !=6){
                return;
            }
            GoodsDySearchBean.DySearchBean goodsTypeBean = (GoodsDySearchBean.DySearchBean) item;
            GoodsDySearchView goodsSearchView = (GoodsDySearchView) helper.itemView;
            // Index is 1-based: the row at adapter position 0 shows 1.
            goodsSearchView.setIndex(helper.getAdapterPosition()+1);
            goodsSearchView.setGoodsInfo(1,goodsTypeBean);
        }
        else {
            // Read once per bind; the share listener below reports this captured value, so it is
            // the position at the time the row was last bound.
            int adapterPosition = helper.getAdapterPosition();

            // A searchType outside 0 to 5 binds nothing in this branch.
            if (searchType == 0) {
                AllSeachResultNewBean.PDataBean goodsTypeBean = (AllSeachResultNewBean.PDataBean) item;
                GoodsSearchView goodsSearchView = (GoodsSearchView) helper.itemView;
                goodsSearchView.setIndex(adapterPosition+1);
                goodsSearchView.setGoodsInfo(1,goodsTypeBean);
            } else if (searchType == 1) {
                int detailType = 1;
                CommonGoodsBean goodsTypeBean = (CommonGoodsBean) item;
                GoodsSearchView goodsSearchView = (GoodsSearchView) helper.itemView;
                goodsSearchView.setIndex(adapterPosition+1);
                // Non-Pdd goods (IsPdd != 1) use detail type 1; Pdd goods use 2 only when
                // PddExtension is present and isPddJumpH5 accepts its ActivityType, else 1. For
                // example, IsPdd 1 with a null PddExtension gives 1.
                goodsSearchView.setGoodsInfo(goodsTypeBean.IsPdd != 1 ? 1 : (null != goodsTypeBean.PddExtension && PddProductUtils.isPddJumpH5(goodsTypeBean.PddExtension.ActivityType) ? 2 : detailType), goodsTypeBean);
                /**
                 * 拼多多商品点击事件限制
                 */
                goodsSearchView.setOnGoodsClickListener(new OnGoodsClickListener() {
                    @Override
                    public void onClick(int type, int specialCode, Object objs) {
                        // Only specialCode 3 goes through the authorization check; every other
                        // code does nothing here.
                        if (specialCode == 3) {
                            PddProductUtils.isPddAuthorization(helper.itemView.getContext(), new PddProductUtils.OnPddAuthorizationListener() {
                                @Override
                                public void onPddAuthorizationSuccess() {
                                    // After authorization succeeds, jumpPddSpecial gets the item's
                                    // ActivityType and GoodsSign, and its callback opens
                                    // MGWebActivity with the id it hands back; the last argument
                                    // is passed as null.
                                    PddProductUtils.jumpPddSpecial(helper.itemView.getContext(), goodsTypeBean.PddExtension.ActivityType, goodsTypeBean.PddExtension.GoodsSign, (String mallId) -> {
                                        MGWebActivity.goToPage(helper.itemView.getContext(), mallId);
                                    }, null);
                                }

                                @Override
                                public void onPddShowAuthDialog() {
                                }
                            });
                        }
                    }
                });
                // Both listeners are replaced on every bind, so a recycled view acts on the item
                // it currently shows.
                goodsSearchView.setOnGoodsItemListener(new OnGoodsItemListener() {
                    @Override
                    public void onClick(int clickArea, double money, int itemType, Object data) {
                        //点击分享时上报事件
                        if (clickArea == OnGoodsItemListener.CLICK_AREA_SHARE) {
                            // The event carries type 1, the 1-based index, itemType 1, a nested
                            // map of the item's RequestId, RequestMisc and Id, and its ItemId.
                            MgMatEventUtils.createMgMatEvent("searchResultItemShare", "searchResult",
                                    MgMatDataUtils.createMgMatMap("type", 1)
                                            .put("index", (adapterPosition + 1))
                                            .put("itemType", 1)
                                            .put("requestInfoOfThirdParty",new MapUtils().put("requestId",goodsTypeBean.RequestId).put("requestMisc",goodsTypeBean.RequestMisc).put("id",goodsTypeBean.Id).getMap())
                                            .put("itemId", goodsTypeBean.ItemId));
                        }
                    }
                });
            } else if (searchType == 3) {
                //拼多多
                int detailType = 1;
                PddSearchBean goodsTypeBean = (PddSearchBean) item;
                GoodsSearchView goodsSearchView = (GoodsSearchView) helper.itemView;
                goodsSearchView.setIndex(adapterPosition+1);
                // Detail type is 2 when isPddJumpH5 accepts activity_type, else 1.
                goodsSearchView.setGoodsInfo(PddProductUtils.isPddJumpH5(goodsTypeBean.activity_type) ? 2 : detailType, goodsTypeBean);
                /**
                 * 拼多多商品点击事件限制
                 */
                goodsSearchView.setOnGoodsClickListener(new OnGoodsClickListener() {
                    @Override
                    public void onClick(int type, int specialCode, Object objs) {
                        // Unlike searchType 1, every click here runs the authorization check,
                        // whatever specialCode it carries.
                        PddProductUtils.isPddAuthorization(helper.itemView.getContext(), new PddProductUtils.OnPddAuthorizationListener() {
                            @Override
                            public void onPddAuthorizationSuccess() {
                                PddProductUtils.jumpPddSpecial(helper.itemView.getContext(), goodsTypeBean.activity_type, goodsTypeBean.goods_sign, (String mallId) -> {
                                    MGWebActivity.goToPage(helper.itemView.getContext(), mallId);
                                }, null);
                            }

                            @Override
                            public void onPddShowAuthDialog() {
                            }
                        });
                    }
                });
            } else if (searchType == 2) {
                //京东
                int detailType = 1;
                JdGoodsBean goodsTypeBean = (JdGoodsBean) item;
                GoodsSearchView goodsSearchView = (GoodsSearchView) helper.itemView;
                goodsSearchView.setIndex(adapterPosition+1);
                // Jd, Suning and Vip results are bound with detail type 1 and get no listeners
                // from this adapter.
                goodsSearchView.setGoodsInfo(detailType, goodsTypeBean);
            } else if (searchType == 4) {
                //苏宁
                int detailType = 1;
                SuningGoodsBean goodsTypeBean = (SuningGoodsBean) item;
                GoodsSearchView goodsSearchView = (GoodsSearchView) helper.itemView;
                goodsSearchView.setIndex(adapterPosition+1);
                goodsSearchView.setGoodsInfo(detailType, goodsTypeBean);
            } else if (searchType == 5) {
                //唯品会
                int detailType = 1;
                VipSearchGoodsBean goodsTypeBean = (VipSearchGoodsBean) item;
                GoodsSearchView goodsSearchView = (GoodsSearchView) helper.itemView;
                goodsSearchView.setIndex(adapterPosition+1);
                goodsSearchView.setGoodsInfo(detailType, goodsTypeBean);
            }
        }
    }

}
