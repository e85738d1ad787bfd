/*
 * Four-tab sort bar that reports a pair of codes, an order code and an order type, to a listener.
 * init inflates the layout, wires each tab to onClick and marks the default tab as selected.
 * onClick derives the new pair from the tapped tab and the stored pair, then restyles the tabs and
 * the price arrow. It notifies the listener when either value differs and stores both values for
 * the next click.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.ResUtils;

public class HomeListFilterView2 extends FrameLayout implements View.OnClickListener {

    private LinearLayout llDefault;
    private TextView tvDefault;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private ImageView ivPrice;
    private LinearLayout llSale;
    private TextView tvSale;
    private LinearLayout llNew;
    private TextView tvNew;

    /**
     * Starts at order 1 and type 0, the same pair the default tab produces, so tapping the default
     * tab first reports nothing.
     */
    private int currentOrderBy = 1;
    private int currentOrderByType = 0;
    private OnFilterClickListener onFilterClickListener;

    public HomeListFilterView2(Context context) {
        this(context, null);
    }

    public HomeListFilterView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeListFilterView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeListFilterView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_list_filter_view_2, this, true);
        llDefault = (LinearLayout) findViewById(R.id.ll_default);
        tvDefault = (TextView) findViewById(R.id.tv_default);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        llSale = (LinearLayout) findViewById(R.id.ll_sale);
        tvSale = (TextView) findViewById(R.id.tv_sale);
        llNew = (LinearLayout) findViewById(R.id.ll_new);
        tvNew = (TextView) findViewById(R.id.tv_new);

        llDefault.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llSale.setOnClickListener(this);
        llNew.setOnClickListener(this);

        setTextViewStyle(tvDefault, tvPrice, tvSale, tvNew);
        ivPrice.setImageResource(R.drawable.price);
    }

    @Override
    public void onClick(View view) {
        // These defaults give the default tab, and any id not in the switch, the pair 1 and 0.
        int orderBy = 1;
        int orderByType = 0;
        switch (view.getId()) {
            case R.id.ll_default:
                setTextViewStyle(tvDefault, tvPrice, tvSale, tvNew);
                ivPrice.setImageResource(R.drawable.price);
                break;
            case R.id.ll_price:
                orderBy = 4;
                // Price uses order 4 and flips the type on repeat taps: from another tab it
                // reports 4 and 1 with the up arrow, then 4 and 0 with the down arrow, then 4 and
                // 1 again.
                if(currentOrderBy == orderBy) {
                    if(currentOrderByType == 1) {
                        ivPrice.setImageResource(R.drawable.price_down);
                        orderByType = 0;
                    } else {
                        ivPrice.setImageResource(R.drawable.price_up);
                        orderByType = 1;
                    }
                } else {
                    ivPrice.setImageResource(R.drawable.price_up);
                    orderByType = 1;
                }
                setTextViewStyle(tvPrice, tvDefault, tvSale, tvNew);
                break;
            // Sale reports order 2 and new reports order 3, both with type 0.
            case R.id.ll_sale:
                orderBy = 2;
                setTextViewStyle(tvSale, tvPrice, tvDefault, tvNew);
                ivPrice.setImageResource(R.drawable.price);
                break;
            case R.id.ll_new:
                orderBy = 3;
                setTextViewStyle(tvNew, tvPrice, tvSale, tvDefault);
                ivPrice.setImageResource(R.drawable.price);
                break;
        }
        // A change in either value counts, so every price tap notifies, while repeat taps on the
        // other tabs do not.
        if (orderBy != currentOrderBy || orderByType != currentOrderByType) {
            if(onFilterClickListener != null) {
                onFilterClickListener.onViewClick(orderBy, orderByType);
            }
        }
        currentOrderBy = orderBy;
        currentOrderByType = orderByType;
    }

    /**
     * Same styling as the one-code bar: the first view gets the main color in bold, and the rest
     * get the secondary color in normal weight.
     */
    private void setTextViewStyle(TextView first, TextView... textViews) {
        first.setTextColor(ResUtils.getColor(R.color.color_main_text));
        first.getPaint().setFakeBoldText(true);
        for (TextView textView : textViews) {
            textView.setTextColor(ResUtils.getColor(R.color.color_second_text));
            textView.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * A null listener leaves clicks updating only the styles and the stored pair.
     */
    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * Receives the order code 1 to 4 and the type 0 or 1 computed in onClick.
     */
    public interface OnFilterClickListener {
        void onViewClick(int orderBy, int orderByType);
    }
}
