/*
 * A sort-and-filter bar for goods search that inflates its own layout and reports each choice to a
 * GoodsOrderFilterListener as an int order code. Taps on the default, price and time entries and
 * on the pair of coupon images each produce a code. The list-mode icon reports a grid/linear
 * switch instead. Every label selection first calls resetFilterTvColor, so only the newly chosen
 * label ends up dark. mOrder remembers the last sort code, which lets repeated time taps alternate
 * direction. setViewStyle redraws the same states from a code without notifying anyone, and events
 * that arrive before setOrderFilterListener is called are dropped by the null checks.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import java.util.concurrent.TimeUnit;

public class JdPddSearchGoodsOrderFilterlay extends FrameLayout implements View.OnClickListener {


    /**
     * 列表样式 1.网格 2.纵向
     */
    private int listMode = 1;

    /**
     * onOrderBy receives the codes 0, 1, 2, 3, 5, 8, 9 and 10 from the handlers below;
     * onListModeChanged receives 1 or 2.
     */
    public interface GoodsOrderFilterListener {
        void onFilterClicked();
        void onOrderBy(int order);
        void onListModeChanged(int listMode);// 列表样式变化
    }

    private TextView mFilter, mTvDefault, mTvPrice, mTvTime;
    private ImageView mIvListMode;
    private GoodsOrderFilterListener orderFilterListener;

    private PopupWindow mFilterPop;
    //1升序， 2降序 3销量 5价格
    private int mOrder = 0;
    /**
     * The default entry sends 8, the off image sends 9 and the on image sends 10; setViewStyle
     * accepts the same three values. Code 9 is also what the text_ticket case sends.
     */
    private final int STATE_SYNTHESIZE = 8;
    private final int STATE_NO_QUAN = 9;

    private final int STATE_GET_QUAN = 10;
    private FrameLayout fl_default;
    private ImageView imageAliOn;
    private ImageView imageAliOff;

    public JdPddSearchGoodsOrderFilterlay(@NonNull Context context) {
        super(context);
        init(context);
    }

    public JdPddSearchGoodsOrderFilterlay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public JdPddSearchGoodsOrderFilterlay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context) {
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot is false, so the inflated tree is added as the single child only by addView
        // at the end of this method.
        View view = LayoutInflater.from(context).inflate(R.layout.include_jdpdd_search_goods_order_filter, this, false);
        mTvDefault = (TextView) view.findViewById(R.id.tv_default);
        mTvPrice = view.findViewById(R.id.tv_price);
        mTvTime = view.findViewById(R.id.tv_time);
        mFilter = view.findViewById(R.id.tv_filter);
        fl_default = view.findViewById(R.id.fl_default);
        fl_default.setOnClickListener(this);
        view.findViewById(R.id.fl_price).setOnClickListener(this);
        view.findViewById(R.id.fl_time).setOnClickListener(this);
        view.findViewById(R.id.tv_filter).setOnClickListener(this);
        imageAliOff = view.findViewById(R.id.image_ali_off);
        imageAliOn = view.findViewById(R.id.image_ali_on);

        mIvListMode = (ImageView) view.findViewById(R.id.iv_list_mode);
        // throttleFirst passes the first click and drops any others within the next second, so a
        // quick double tap flips the mode once instead of flipping it back.
        RxView.clicks(mIvListMode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new DefObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                // The icon drawable is switched together with the mode, so the icon always shows
                // the mode that is now active.
                if (listMode == 1) {
                    listMode = 2;
                    mIvListMode.setImageResource(R.drawable.linear);
                } else {
                    listMode = 1;
                    mIvListMode.setImageResource(R.drawable.grid);
                }
                if (orderFilterListener != null) {
                    orderFilterListener.onListModeChanged(listMode);
                }
            }
        });
        // The two images work as one toggle. A tap hides the tapped image, shows the other one and
        // reports 9 (the off image was tapped) or 10 (the on image was tapped).
        imageAliOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageAliOn.setVisibility(View.VISIBLE);
                imageAliOff.setVisibility(View.GONE);
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(STATE_NO_QUAN);
                }
            }
        });
        imageAliOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageAliOn.setVisibility(View.GONE);
                imageAliOff.setVisibility(View.VISIBLE);
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(STATE_GET_QUAN);
                }
            }
        });

        // Runs before addView, so the bar first appears with every label unselected and the time
        // entry showing its neutral icon.
        resetFilterTvColor();
        addView(view);
    }

    public void setOrderFilterListener(GoodsOrderFilterListener orderFilterListener) {
        this.orderFilterListener = orderFilterListener;
    }

    /**
     * 获取商品列表样式
     */
    public int getListMode() {
        return listMode;
    }

    /**
     * Returns the three labels to the unselected color and puts back the neutral icon and its 5 px
     * padding on the time label. This undoes any up or down arrow from an earlier time selection.
     */
    private void resetFilterTvColor() {
        mTvDefault.setTextColor(Color.parseColor("#8a8a8a"));
        mTvPrice.setTextColor(Color.parseColor("#8a8a8a"));
        mTvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price, 0);
        mTvTime.setCompoundDrawablePadding(5);
        mTvTime.setTextColor(Color.parseColor("#8a8a8a"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // mOrder is left untouched here. If the time sort was ascending (1), a default tap
            // followed by a time tap therefore gives 2.
            case R.id.fl_default:
                resetFilterTvColor();
                mTvDefault.setTextColor(Color.BLACK);
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(STATE_SYNTHESIZE);

                }
                break;

            case R.id.fl_time:
                resetFilterTvColor();
                mTvTime.setTextColor(Color.parseColor("#000000"));
                dismissFilterPop();
                // Alternates the time sort direction. From the initial 0 the first tap gives 1 (up
                // arrow), the next tap 2 (down arrow), then 1 again. After a price tap set 5, the
                // next time tap starts over at 1.
                if (mOrder == 2 || mOrder == 1) {
                    mOrder = (mOrder == 1 ? 2 : 1);
                } else {
                    mOrder = 1;
                }
                if (mOrder == 1) {
                    mTvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_up, 0);
                } else {
                    mTvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_down, 0);
                }
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(mOrder);
                }
                break;
            // Price has no direction, so it always sends 5. The time icon stays neutral because
            // resetFilterTvColor just reset it.
            case R.id.fl_price:
                resetFilterTvColor();
                mTvPrice.setTextColor(Color.BLACK);
                dismissFilterPop();
                mOrder = 5;
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(mOrder);
                }
                break;
            // These option cases write the chosen sort name into the default label and send 1, 2,
            // 3, 0 or 9. Because they set mOrder, a time tap after ascending (1) sends 2.
            case R.id.text_ascending:
                resetFilterTvColor();
                mTvDefault.setTextColor(Color.parseColor("#000000"));
                dismissFilterPop();
                mOrder = 1;
                mTvDefault.setText("价格从低到高");
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(mOrder);
                }
                break;
            case R.id.text_descending:
                resetFilterTvColor();
                mTvDefault.setTextColor(Color.parseColor("#000000"));
                dismissFilterPop();
                mOrder = 2;
                mTvDefault.setText("价格从高到低");
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(mOrder);
                }
                break;
            case R.id.text_sales:
                resetFilterTvColor();
                mTvDefault.setTextColor(Color.parseColor("#000000"));
                dismissFilterPop();
                mOrder = 3;
                mTvDefault.setText("销量");
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(mOrder);
                }
                break;
            case R.id.text_default:
                resetFilterTvColor();
                mTvDefault.setTextColor(Color.parseColor("#000000"));
                dismissFilterPop();
                mOrder = 0;
                mTvDefault.setText("综合");
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(mOrder);
                }
                break;
            case R.id.text_ticket:
                resetFilterTvColor();
                mTvDefault.setTextColor(Color.parseColor("#000000"));
                dismissFilterPop();
                mOrder = 9;
                mTvDefault.setText("券面额");
                if (orderFilterListener != null) {
                    orderFilterListener.onOrderBy(mOrder);
                }
                break;
            // Only notifies the listener. The highlight and mOrder are unchanged.
            case R.id.tv_filter:
                if (orderFilterListener != null) {
                    orderFilterListener.onFilterClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the field after dismiss makes further calls do nothing until another popup is
     * assigned.
     */
    private void dismissFilterPop() {
        if (mFilterPop != null) {
            mFilterPop.dismiss();
            mFilterPop = null;
        }
    }

    /**
     * The parameter shadows the field, so this changes views only. mOrder and the listener are not
     * touched. Codes 8, 1, 2 and 5 highlight one label, 9 and 10 only swap the coupon images, and
     * any other value changes nothing.
     */
    public void setViewStyle(int mOrder) {
        switch (mOrder) {
            case 1:
                resetFilterTvColor();
                mTvTime.setTextColor(Color.parseColor("#000000"));
                mTvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_up, 0);

                break;
            case 2:
                resetFilterTvColor();
                mTvTime.setTextColor(Color.parseColor("#000000"));
                mTvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_down, 0);

                break;
            case 5:
                resetFilterTvColor();
                mTvPrice.setTextColor(Color.BLACK);

                break;
            case 10:
                imageAliOn.setVisibility(View.GONE);
                imageAliOff.setVisibility(View.VISIBLE);
                break;
            case 9:
                imageAliOn.setVisibility(View.VISIBLE);
                imageAliOff.setVisibility(View.GONE);
                break;
            case 8:
                resetFilterTvColor();
                mTvDefault.setTextColor(Color.BLACK);
                break;
            default:

                break;
        }

    }
}
