/*
 * Feeds a two-column staggered grid of home-page cards, one card per CardDataBean. getItemViewType
 * turns each bean's CardType into a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder hands the bean's type-specific payload, usually with a jump bean from
 * CardJumpUtils, to the card view in that layout. Goods cards of types 1 and 13 also get click
 * handlers that send statistics with a 1-based position. Theme cards take a style from
 * RecommendHelp once per adapter position and keep it in themeCardStyle. That cache is emptied by
 * the first holder creation while isRefreshData is set.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.base.StaggeredGridAdapter;
import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.home.utils.CardJumpUtils;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.MgMatUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.widget.HomeAdvertisingCardView;
import com.xk.span.zutuan.widget.HomeAkcSpecialCardView;
import com.xk.span.zutuan.widget.HomeFootCardView;
import com.xk.span.zutuan.widget.HomeGoodsCardView;
import com.xk.span.zutuan.widget.HomeHotCardView;
import com.xk.span.zutuan.widget.HomeLiveGoodsCardView;
import com.xk.span.zutuan.widget.HomeStartCardView;
import com.xk.span.zutuan.widget.HomeThemeCardViewBase;
import com.xk.span.zutuan.widget.HomeToDayHotCardView;
import com.xk.span.zutuan.widget.HomeUserFreeCardView;
import com.xk.span.zutuan.widget.HomeWelfareCardView;

/**
 * 精选类目适配器
 */
public class HomeCategoryCardAdapter extends StaggeredGridAdapter<CardDataBean> {

    private Activity activity;
    private BaseXswFragment mFragment;
    /**
     * Source of theme card style values, asked only when setThemeCardInfo finds no cached style
     * for a position.
     */
    private RecommendHelp recommendHelp;
    /**
     * Theme card style per adapter position, filled by setThemeCardInfo so a card keeps the same
     * style when it scrolls away and is bound again.
     */
    private SparseArray<Integer> themeCardStyle = new SparseArray<>();
    /**
     * While true, the next onCreateViewHolder call empties themeCardStyle and sets this back to
     * false.
     */
    private boolean isRefreshData = true;
    /**
     * Stored after StringUtils.handlerString; when StringUtils.isNotNull rejects it, type 1 goods
     * cards get no click statistics listener.
     */
    private String categoryTitle;
    /**
     * Color resource id, resolved through ResUtils only when the layout helper is built.
     */
    private int bgColorId;

    public HomeCategoryCardAdapter(Activity activity, BaseXswFragment fragment, RecommendHelp recommendHelp, String categoryTitle) {
        // Uses R.color.color_main_bg2 as the grid background.
        this(activity, fragment, recommendHelp, categoryTitle, R.color.color_main_bg2);
    }

    public HomeCategoryCardAdapter(Activity activity, BaseXswFragment fragment, RecommendHelp recommendHelp, String categoryTitle, int bgColorId) {
        super(activity, 0, 0);
        this.activity = activity;
        this.mFragment = fragment;
        this.recommendHelp = recommendHelp;
        this.categoryTitle = StringUtils.handlerString(categoryTitle);
        this.bgColorId = bgColorId;
    }

    /**
     * Passes the listed card types 1, 2, 4 to 13 and 99 through unchanged; any other value, such
     * as 3 or 14, falls back to 1, so that card is inflated and bound as an ordinary goods card.
     */
    @Override
    public int getItemViewType(int position) {
        int cardType = mDataList.get(position).CardType;
        int type = 1;
        switch (cardType) {
            case 2:
                type = 2;
                break;
            case 1:
                type = 1;
                break;
            case 4:
                type = 4;
                break;
            case 8:
                type = 8;
                break;
            case 7:
                type = 7;
                break;
            case 10:
                type = 10;
                break;
            case 6:
                type = 6;
                break;
            case 5:
                type = 5;
                break;
            case 9:
                type = 9;
                break;
            case 11:
                type = 11;
                break;
            case 12:
                type = 12;
                break;
            case 13:
                type = 13;
                break;
            case 99:
                type = 99;
                break;
        }
        return type;
    }

