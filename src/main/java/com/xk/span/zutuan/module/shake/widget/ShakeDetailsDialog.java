/*
 * Edits three on/off shake video options stored as a JSON object under "shake_video_setting" in
 * the "shake_config" preferences. initView parses the JSON into shakeSettingMap, sets one checkbox
 * from each of the keys "inviteCode", "taoKL" and "hintDownload", and keeps checkbox changes in
 * the map. Only the confirm button writes the map back and dismisses; closing the dialog any other
 * way, including touching outside, leaves the stored JSON as it was.
 */
package com.xk.span.zutuan.module.shake.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.SpHelper;

import java.util.Map;

public class ShakeDetailsDialog extends BaseAnimDialog {

    private Map<String, Object> shakeSettingMap;

    public ShakeDetailsDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.shake_details_dialog, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null || !(layoutParams instanceof FrameLayout.LayoutParams)) {
            layoutParams = new FrameLayout.LayoutParams(-1, -2);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        } else {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
        parent.addView(view, layoutParams);
        initView(view);
        setCanceledOnTouchOutside(true);
        return view;
    }

    private void initView(View view) {
        String shakeVideoSetting = SpHelper.create("shake_config").getString("shake_video_setting", "{}");
        shakeSettingMap = JsonUtils.jsonToMap(shakeVideoSetting);
        // The stored JSON must contain all three keys with boolean values, since each value is
        // cast and unboxed to boolean.
        boolean isShowInviteCode = (boolean) shakeSettingMap.get("inviteCode");
        boolean isShowTaoKL = (boolean) shakeSettingMap.get("taoKL");
        boolean isShowDownIntent = (boolean) shakeSettingMap.get("hintDownload");
        ShapeTextView tvConfirm = (ShapeTextView) view.findViewById(R.id.tv_confirm);
        CheckBox cbIndex1 = (CheckBox) view.findViewById(R.id.cb_index1);
        CheckBox cbIndex2 = (CheckBox) view.findViewById(R.id.cb_index2);
        CheckBox cbIndex3 = (CheckBox) view.findViewById(R.id.cb_index3);
        cbIndex1.setChecked(isShowInviteCode);
        cbIndex2.setChecked(isShowTaoKL);
        cbIndex3.setChecked(isShowDownIntent);
        // Toggling only updates the in-memory map; nothing is saved until confirm.
        cbIndex1.setOnCheckedChangeListener((buttonView, isChecked) -> shakeSettingMap.put("inviteCode", isChecked));
        cbIndex2.setOnCheckedChangeListener((buttonView, isChecked) -> shakeSettingMap.put("taoKL", isChecked));
        cbIndex3.setOnCheckedChangeListener((buttonView, isChecked) -> shakeSettingMap.put("hintDownload", isChecked));
        tvConfirm.setOnClickListener(v -> {
            // The whole map is serialized back, so any other keys read from the stored JSON are
            // written back unchanged.
            SpHelper.create("shake_config").putString("shake_video_setting", JsonUtils.mapToJson(shakeSettingMap)).commit();
            dismiss();
        });
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(188);
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.dip2px(214);
    }

    public static ShakeDetailsDialog createShakeVideoDialog(Context context) {
        return new ShakeDetailsDialog(context);
    }
}
