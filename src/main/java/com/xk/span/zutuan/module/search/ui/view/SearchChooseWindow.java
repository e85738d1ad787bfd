/*
 * Shows a right-anchored popup where the user picks one goods category from a fixed grid of eight
 * and types a low and high price, then passes both to a listener. Selection lives in the single
 * field currentChooseData, which the grid adapter compares by goodType on every bind; item clicks,
 * reset and resetInfo change it and redraw the whole grid. Showing the window dims the host
 * activity to half alpha, and any dismissal restores full alpha through the dismiss listener.
 * Confirm wraps the selection and prices in a ChooseData, calls the listener and closes the
 * window.
 */
package com.xk.span.zutuan.module.search.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchChooseWindow extends PopupWindow {

    private RecyclerView rvScreening;
    private EditText etLowPrice;
    private EditText etHighPrice;
    private TextView tvReset;
    private TextView tvOk;
    private BaseQuickAdapter chooseAdapter;
    private OnViewClickListener onViewClickListener;
    private List<ChooseListData> chooseListDataList = new ArrayList<>();
    private ChooseListData currentChooseData;


    /**
     * The list must be filled before init runs, because the adapter is built on this same list
     * instance and convert reads currentChooseData, which would still be null otherwise.
     */
    public SearchChooseWindow(Activity activity) {
        initDefaultChooseListData();
        init(activity);
    }

    /**
     * 默认商品类型
     */
    private void initDefaultChooseListData() {
        // Each goodType equals its list index (0 to 7), and selection is matched by goodType, so
        // each value must stay unique for only one cell to show as selected.
        chooseListDataList.add(new ChooseListData(0, "全部"));
        chooseListDataList.add(new ChooseListData(1, "天猫"));
        chooseListDataList.add(new ChooseListData(2, "聚划算"));
        chooseListDataList.add(new ChooseListData(3, "淘抢购"));
        chooseListDataList.add(new ChooseListData(4, "九块九"));
        chooseListDataList.add(new ChooseListData(5, "品牌精选"));
        chooseListDataList.add(new ChooseListData(6, "海淘"));
        chooseListDataList.add(new ChooseListData(7, "天猫超市"));
        currentChooseData = chooseListDataList.get(0);
    }

    private void init(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.search_choose_window, null);
        rvScreening = contentView.findViewById(R.id.rv_screening);
        etLowPrice = contentView.findViewById(R.id.low_price);
        etHighPrice = contentView.findViewById(R.id.high_price);
        tvReset = contentView.findViewById(R.id.reset);
        tvOk = contentView.findViewById(R.id.ok);
        // Three columns, so the eight entries lay out as rows of 3, 3 and 2.
        rvScreening.setLayoutManager(new GridLayoutManager(activity, 3, OrientationHelper.VERTICAL, false));
        chooseAdapter = new BaseQuickAdapter<ChooseListData, BaseViewHolder>(R.layout.search_choose_window_item, chooseListDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, ChooseListData chooseListData) {
                TextView itemView = (TextView) baseViewHolder.itemView;
                itemView.setText(chooseListData.goodTypeName);
                // A cell is highlighted when its goodType matches the current choice; the else
                // branch clears recycled cells that were highlighted for an earlier item.
                if (chooseListData.goodType == currentChooseData.goodType){
                    itemView.setSelected(true);
                }else {
                    itemView.setSelected(false);
                }
            }
        };
        chooseAdapter.setOnItemClickListener((adapter, view, position) -> {
            currentChooseData = chooseListDataList.get(position);
            // A full rebind is needed so the previously selected cell loses its highlight, not
            // just the tapped one gets it.
            chooseAdapter.notifyDataSetChanged();
        });
        rvScreening.setAdapter(chooseAdapter);
        tvReset.setOnClickListener(v -> {
            if (onViewClickListener != null){
                etLowPrice.setText("");
                etHighPrice.setText("");
                currentChooseData = chooseListDataList.get(0);
                chooseAdapter.notifyDataSetChanged();
            }
        });
        tvOk.setOnClickListener(v -> {
            if (onViewClickListener != null){
                double lowPrice = StringUtils.toDouble(etLowPrice.getText().toString().trim(), 0);
                double highPrice = StringUtils.toDouble(etHighPrice.getText().toString().trim(), 0);
                // The ChooseData holds the list entry itself, so the listener sees the same object
                // the grid uses.
                onViewClickListener.onViewClick(new ChooseData(currentChooseData, lowPrice, highPrice));
                closeChooseWindow();
            }
        });
        // Undoes the 0.5 dimming from showChooseWindow on every kind of dismissal: confirm,
        // outside touch or back.
        setOnDismissListener(()-> backgroundAlpha(activity, 1.0f));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wraps its width but fills the screen height, sliding in with the anim_right style.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.anim_right);
        // Focusable so the two price EditText fields can take keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null but empty background, used together with setOutsideTouchable so a touch
        // outside can close the window.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
    }

    //设置activity 背景透明度
    private void backgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    public void showChooseWindow(Activity activity) {
        // Anchored to the activity's content root with right gravity and no offset, then the
        // activity behind is dimmed to half.
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.RIGHT, 0, 0);
        backgroundAlpha(activity, 0.5f);
    }

    /**
     * 关闭弹框窗
     */
    public void closeChooseWindow() {
        dismiss();
    }

    /**
     * 重置弹框信息
     */
    public void resetInfo() {
        // Same reset as the reset button, but it neither needs a listener nor closes the window,
        // so the caller can use it whether or not the popup is showing.
        if (etLowPrice != null && chooseAdapter != null) {
            etLowPrice.setText("");
            etHighPrice.setText("");
            currentChooseData = chooseListDataList.get(0);
            chooseAdapter.notifyDataSetChanged();
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener{
        void onViewClick(ChooseData chooseData);
    }

    /**
     * heightPrice carries the upper bound of the price range.
     */
    public static class ChooseData {
        public ChooseListData chooseListData;
        public double lowPrice;
        public double heightPrice;

        public ChooseData(ChooseListData chooseListData, double lowPrice, double heightPrice) {
            this.chooseListData = chooseListData;
            this.lowPrice = lowPrice;
            this.heightPrice = heightPrice;
        }
    }

    public static class ChooseListData {
        public int goodType;
        public String goodTypeName;

        public ChooseListData(int goodType, String goodTypeName) {
            this.goodType = goodType;
            this.goodTypeName = goodTypeName;
        }
    }
}
