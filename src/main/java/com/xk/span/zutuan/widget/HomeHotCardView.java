/*
 * Shows a hot-items card made of a banner of goods images and a caption with the number of people
 * watching. setGoodsInfo binds the item list and installs a banner listener whose closure captures
 * that call's bean and ad bean. A tap on a banner page jumps to that page's goods, while a tap on
 * the card itself goes through adClick with the stored ad bean. Both paths report code 5 to the
 * optional listener after the jump has been started.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.home.HomeCardHotBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.banner.CardBannerImageLoader;

public class HomeHotCardView extends FrameLayout {
    private BannerView bannerView;
    private TextView tvTitleDec;
    private HomeCardHotBean homeCardHotBean;
    private OnCardViewClickListener<HomeCardHotBean> onCardViewClickListener;
    private Context mCtx;
    private BaseAdBean baseAdBean;

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardHotBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    public HomeHotCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeHotCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_hot_card, this, true);
        setOnClickListener(v -> handlerDefaultEvent(context));

        tvTitleDec = rootView.findViewById(R.id.tv_title_dec);
        bannerView = rootView.findViewById(R.id.banner_view);
        bannerView.setImageLoader(new CardBannerImageLoader());
        bannerView.setViewPagerIsScroll(false);
        bannerView.setTouchStopPlay(false);

    }

    /**
     * The ad jump runs before the listener is told; both use the fields stored by the last
     * successful setGoodsInfo.
     */
    private void handlerDefaultEvent(Context context) {
        ItemClickJumpUtils.adClick(context, baseAdBean);
        if (onCardViewClickListener != null) {
            onCardViewClickListener.onClick(5, baseAdBean, homeCardHotBean);
        }
    }

    /**
     * A null bean returns at once and leaves the previous binding, fields and banner listener in
     * place.
     */
    public void setGoodsInfo(HomeCardHotBean cardBean, BaseAdBean baseAdBean) {
        if (cardBean == null) {
            return;
        }
        this.baseAdBean = baseAdBean;
        homeCardHotBean = cardBean;
        bannerView.setData(cardBean.ItemList);
        tvTitleDec.setText(watchCount());
        bannerView.setOnBannerListener((position) -> {
            // The position is used directly as an index into ItemList; null entries are ignored,
            // so tapping them does nothing.
            if (ListUtils.notEmpty(cardBean.ItemList)) {
                HomeCardGoodsBean goodsBean = cardBean.ItemList.get(position);
                if (goodsBean != null) {
                    // 跳转
                    ItemClickJumpUtils.goodsClick(getContext(), goodsBean.JumpType, "", goodsBean.JumpUrl);
                    if (onCardViewClickListener != null) {
                        onCardViewClickListener.onClick(5, baseAdBean, cardBean);
                    }
                }
            }


        });
    }

    /**
     * Counts above 10000 are divided by 10000 and given the 万 (ten-thousand) suffix. Exactly 10000
     * and below are formatted whole with 人在看.
     */
    private String watchCount() {
        if (homeCardHotBean.WatchCount > 10000) {
            return FormatUtils.formatNumberSingle(homeCardHotBean.WatchCount / 10000) + "万人在看";
        } else {
            return FormatUtils.formatUnFloorPrice((double) homeCardHotBean.WatchCount) + "人在看";
        }
    }
}
