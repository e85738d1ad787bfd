/*
 * Goods sort-and-layout bar: three tappable areas pick the sort order, with the first opening a
 * drop-down popup of further choices, and an icon switches between linear and grid list modes.
 * Each user choice resets all three labels to the normal color, colors the chosen one, stores
 * goodsOrder and reports it to the optional listener. The mode icon reports through the same
 * listener. setGoodsOrder applies an order from code with the same label changes but does not
 * notify the listener. The popup is inflated afresh on each opening and sends its clicks back into
 * onClick.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.rx.observer.base.SuccessObserver;
import com.xk.span.zutuan.module.user.manager.LoginManager;

import java.util.concurrent.TimeUnit;

public class CommonGoodsOrderFilterLay extends FrameLayout implements View.OnClickListener {

    /**
     * 列表模式
     */
    private int listMode = LIST_MODE_LINEAR;

    /**
     * 排序方式
     */
    private int goodsOrder = ORDER_DEFAULT;

    /**
     * Order codes passed to the listener and to setGoodsOrder; five of them share the default
     * label, which then shows the chosen text.
     */
    public static final int ORDER_DEFAULT = 0;
    public static final int ORDER_SALES = 1;
    public static final int ORDER_ASCENDING = 2;
    public static final int ORDER_DESCENDING = 3;
    public static final int ORDER_TIME = 4;
    public static final int ORDER_TICKET_SCALE = 5;
    public static final int ORDER_COMMISSION = 6;

    /**
     * Mode codes reported by onListModeChanged; the icon flips between exactly these two.
     */
    public static final int LIST_MODE_LINEAR = 1;
    public static final int LIST_MODE_GRID = 2;

    private TextView defaultText;
    private TextView ticketText;
    private TextView timeText;
    private ImageView listModeView;

    /**
     * Holds the open popup; dismissPopup clears it after a popup choice.
     */
    private PopupWindow popupWindow;

    /**
     * Both callbacks receive the new value, and only user taps trigger them.
     */
    public interface OrderFilterListener {
        /**
         * 排序模式改变
         */
        void onOrderChanged(int order);

        /**
         * 显示模式改变
         */
        void onListModeChanged(int listMode);
    }

    private OrderFilterListener listener;

    public CommonGoodsOrderFilterLay(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommonGoodsOrderFilterLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonGoodsOrderFilterLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is false, so the inflated tree appears only once addView runs at the end.
        View root = LayoutInflater.from(context).inflate(R.layout.include_goods_order_filter, this, false);
        defaultText = (TextView) root.findViewById(R.id.tv_default);
        ticketText = (TextView) root.findViewById(R.id.tv_ticket);
        timeText = (TextView) root.findViewById(R.id.tv_time);
        root.findViewById(R.id.fl_default).setOnClickListener(this);
        root.findViewById(R.id.fl_ticket).setOnClickListener(this);
        root.findViewById(R.id.fl_time).setOnClickListener(this);
        listModeView = (ImageView) root.findViewById(R.id.iv_list_mode);
        // throttleFirst passes the first tap in each one-second window and drops the rest, so a
        // quick double tap flips the mode only once.
        RxView.clicks(listModeView)
                //防重点
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SuccessObserver<Object>() {
                    @Override
                    protected void onSuccess(Object value) {
                        // Any value other than linear is treated as grid and flips back to linear.
                        if (listMode == LIST_MODE_LINEAR) {
                            listMode = LIST_MODE_GRID;
                            listModeView.setImageResource(R.drawable.grid);
                        } else {
                            listMode = LIST_MODE_LINEAR;
                            listModeView.setImageResource(R.drawable.linear);
                        }
                        if (listener != null) {
                            listener.onListModeChanged(listMode);
                        }
                    }
                });
        addView(root);
    }

    public void setOrderFilterListener(OrderFilterListener listener) {
        this.listener = listener;
    }

    public int getGoodsOrder() {
        return goodsOrder;
    }

    /**
     * Marks the chosen order's label without calling the listener; an unknown value is still
     * stored but leaves all labels in the normal color and the default label's text unchanged.
     */
    public void setGoodsOrder(int order) {
        this.goodsOrder = order;
        resetTextColors();
        switch (order) {
            case ORDER_DEFAULT: {
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                defaultText.setText("综合排序");
            }
            break;
            case ORDER_SALES: {
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                defaultText.setText("销量优先");
            }
            break;
            case ORDER_ASCENDING: {
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                defaultText.setText("价格从低到高");
            }
            break;
            case ORDER_DESCENDING: {
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                defaultText.setText("价格从高到低");
            }
            break;
            case ORDER_TIME: {
                // Time and ticket orders recolor only their own label; the default label keeps its
                // last text.
                timeText.setTextColor(Color.parseColor("#cc0244"));
            }
            break;
            case ORDER_TICKET_SCALE: {
                ticketText.setTextColor(Color.parseColor("#cc0244"));
            }
            break;
            case ORDER_COMMISSION: {
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                defaultText.setText("佣金从高到低");
            }
            break;
        }
    }

    public int getListMode() {
        return listMode;
    }

    //重置文本颜色
    private void resetTextColors() {
        // All three labels return to the normal color before one is colored, so only one shows as
        // selected.
        defaultText.setTextColor(Color.parseColor("#333333"));
        ticketText.setTextColor(Color.parseColor("#333333"));
        timeText.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onClick(View v) {
        // Handles both the bar's three areas and the popup's five options, because showPopup
        // registers this object as their listener too.
        switch (v.getId()) {
            case R.id.fl_default: {
                // Tapping the default area does not change the order; the order changes only when
                // a popup option is picked.
                showPopup();
            }
            break;
            case R.id.fl_ticket: {
                resetTextColors();
                ticketText.setTextColor(Color.parseColor("#cc0244"));
                // Repeated taps are not filtered, so each one sends ORDER_TICKET_SCALE to the
                // listener again.
                goodsOrder = ORDER_TICKET_SCALE;
                if (listener != null) {
                    listener.onOrderChanged(goodsOrder);
                }
            }
            break;
            case R.id.fl_time: {
                resetTextColors();
                timeText.setTextColor(Color.parseColor("#cc0244"));
                goodsOrder = ORDER_TIME;
                if (listener != null) {
                    listener.onOrderChanged(goodsOrder);
                }
            }
            break;
            // Popup options dismiss the popup before notifying, and set both the label text and
            // the stored order.
            case R.id.text_ascending: {
                resetTextColors();
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                dismissPopup();
                goodsOrder = ORDER_ASCENDING;
                defaultText.setText("价格从低到高");
                if (listener != null) {
                    listener.onOrderChanged(goodsOrder);
                }
            }
            break;
            case R.id.text_commission: {
                resetTextColors();
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                dismissPopup();
                goodsOrder = ORDER_COMMISSION;
                defaultText.setText("佣金从高到低");
                if (listener != null) {
                    listener.onOrderChanged(goodsOrder);
                }
            }
            break;
            case R.id.text_default: {
                resetTextColors();
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                dismissPopup();
                goodsOrder = ORDER_DEFAULT;
                defaultText.setText("综合排序");
                if (listener != null) {
                    listener.onOrderChanged(goodsOrder);
                }
            }
            break;
            case R.id.text_descending: {
                resetTextColors();
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                dismissPopup();
                goodsOrder = ORDER_DESCENDING;
                defaultText.setText("价格从高到低");
                if (listener != null) {
                    listener.onOrderChanged(goodsOrder);
                }
            }
            break;
            case R.id.text_sales: {
                resetTextColors();
                defaultText.setTextColor(Color.parseColor("#cc0244"));
                dismissPopup();
                goodsOrder = ORDER_SALES;
                defaultText.setText("销量优先");
                if (listener != null) {
                    listener.onOrderChanged(goodsOrder);
                }
            }
            break;
        }
    }


    /**
     * Has no setter, so it stays true and the commission option depends only on the login state
     * checked each time the popup opens.
     */
    private boolean commissionEnabled = true;

    private void showPopup() {
        // Inflated with a null parent on every opening, so the option listeners are registered
        // afresh each time.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.include_goods_order_filter_popup, null);
        contentView.findViewById(R.id.text_default).setOnClickListener(this);
        contentView.findViewById(R.id.text_sales).setOnClickListener(this);
        contentView.findViewById(R.id.text_ascending).setOnClickListener(this);
        contentView.findViewById(R.id.text_descending).setOnClickListener(this);
        View commissionView = contentView.findViewById(R.id.text_commission);
        commissionView.setOnClickListener(this);
        if (commissionEnabled) {
            // The commission option shows only when the user is logged in at the moment the popup
            // opens; an open popup is not updated on later login changes.
            if (LoginManager.isLoggedIn()) {
                commissionView.setVisibility(VISIBLE);
            } else {
                commissionView.setVisibility(GONE);
            }

        } else {
            commissionView.setVisibility(GONE);
        }
        // The fourth argument makes the window focusable.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置popupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Drops down below the whole bar, not just below the tapped area.
        popupWindow.showAsDropDown(this);
    }

    /**
     * Does nothing when no popup is held; clearing the field lets the next showPopup create a new
     * window.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


}
