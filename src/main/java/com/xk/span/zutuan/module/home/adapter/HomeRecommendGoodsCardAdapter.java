/*
 * Binds a mixed list of home-feed cards into a RecyclerView, picking one layout and one card view
 * per CardType and logging show and click analytics for each card. getItemViewType reduces
 * CardType to the handled codes, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the card view, wires its click callback and emits a show event. Show
 * events are deduplicated through a per-position list that is cleared, together with the
 * theme-style cache, on the first bind while isRefreshData is true. Theme cards get their style
 * from RecommendHelp once per position and reuse it on later binds. onViewAttachedToWindow adds
 * spacing when the list uses a staggered grid.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.CardDataBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.module.home.utils.CardJumpUtils;
import com.xk.span.zutuan.module.home.utils.RecommendHelp;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.MgMatUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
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

import java.util.LinkedList;
import java.util.List;

/**
 * Items are CardDataBean entries held in the inherited mDataList. Binding positions index that
 * list, and every analytics index is that position plus one.
 */
public class HomeRecommendGoodsCardAdapter extends BaseAdapter<CardDataBean, BaseViewHolder> {

    /**
     * Used as the context for every layout inflation, handed to the welfare card, and used for the
     * login check and routing from the guide card.
     */
    private Activity activity;

    /**
     * Passed only to the welfare card view, together with the activity.
     */
    private BaseXswFragment mFragment;
    /**
     * Source of theme card style values, consulted only by setThemeCardInfo when a position has no
     * cached style.
     */
    private RecommendHelp recommendHelp;

    /**
     * Holds the 1-based indexes that have already sent a show event, whether an item show or a
     * card show. Both show helpers check and append here, so each index logs at most one show
     * until the list is cleared.
     */
    private List<Integer> mgMatGoodsAlreadyAdd = new LinkedList<>();
    private List<Integer> mgMatCardAlreadyAdd = new LinkedList<>();
    /**
     * Maps adapter position to the resolved theme style value, so a theme card keeps the same
     * style when it is rebound after scrolling.
     */
    private SparseArray<Integer> themeCardStyle = new SparseArray<>();//每个主题one,two,three 样式

    /**
     * True until the first bind. That bind clears the dedupe list and the style cache and sends
     * the module-show events once.
     */
    private boolean isRefreshData = true;

    public HomeRecommendGoodsCardAdapter(Activity activity, BaseXswFragment mFragment, RecommendHelp recommendHelp) {
        this.activity = activity;
        this.mFragment = mFragment;
        this.recommendHelp = recommendHelp;
    }

    /**
     * Returns CardType unchanged when it is one of the handled codes, and 1 otherwise, so an
     * unknown card renders as a plain goods card. For example, CardType 3 or 14 yields 1, while 99
     * stays 99.
     */
    @Override
    public int getItemViewType(int position) {
        int type = mDataList.get(position).CardType;
        // Default kept when no case below matches.
        int typeDef = 1;
        switch (type) {
            //商品
            case 1:
                typeDef = 1;
                break;
            //福利
            case 2:
                typeDef = 2;
                break;
            //明星商品
            case 4:
                typeDef = 4;
                break;
            //热门
            case 5:
                typeDef = 5;
                break;
            //主题
            case 6:
                typeDef = 6;
                break;
            //今日热推
            case 7:
                typeDef = 7;
                break;
            //足迹&猜你喜欢
            case 8:
                typeDef = 8;
                break;
            //通用广告
            case 9:
                typeDef = 9;
                break;
            case 10:
                typeDef = 10;
                break;
            //直播
            case 11:
                typeDef = 11;
                break;
            //艾卡索直达会场
            case 12:
                typeDef = 12;
                break;
            //推荐商品卡片
            case 13:
                typeDef = 13;
                break;
            //新手引导卡片
            case 99:
                typeDef = 99;
                break;
        }
        return typeDef;
    }

