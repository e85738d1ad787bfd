/*
 * Renders one Taobao income card: a title from XML, order counts and money totals, and a
 * collapsible block of extra rows. The isIncome flag switches the card between settled-income and
 * payment/estimate wording and decides what the collapsed state shows. The more icon's selected
 * state records whether the card is expanded. Both showOrHideMoreView and setIncomeStatus rewrite
 * visibility through a ConstraintSet cloned from the icon's parent, so that parent must be a
 * ConstraintLayout. Three tap targets forward to optional listeners that can be set at any time.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.income.TaoBaoIncomeInfo;
import com.xk.span.zutuan.utils.DataUtils;

/**
 * 我的收益 - 我的淘宝收益收益数据
 */
public class TbIncomeShowView extends LinearLayout {

  /**
   * Starts false and only setIncomeStatus changes it. init therefore always applies the
   * payment/estimate labels, and a new card stays in that mode until the caller switches it.
   */
  private boolean isIncome = false;
  private LinearLayout mVIncomePayNumber;
  private LinearLayout mVIncomeEstimateTotal;
  private LinearLayout mVExplanationFirst;

  private TextView      mTvTitle;
  private TextView      mTvPayNumber;
  private TextView      mTvEstimateTotalMoney;
  private TextView      mTvFirstNumberValue;
  private TextView      mTvProxyPayNumberValue;
  private TextView      mTvProxyEstimateMoneyValue;
  private TextView      mTvSelfPayNumberValue;
  private TextView      mTvSelfMoneyValue;
  private TextView      mPayNumberDesc;
  private TextView      mEstimateMoneyDesc;
  private TextView      mProxyEstimateDesc;
  private TextView      mSelfEstimateDesc;
  private ImageView     mIvMore;

  private OnIncomePayNumberClickListener onIncomePayNumberClickListener;
  private OnIncomeEstimateTotalClickListener onIncomeEstimateTotalClickListener;
  private OnFirstBuyViewClickListener onFirstBuyViewClickListener;

  public TbIncomeShowView(Context context) {
    this(context, null);
  }

