/*
 * Renders a special-topic list as a RecyclerView with five row kinds, each mapped to its own
 * layout: a banner image, a coupon block, a goods card, a divider and a recommendation row that
 * holds a nested horizontal goods list. convert dispatches on the item type and casts item.data to
 * the type that row expects. Goods and recommendation rows build a statistics map whose index is
 * derived from the adapter position minus the counts set through setBannerAndQuanCount and
 * setSpecialRecommendCount, so those counts must be set before the rows are bound. Show events
 * fire once per position, tracked in mgMatRecordList until refreshList clears it, and
 * onViewAttachedToWindow sets margins and full-span only under a staggered grid.
 */
package com.xk.span.zutuan.module.special.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SimpleMultiItemEntity;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.special.SpecialInfoBean;
import com.xk.span.zutuan.bean.special.SpecialRecommendBean;
import com.xk.span.zutuan.module.home.utils.CardJumpUtils;
import com.xk.span.zutuan.module.product.utils.BuyToastUtils;
import com.xk.span.zutuan.module.special.NewSpecialListActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.CircleImageView;
import com.xk.span.zutuan.widget.GoodsThreeHalf2View;
import com.xk.span.zutuan.widget.HomeGoodsCardView;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专场列表Adapter
 */

public class NewSpecialListAdapter extends BaseMultiItemQuickAdapter<SimpleMultiItemEntity, BaseViewHolder> {

    //第一个样式：banner
    public static final int ITEM_TYPE_SPECIAL_BANNER = 0;
    //第二个样式：券
    public static final int ITEM_TYPE_SPECIAL_QUAN = 1;
    //第三个样式：普通商品样式
    public static final int ITEM_TYPE_SPECIAL_GOODS = 2;
    //第四个样式：分割线
    public static final int ITEM_TYPE_SPECIAL_LINE = 3;
    //第五个超级推荐
    public static final int ITEM_TYPE_SPECIAL_RECOMMEND = 4;

    /**
     * Adapter positions that have already fired a show event. needAddMgMatRecord adds to it on
     * first bind, so rebinding the same position while scrolling does not log the event again.
     */
    private List<Integer> mgMatRecordList = new ArrayList<>();

    // bannerAndQuanCount：banner+券的数目
    private int bannerAndQuanCount = 0;
    // specialRecommendCount：超级推荐的数目
    private int specialRecommendCount = 0;
    /**
     * Used only by the share button of recommendation rows, which calls back into shareSpecial.
     */
    private NewSpecialListActivity activity;
    /**
     * Id of the special being shown; goods maps store it as "specialId" and recommendation maps as
     * "pSpecialId".
     */
    private int specialId;

    /**
     * super(null) starts the adapter with no data; each addItemType call ties a type constant to
     * the layout inflated for rows of that type.
     */
    public NewSpecialListAdapter(NewSpecialListActivity activity, int specialId) {
        super(null);
        addItemType(ITEM_TYPE_SPECIAL_BANNER, R.layout.special_new_banner_item);
        addItemType(ITEM_TYPE_SPECIAL_QUAN, R.layout.special_new_quan_item);
        addItemType(ITEM_TYPE_SPECIAL_GOODS, R.layout.home_fragment_goods_item);
        addItemType(ITEM_TYPE_SPECIAL_LINE, R.layout.special_recommend_line_item);
        addItemType(ITEM_TYPE_SPECIAL_RECOMMEND, R.layout.special_recommend_item);
        this.activity = activity;
        this.specialId = specialId;
    }

    /**
     * Adds one on each call rather than setting a value, so it is called once per leading banner
     * or coupon row. With a banner and a coupon row it reaches 2, and that amount is subtracted
     * from positions when indexes are computed.
     */
    public void setBannerAndQuanCount() {
        bannerAndQuanCount += 1;
    }

