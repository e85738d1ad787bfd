/*
 * Builds a drop-down PopupWindow with one centred TextView per string in tabs, added in order
 * under ll_item. Tapping an item marks it selected, deselects the others, calls the optional
 * listener with its index and text, then routes by substring of the label to a page or an EventBus
 * event before dismissing. The show methods make a shade view visible and onDismiss hides it
 * again. Static factories choose the string array and background. createDetailsAndLive also stores
 * a static clickText, and every menu built after that preselects the items whose text equals it.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.event.PopTextClickEvent;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.product.ui.activity.GoodsFeedbackActivity;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;

import org.greenrobot.eventbus.EventBus;

public class PopupGoodsTextMenu extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Platform value handed to NewUserCollectGoodsActivity when the collection entry is tapped.
     */
    private int plat = 1;
    private Activity activity;
    private FrameLayout bgShade;
    private String[] tabs;
    /**
     * Static, so it is shared by all instances. Only createDetailsAndLive sets it and nothing
     * resets it, so later menus from the other factories also preselect a matching label.
     */
    private static String clickText = "";

    private OnItemClickListener onItemClickListener;
    private String mGoodsItemId;

    public PopupGoodsTextMenu(Activity activity, String[] tabs, @DrawableRes int bgDrawableRes,String goodsItemId, int plat) {
        // -1 as selectorColorRes makes every item black instead of using the selector colours.
        this(activity, tabs, bgDrawableRes, -1, goodsItemId, plat);
    }

    public PopupGoodsTextMenu(Activity activity, String[] tabs, @DrawableRes int bgDrawableRes, int selectorColorRes,
                              String goodsItemId, int plat) {
        super(activity);
        this.activity = activity;
        this.tabs = tabs;
        this.plat = plat;
        // Inflated with a null root, so the layout root's size params are dropped; width and
        // height are set explicitly below.
        View contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_menu, null);
        setContentView(contentView);
        //设置弹窗px值
        setWidth(getDisplay(activity, 100));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);// 设置PopupWindow可获得焦点
        setTouchable(true);
        //触摸popupwindow之外的地方，popupwindow消失
        setOutsideTouchable(true);
        // A non-null background, here fully transparent, lets outside touches and the back key
        // dismiss the window on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        Drawable normal = ContextCompat.getDrawable(activity, bgDrawableRes);
        contentView.findViewById(R.id.bg_view).setBackground(normal);
        // Child i is always the view for tabs[i]; onClick depends on this to map the clicked view
        // back to its label.
        for (String tab : tabs) {
            TextView mText = new TextView(activity);
            mText.setGravity(Gravity.CENTER);
            mText.setPadding(0, 0, CommonUtil.dip2px(activity, 12), CommonUtil.dip2px(activity, 20));
            mText.setTextSize(14);
            mText.setText(tab);
            // Any value other than -1 uses the fixed select_goods_live_text state list rather than
            // the passed resource, so colour follows each item's selected state.
            if (selectorColorRes != -1) {
                mText.setTextColor(activity.getResources().getColorStateList(R.color.select_goods_live_text));
            } else {
                mText.setTextColor(Color.BLACK);
            }
            mText.setOnClickListener(this);
            getLayout().addView(mText);
        }
        mGoodsItemId = goodsItemId;
        setOnDismissListener(this);
        // Must run after the loop above, because it matches clickText against the children just
        // added.
        initDefiText();
    }

    private void initDefiText() {
        if (getLayout() != null && getLayout().getChildCount() > 0) {
            for (int i = 0; i < getLayout().getChildCount(); i++) {
                TextView view = (TextView) getLayout().getChildAt(i);
                // Every child whose text equals clickText exactly is selected, so duplicate labels
                // are all selected.
                if (view.getText().toString().equals(clickText)) {
                    view.setSelected(true);
                }
            }
        }
    }

    public void showLocation(View view, FrameLayout bgShade) {
        // Offsets are in dp: 50dp to the left of the anchor and 10dp below it; showLocationMore
        // shifts 50dp to the right instead.
        showAsDropDown(view, getDisplay(activity, -50), getDisplay(activity, 10));

        // bgShade must not be null; it is kept so onDismiss can hide it.
        this.bgShade = bgShade;
        this.bgShade.setVisibility(View.VISIBLE);
    }

    public void showLocationMore(View view, FrameLayout bgShade) {
        showAsDropDown(view, getDisplay(activity, 50), getDisplay(activity, 10));
        this.bgShade = bgShade;
        this.bgShade.setVisibility(View.VISIBLE);
    }

    private ViewGroup getLayout() {
        return (ViewGroup) getContentView().findViewById(R.id.ll_item);
    }

    /**
     * Converts dp to px by adding 0.5 and truncating. At density 3, 100dp gives 300.5, which
     * becomes 300. At density 2, -50dp gives -99.5, which truncates toward zero to -99.
     */
    private int getDisplay(Context context, float dip) {
        return (int) (context.getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Walks every child so the tapped one ends selected and all others deselected; the
        // listener is called before the built-in routing.
        if (getLayout() != null && getLayout().getChildCount() > 0) {
            for (int i = 0; i < getLayout().getChildCount(); i++) {
                View view = getLayout().getChildAt(i);
                if (view == v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(i, tabs[i]);
                    }


                    // Matching uses contains and the first branch that matches wins, so a label
                    // holding both "详情" and "实拍" posts event 1. Labels that match no branch only
                    // change the selection.
                    if (tabs[i].contains("个人中心")) {
                        MainActivity.goToPage(activity, MainActivity.TAB_POSITION_USER);
                        GoodsDetailsUtils.goodsDetailsUserClick();
                    } else if (tabs[i].contains("问题反馈")) {
                        GoodsFeedbackActivity.Companion.start(activity,mGoodsItemId);
                        GoodsDetailsUtils.goodsDetailsFeedbackClick();
                    } else if (tabs[i].contains("我的收藏")) {
                        NewUserCollectGoodsActivity.goToPage(activity,Integer.valueOf(plat));
                        GoodsDetailsUtils.goodsDetailsCollectClick();
                    } else if (tabs[i].contains("详情")) {
                        EventBus.getDefault().post(new PopTextClickEvent(1));
                    } else if (tabs[i].contains("实拍")) {
                        EventBus.getDefault().post(new PopTextClickEvent(2));
                    }
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
            // Dismissing also runs onDismiss, which hides the shade. It happens only when the
            // layout has children.
            dismiss();
        }
    }

    public void onDismiss() {
        if (bgShade != null) {
            bgShade.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the text of the first selected child, or an empty string when none is selected.
     */
    public String getMenuText() {
        for (int i = 0; i < getLayout().getChildCount(); i++) {
            View view = getLayout().getChildAt(i);
            if (view.isSelected()) {
                return ((TextView) view).getText().toString();
            }
        }
        return "";
    }

    public static PopupGoodsTextMenu createDetailsAndLive(Activity activity,String goodsItemId, String text,int plat) {
        // Set before construction so the constructor's initDefiText can preselect the matching
        // item.
        clickText = text;
        return new PopupGoodsTextMenu(activity, activity.getResources().getStringArray(R.array.pop_goods_live),
                R.mipmap.icon_goods_mind, R.color.select_goods_live_text, goodsItemId,plat);
    }

    public static PopupGoodsTextMenu createTbMore(Activity activity, String goodsItemId, int isTb,int plat) {
        // isTb == 1 picks pop_goods_more and any other value picks pop_goods_notb_more; the
        // five-argument constructor gives black text.
        return new PopupGoodsTextMenu(activity,
                activity.getResources().getStringArray(isTb == 1 ? R.array.pop_goods_more
                        : R.array.pop_goods_notb_more), R.mipmap.icon_goods_more_bg, goodsItemId,plat);
    }

    public static PopupGoodsTextMenu createMore(Activity activity, String goodsItemId,int plat) {
        return new PopupGoodsTextMenu(activity, activity.getResources().getStringArray(R.array.pop_goods_notb_more), R.mipmap.icon_goods_more_bg,goodsItemId,plat);
    }


    /**
     * pos is the child index, which equals the index into tabs.
     */
    public interface OnItemClickListener {
        void onClick(int pos, String text);
    }

}