    /**
     * Types 1, 10 and 13 share the goods layout with the final fallback branch. Each layout must
     * contain the view id that onBindViewHolder looks up for that type, such as goods_card_view
     * for 1, 10 and 13, or the bind cannot find its view.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_welfare_item, parent, false));
        } else if (viewType == 1) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_goods_item, parent, false));
        } else if (viewType == 4) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_start_item, parent, false));
        } else if (viewType == 8) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_foot_item, parent, false));
        } else if (viewType == 7) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_today_hot_item, parent, false));
        } else if (viewType == 10) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_goods_item, parent, false));
        } else if (viewType == 6) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_theme_item, parent, false));
        } else if (viewType == 5) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_hot_top_item, parent, false));
        } else if (viewType == 9) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_advertising_item, parent, false));
        } else if (viewType == 11) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_check_item, parent, false));
        } else if (viewType == 12) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_akc_item, parent, false));
        } else if (viewType == 13) {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_goods_item, parent, false));
        } else if (viewType == 99){
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_guide_user_step_goods, parent, false));
        } else {
            return new BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_fragment_goods_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Runs only on the first bind after construction. Clearing the dedupe lists and the style
        // cache here lets every position log its show event again, and the module-show events go
        // out once for that pass.
        if (isRefreshData) {
            isRefreshData = false;

            mgMatCardAlreadyAdd.clear();
            mgMatGoodsAlreadyAdd.clear();
            themeCardStyle.clear();

            //个推推荐卡片
            GeTuiStatisticsUtils.trackCustomEvent("_homeChoiceModuleShowed");
            MgMatEventUtils.createMgMatEvent("homeChoiceModuleShow", "home");
        }

        CardDataBean bean = mDataList.get(position);
        // Uses the same mapping that chose the layout for this holder, so the branch matches the
        // inflated views.
        final int cardType = getItemViewType(position);
        if (cardType == 1) {
            HomeGoodsCardView goodsCardView = holder.getView(R.id.goods_card_view);
            goodsCardView.setGoodsInfo(bean.ItemInfo, bean.ServerTime, CardJumpUtils.createJumpBean(bean));
            // The show map is built only when ItemInfo exists. It carries the 1-based index and
            // the item type and id, and type 3 or type 4 items add their extra key only when the
            // matching ext info is present.
            if (bean.ItemInfo != null) {
                HomeCardGoodsBean goomsBean = bean.ItemInfo;
                MgMatDataUtils.MgMatMap mgMatMap = MgMatDataUtils.createMgMatMap("index", position + 1)
                        .put("itemType", goomsBean.ItemType)
                        .put("itemId", goomsBean.ItemId);
                if (goomsBean.ItemType == 3) {
                    if (goomsBean.PddExtInfo != null) {
                        mgMatMap.put("goodsSign", StringUtils.handlerString(goomsBean.PddExtInfo.GoodsSign));
                    }
                } else if(goomsBean.ItemType == 4){
                    if (goomsBean.SnExtInfo != null){
                        mgMatMap.put("supplierCode", goomsBean.SnExtInfo.SupplierCode);
                    }
                }
                // Deduplicated by index, so rebinding the same position after scrolling logs
                // nothing new.
                cardGoodsShowMgMat(position + 1, mgMatMap);
            }

            // The position is captured at bind time, so the logged index is the one this card had
            // when it was bound. Item type 3 or 4 reports matGoodsClick only when the matching ext
            // info exists; other types always report it with an empty supplier code. The map event
            // goes out for every non-null item.
            goodsCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                if(item == null) return;
                MgMatDataUtils.MgMatMap mgMatMap = MgMatDataUtils.createMgMatMap("index", position + 1)
                        .put("itemType", item.ItemType)
                        .put("itemId", item.ItemId);
                if (item.ItemType == 3){
                    if(item.PddExtInfo != null){
                        MgMatUtils.matGoodsClick(1,item.ItemType, item.ItemId,"", position + 1);
                        mgMatMap.put("goodsSign", StringUtils.handlerString(item.PddExtInfo.GoodsSign));
                    }

                }else if (item.ItemType == 4){
                    if (item.SnExtInfo != null){
                        MgMatUtils.matGoodsClick(1,item.ItemType, item.ItemId,item.SnExtInfo.SupplierCode,position + 1);
                        mgMatMap.put("supplierCode", item.SnExtInfo.SupplierCode);
                    }
                } else {
                    MgMatUtils.matGoodsClick(1,item.ItemType, item.ItemId,"",position + 1);
                }
                cardGoodsClickMgMat(mgMatMap);
            });
        } else if (cardType == 2) {
            HomeWelfareCardView welfareCardView = holder.getView(R.id.welfare_card_view);
            // The welfare card gets the activity and fragment before its info. Its show event uses
            // the free item's id with fixed type 2.
            welfareCardView.setFragment(activity, mFragment);
            welfareCardView.setGoodsInfo(bean.MgFreeItem, CardJumpUtils.createJumpBean(bean));
            welfareCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, cardType1, item.ItemId);
            });
            if (bean.MgFreeItem != null) {
                cardShowMgMat(position + 1, 2, bean.MgFreeItem.ItemId);
            }
        } else if (cardType == 4) {
            HomeStartCardView startCardView = holder.getView(R.id.start_card_view);
            startCardView.setGoodsInfo(bean.StarItem, CardJumpUtils.createJumpBean(bean));
            // Star card clicks log the id of the star item's inner goods, matching the id used by
            // the show event below.
            startCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, cardType1, item.ItemInfo.ItemId);
            });
            // Both StarItem and its ItemInfo must exist before the id can be read for the show
            // event.
            if (bean.StarItem != null && bean.StarItem.ItemInfo != null) {
                cardShowMgMat(position + 1, 4, bean.StarItem.ItemInfo.ItemId);
            }
        } else if (cardType == 8) {
            HomeFootCardView homeFootCardView = holder.getView(R.id.like_card_view);
            homeFootCardView.setGoodsInfo(bean.ServerTime, bean.ItemInfo, CardJumpUtils.createJumpBean(bean));
            homeFootCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, cardType1, item.ItemId);
            });
            // The footprint card logs ItemInfo's id with type 8 through the generic card event,
            // not the item-level goods event.
            if (bean.ItemInfo != null) {
                cardShowMgMat(position + 1, 8, bean.ItemInfo.ItemId);
            }
        } else if (cardType == 7) {
            HomeToDayHotCardView homeToDayHotCardView = holder.getView(R.id.today_hot_card_view);
            homeToDayHotCardView.setGoodsInfo(bean.HotPushItem, CardJumpUtils.createJumpBean(bean));
            homeToDayHotCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, cardType1, item.Item.ItemId);
            });
            // The show event needs both the hot-push wrapper and its inner item.
            if (bean.HotPushItem != null && bean.HotPushItem.Item != null) {
                cardShowMgMat(position + 1, 7, bean.HotPushItem.Item.ItemId);
            }
        } else if (cardType == 10) {
            // Type 10 reuses the goods card view, but logs through the generic card events with
            // fixed type 10 instead of the item-level goods events used by type 1.
            HomeGoodsCardView goodsCardView = holder.getView(R.id.goods_card_view);
            goodsCardView.setGoodsInfo(bean.ItemInfo, bean.ServerTime, CardJumpUtils.createJumpBean(bean));
            goodsCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, 10, item.ItemId);
            });
            if (bean.ItemInfo != null) {
                cardShowMgMat(position + 1, 10, bean.ItemInfo.ItemId);
            }
        } else if (cardType == 6) {

            // All three theme views live in the same layout. Each bind makes one visible and hides
            // the other two, so a recycled holder does not keep showing the view from an earlier
            // style.
            HomeThemeCardViewBase viewOne = holder.getView(R.id.theme_card_view_one);
            HomeThemeCardViewBase viewTwo = holder.getView(R.id.theme_card_view_two);
            HomeThemeCardViewBase viewThree = holder.getView(R.id.theme_card_view_three);

            // A type 6 card without ThemeSpecial is not bound. StyleType 3 and 2 pick their own
            // views; any other value falls back to view one.
            if (bean.ThemeSpecial == null) {
                return;
            }
            if (bean.ThemeSpecial.StyleType == 3) {
                viewThree.setVisibility(View.VISIBLE);
                viewOne.setVisibility(View.GONE);
                viewTwo.setVisibility(View.GONE);
                // Passing style code 3 means that a position seen for the first time asks
                // RecommendHelp for the third style's value.
                setThemeCardInfo(position, viewThree, bean, 3);

                viewThree.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                    cardClickMgMat(position + 1, cardType1, item.Id);
                });
            } else if (bean.ThemeSpecial.StyleType == 2) {
                viewTwo.setVisibility(View.VISIBLE);
                viewOne.setVisibility(View.GONE);
                viewThree.setVisibility(View.GONE);
                setThemeCardInfo(position, viewTwo, bean, 2);

                viewTwo.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                    cardClickMgMat(position + 1, cardType1, item.Id);
                });
            } else {
                viewOne.setVisibility(View.VISIBLE);
                viewTwo.setVisibility(View.GONE);
                viewThree.setVisibility(View.GONE);
                setThemeCardInfo(position, viewOne, bean, 1);

                viewOne.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                    cardClickMgMat(position + 1, cardType1, item.Id);
                });
            }

            // ThemeSpecial has already been checked above; the show event keeps its own check.
            if (bean.ThemeSpecial != null) {
                // Logs the theme special's own id with type 6.
                cardShowMgMat(position + 1, 6, bean.ThemeSpecial.Id);
            }
        } else if (cardType == 5) {
            HomeHotCardView homeHotCardView = holder.getView(R.id.hot_card_view);
            homeHotCardView.setGoodsInfo(bean.HotItem, CardJumpUtils.createJumpBean(bean));
            // Hot cards have no single id, so both the click and the show events send 0L, which
            // selects the long overloads.
            homeHotCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, cardType1, 0L);
            });
            cardShowMgMat(position + 1, 5, 0L);
        } else if (cardType == 9) {
            HomeAdvertisingCardView homeAdvertisingCardView = holder.getView(R.id.advertising_card_view);
            // The advertising card receives only the banner info, without a jump bean, and the
            // banner id drives both of its events.
            homeAdvertisingCardView.setGoodsInfo(bean.BannerInfo);
            homeAdvertisingCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, cardType1, item.Id);
            });
            if (bean.BannerInfo != null) {
                cardShowMgMat(position + 1, 9, bean.BannerInfo.Id);
            }
        } else if (cardType == 11) {
            // The live card logs the channel live item's id for both show and click.
            HomeLiveGoodsCardView homeLiveingCardView = holder.getView(R.id.check_card_view);
            homeLiveingCardView.setGoodsInfo(bean.ChannelLiveItem, CardJumpUtils.createJumpBean(bean));
            homeLiveingCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, cardType1, item.Id);
            });
            if (bean.ChannelLiveItem != null) {
                cardShowMgMat(position + 1, 11, bean.ChannelLiveItem.Id);
            }
        } else if (cardType == 12) {
            HomeAkcSpecialCardView akcSpecialCardView = holder.getView(R.id.akc_card_view);
            // This card receives the server time along with AkcThemeSpecial, whose id drives both
            // events.
            akcSpecialCardView.setCardInfo(bean.ServerTime, bean.AkcThemeSpecial, CardJumpUtils.createJumpBean(bean));
            akcSpecialCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                cardClickMgMat(position + 1, cardType1, item.Id);
            });
            if (bean.AkcThemeSpecial != null) {
                cardShowMgMat(position + 1, 12, bean.AkcThemeSpecial.Id);
            }
        } else if (cardType == 13) {
            // This returns whenever RecommendItem is null, since the code below reads
            // bean.RecommendItem.ItemInfo.
            if (bean.RecommendItem == null) {
                return;
            }
            //推荐商品卡片
            HomeGoodsCardView goodsCardView = holder.getView(R.id.goods_card_view);
            // Binds the recommendation's inner goods. The show and click maps both add the
            // recommendation's TraceInfo to the usual item keys.
            goodsCardView.setGoodsInfo(bean.RecommendItem.ItemInfo, bean.ServerTime, CardJumpUtils.createJumpBean(bean));
            goodsCardView.setOnCardViewClickListener((cardType1, cardBean, item) -> {
                if (item == null){
                    return;
                }
                // TraceInfo is read when the click happens, through the bean captured at bind
                // time.
                MgMatDataUtils.MgMatMap mgMatMap = MgMatDataUtils.createMgMatMap("index", position + 1)
                        .put("itemType", item.ItemType)
                        .put("traceInfo", bean.RecommendItem.TraceInfo)
                        .put("itemId", item.ItemId);
                if (item.ItemType == 3){
                    if(item.PddExtInfo != null){
                        MgMatUtils.matGoodsClick(1,item.ItemType, item.ItemId,"", position + 1);
                        mgMatMap.put("goodsSign", StringUtils.handlerString(item.PddExtInfo.GoodsSign));
                    }

                }else if (item.ItemType == 4){
                    if (item.SnExtInfo != null){
                        MgMatUtils.matGoodsClick(1,item.ItemType, item.ItemId,item.SnExtInfo.SupplierCode,position + 1);
                        mgMatMap.put("supplierCode", item.SnExtInfo.SupplierCode);
                    }
                } else {
                    MgMatUtils.matGoodsClick(1,item.ItemType, item.ItemId,"",position + 1);
                }
                cardGoodsClickMgMat(mgMatMap);
            });
            // Assumes that a non-null RecommendItem carries ItemInfo, since its fields are read
            // directly for the show map.
            HomeCardGoodsBean goomsBean = bean.RecommendItem.ItemInfo;
            MgMatDataUtils.MgMatMap mgMatMap = MgMatDataUtils.createMgMatMap("index", position + 1)
                    .put("itemType", goomsBean.ItemType)
                    .put("traceInfo", bean.RecommendItem.TraceInfo)
                    .put("itemId", goomsBean.ItemId);
            if (goomsBean.ItemType == 3) {
                if (goomsBean.PddExtInfo != null) {
                    mgMatMap.put("goodsSign", StringUtils.handlerString(goomsBean.PddExtInfo.GoodsSign));
                }
            } else if(goomsBean.ItemType == 4){
                if (goomsBean.SnExtInfo != null){
                    mgMatMap.put("supplierCode", goomsBean.SnExtInfo.SupplierCode);
                }
            }
            // Shares the dedupe list with the card show events, keyed by this 1-based index.
            cardGoodsShowMgMat(position + 1, mgMatMap);
        } else if (cardType == 99){
            //新手引导卡片
            HomeUserFreeCardView userView = holder.getView(R.id.goods_user_free);
            // No show event is logged for the guide card, and its click listener is set on the
            // whole view.
            userView.setGoodsInfo(bean.ItemInfo);
            userView.setOnClickListener(v -> {
                // When login is still needed, the click stops here and no route is opened.
                if (MGUserUtils.needMGUserLogin(activity)){
                    return;
                }
                MGRouter.route(activity, MGUserUtils.getFreeJumpUrl());
            });
        }
    }

    /**
     * Looks up the cached style for this position. On a miss it resolves the value for styleType
     * through RecommendHelp, applies it and stores it; on a hit it applies the stored value
     * without asking RecommendHelp. Example: position 4 with StyleType 2 resolves once, and later
     * binds of position 4 reuse that value. The listener set here reports 0L, and onBindViewHolder
     * sets its own listener on the same view after this returns.
     */
    private void setThemeCardInfo(int position, HomeThemeCardViewBase view, CardDataBean bean, int styleType) {
        Integer style = themeCardStyle.get(position);
        if (style == null) {
            //主题样式
            style = recommendHelp.getHomeThemeCardStyleValue(styleType);
            view.setStyle(style);
            themeCardStyle.put(position, style);
        } else {
            view.setStyle(style);
        }
        view.setGoodsInfo(bean.ThemeSpecial, CardJumpUtils.createJumpBean(bean));
        view.setOnCardViewClickListener((cardType1, cardBean, item) -> {
            cardClickMgMat(position + 1, cardType1, 0L);
        });
    }

