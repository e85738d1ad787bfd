/*
 * Shows a sort bar for a goods list: a combined "default" label that opens a dropdown of sort
 * choices, a price label that toggles between ascending and descending order, a time label, and an
 * icon that switches the list layout. The current sort code lives in mOrder and the layout mode in
 * listMode. The bar and every dropdown item share one onClick, which repaints the labels, stores
 * the new code and reports it through GoodsOrderFilterListener.onOrderBy. The icon reports layout
 * changes through onListModeChanged.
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
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import java.util.concurrent.TimeUnit;

public class CommonGoodsOrderNewFilterLay extends FrameLayout implements View.OnClickListener {
  private TextView mTvDefault;
  private TextView mTvPrice;
  private TextView mTvTime;
  private ImageView mIvListMode;

  /**
   * Starts at 1. Each throttled tap on the icon flips it between 1 and 2; value 2 goes with the
   * linear image and value 1 with the grid image.
   */
  private int listMode = 1;
  /**
   * 0：综合 1：价格升序 2：价格降序 3：销量 5：佣金 7：时间 9：券面额
   */
  private int mOrder = 0;

  /**
   * 是否显示佣金排序选项
   */
  private boolean enableCommissionOrder = true;
  /**
   * 排序筛选弹窗
   */
  private PopupWindow mFilterPop;

  private GoodsOrderFilterListener orderFilterListener;

  public CommonGoodsOrderNewFilterLay(@NonNull Context context) {
    super(context);
    init(context);
  }

  public CommonGoodsOrderNewFilterLay(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CommonGoodsOrderNewFilterLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // Inflated without attaching and added as a child at the end of init, after all lookups and
    // listeners are in place.
    View root = LayoutInflater.from(context).inflate(R.layout.include_goods_order_filter, this, false);
    mTvDefault = root.findViewById(R.id.tv_default);
    mTvPrice = root.findViewById(R.id.tv_price);
    mTvTime = root.findViewById(R.id.tv_time);
    root.findViewById(R.id.fl_default).setOnClickListener(this);
    root.findViewById(R.id.fl_price).setOnClickListener(this);
    root.findViewById(R.id.fl_time).setOnClickListener(this);
    mIvListMode = root.findViewById(R.id.iv_list_mode);
    // throttleFirst keeps only the first icon tap in any one-second window, so rapid taps cannot
    // flip the mode several times.
    RxView.clicks(mIvListMode).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(new DefObserver<Object>() {
              @Override
              protected void onSuccess(Object data) {
                if (listMode == 1) {
                  listMode = 2;
                  mIvListMode.setImageResource(R.drawable.linear);
                } else {
                  listMode = 1;
                  mIvListMode.setImageResource(R.drawable.grid);
                }
                if (orderFilterListener!=null){
                  orderFilterListener.onListModeChanged(listMode);
                }
              }
            });
    addView(root);
  }

  public void setOrderFilterListener(GoodsOrderFilterListener orderFilterListener) {
    this.orderFilterListener = orderFilterListener;
  }

  public void enableCommissionOrder() {
    this.enableCommissionOrder = true;
  }

  public void disableCommissionOrder() {
    this.enableCommissionOrder = false;
  }

  public int getGoodsOrder() {
    return mOrder;
  }

  /**
   * Sets the order from outside without calling the listener. All labels are first reset to grey,
   * then the matching one is highlighted; for example, 3 paints the default label black and
   * renames it to "销量".
   */
  public void setGoodsOrder(int order) {
    this.mOrder = order;
    resetFilterTvColor();
    switch (order) {
      case 0:
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        mTvDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_on, 0);
        mTvDefault.setText("综合");
        break;
      case 1:
        break;
      case 2:
        break;
      case 3:
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        mTvDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_on, 0);
        mTvDefault.setText("销量");
        break;
      case 5:
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        mTvDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_on, 0);
        mTvDefault.setText("佣金");
        break;
      case 6:
        break;
      case 7:
        mTvTime.setTextColor(Color.parseColor("#000000"));
        break;
      case 9:
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        mTvDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_on, 0);
        mTvDefault.setText("券面额");
        break;
    }
  }

  public int getListMode() {
    return listMode;
  }

  /**
   * Puts every label back in its grey, unselected look, including the default and price icons,
   * before a new choice is highlighted.
   */
  private void resetFilterTvColor() {
    mTvDefault.setTextColor(Color.parseColor("#8A8A8A"));
    mTvDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_off, 0);
    mTvPrice.setTextColor(Color.parseColor("#8A8A8A"));
    mTvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price, 0);
    mTvTime.setTextColor(Color.parseColor("#8A8A8A"));
  }

  /**
   * Handles both the bar's own frames and the dropdown items, because showFilterPop registers this
   * same listener on each popup row.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fl_default:
        showFilterPop();
        break;
      case R.id.fl_price:
        resetFilterTvColor();
        mTvPrice.setTextColor(Color.parseColor("#000000"));
        dismissFilterPop();
        // Price toggles between the two price codes: from 0 a tap gives 1 with the up icon, a
        // second tap gives 2 with the down icon, and a third gives 1 again. Any other current code
        // starts at 1.
        if (mOrder == 1 || mOrder == 2) {
          if (mOrder == 1) {
            mOrder = 2;
            mTvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_down, 0);
          } else if (mOrder == 2) {
            mOrder = 1;
            mTvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_up, 0);
          }
        } else {
          mOrder = 1;
          mTvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_up, 0);
        }
        if (orderFilterListener != null)
          orderFilterListener.onOrderBy(mOrder);
        break;
      case R.id.fl_time:
        resetFilterTvColor();
        mTvTime.setTextColor(Color.parseColor("#000000"));
        // Time sorting has a single direction, so repeated taps keep reporting code 7.
        mOrder = 7;
        if (orderFilterListener != null)
          orderFilterListener.onOrderBy(mOrder);
        break;
      // Popup choices each close the popup, store their code and show their name in the default
      // label, so the bar shows which dropdown sort is active.
      case R.id.text_default:
        resetFilterTvColor();
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        mTvDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_on, 0);
        dismissFilterPop();
        mOrder = 0;
        mTvDefault.setText("综合");
        if (orderFilterListener != null)
          orderFilterListener.onOrderBy(mOrder);
        break;
      case R.id.text_ticket:
        resetFilterTvColor();
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        mTvDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_on, 0);
        dismissFilterPop();
        mTvDefault.setText("券面额");
        mOrder = 9;
        if (orderFilterListener != null)
          orderFilterListener.onOrderBy(mOrder);
        break;
      case R.id.text_sales:
        resetFilterTvColor();
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        mTvDefault.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_on, 0);
        dismissFilterPop();
        mOrder = 3;
        mTvDefault.setText("销量");
        if (orderFilterListener != null)
          orderFilterListener.onOrderBy(mOrder);
        break;
      case R.id.text_commission:
        resetFilterTvColor();
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        dismissFilterPop();
        mOrder = 5;
        mTvDefault.setText("佣金");
        if (orderFilterListener != null)
          orderFilterListener.onOrderBy(mOrder);
        break;
      case R.id.text_ascending:
        resetFilterTvColor();
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        dismissFilterPop();
        mOrder = 1;
        mTvDefault.setText("价格从低到高");
        if (orderFilterListener != null)
          orderFilterListener.onOrderBy(mOrder);
        break;
      case R.id.text_descending:
        resetFilterTvColor();
        mTvDefault.setTextColor(Color.parseColor("#000000"));
        dismissFilterPop();
        mOrder = 2;
        mTvDefault.setText("价格从高到低");
        if (orderFilterListener != null)
          orderFilterListener.onOrderBy(mOrder);
        break;
    }
  }

  /**
   * Builds a new popup on every tap of the default label. The field keeps only the latest one for
   * dismissFilterPop.
   */
  private void showFilterPop() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.include_goods_order_filter_popup, null);
    view.findViewById(R.id.text_ticket).setVisibility(View.VISIBLE);
    view.findViewById(R.id.text_default).setOnClickListener(this);
    view.findViewById(R.id.text_sales).setOnClickListener(this);
    view.findViewById(R.id.text_ascending).setOnClickListener(this);
    view.findViewById(R.id.text_descending).setOnClickListener(this);
    view.findViewById(R.id.text_ticket).setOnClickListener(this);
    View commissionView = view.findViewById(R.id.text_commission);
    commissionView.setOnClickListener(this);
    // The commission row shows only when commission ordering is enabled and
    // ProxyUtils.isProxyLogin() returns true; in every other case it is GONE.
    if (enableCommissionOrder) {
      boolean proxyLogin = ProxyUtils.isProxyLogin();
      if (proxyLogin) {
        commissionView.setVisibility(View.VISIBLE);
      } else
        commissionView.setVisibility(View.GONE);
    } else {
      commissionView.setVisibility(View.GONE);
    }
    // Full width, content height, and focusable, so the popup takes input while it is open.
    mFilterPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    mFilterPop.setTouchable(true);
    mFilterPop.setOutsideTouchable(true);
    // A non-null background drawable, together with outside touchability, lets a touch outside the
    // popup close it.
    mFilterPop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    mFilterPop.showAsDropDown(this);
  }


  /**
   * Clearing the field after dismissing makes repeated calls do nothing when no popup is open.
   */
  private void dismissFilterPop() {
    if (mFilterPop != null) {
      mFilterPop.dismiss();
      mFilterPop = null;
    }
  }

  /**
   * Receives the numeric sort code documented on mOrder and the list mode value 1 or 2.
   */
  public interface GoodsOrderFilterListener {
    void onOrderBy(int orderBy);

    void onListModeChanged(int listMode);
  }
}
