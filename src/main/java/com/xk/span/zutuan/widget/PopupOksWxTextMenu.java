/*
 * Drives a popup with four entries: two shield lists, joining a group, and a switch between user
 * and edit mode. showMode shows the first three entries in edit mode and hides them in user mode,
 * and sets the switch label to the opposite mode. showUpOnView applies the mode, then measures the
 * content and places it just above the anchor with right edges aligned. Each tap dismisses the
 * popup and is forwarded to the listener. The shade view passed in is shown on display and hidden
 * in onDismiss.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;

/**
 * 微信用户弹窗
 */
public class PopupOksWxTextMenu extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView tvGoodsShield;//商品屏蔽列表
    private TextView tvAddQun;//加入官方群
    private TextView swUserMode;//用户/编辑模式 切换
    private LinearLayout llAssociationShield;//关联屏蔽列表


    private Activity activity;
    private FrameLayout bgShade;

    /**
     * Measured size of the content, refreshed on each showUp call.
     */
    private int popupWidth, popupHeight;
    private OnItemClickListener onItemClickListener;
    private final View mPopView;

    public PopupOksWxTextMenu(Activity activity) {
        super(activity);

        this.activity = activity;

        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that LinearLayout, so mPopView is the wrapper; findViewById still reaches the inflated
        // children.
        mPopView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_oksy_wx_menu, new LinearLayout(activity));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mPopView);

        setFocusable(true);// 设置PopupWindow可获得焦点
        setTouchable(true);// 设置PopupWindow可触摸
        setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(this);

        llAssociationShield = (LinearLayout) mPopView.findViewById(R.id.ll_association_shield);
        tvGoodsShield = (TextView) mPopView.findViewById(R.id.tv_goods_shield);
        tvAddQun = (TextView) mPopView.findViewById(R.id.add_qun);
        swUserMode = (TextView) mPopView.findViewById(R.id.sw_user_mode);
        llAssociationShield.setOnClickListener(this);
        tvGoodsShield.setOnClickListener(this);
        tvAddQun.setOnClickListener(this);
        swUserMode.setOnClickListener(this);

    }

    /**
     * 显示用户/编辑模式
     *
     * @param currUserMode 当前是否在用户模式
     */
    public void showMode(boolean currUserMode) {
        if (!currUserMode) {//编辑模式
            llAssociationShield.setVisibility(View.VISIBLE);
            tvGoodsShield.setVisibility(View.VISIBLE);
            tvAddQun.setVisibility(View.VISIBLE);
            swUserMode.setText("切换用户模式");
        } else {//用户模式
            llAssociationShield.setVisibility(View.GONE);
            tvGoodsShield.setVisibility(View.GONE);
            tvAddQun.setVisibility(View.GONE);
            swUserMode.setText("切换编辑模式");
        }
    }

    /**
     * measure(0, 0) measures with unspecified size so the natural size is known before showing.
     * Example: anchor at (500, 1200) that is 100 wide, popup 300 by 200, and dip2px(4) of 12 give
     * x = 500 + 100 - 300 = 300 and y = 1200 - 200 - 12 = 988.
     */
    private void showUp(View view) {
        int[] location = new int[2];
        mPopView.measure(0, 0);
        popupHeight = mPopView.getMeasuredHeight();
        popupWidth = mPopView.getMeasuredWidth();
        view.getLocationOnScreen(location);
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() - popupWidth, location[1] - popupHeight - DensityUtil.dip2px(4));
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps do nothing and the popup stays open.
        if (onItemClickListener == null)
            return;
        dismiss();
        switch (view.getId()) {
            case R.id.ll_association_shield://关联屏蔽列表
                onItemClickListener.onClickAssociationShield(view);
                break;
            case R.id.tv_goods_shield://商品屏蔽列表
                onItemClickListener.onClickGoodsShield(view);
                break;
            case R.id.add_qun://加入官方群
                onItemClickListener.onClickAddQun(view);
                break;
            case R.id.sw_user_mode:
                // The label holds the mode state: text containing "用户模式" means edit mode is
                // current, so the switch goes to user mode (true) and the label flips. Until
                // showMode runs, the layout's default text decides.
                if (swUserMode.getText().toString().contains("用户模式")) {
                    swUserMode.setText("切换编辑模式");
                    onItemClickListener.onClickSwUser(view, true);
                } else {
                    swUserMode.setText("切换用户模式");
                    onItemClickListener.onClickSwUser(view, false);
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        if (bgShade != null) {
            bgShade.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not call showMode, so entry visibility stays as last set or as in the layout; bgShade
     * must not be null.
     */
    public void showAsDropDown(View anchor, FrameLayout bgShade) {
        super.showAsDropDown(anchor);
        this.bgShade = bgShade;
        bgShade.setVisibility(View.VISIBLE);
    }

    public void showUpOnView(View anchor, FrameLayout bgShade, boolean isUserMode) {
        // Must come before showUp, since hiding entries changes the height that showUp measures
        // for the upward offset.
        showMode(isUserMode);
        showUp(anchor);
        this.bgShade = bgShade;
        bgShade.setVisibility(View.VISIBLE);
    }

    public interface OnItemClickListener {
        void onClickAssociationShield(View v);//关联屏蔽列表

        void onClickGoodsShield(View v);//商品屏蔽列表

        void onClickAddQun(View v);//加入官方群

        void onClickSwUser(View v,boolean isToUser);//切换用户/编辑模式
    }
}