    /**
     * 卡片商品 曝光榜单
     * @param index
     * @param map
     */
    private void cardGoodsShowMgMat(int index, MgMatDataUtils.MgMatMap map){
        // Returns early when the index has already sent a show event of either kind. Otherwise it
        // records the index first and then sends the item-show event with the caller's map.
        if (mgMatGoodsAlreadyAdd.contains(index)) {
            return;
        }
        mgMatGoodsAlreadyAdd.add(index);
        MgMatEventUtils.createMgMatEvent("homeChoiceItemShow", "home", map);
    }

    /**
     * 卡片商品 点击榜单
     * @param map
     */
    private void cardGoodsClickMgMat(MgMatDataUtils.MgMatMap map){
        // Not deduplicated, so every click sends an event.
        MgMatEventUtils.createMgMatEvent("homeChoiceItemClick", "home", map);
    }

    /**
     * 卡片 曝光榜单
     * @param index 卡片序号
     * @param type 卡片类型
     * @param id 商品Id, 或卡片Id
     */
    private void cardShowMgMat(int index, int type, String id) {
        // Uses the same dedupe list as the goods show events, so a position logs only one show
        // event until the next reset.
        if (mgMatGoodsAlreadyAdd.contains(index)) {
            return;
        }
        mgMatGoodsAlreadyAdd.add(index);

        MgMatEventUtils.createMgMatEvent("homeChoiceCardShow", "home", MgMatDataUtils.createMgMatMap("index", index)
                .put("type", type).put("id", id));
    }