    /**
     * Replaces the count outright; the recommendation index uses it to work out where the trailing
     * recommendation block starts.
     */
    public void setSpecialRecommendCount(int specialRecommendCount) {
        this.specialRecommendCount = specialRecommendCount;
    }


    /**
     * Emptying the record list lets every position fire its show event again, which is needed when
     * the data is replaced and the same positions hold new items.
     */
    public void refreshList() {
        if (mgMatRecordList == null) {
            mgMatRecordList = new ArrayList<>();
        }
        mgMatRecordList.clear();
    }

    /**
     * Each branch casts item.data to the type its row expects, so data of the wrong type for an
     * item type throws ClassCastException.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimpleMultiItemEntity item) {
        // banner:轮播图
        if (item.getItemType() == ITEM_TYPE_SPECIAL_BANNER) {
            RadiusImageView ivBanner = helper.getView(R.id.iv_banner);
            // When the URL check fails, the banner is hidden rather than left showing an old image
            // from a recycled holder.
            if (StringUtils.isNotNull((String) item.data)) {
                ImageLoaderUtils.loadImage(mContext, (String) item.data, ivBanner);
                ivBanner.setVisibility(View.VISIBLE);
            } else {
                ivBanner.setVisibility(View.GONE);
            }

        } else if (item.getItemType() == ITEM_TYPE_SPECIAL_QUAN) {
            // 优惠券
            FrameLayout flFirstQuan = (FrameLayout) helper.getView(R.id.fl_first_quan);
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
            // Coupon counts are split four ways: zero hides everything, one uses the standalone
            // frame, an even count fills the two-column grid, and an odd count puts the first
            // coupon in the frame and the rest in the grid.
            List<SpecialInfoBean.CouponListBean> couponList = (List<SpecialInfoBean.CouponListBean>) item.data;
            if (couponList.size() == 1) {//为一条时只显示第一条
                recyclerView.setVisibility(View.GONE);
                flFirstQuan.setVisibility(View.VISIBLE);
                final SpecialInfoBean.CouponListBean bean = couponList.get(0);
                TextView tvQuan = (TextView) helper.getView(R.id.tv_quan);
                TextView tvQuanMan = (TextView) helper.getView(R.id.tv_quan_man);
                // Amounts are divided by 100.0 before formatting, so a CouponJian of 1500 passes
                // 15.0 to formatUnFloorPrice before the yuan sign is prefixed; CouponMan is
                // handled the same way.
                tvQuan.setText(StringSpannableUtils.handlerTextSizeAndBold("¥" + FormatUtils.formatUnFloorPrice(bean.CouponJian / 100.0), 1));
                tvQuanMan.setText("满" + FormatUtils.formatUnFloorPrice(bean.CouponMan / 100.0) + "可用");


                // The listener sits on the whole row, so a tap anywhere outside the nested grid
                // jumps to this first coupon.
                helper.itemView.setOnClickListener(v -> {
                    ItemClickJumpUtils.specialCouponUrlJump(mContext, bean);
                });

            } else if (couponList.size() == 0) {//没有券都隐藏
                // The row stays in the list but shows nothing.
                recyclerView.setVisibility(View.GONE);
                flFirstQuan.setVisibility(View.GONE);
            } else if (couponList.size() % 2 == 0) {//为偶数时直接显示list
                recyclerView.setVisibility(View.VISIBLE);
                flFirstQuan.setVisibility(View.GONE);
                // Each bind creates a new adapter and layout manager, so a recycled holder always
                // shows the current coupon list.
                SpecialQuanListAdapter specialQuanListAdapter = new SpecialQuanListAdapter(couponList);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(specialQuanListAdapter);
            } else if (couponList.size() % 2 == 1) {//为奇数时把第一条单独拎出来
                recyclerView.setVisibility(View.VISIBLE);
                flFirstQuan.setVisibility(View.VISIBLE);
                final SpecialInfoBean.CouponListBean bean = couponList.get(0);
                TextView tvQuan = (TextView) helper.getView(R.id.tv_quan);
                TextView tvQuanMan = (TextView) helper.getView(R.id.tv_quan_man);
                tvQuan.setText(StringSpannableUtils.handlerTextSizeAndBold("¥" + FormatUtils.formatUnFloorPrice(bean.CouponJian / 100.0), 1));
                tvQuanMan.setText("满" + FormatUtils.formatUnFloorPrice(bean.CouponMan / 100.0) + "可用");

                helper.itemView.setOnClickListener(v -> {
                    ItemClickJumpUtils.specialCouponUrlJump(mContext, bean);
                });

                // With five coupons, the first goes in the frame and subList(1, 5) leaves four,
                // which fill two full grid rows.
                SpecialQuanListAdapter specialQuanListAdapter = new SpecialQuanListAdapter(couponList.subList(1, couponList.size()));
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(specialQuanListAdapter);
            }
        }
        // 普通商品样式
        else if (item.getItemType() == ITEM_TYPE_SPECIAL_GOODS) {
            // Read at bind time; it serves as both the index base and the key for de-duplicating
            // show events.
            int adapterPostion = helper.getAdapterPosition();
            HomeCardGoodsBean listBean = (HomeCardGoodsBean) item.data;
            HomeGoodsCardView goodsCardView = helper.getView(R.id.goods_card_view);
            goodsCardView.setGoodsInfo(listBean, listBean.ServerTime, CardJumpUtils.createJumpBean(1, 0, 0, listBean.JumpType, listBean.JumpUrl));
            // The index counts goods from 1 after the leading rows: with one banner and one coupon
            // row (count 2), the goods row at position 2 gets 2 + 1 - 2 = 1.
            MgMatDataUtils.MgMatMap map = MgMatDataUtils.createMgMatMap("index", adapterPostion + 1 - bannerAndQuanCount)
                    .put("specialId", specialId)
                    .put("itemType", listBean.ItemType)
                    .put("itemId", listBean.ItemId);

            // Item types 3 and 4 add one extra key each from their ext info; a null ext info
            // simply leaves that key out.
            if (listBean.ItemType == 3) {
                if (listBean.PddExtInfo != null) {
                    map.put("goodsSign", StringUtils.handlerString(listBean.PddExtInfo.GoodsSign));
                }
            } else if (listBean.ItemType == 4) {
                if (listBean.SnExtInfo != null) {
                    map.put("supplierCode", listBean.SnExtInfo.SupplierCode);
                }
            }

            // The click listener captures the same map, so click and show events carry identical
            // fields.
            goodsCardView.setOnCardViewClickListener((position, clickedBean, extra) -> MgMatEventUtils.createMgMatEvent("specialItemClick", "special", map));
            // Logs the show event only the first time this position is bound since the last
            // refreshList.
            if (needAddMgMatRecord(adapterPostion)) {
                MgMatEventUtils.createMgMatEvent("specialItemShow", "special", map);
            }
        }
        // 分割线
        else if (item.getItemType() == ITEM_TYPE_SPECIAL_LINE) {

        }
        // 专场的超级推荐的大样式
        else if (item.getItemType() == ITEM_TYPE_SPECIAL_RECOMMEND) {
            // Rows of this type expect a SpecialRecommendBean in item.data.
            final SpecialRecommendBean bean = (SpecialRecommendBean) item.data;
            TextView tvBrandName = (TextView) helper.getView(R.id.tv_brand_name);
            TextView tvBrandDesc = (TextView) helper.getView(R.id.tv_brand_desc);
            RadiusLinearLayout tvGoBrand = (RadiusLinearLayout) helper.getView(R.id.tv_go_brand);
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
            CircleImageView civBrandPeople1 = (CircleImageView) helper.getView(R.id.civ_brand_people1);
            CircleImageView civBrandPeople2 = (CircleImageView) helper.getView(R.id.civ_brand_people2);
            CircleImageView civBrandPeople3 = (CircleImageView) helper.getView(R.id.civ_brand_people3);
            View ivBrandShare = helper.getView(R.id.iv_brand_share);


            tvBrandName.setText(bean.SpecialName);
            tvBrandDesc.setText(bean.Recommend);

            //加载头像
            ImageLoaderUtils.loadImage(mContext,
                    BuyToastUtils.getRandomImage(),
                    civBrandPeople1);
            ImageLoaderUtils.loadImage(mContext,
                    BuyToastUtils.getRandomImage(),
                    civBrandPeople2);
            ImageLoaderUtils.loadImage(mContext,
                    BuyToastUtils.getRandomImage(),
                    civBrandPeople3);


            // HotNum is shown through watchCount, which switches to 万 units above 10000.
            helper.setText(R.id.tv_buy_number, watchCount(bean.HotNum));
            int adapterPostion = helper.getAdapterPosition();
            // Recommendation rows sit at the end of the list, after the leading rows and the
            // goods. With 20 items, 2 leading rows and 3 recommendations there are 15 goods, so
            // the first recommendation at position 17 gets 17 - 2 - 15 + 1 = 1.
            int totalCount = getItemCount();
            // 超级推荐在列表末尾，index为其在超级推荐中的序号
            MgMatDataUtils.MgMatMap map = MgMatDataUtils.createMgMatMap(
                    "index", adapterPostion - bannerAndQuanCount
                            - (totalCount - bannerAndQuanCount - specialRecommendCount) + 1)
                    .put("specialId", bean.SpecialId)
                    .put("pSpecialId", specialId);

            // Only logged-in users see the share button; for others it is hidden, so a recycled
            // holder never keeps a stale listener visible.
            if (MGUserUtils.isUserLogin()) {
                ivBrandShare.setVisibility(View.VISIBLE);
                ivBrandShare.setOnClickListener((v) -> {
                    //拿到当前活的对象 然后分享的id和相关参数
                    activity.shareSpecial(bean.SpecialId,
                            bean.SpecialName,
                            bean.Recommend,
                            bean.ShareImage,
                            bean.PosterId,
                            bean.shareNeedAuth);
                    //埋点
                    MgMatEventUtils.createMgMatEvent("specialRecommendItemShareClick", "special", map);
                });
            } else {
                ivBrandShare.setVisibility(View.GONE);
            }


            // The nested adapter receives the recommended special's id, which it writes into each
            // goods bean.
            SpecialGoodsListAdapter specialQuanListAdapter = new SpecialGoodsListAdapter(bean.ItemList, bean.SpecialId);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(specialQuanListAdapter);

            //跳转
            tvGoBrand.setOnClickListener(v -> {
                // Opens the page of the recommended special, not the one currently shown.
                NewSpecialListActivity.goPage(mContext, bean.SpecialId);
                //埋点
                MgMatEventUtils.createMgMatEvent("specialRecommendItemClick", "special", map);
            });


            // Uses the same once-per-position record as goods rows, so goods and recommendations
            // share a single de-duplication list.
            if (needAddMgMatRecord(adapterPostion)) {
                MgMatEventUtils.createMgMatEvent("specialRecommendItemShow", "special", map);
            }

        }
    }


    /**
     * Counts above 10000 are scaled to 万: 25000 passes 2.5f to formatNumberSingle. Exactly 10000
     * takes the plain branch.
     */
    protected String watchCount(int count) {
        if (count > 10000) {
            return FormatUtils.formatNumberSingle(count / 10000.0f) + "万人在抢";
        }
        return FormatUtils.formatUnFloorPrice(count) + "人在抢";
    }

