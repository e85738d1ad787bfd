/*
 * Drives a search sort bar with tabs for a default (comprehensive) order, price, sales and
 * commission, plus a filter button and a coupon toggle. Two fields hold its state, the sort code
 * currentOrderBy and the coupon flag hasQuan. Every tap updates them and the tab colours and
 * icons, then onCallBack sends both to the listener as a CallBackData. The default tab either
 * resets the order to 0 directly or, when comprehensive options exist, opens a drop-down list
 * built by initFilterPop whose chosen entry supplies the order code. While that drop-down is open
 * an optional foreView is dimmed, and it is restored on dismiss.
 */
package com.xk.span.zutuan.module.search.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterView extends LinearLayout implements View.OnClickListener {

    private LinearLayout llDefault;
    private TextView tvDefault;
    private ImageView ivDefault;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private ImageView ivPrice;
    private LinearLayout llSale;
    private TextView tvSale;
    private LinearLayout llFilter;
    private LinearLayout llAmountFilter;
    private ImageView imageQuan;
    private LinearLayout llCommission;
    private TextView tvCommission;
    private ImageView ivCommission;

    /**
     * Built by initFilterPop; stays null until a non-empty option list has been seen.
     */
    private PopupWindow mFilterPop;
    /**
     * Optional view dimmed while the drop-down is open; set via setForeView.
     */
    private View foreView;
    private boolean hasQuan = false;
    /**
     * Sort code sent to the listener: 0 is plain default, 1 and 2 are the two price directions, 3
     * is sales, 6 and 5 are the two commission directions, and any other value comes from a
     * ComprehensiveData entry.
     */
    private int currentOrderBy = 0;
    private OnFilterClickListener onFilterClickListener;
    /**
     * Starts empty, so the default tab behaves as a plain reset until setComprehensiveDataList
     * supplies options.
     */
    private List<ComprehensiveData> comprehensiveDataList = new ArrayList<>();

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.search_filter_view, SearchFilterView.this, true);
        llDefault = findViewById(R.id.ll_default);
        tvDefault = findViewById(R.id.tv_default);
        ivDefault = findViewById(R.id.iv_default);
        llPrice = findViewById(R.id.ll_price);
        tvPrice = findViewById(R.id.tv_price);
        ivPrice = findViewById(R.id.iv_price);
        llSale = findViewById(R.id.ll_sale);
        tvSale = findViewById(R.id.tv_sale);
        llFilter = findViewById(R.id.ll_filter);
        llAmountFilter = findViewById(R.id.ll_amount_filter);
        imageQuan = findViewById(R.id.image_quan);
        llCommission = findViewById(R.id.ll_commission);
        tvCommission = findViewById(R.id.tv_commission);
        ivCommission = findViewById(R.id.iv_commission);
        // The default arrow and coupon toggle start hidden; initFilterPop and setShowFilter reveal
        // them.
        ivDefault.setVisibility(GONE);
        llAmountFilter.setVisibility(GONE);
        llDefault.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llSale.setOnClickListener(this);
        llCommission.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llAmountFilter.setOnClickListener(this);
    }

    /**
     * Toggles the filter button, coupon toggle and commission tab; it returns this so calls can be
     * chained.
     */
    public SearchFilterView setShowFilter(boolean isFilter, boolean isAmountFilter, boolean isShowCommission) {
        if (isFilter) {
            llFilter.setVisibility(VISIBLE);
        } else {
            llFilter.setVisibility(GONE);
        }
        if (isAmountFilter) {
            llAmountFilter.setVisibility(VISIBLE);
        } else {
            llAmountFilter.setVisibility(GONE);
        }
        if (isShowCommission) {
            llCommission.setVisibility(VISIBLE);
        } else {
            llCommission.setVisibility(GONE);
        }
        return this;
    }

    public SearchFilterView setShowFilter(boolean isFilter, boolean isAmountFilter) {
       // Commission tab stays hidden with this overload.
       return setShowFilter(isFilter,isAmountFilter,false);
    }

    //是否展示销量
    public SearchFilterView setSaleStatus(boolean isShowSale) {
        if (isShowSale){
            llSale.setVisibility(VISIBLE);
        }else {
            llSale.setVisibility(GONE);
        }
      return this;
    }

    public SearchFilterView setForeView(View foreView) {
        this.foreView = foreView;
        return this;
    }

    /**
     * Stores the caller's list by reference and rebuilds the drop-down at once, replacing any
     * earlier popup.
     */
    public SearchFilterView setComprehensiveDataList(List<ComprehensiveData> comprehensiveDataList) {
        this.comprehensiveDataList = comprehensiveDataList;
        initFilterPop();
        return this;
    }

    /**
     * Returns false and hides the default arrow when there are no options; otherwise it inflates a
     * vertical list of the options, wires item clicks, creates mFilterPop and returns true.
     */
    private boolean initFilterPop() {
        if (ListUtils.isEmpty(comprehensiveDataList)) {
            ivDefault.setVisibility(GONE);
            return false;
        } else {
            ivDefault.setVisibility(VISIBLE);
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.search_filter_pop_view, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        BaseQuickAdapter adapter = new BaseQuickAdapter<ComprehensiveData, BaseViewHolder>(R.layout.search_filter_pop_item, comprehensiveDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ComprehensiveData item) {
                TextView itemView = (TextView) helper.itemView;
                // The drop-down shows the full content text, while the tab itself later shows the
                // shorter shotContent.
                itemView.setText(item.content);
            }
        };
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            ComprehensiveData data = comprehensiveDataList.get(i);
            tvDefault.setText(data.shotContent);
            // Picking an option adopts its orderBy as the sort code, highlights the default tab
            // and resets the price and commission arrows to neutral.
            currentOrderBy = data.orderBy;
            tvDefault.setTextColor(ResUtils.getColor(R.color.color_main_text));
            tvSale.setTextColor(ResUtils.getColor(R.color.color_second_text));
            tvPrice.setTextColor(ResUtils.getColor(R.color.color_second_text));
            tvCommission.setTextColor(ResUtils.getColor(R.color.color_second_text));
            ivDefault.setImageResource(R.drawable.default_on);
            ivPrice.setImageResource(R.drawable.price);
            ivCommission.setImageResource(R.drawable.price);
            onCallBack(false);
            mFilterPop.dismiss();
        });
        recyclerView.setAdapter(adapter);
        // Full width, content height and focusable, so it takes touches and closes on back or an
        // outside touch.
        mFilterPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // Reverses the dimming applied when the drop-down was shown: a transparent foreground on
        // API 23 and up, full alpha on older versions where View.setForeground is not available.
        mFilterPop.setOnDismissListener(()->{
            if (foreView != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    foreView.setForeground(new ColorDrawable(ResUtils.getColor(R.color.color_transparent)));
                } else {
                    foreView.setAlpha(1.0f);
                }
            }

        });
        mFilterPop.setTouchable(true); //可触摸
        mFilterPop.setOutsideTouchable(true);  //外部可点击
        // An empty background drawable, used together with setOutsideTouchable for outside-touch
        // dismissal.
        mFilterPop.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_default:
                // The emptiness check comes first, so even an existing mFilterPop from an earlier
                // non-empty list is not shown once the list is empty; the tab then just resets to
                // sort code 0.
                if (ListUtils.isEmpty(comprehensiveDataList)) {
                    currentOrderBy = 0;
                    tvDefault.setTextColor(ResUtils.getColor(R.color.color_main_text));
                    tvSale.setTextColor(ResUtils.getColor(R.color.color_second_text));
                    tvPrice.setTextColor(ResUtils.getColor(R.color.color_second_text));
                    tvCommission.setTextColor(ResUtils.getColor(R.color.color_second_text));
                    ivPrice.setImageResource(R.drawable.price);
                    ivCommission.setImageResource(R.drawable.price);
                    onCallBack(false);
                    return;
                }

                // Shown directly below the default tab, then foreView is dimmed with the
                // semi-transparent foreground or half alpha, depending on API level.
                if (mFilterPop != null) {
                    mFilterPop.showAsDropDown(llDefault);
                    if (foreView != null) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            foreView.setForeground(new ColorDrawable(ResUtils.getColor(R.color.color_33_transparent)));
                        } else {
                            foreView.setAlpha(0.5f);
                        }
                    }
                } else {
                    // Covers a list that was empty when set and was filled later through the same
                    // reference, so the popup is built on first use.
                    if (initFilterPop()) {
                        mFilterPop.showAsDropDown(llDefault);
                        if (foreView != null) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                foreView.setForeground(new ColorDrawable(ResUtils.getColor(R.color.color_33_transparent)));
                            } else {
                                foreView.setAlpha(0.5f);
                            }
                        }
                    }
                }
                break;
            case R.id.ll_price:
                // Price flips between 1 and 2 only while price is the active order. From any other
                // code the first tap gives 1 (up arrow), the next 2 (down arrow), then 1 again.
                if (currentOrderBy == 1) {
                    currentOrderBy = 2;
                    ivPrice.setImageResource(R.drawable.price_down);
                } else {
                    currentOrderBy = 1;
                    ivPrice.setImageResource(R.drawable.price_up);
                }
                // Leaving the default or commission order also puts their arrows back to neutral.
                ivDefault.setImageResource(R.drawable.default_off);
                ivCommission.setImageResource(R.drawable.price);
                tvPrice.setTextColor(ResUtils.getColor(R.color.color_main_text));
                tvDefault.setTextColor(ResUtils.getColor(R.color.color_second_text));
                tvSale.setTextColor(ResUtils.getColor(R.color.color_second_text));
                tvCommission.setTextColor(ResUtils.getColor(R.color.color_second_text));
                onCallBack(false);
                break;
            case R.id.ll_sale:
                // Sales has one direction, so repeated taps keep sending 3.
                currentOrderBy = 3;
                ivPrice.setImageResource(R.drawable.price);
                ivCommission.setImageResource(R.drawable.price);
                ivDefault.setImageResource(R.drawable.default_off);
                tvSale.setTextColor(ResUtils.getColor(R.color.color_main_text));
                tvDefault.setTextColor(ResUtils.getColor(R.color.color_second_text));
                tvPrice.setTextColor(ResUtils.getColor(R.color.color_second_text));
                tvCommission.setTextColor(ResUtils.getColor(R.color.color_second_text));
                onCallBack(false);
                break;
            case R.id.ll_commission:
                // Commission starts at 6 (up arrow) from any other code, then alternates 6 → 5 → 6
                // on further taps.
                if (currentOrderBy == 6){
                    currentOrderBy = 5;
                    ivCommission.setImageResource(R.drawable.price_down);
                }else {
                    currentOrderBy = 6;
                    ivCommission.setImageResource(R.drawable.price_up);
                }
                ivDefault.setImageResource(R.drawable.default_off);
                ivPrice.setImageResource(R.drawable.price);
                tvCommission.setTextColor(ResUtils.getColor(R.color.color_main_text));
                tvDefault.setTextColor(ResUtils.getColor(R.color.color_second_text));
                tvSale.setTextColor(ResUtils.getColor(R.color.color_second_text));
                tvPrice.setTextColor(ResUtils.getColor(R.color.color_second_text));
                onCallBack(false);
                break;
            case R.id.ll_filter:
                // Sends the current order and coupon flag unchanged, with isFilter true so the
                // listener can open its own filter UI.
                onCallBack(true);
                break;
            case R.id.ll_amount_filter:
                // Flips the coupon-only flag independently of the sort code, for example order 3
                // with hasQuan true.
                if (hasQuan) {
                    hasQuan = false;
                    imageQuan.setImageResource(R.drawable.icon_search_ticket_off);
                } else {
                    hasQuan = true;
                    imageQuan.setImageResource(R.drawable.icon_search_ticket_on);
                }
                onCallBack(false);
                break;
        }
    }

    /**
     * Builds a fresh CallBackData from the current state on each call; nothing is sent if no
     * listener is set.
     */
    private void onCallBack(boolean isFilter) {
        if (onFilterClickListener != null) {
            onFilterClickListener.onViewClick(new CallBackData(isFilter, currentOrderBy, hasQuan));
        }
    }

    public interface OnFilterClickListener {
        void onViewClick(CallBackData callBackData);
    }

    /**
     * orderBy is the sort code sent when this option is picked; content labels the drop-down row
     * and shotContent labels the tab.
     */
    public static class ComprehensiveData {
        public int orderBy;
        public String content;
        public String shotContent;

        public ComprehensiveData(int orderBy, String content, String shotContent) {
            this.orderBy = orderBy;
            this.content = content;
            this.shotContent = shotContent;
        }
    }

    /**
     * isFilter is true only for the filter button; orderBy and hasQuan always reflect the bar's
     * state at the moment of the tap.
     */
    public static class CallBackData {
        public boolean isFilter;
        public int orderBy;
        public boolean hasQuan;

        public CallBackData(boolean isFilter, int orderBy, boolean hasQuan) {
            this.isFilter = isFilter;
            this.orderBy = orderBy;
            this.hasQuan = hasQuan;
        }
    }


}
