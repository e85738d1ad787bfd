/*
 * Bottom dialog that shows a title and a non-cyclic wheel listing the given strings. The
 * constructor stores the title and list, and inflateMainView finds the views and then calls
 * initViewAndData to wire the buttons and style and fill the wheel. Confirm reports the selected
 * string and its index to the listener, if one is set, and then dismisses; cancel only dismisses.
 */
package com.xk.span.zutuan.module.shake.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;

import java.util.List;

public class ShakePickerViewDialog extends BaseBottomAnimDialog {


    private TextView tvShakeCancel, tvShakeConfirm, tvShakeDialogTitle;
    private WheelView shakeWheelView;
    private String title;
    private OnConfirmListener onConfirmListener;
    private List<String> pickerDataList;

    public ShakePickerViewDialog(Context context, String title, List<String> pickerDataList) {
        super(context);
        this.title = title;
        this.pickerDataList = pickerDataList;
    }


    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        // The layout is inflated without a parent, then added to the supplied container, and the
        // container itself is returned.
        View view = inflater.inflate(R.layout.shake_picker_dialog, null);
        tvShakeCancel = view.findViewById(R.id.tv_shake_cancel);
        tvShakeDialogTitle = view.findViewById(R.id.tv_shake_dialog_title);
        tvShakeConfirm = view.findViewById(R.id.tv_shake_confirm);
        shakeWheelView = view.findViewById(R.id.shake_wheelview);
        parent.addView(view);
        initViewAndData();
        return parent;
    }

    private void initViewAndData() {
        tvShakeDialogTitle.setText(title);
        tvShakeCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvShakeConfirm.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                // The wheel index is used to look up the same list that fills the wheel's adapter,
                // so value and position match; for example, index 2 of ["a","b","c"] gives ("c",
                // 2).
                int currentItem = shakeWheelView.getCurrentItem();
                onConfirmListener.onConfirm(pickerDataList.get(currentItem),currentItem);
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        });
        shakeWheelView.setCyclic(false);
        shakeWheelView.setItemsVisibleCount(4);
        shakeWheelView.setTextColorCenter(Color.parseColor("#2B2121"));
        shakeWheelView.setTextColorOut(Color.parseColor("#807A7A"));
        shakeWheelView.setTextSize(22);
        shakeWheelView.setCenterColor(Color.WHITE);
        shakeWheelView.setDividerType(WheelView.DividerType.FILL);
        shakeWheelView.setDividerWidth(1);
        shakeWheelView.setDividerColor(getContext().getResources().getColor(R.color.line_gray));
        shakeWheelView.setLineSpacingMultiplier(2.0f);
        // The adapter is set after all styling calls, on the list passed to the constructor.
        shakeWheelView.setAdapter(new ArrayWheelAdapter(pickerDataList));
    }

    @Override
    protected int getDialogHeight() {
        // Only the height is set here, as wrap-content to fit the wheel layout.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    public static ShakePickerViewDialog createDialog(Context context, String title, List<String> pickerDataList) {
        ShakePickerViewDialog pickerViewDialog = new ShakePickerViewDialog(context, title, pickerDataList);
        return pickerViewDialog;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String pickerSelectValue,int position);
    }
}