    /**
     * Returns true and records the position only on its first call for that position; later calls
     * return false until the list is cleared.
     */
    private boolean needAddMgMatRecord(int adapterPosition) {
        if (mgMatRecordList.contains(adapterPosition)) {
            return false;
        } else {
            mgMatRecordList.add(adapterPosition);
            return true;
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The layout position is used to look up the view type, because margins depend on the kind
        // of row.
        int positon = holder.getLayoutPosition();
        int type = getItemViewType(positon);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Margins and spans change only under a StaggeredGridLayoutManager; under any other layout
        // manager the params are left untouched.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {

            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

            // Every row gets 3dp side margins; only the top and bottom margins vary by type.
            params.leftMargin = DensityUtil.dip2px(3);
            params.rightMargin = DensityUtil.dip2px(3);

            if (type == ITEM_TYPE_SPECIAL_BANNER) {
                params.topMargin = DensityUtil.dip2px(12);
                params.bottomMargin = DensityUtil.dip2px(6);
            } else if (type == ITEM_TYPE_SPECIAL_QUAN) {
                params.topMargin = DensityUtil.dip2px(3);
                params.bottomMargin = DensityUtil.dip2px(6);
            } else if (type == ITEM_TYPE_SPECIAL_GOODS) {
                params.topMargin = DensityUtil.dip2px(6);
                params.bottomMargin = DensityUtil.dip2px(2);
            } else {
                params.topMargin = DensityUtil.dip2px(6);
                params.bottomMargin = DensityUtil.dip2px(6);
            }

            // Every type except goods spans the full width, so goods cards are the only rows that
            // share columns.
            boolean fullSpan = type == ITEM_TYPE_SPECIAL_BANNER ||
                    type == ITEM_TYPE_SPECIAL_QUAN ||
                    type == ITEM_TYPE_SPECIAL_LINE ||
                    type == ITEM_TYPE_SPECIAL_RECOMMEND;
            params.setFullSpan(fullSpan);
        }
    }

