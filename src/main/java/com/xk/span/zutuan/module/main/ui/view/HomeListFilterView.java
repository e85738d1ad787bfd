/*
 * Sort bar with four tabs whose clicks become an integer order code for a listener. init inflates
 * the layout, wires every tab to onClick and shows the default tab as selected. onClick works out
 * the new code from the tapped tab and the previous code, then restyles the tabs and the price
 * arrow. It calls the listener only when the code changes and stores the code in currentOrderBy
 * for the next click.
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

public class HomeListFilterView extends FrameLayout implements View.OnClickListener {

    private LinearLayout llDefault;
    private TextView tvDefault;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private ImageView ivPrice;
    private LinearLayout llSale;
    private TextView tvSale;
    private LinearLayout llCommissionThan;
    private TextView tvCommissionThan;
    /**
     * Last reported order code; 0 matches the default tab that init shows as selected, so a first
     * tap on the default tab reports nothing.
     */
    private int currentOrderBy = 0;
    private OnFilterClickListener onFilterClickListener;

    public HomeListFilterView(Context context) {
        this(context, null);
    }

    public HomeListFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeListFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeListFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_list_filter_view, this, true);
        llDefault = (LinearLayout) findViewById(R.id.ll_default);
        tvDefault = (TextView) findViewById(R.id.tv_default);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        llSale = (LinearLayout) findViewById(R.id.ll_sale);
        tvSale = (TextView) findViewById(R.id.tv_sale);
        llCommissionThan = (LinearLayout) findViewById(R.id.ll_commission_than);
        tvCommissionThan = (TextView) findViewById(R.id.tv_commission_than);

        llDefault.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llSale.setOnClickListener(this);
        llCommissionThan.setOnClickListener(this);

        setTextViewStyle(tvDefault, tvPrice, tvSale, tvCommissionThan);
        ivPrice.setImageResource(R.drawable.price);
    }

    @Override
    public void onClick(View view) {
        // Stays 0 for an id not in the switch, which resets to the default code without restyling.
        int orderBy = 0;
        switch (view.getId()) {
            case R.id.ll_default:
                orderBy = 0;
                setTextViewStyle(tvDefault, tvPrice, tvSale, tvCommissionThan);
                ivPrice.setImageResource(R.drawable.price);
                break;
            case R.id.ll_price:
                // Price toggles between 1 and 2: from any other code it goes to 1 with the up
                // arrow, from 1 it goes to 2 with the down arrow, and from 2 it goes back to 1.
                if (currentOrderBy == 1) {
                    orderBy = 2;
                    ivPrice.setImageResource(R.drawable.price_down);
                } else {
                    orderBy = 1;
                    ivPrice.setImageResource(R.drawable.price_up);
                }
                setTextViewStyle(tvPrice, tvDefault, tvSale, tvCommissionThan);
                break;
            case R.id.ll_sale:
                orderBy = 3;
                setTextViewStyle(tvSale, tvPrice, tvDefault, tvCommissionThan);
                ivPrice.setImageResource(R.drawable.price);
                break;
            case R.id.ll_commission_than:
                orderBy = 10;
                setTextViewStyle(tvCommissionThan, tvPrice, tvSale, tvDefault);
                ivPrice.setImageResource(R.drawable.price);
                break;
        }
        // Repeat taps on the same tab are ignored, except on price, whose code always changes; the
        // code is stored even when no listener is set.
        if (orderBy != currentOrderBy && onFilterClickListener != null) {
            onFilterClickListener.onViewClick(orderBy);
        }
        currentOrderBy = orderBy;
    }

    /**
     * Highlights the first view with the main text color in bold, and resets every other given
     * view to the secondary color and normal weight.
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
     * May be null; clicks then only update the styles and the stored code.
     */
    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * Receives the order code 0, 1, 2, 3 or 10 chosen by onClick.
     */
    public interface OnFilterClickListener {
        void onViewClick(int orderBy);
    }
}