  public TbIncomeShowView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TbIncomeShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public TbIncomeShowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }


  private void init(Context context, AttributeSet attrs) {
    // The title is read from index 0 of the TbIncomeShowView styleable. With no attrs or no value,
    // titleStr is null and the title ends up empty. The array is recycled right away, so it must
    // not be read again.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TbIncomeShowView);
    String titleStr = ta.getString(0);
    ta.recycle();

    //动态给淘宝收益添加一个布局文件
    setOrientation(LinearLayout.VERTICAL);
    LayoutInflater mLayoutInflater = LayoutInflater.from(context);
    mLayoutInflater.inflate(R.layout.activity_my_income_tb_view, this, true);

    mTvTitle = findViewById(R.id.tv_income_title);
    mTvPayNumber = findViewById(R.id.tv_income_pay_number);
    mVIncomePayNumber = findViewById(R.id.ll_income_pay_number_desc);
    mTvEstimateTotalMoney = findViewById(R.id.tv_income_estimate_total_money);
    mVIncomeEstimateTotal = findViewById(R.id.ll_income_estimate_total_desc);
    mTvFirstNumberValue = findViewById(R.id.tv_income_first_number_value);
    mVExplanationFirst = findViewById(R.id.ll_income_first_number);
    mTvProxyPayNumberValue = findViewById(R.id.tv_income_proxy_pay_number_value);
    mTvProxyEstimateMoneyValue = findViewById(R.id.tv_income_proxy_estimate_value);
    mTvSelfPayNumberValue = findViewById(R.id.tv_income_self_pay_number_value);
    mTvSelfMoneyValue = findViewById(R.id.tv_income_self_money_value);
    mPayNumberDesc = findViewById(R.id.tv_income_pay_number_desc);
    mEstimateMoneyDesc = findViewById(R.id.tv_income_estimate_total_desc);
    mProxyEstimateDesc = findViewById(R.id.tv_income_proxy_estimate_desc);
    mSelfEstimateDesc = findViewById(R.id.tv_income_self_money_desc);

    // isIncome is still false here, so only the else branch runs. setIncomeStatus repeats both
    // label sets for later switches.
    if (isIncome) {
      mPayNumberDesc.setText("结算笔数(笔)");
      mEstimateMoneyDesc.setText("结算收入(元)");
      mProxyEstimateDesc.setText("粉丝结算收入(元)");
      mSelfEstimateDesc.setText("自购结算收入(元)");
    } else {
      mPayNumberDesc.setText("付款笔数(笔)");
      mEstimateMoneyDesc.setText("预估收入(元)");
      mProxyEstimateDesc.setText("粉丝预估收入(元)");
      mSelfEstimateDesc.setText("自购预估收入(元)");
    }

    mIvMore = findViewById(R.id.iv_income_show_or_hide_more);

    mTvTitle.setText(titleStr);
    // Starting selected means the card opens expanded. showOrHideMoreView must run only after the
    // icon is found and its state set, because it reads both.
    mIvMore.setSelected(true);
    showOrHideMoreView();

    // Each tap flips the selected state, so the card alternates between expanded and collapsed,
    // and the layout is recomputed from the new state.
    mIvMore.setOnClickListener(v -> {
      mIvMore.setSelected(!mIvMore.isSelected());
      showOrHideMoreView();
    });

    // The listener is checked at tap time and receives the row view, so callers may register it
    // after construction.
    mVIncomePayNumber.setOnClickListener(v -> {
      if (onIncomePayNumberClickListener != null) {
        onIncomePayNumberClickListener.onClick(mVIncomePayNumber);
      }
    });

    mVIncomeEstimateTotal.setOnClickListener(v -> {
      if (onIncomeEstimateTotalClickListener != null) {
        onIncomeEstimateTotalClickListener.onClick(mVIncomeEstimateTotal);
      }
    });

    mVExplanationFirst.setOnClickListener(v -> {
      if (onFirstBuyViewClickListener != null) {
        onFirstBuyViewClickListener.onClick(mVExplanationFirst);
      }
    });
  }

  /**
   * Rebuilds visibility from the icon state and isIncome. When expanded, the extra group and
   * divider 4 show, the collapsed-only group hides, and the bottom view sits under the self money
   * value. When collapsed, the extra group hides and the bottom view sits under the pay number. In
   * income mode divider 4 stays and the collapsed-only group hides; otherwise it is the reverse.
   */
  private void showOrHideMoreView() {
    ConstraintSet constraintSet = new ConstraintSet();
    // Cloning copies the current constraints, so the changes below take effect only once applyTo
    // writes them back to the same parent.
    constraintSet.clone((ConstraintLayout) mIvMore.getParent());
    if (mIvMore.isSelected()) {
      constraintSet.setVisibility(R.id.group_income_more_show, View.VISIBLE);
      constraintSet.setVisibility(R.id.group_income_more_gone, View.GONE);
      constraintSet.setVisibility(R.id.v_income_card_divide_4, View.VISIBLE);

      constraintSet.connect(R.id.v_income_cl_bottom, ConstraintSet.TOP,R.id.tv_income_self_money_value, ConstraintSet.BOTTOM);
    } else {
      constraintSet.setVisibility(R.id.group_income_more_show, View.GONE);
      if(isIncome){
        constraintSet.setVisibility(R.id.group_income_more_gone, View.GONE);
        constraintSet.setVisibility(R.id.v_income_card_divide_4, View.VISIBLE);
      }else{
        constraintSet.setVisibility(R.id.group_income_more_gone, View.VISIBLE);
        constraintSet.setVisibility(R.id.v_income_card_divide_4, View.GONE);
      }
      constraintSet.connect(R.id.v_income_cl_bottom, ConstraintSet.TOP, R.id.tv_income_pay_number, ConstraintSet.BOTTOM);
    }

    constraintSet.applyTo((ConstraintLayout) mIvMore.getParent());
  }

  public void setTitle(String title) {
    mTvTitle.setText(title);
  }

  /**
   * Stores the mode, then updates the four labels, the collapsed-only group and divider 4 to match
   * what showOrHideMoreView would set for the current icon state. It does not move the bottom view
   * or touch the extra group, since those depend only on expansion.
   */
  public void setIncomeStatus(boolean isIncome) {
    this.isIncome = isIncome;

    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone((ConstraintLayout) mIvMore.getParent());

    if(isIncome){
      constraintSet.setVisibility(R.id.group_income_more_gone, View.GONE);
      constraintSet.setVisibility(R.id.v_income_card_divide_4, View.VISIBLE);

      mPayNumberDesc.setText("结算笔数(笔)");
      mEstimateMoneyDesc.setText("结算收入(元)");
      mProxyEstimateDesc.setText("粉丝结算收入(元)");
      mSelfEstimateDesc.setText("自购结算收入(元)");

    } else {

      if (mIvMore.isSelected() ){
        constraintSet.setVisibility(R.id.group_income_more_gone, View.GONE);
        constraintSet.setVisibility(R.id.v_income_card_divide_4, View.VISIBLE);
      }else{
        constraintSet.setVisibility(R.id.group_income_more_gone, View.VISIBLE);
        constraintSet.setVisibility(R.id.v_income_card_divide_4, View.GONE);
      }

      mPayNumberDesc.setText("付款笔数(笔)");
      mEstimateMoneyDesc.setText("预估收入(元)");
      mProxyEstimateDesc.setText("粉丝预估收入(元)");
      mSelfEstimateDesc.setText("自购预估收入(元)");
    }

    constraintSet.applyTo((ConstraintLayout) mIvMore.getParent());
  }

  /**
   * data must not be null, since its fields are read directly. Counts are shown as plain integers.
   * In income mode the first-buy count is not written, so that text keeps whatever it showed
   * before.
   */
  public void setTbIncomeViewData(TaoBaoIncomeInfo.DayIncomeInfo data) {
    mTvPayNumber.setText(String.valueOf(data.TotalNum));
    mTvProxyPayNumberValue.setText(String.valueOf(data.ProxyNum));

    if (!isIncome){
      mTvFirstNumberValue.setText(String.valueOf(data.SelfFansFirstBuyCount));
    }

    mTvSelfPayNumberValue.setText(String.valueOf(data.SelfNum));
    mTvEstimateTotalMoney.setText(DataUtils.formatMoneyStr(data.TotalMoney,false));
    mTvProxyEstimateMoneyValue.setText(DataUtils.formatMoneyStr(data.ProxyMoney,false));
    mTvSelfMoneyValue.setText(DataUtils.formatMoneyStr(data.SelfMoney,false));
  }

  public void setOnIncomePayNumberClickListener(
      OnIncomePayNumberClickListener onIncomePayNumberClickListener) {
    this.onIncomePayNumberClickListener = onIncomePayNumberClickListener;
  }

  public void setOnIncomeEstimateTotalClickListener(
      OnIncomeEstimateTotalClickListener onIncomeEstimateTotalClickListener) {
    this.onIncomeEstimateTotalClickListener = onIncomeEstimateTotalClickListener;
  }

  public void setOnFirstBuyViewClickListener(
      OnFirstBuyViewClickListener onFirstBuyViewClickListener) {
    this.onFirstBuyViewClickListener = onFirstBuyViewClickListener;
  }

  /**
   * Three separate single-method interfaces, one per tap target, each handed the row view that was
   * tapped.
   */
  public interface OnIncomePayNumberClickListener{
    void onClick(View v);
  }
  public interface OnIncomeEstimateTotalClickListener{
    void onClick(View v);
  }
  public interface OnFirstBuyViewClickListener{
    void onClick(View v);
  }
}
