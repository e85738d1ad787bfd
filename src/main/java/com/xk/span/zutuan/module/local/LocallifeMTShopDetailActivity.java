/*
 * Shows a shop's detail page: a header with score, stars, distance, feedback tags, commission rate
 * and image, above a sectioned list of coupon and package items. goPage stores the shop data in a
 * static field before starting the activity, and initView reads it from there, because no extras
 * are used. The list holds a LocalLabelItem section title followed by that section's items, and
 * PinnedHeaderItemDecoration pins the titles. Tapping an item child opens its coupon page through
 * MGRouter when a fixed package is installed and a page URL exists, and otherwise opens its
 * mini-program URL through WxUtils.
 */
package com.xk.span.zutuan.module.local;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.local.LocalLabelItem;
import com.xk.span.zutuan.bean.local.MTListWrapperBean;
import com.xk.span.zutuan.bean.local.MTPageInfo;
import com.xk.span.zutuan.module.local.adapter.FeedBackAdapter;
import com.xk.span.zutuan.module.local.adapter.LocallifeDetailAdapter;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.WxUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.pinned.PinnedHeaderItemDecoration;
import com.xk.span.zutuan.widget.pinned.PinnedHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LocallifeMTShopDetailActivity extends BaseXswActivity {

    private PinnedHeaderRecyclerView recyclerView;
    private LocallifeDetailAdapter mLocallifeDetailAdapter;
    private View mHeadview;
    private ImageView mImg;
    private TextView mTvTitle;
    private LinearLayout mLlstartRoot;
    /**
     * Horizontal list of feedback tags inside the header, separate from the main recyclerView.
     */
    private RecyclerView mRecyclerView;
    private TextView mtvDistance;
    private TextView mTvTips;
    private TextView mTvAddress;
    private TextView mTvMark;
    private TextView mtvRate;
    private LinearLayout mLLrateRoot;
    /**
     * Static hand-off from goPage() to the new activity. It must be set before the activity
     * starts, and it is cleared in onDestroy unless the screen is rebuilt for a configuration
     * change.
     */
    private static MTListWrapperBean listWrapperBean;
    /**
     * Filled only from shopImg when still empty, so the first image passed to setShopInfo is kept
     * for this instance.
     */
    private String shopUrl;

    @Override
    public int initResId() {
        return R.layout.activity_locallife_mt_shop_detail;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        initPageStatusView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLocallifeDetailAdapter = new LocallifeDetailAdapter(null);
        // Inflated without a parent, then attached to the adapter as its header view.
        mHeadview = LayoutInflater.from(this).inflate(R.layout.layout_locallife_mt_shop_detail_head, null);
        initHeadView();
        // The header and the pinned-header decoration are set up before any data arrives through
        // setListData.
        mLocallifeDetailAdapter.addHeaderView(mHeadview);
        recyclerView.setAdapter(mLocallifeDetailAdapter);
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());

        mLocallifeDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MTPageInfo.MsgBean.RecordsBean.DealBaseInfoBean item = (MTPageInfo.MsgBean.RecordsBean.DealBaseInfoBean) mLocallifeDetailAdapter.getData().get(position);
            // An item without coupon data ignores the click.
            if (item.couponInfo == null) return;
            // 是否安装美团
            if (AndroidUtils.checkAppInstalled(this, "com.sankuai.meituan") && StringUtils.isNotNull(item.couponInfo.couponPageUrl)) {
                MGRouter.route(this, item.couponInfo.couponPageUrl);
            }else {
                WxUtils.openMTMini(this, item.couponInfo.miniProgramUrl);
            }

        });

        // Reads the static bean while building the view; onDestroy keeps it for an instance
        // rebuilt after a configuration change.
        setShopInfo(listWrapperBean.mRecordsBean.shopInfo,
                listWrapperBean.mRecordsBean.feedBackTags,
                listWrapperBean.mRecordsBean.commissionRatioHigh,
                listWrapperBean.mRecordsBean.shopImg);

        // Each section appears only when its list is non-empty. With both present, the order is:
        // first label, its coupon items, second label, its package items.
        List<MultiItemEntity> list = new ArrayList<>();
        if (ListUtils.notEmpty(listWrapperBean.mRecordsBean.quanBaseInfoList)) {
            list.add(new LocalLabelItem("美团代金券"));
            list.addAll(listWrapperBean.mRecordsBean.quanBaseInfoList);
        }
        if (ListUtils.notEmpty(listWrapperBean.mRecordsBean.dealBaseInfoList)) {
            list.add(new LocalLabelItem("美团套餐"));
            list.addAll(listWrapperBean.mRecordsBean.dealBaseInfoList);
        }
        setListData(list);
    }

    private void initHeadView() {
        if (mHeadview != null ) {
            mImg = mHeadview.findViewById(R.id.iv_shop_img);
            mTvTitle = mHeadview.findViewById(R.id.tv_title);
            mLlstartRoot = mHeadview.findViewById(R.id.ll_star_root);
            mRecyclerView = mHeadview.findViewById(R.id.recycler_label);
            mtvDistance = mHeadview.findViewById(R.id.tv_distance);
            mTvTips = mHeadview.findViewById(R.id.tv_tips);
            mTvAddress = mHeadview.findViewById(R.id.tv_adress);
            mTvMark= mHeadview.findViewById(R.id.tv_mark);
            mtvRate = mHeadview.findViewById(R.id.tv_rate);
            mLLrateRoot = mHeadview.findViewById(R.id.rll_rate_root);
        }
    }

    @Override
    protected void initData() {
        StatusBarUtil.setActivityLightWhite(this);
        request();
    }

    private void request() {
    }

    public static void goPage(Context context, MTListWrapperBean  listWrapper) {
        if (context == null) {
            return;
        }
        // Must be assigned before startActivity, because initView reads this field as soon as the
        // new activity builds its views.
        listWrapperBean = listWrapper;
        Intent intent = new Intent(context, LocallifeMTShopDetailActivity.class);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * Replaces all list data. It does nothing if called before initView creates the adapter.
     */
    public void setListData(List<MultiItemEntity> list){
        if(mLocallifeDetailAdapter != null)
            mLocallifeDetailAdapter.setNewData(list);
    }


    public void setShopInfo(MTPageInfo.MsgBean.RecordsBean.ShopInfoBean shopInfo, List<String> mData, double commissionRatioHigh, String shopImg){


        // Divides shopPower by 10.0 for the displayed score. For example, 45 becomes 4.5 and gets
        // the score suffix. A score of exactly 0 shows the new-shop text instead.
        mTvMark.setText(shopInfo.shopPower/10.0 == 0.0 ? "新店" : FormatUtils.formatNumberSingle(shopInfo.shopPower/10.0) + "分");
        // Re-styles the tips text already in the layout: the range 14 to 18 is coloured red and
        // the line spacing is set to 18dp.
        mTvTips.setText(StringSpannableUtils.setSpannableLeading(StringSpannableUtils.getColorSpannableString(getApplicationContext(), 14, 18, mTvTips.getText().toString(), "#F04629", false), DensityUtil.dip2px(18)));

        mTvAddress.setText(StringSpannableUtils.setSpannableLeading(shopInfo.address, DensityUtil.dip2px(14)));

        // Distances under 1000 show as whole metres, for example 850 becomes "850m". Larger ones
        // are divided by 1000.0 and formatted, for example 2300 gives 2.3 plus "km".
        mtvDistance.setText(shopInfo.distance < 1000 ? (shopInfo.distance + "m") : (FormatUtils.formatNumberSingle(shopInfo.distance/1000.0) + "km"));

        // A distance of 0 hides the distance view.
        mtvDistance.setVisibility(shopInfo.distance ==0 ? View.GONE : View.VISIBLE);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        FeedBackAdapter feedBackAdapter = new FeedBackAdapter(mData);
        mRecyclerView.setAdapter(feedBackAdapter);


       // The ratio is scaled by 10000 before GoodsShareMakeUtils.shopMTRate converts it. For
       // example, 0.05 is passed as 500.
       double temp = commissionRatioHigh * 10000;
       double rate = GoodsShareMakeUtils.shopMTRate(temp);
       mtvRate.setText(rate +"%");
       // The whole rate row is hidden when the converted rate is 0.0.
       mLLrateRoot.setVisibility(rate == 0.0 ? View.GONE : View.VISIBLE);

       setStar(mLlstartRoot,shopInfo.shopPower);
       mTvTitle.setText(shopInfo.shopName);
        if(StringUtils.isNull(shopUrl)) {
            shopUrl = shopImg;
        }
       ImageLoaderUtils.loadRoundedImage(getApplicationContext(), shopUrl, mImg, 8);

    }


    /**
     * Rebuilds exactly five 14dp star icons from shopPower, clearing any earlier ones first.
     */
    private void setStar(LinearLayout llStarRoot, double shopPower) {
        llStarRoot.removeAllViews();
        // The cast applies before the division, so this is integer division. For example, 47 gives
        // 4 full stars, and 50 gives 5.
        int fullStars = (int) shopPower/10;
        // The remainder decides the half star. With 47, the remainder is 7, so star index 4
        // becomes half. With 44, the remainder is 4, so it stays empty.
        boolean hasHalfStar = shopPower % 10 >= 5 ? true : false;
        for (int p = 0; p < 5; p++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(p <= fullStars - 1 ? R.drawable.icon_star_one : R.drawable.icon_star_non);
            if(hasHalfStar) {
                if(p == fullStars)
                    imageView.setImageResource(R.drawable.icon_star_half);
            }


            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(14.0f), DensityUtil.dip2px(14.0f));
            // Puts a 1dp gap between stars and none before the first.
            if (p != 0) {
                linearParams.leftMargin = DensityUtil.dip2px(1.0f);
            }
            llStarRoot.addView(imageView, linearParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            listWrapperBean = null;
        }
    }
}