    /**
     * Picks the layout from the view type alone; the card views inside are filled in later by
     * onBindViewHolder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first holder creation while the flag is set empties the style cache; later
        // creations leave it alone.
        if (isRefreshData) {
            //刷新数据时清除主题卡片样似
            isRefreshData = false;
            //清除数据
            themeCardStyle.clear();
        }
        // Types 1, 10 and 13 share the goods layout with the fallback branch, because all of them
        // bind a HomeGoodsCardView found by the id goods_card_view.
        BaseViewHolder holder;
        if (viewType == 2) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_welfare_item, parent, false));
        } else if (viewType == 1) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_goods_item, parent, false));
        } else if (viewType == 4) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_start_item, parent, false));
        } else if (viewType == 8) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_foot_item, parent, false));
        } else if (viewType == 7) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_today_hot_item, parent, false));
        } else if (viewType == 10) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_goods_item, parent, false));
        } else if (viewType == 6) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_theme_item, parent, false));
        } else if (viewType == 5) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_hot_top_item, parent, false));
        } else if (viewType == 9) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_advertising_item, parent, false));
        } else if (viewType == 11) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_check_item, parent, false));
        } else if (viewType == 12) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_akc_item, parent, false));
        } else if (viewType == 13) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_goods_item, parent, false));
        } else if (viewType == 99) {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_guide_user_step_goods, parent, false));
        } else {
            holder = new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_goods_item, parent, false));
        }
        return holder;
    }

    /**
     * Each branch finds its card view by id in the layout that onCreateViewHolder chose for the
     * same type and hands it the bean field that belongs to that type, for example HotItem for
     * type 5; types 9 and 99 receive no jump bean.
     */
    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, @NonNull CardDataBean cardDataBean) {
        // The bean is read from mDataList by position and the view type is recomputed, so every
        // branch below must match the layout inflated for that type.
        CardDataBean cardData = mDataList.get(position);
        int itemType = getItemViewType(position);
        if (itemType == 1) {
            HomeGoodsCardView cardView = holder.getView(R.id.goods_card_view);
            cardView.setGoodsInfo(cardData.ItemInfo, cardData.ServerTime, CardJumpUtils.createJumpBean(cardData));
            // The reported index is 1-based, so position 0 is sent as "1", together with the
            // category title and the item id.
            if (StringUtils.isNotNull(categoryTitle)) {
                cardView.setOnCardViewClickListener((clickPosition, cardViewInfo, goodsInfo) -> {
                    GeTuiStatisticsUtils.putLoginRegisterSource("首页-精选");
                    GeTuiStatisticsUtils.trackCustomEvent("_homeChoiceCategoryItemClicked", GeTuiStatisticsUtils.createParams()
                            .put("index", "" + (position + 1))
                            .put("catTitle", categoryTitle)
                            .put("id", String.valueOf(cardData.ItemInfo.ItemId))
                            .getParamsValue());
                });
            }
        } else if (itemType == 2) {
            HomeWelfareCardView cardView = holder.getView(R.id.welfare_card_view);
            cardView.setFragment(activity, mFragment);
            cardView.setGoodsInfo(cardData.MgFreeItem, CardJumpUtils.createJumpBean(cardData));
        } else if (itemType == 4) {
            HomeStartCardView cardView = holder.getView(R.id.start_card_view);
            cardView.setGoodsInfo(cardData.StarItem, CardJumpUtils.createJumpBean(cardData));
        } else if (itemType == 8) {
            HomeFootCardView cardView = holder.getView(R.id.like_card_view);
            cardView.setGoodsInfo(cardData.ServerTime, cardData.ItemInfo, CardJumpUtils.createJumpBean(cardData));
        } else if (itemType == 7) {
            HomeToDayHotCardView cardView = holder.getView(R.id.today_hot_card_view);
            cardView.setGoodsInfo(cardData.HotPushItem, CardJumpUtils.createJumpBean(cardData));
        } else if (itemType == 10) {
            HomeGoodsCardView cardView = holder.getView(R.id.goods_card_view);
            cardView.setGoodsInfo(cardData.ItemInfo, cardData.ServerTime, CardJumpUtils.createJumpBean(cardData));
        } else if (itemType == 6) {
            HomeThemeCardViewBase themeCardViewBaseOne = holder.getView(R.id.theme_card_view_one);
            HomeThemeCardViewBase themeCardViewBaseTwo = holder.getView(R.id.theme_card_view_two);
            HomeThemeCardViewBase themeCardViewBaseThree = holder.getView(R.id.theme_card_view_three);
            // StyleType 3 and 2 pick the third and second view; any other value uses the first
            // view with style 1. The other two views are hidden on every bind, because a recycled
            // holder may have shown a different style before.
            if (cardData.ThemeSpecial.StyleType == 3) {
                themeCardViewBaseThree.setVisibility(View.VISIBLE);
                themeCardViewBaseOne.setVisibility(View.GONE);
                themeCardViewBaseTwo.setVisibility(View.GONE);
                setThemeCardInfo(position, themeCardViewBaseThree, cardData, 3);
            } else if (cardData.ThemeSpecial.StyleType == 2) {
                themeCardViewBaseTwo.setVisibility(View.VISIBLE);
                themeCardViewBaseOne.setVisibility(View.GONE);
                themeCardViewBaseThree.setVisibility(View.GONE);
                setThemeCardInfo(position, themeCardViewBaseTwo, cardData, 2);
            } else {
                themeCardViewBaseOne.setVisibility(View.VISIBLE);
                themeCardViewBaseTwo.setVisibility(View.GONE);
                themeCardViewBaseThree.setVisibility(View.GONE);
                setThemeCardInfo(position, themeCardViewBaseOne, cardData, 1);
            }
        } else if (itemType == 5) {
            HomeHotCardView cardView = holder.getView(R.id.hot_card_view);
            cardView.setGoodsInfo(cardData.HotItem, CardJumpUtils.createJumpBean(cardData));
        } else if (itemType == 9) {
            HomeAdvertisingCardView cardView = holder.getView(R.id.advertising_card_view);
            cardView.setGoodsInfo(cardData.BannerInfo);
        } else if (itemType == 11) {
            HomeLiveGoodsCardView cardView = holder.getView(R.id.check_card_view);
            cardView.setGoodsInfo(cardData.ChannelLiveItem, CardJumpUtils.createJumpBean(cardData));
        } else if (itemType == 12) {
            HomeAkcSpecialCardView akcSpecialCardView = holder.getView(R.id.akc_card_view);
            akcSpecialCardView.setCardInfo(cardData.ServerTime, cardData.AkcThemeSpecial, CardJumpUtils.createJumpBean(cardData));
        } else if (itemType == 13) {
            // Recommend cards without a RecommendItem or its ItemInfo skip binding entirely,
            // including the click listener and the impression map.
            if (cardData.RecommendItem == null || cardData.RecommendItem.ItemInfo == null) {
                return;
            }
            HomeGoodsCardView cardView = holder.getView(R.id.goods_card_view);
            cardView.setGoodsInfo(cardData.RecommendItem.ItemInfo, cardData.ServerTime, CardJumpUtils.createJumpBean(cardData));
            cardView.setOnCardViewClickListener((clickPosition, cardViewInfo, goodsInfo) -> {
                if (goodsInfo == null) return;
                // The 1-based index and TraceInfo come from the bind that set this listener; only
                // the item type and id are taken from the clicked goodsInfo.
                MgMatDataUtils.MgMatMap trackMatMap = MgMatDataUtils.createMgMatMap("index", position + 1)
                        .put("itemType", goodsInfo.ItemType)
                        .put("traceInfo", cardData.RecommendItem.TraceInfo)
                        .put("itemId", goodsInfo.ItemId);
                // Type 3 and type 4 items report a click only when their PddExtInfo or SnExtInfo
                // is present. Type 4 passes its supplier code to matGoodsClick, while type 3 and
                // all other types pass an empty string.
                if (goodsInfo.ItemType == 3) {
                    if (goodsInfo.PddExtInfo != null) {
                        MgMatUtils.matGoodsClick(1, goodsInfo.ItemType, goodsInfo.ItemId, "", position + 1);
                        trackMatMap.put("goodsSign", StringUtils.handlerString(goodsInfo.PddExtInfo.GoodsSign));
                    }
                } else if (goodsInfo.ItemType == 4) {
                    if (goodsInfo.SnExtInfo != null) {
                        MgMatUtils.matGoodsClick(1, goodsInfo.ItemType, goodsInfo.ItemId, goodsInfo.SnExtInfo.SupplierCode, position + 1);
                        trackMatMap.put("supplierCode", goodsInfo.SnExtInfo.SupplierCode);
                    }
                } else {
                    MgMatUtils.matGoodsClick(1, goodsInfo.ItemType, goodsInfo.ItemId, "", position + 1);
                }
            });
            // Builds an impression map with the same keys as the click map, adding goodsSign for
            // type 3 or supplierCode for type 4 only when that extra info exists.
            HomeCardGoodsBean goodsBean = cardData.RecommendItem.ItemInfo;
            MgMatDataUtils.MgMatMap itemImpMap = MgMatDataUtils.createMgMatMap("index", position + 1)
                    .put("itemType", goodsBean.ItemType)
                    .put("traceInfo", cardData.RecommendItem.TraceInfo)
                    .put("itemId", goodsBean.ItemId);
            if (goodsBean.ItemType == 3) {
                if (goodsBean.PddExtInfo != null) {
                    itemImpMap.put("goodsSign", StringUtils.handlerString(goodsBean.PddExtInfo.GoodsSign));
                }
            } else if (goodsBean.ItemType == 4) {
                if (goodsBean.SnExtInfo != null) {
                    itemImpMap.put("supplierCode", goodsBean.SnExtInfo.SupplierCode);
                }
            }
        } else if (itemType == 99) {
            HomeUserFreeCardView cardView = holder.getView(R.id.goods_user_free);
            cardView.setGoodsInfo(cardData.ItemInfo);
            // A tap routes to the free-goods URL only when MGUserUtils.needMGUserLogin returns
            // false.
            cardView.setOnClickListener(v -> {
                //如果还没有登录就跳转到登录页面
                if (MGUserUtils.needMGUserLogin(mContext)) return;
                MGRouter.route(activity, MGUserUtils.getFreeJumpUrl());
            });
        }
    }


    /**
     * Looks up the style cached for this position. On a miss it asks RecommendHelp for a value for
     * the given style type (1, 2 or 3) and stores it, so position 5, for example, keeps its first
     * value on every later bind until the cache is emptied. The cache key is the position alone,
     * not the data shown there.
     */
    private void setThemeCardInfo(int position, HomeThemeCardViewBase homeThemeCardViewBase, CardDataBean bean, int styleType) {
        Integer cardStyle = themeCardStyle.get(position);
        if (cardStyle == null) {
            //获取样式类型
            cardStyle = recommendHelp.getHomeThemeCardStyleValue(styleType);
            //为了滑动后保留当前样式，必须缓存当前样式
            homeThemeCardViewBase.setStyle(cardStyle);
            themeCardStyle.put(position, cardStyle);
        } else {
            homeThemeCardViewBase.setStyle(cardStyle);
        }
        homeThemeCardViewBase.setGoodsInfo(bean.ThemeSpecial, CardJumpUtils.createJumpBean(bean));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two lanes with 6dp between columns and 8dp between rows. Padding is 11dp on the left,
        // top and right and zero at the bottom, all converted to pixels with DensityUtil.dip2px.
        StaggeredGridLayoutHelper gridLayoutHelper = new StaggeredGridLayoutHelper();
        gridLayoutHelper.setLane(2);
        gridLayoutHelper.setHGap(DensityUtil.dip2px(6.0F));
        gridLayoutHelper.setVGap(DensityUtil.dip2px(8.0F));
        int padding = DensityUtil.dip2px(11.0F);
        gridLayoutHelper.setPadding(padding, padding, padding, 0);
        gridLayoutHelper.setBgColor(ResUtils.getColor(bgColorId));
        return gridLayoutHelper;
    }
}
