/*
 * Implements the product detail header's three tabs: goods, details and recommendations. Each tab
 * click reports a type constant to the registered listener, moves the highlight through
 * changeState and sends the tab text to GoodsDetailsUtils. setTabViewPlatform can switch to a
 * single mode that hides the details tab. isShowLiveAndDetail turns the details tab into a
 * dropdown that reports GOODS_MORE instead of GOODS_DETAIL.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;

/**
 * 商品详情tab
 */
public class GoodsTabLayout extends FrameLayout {

    public static final int GOODS_SHOP = 1; //商品
    public static final int GOODS_DETAIL = 2;//详情
    public static final int GOODS_RE = 3;//推荐
    public static final int GOODS_MORE = 4;
    /**
     * This and GOODS_MORE_LIVE both equal GOODS_RE, so changeState treats them as the
     * recommendation tab.
     */
    public static final int GOODS_MORE_DETIALS = 3;
    public static final int GOODS_MORE_LIVE = 3;
    private TextView mTvShop;
    private TextView mTvDetail;
    private TextView mTvRe;
    private View vShopBottom;
    private View vDetailBottom;
    private View vReBottom;
    private onTabClickListener listener;
    /**
     * Set by isShowLiveAndDetail; it makes the details tab report GOODS_MORE.
     */
    private boolean isMore;

    public void setListener(onTabClickListener listener) {
        this.listener = listener;
    }

    public interface onTabClickListener {
        void onClickTab(View view, int type);//type值的类别：GOODS_SHOP；GOOD_DETAIL
    }

    private Context mCtx;

    public GoodsTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoodsTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 类型为 2、3、4、5 时只显示商品与推荐
     */
    public void setTabViewPlatform(NewGoodsDetailsActivity mActivity, int type) {
        // Types 2, 3, 4 and 5 hide the details tab; any other type keeps all three tabs.
        // hideTopView is called in every case.
        switch (type) {
            case GoodsTabLayout.GOODS_DETAIL:
            case GoodsTabLayout.GOODS_MORE:
            case GoodsTabLayout.GOODS_RE:
            case 5:
                showSingleModel();
                break;
            default:
                break;
        }
        mActivity.hideTopView();
    }

    public void setMidText(String text) {
        mTvDetail.setText(text);
    }

    private void initView(Context context) {
        mCtx = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_new_goods_tab, this, true);
        mTvShop = inflate.findViewById(R.id.tv_jump_goods);
        mTvDetail = inflate.findViewById(R.id.tv_jump_details);
        mTvRe = inflate.findViewById(R.id.tv_jump_recommend);
        vShopBottom = inflate.findViewById(R.id.tv_jump_goods_bottom);
        vDetailBottom = inflate.findViewById(R.id.tv_jump_details_bottom);
        vReBottom = inflate.findViewById(R.id.tv_jump_recommend_bottom);
        mTvShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The highlight changes only when a listener is registered, but the tab text
                    // is sent to GoodsDetailsUtils on every click.
                    listener.onClickTab(view, GOODS_SHOP);  //点击事件的类别：GOODS_SHOP；GOOD_DETAIL
                    changeState(GOODS_SHOP);
                }
                GoodsDetailsUtils.goodsDetailsTabClick(mTvShop.getText().toString());
            }
        });

        mTvDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // In dropdown mode the shop tab view, not the clicked view, is passed with
                    // GOODS_MORE; the details tab is still highlighted afterwards.
                    if (isMore) {
                        listener.onClickTab(mTvShop, GOODS_MORE);  //点击事件的类别：GOODS_SHOP；GOOD_DETAIL
                    } else {
                        listener.onClickTab(view, GOODS_DETAIL);
                    }
                    // Unlike the other two tabs, the details tab sends its text to
                    // GoodsDetailsUtils only when a listener is registered.
                    GoodsDetailsUtils.goodsDetailsTabClick(mTvDetail.getText().toString());
                    changeState(GOODS_DETAIL);
                }
            }
        });
        mTvRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickTab(view, GOODS_RE);
                    changeState(GOODS_RE);
                }
                GoodsDetailsUtils.goodsDetailsTabClick(mTvRe.getText().toString());
            }
        });
    }

    /**
     * Highlights one tab with the primary color, bold text and a visible underline, and resets the
     * other two. The details and recommendation states do nothing while that tab is INVISIBLE.
     * Values other than 1, 2 and 3 change nothing.
     */
    public void changeState(int state) {
        if (state == GoodsTabLayout.GOODS_SHOP) {
            mTvShop.setTextColor(ContextCompat.getColor(mCtx, R.color.textColor3));
            mTvDetail.setTextColor(ContextCompat.getColor(mCtx, R.color.color_second_text));
            mTvRe.setTextColor(ContextCompat.getColor(mCtx, R.color.color_second_text));

            vShopBottom.setVisibility(VISIBLE);
            vDetailBottom.setVisibility(INVISIBLE);
            vReBottom.setVisibility(INVISIBLE);

            mTvShop.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvRe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (state == GoodsTabLayout.GOODS_DETAIL) {
            if (mTvDetail.getVisibility() == INVISIBLE) {
                return;
            }
            mTvShop.setTextColor(ContextCompat.getColor(mCtx, R.color.color_second_text));
            mTvDetail.setTextColor(ContextCompat.getColor(mCtx, R.color.textColor3));
            mTvRe.setTextColor(ContextCompat.getColor(mCtx, R.color.color_second_text));

            vShopBottom.setVisibility(INVISIBLE);
            vDetailBottom.setVisibility(VISIBLE);
            vReBottom.setVisibility(INVISIBLE);
            mTvShop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvRe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (state == GoodsTabLayout.GOODS_RE) {
            if (mTvRe.getVisibility() == INVISIBLE) {
                return;
            }
            mTvShop.setTextColor(ContextCompat.getColor(mCtx, R.color.color_second_text));
            mTvDetail.setTextColor(ContextCompat.getColor(mCtx, R.color.color_second_text));
            mTvRe.setTextColor(ContextCompat.getColor(mCtx, R.color.textColor3));

            vShopBottom.setVisibility(INVISIBLE);
            vDetailBottom.setVisibility(INVISIBLE);
            vReBottom.setVisibility(VISIBLE);

            mTvShop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvRe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public String getMidText() {
        return mTvDetail.getText().toString();
    }

    /**
     * Adds a down-triangle icon to the details tab and switches its click to report GOODS_MORE.
     */
    public void isShowLiveAndDetail() {
        mTvDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.triangle_down, 0);
        isMore = true;
    }

    public void setDetailsText(String text) {
        mTvDetail.setText(text);
    }

    /**
     * 详情时，只显示商品  相关产品
     */
    public void showSingleModel() {
        // INVISIBLE keeps the details tab's space in the layout. Because that tab is then
        // INVISIBLE, changeState(GOODS_DETAIL) becomes a no-op.
        vShopBottom.setVisibility(VISIBLE);
        vDetailBottom.setVisibility(INVISIBLE);
        vReBottom.setVisibility(INVISIBLE);
        mTvShop.setVisibility(VISIBLE);
        mTvDetail.setVisibility(INVISIBLE);
        mTvRe.setVisibility(VISIBLE);
    }
}