    /**
     * 卡片 曝光榜单
     * @param index 卡片序号
     * @param type 卡片类型
     * @param id 商品Id, 或卡片Id
     */
    private void cardShowMgMat(int index, int type, long id){
        // Same dedupe rule as the String version. Java picks this overload when the id is a long,
        // as with the hot card's 0L.
        if (mgMatGoodsAlreadyAdd.contains(index)) {
            return;
        }
        mgMatGoodsAlreadyAdd.add(index);

        MgMatEventUtils.createMgMatEvent("homeChoiceCardShow", "home", MgMatDataUtils.createMgMatMap("index", index)
                .put("type", type).put("id", id));
    }

    /**
     * 卡片 点击事件
     * @param index 卡片序号
     * @param type 卡片类型
     * @param id 商品Id, 或卡片Id
     */
    private void cardClickMgMat(int index, int type, String id) {
        // Clicks are never deduplicated, so repeated taps each send an event.
        MgMatEventUtils.createMgMatEvent("homeChoiceCardClick", "home", MgMatDataUtils.createMgMatMap("index", index)
                .put("type", type).put("id", id));
    }

    /**
     * 卡片 点击事件
     * @param index 卡片序号
     * @param type 卡片类型
     * @param id 商品Id, 或卡片Id
     */
    private void cardClickMgMat(int index, int type, long id){
        // The long variant of the click event, picked for long ids such as the 0L from the hot and
        // theme listeners.
        MgMatEventUtils.createMgMatEvent("homeChoiceCardClick", "home", MgMatDataUtils.createMgMatMap("index", index)
                .put("type", type).put("id", id));
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // Margins are set again on every attach, after the superclass has handled it, and layout
        // params of any other kind are left unchanged. DensityUtil converts 3 dp for the sides and
        // 4 dp for top and bottom into pixels.
        super.onViewAttachedToWindow(holder);
        //瀑布流 间距兼容
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            params.leftMargin = DensityUtil.dip2px(3.0F);
            params.rightMargin = DensityUtil.dip2px(3.0F);
            params.topMargin = DensityUtil.dip2px(4.0F);
            params.bottomMargin = DensityUtil.dip2px(4.0F);
        }
    }
}