    /**
     * Backs the horizontal goods list inside a recommendation row.
     */
    static class SpecialGoodsListAdapter extends BaseQuickAdapter<HomeCardGoodsBean, BaseViewHolder> {

        private int specialId;

        public SpecialGoodsListAdapter(@Nullable List<HomeCardGoodsBean> data, int specialId) {
            super(R.layout.spectial_recommend_item_item, data);
            this.specialId = specialId;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, HomeCardGoodsBean item) {

            // Assumes the root of the item layout is a GoodsThreeHalf2View; any other root throws
            // ClassCastException.
            GoodsThreeHalf2View itemView = (GoodsThreeHalf2View) helper.itemView;
            // Writes the special id into the bean itself before binding, so the bean keeps that id
            // after binding.
            item.SpecialId = specialId;

            itemView.setGoodsInfo(item);

        }
    }


    /**
     * Backs the two-column coupon grid, formatting each cell the same way as the standalone first
     * coupon.
     */
    static class SpecialQuanListAdapter extends BaseQuickAdapter<SpecialInfoBean.CouponListBean, BaseViewHolder> {

        public SpecialQuanListAdapter(@Nullable List<SpecialInfoBean.CouponListBean> data) {
            super(R.layout.spectial_quan_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, SpecialInfoBean.CouponListBean item) {

            TextView tvQuan = (TextView) helper.getView(R.id.tv_quan);
            TextView tvQuanMan = (TextView) helper.getView(R.id.tv_quan_man);
            tvQuan.setText(StringSpannableUtils.handlerTextSizeAndBold("¥" + FormatUtils.formatUnFloorPrice(item.CouponJian / 100.0), 1));
            tvQuanMan.setText("满" + FormatUtils.formatUnFloorPrice(item.CouponMan / 100.0) + "可用");

            // Each cell carries its own listener, so a tap jumps to that cell's coupon rather than
            // the outer row's.
            helper.itemView.setOnClickListener(v -> {
                ItemClickJumpUtils.specialCouponUrlJump(mContext, item);
            });
        }
    }
}
