/*
 * Shows a fixed-width dialog that tells the user which push setting to switch on, and either opens
 * the in-app push settings page or just closes. newInstance stores the setting name in the
 * fragment arguments, and initViewAndData reads it back when the views are bound. An optional
 * DialogCancel callback is invoked only from the close icon, before the dialog dismisses itself.
 */
package com.xk.span.zutuan.module.message.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.module.setting.PushSettingActivity;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;

/**
 * Outside touches do not cancel this dialog, so the close icon and the open button are its own
 * ways out.
 */
public class OpenMgPushSettingDialog extends BaseFragmentDialog {

    private ImageView ivCloseDialog;
    private TextView tvContent;
    private TextView tvOpenPush;
    /**
     * Notified only when the close icon is tapped; it may stay null, and each use checks for that.
     */
    private DialogCancel dialogCancel;

    @Override
    protected int getLayout() {
        return R.layout.dialog_open_mg_push_setting;
    }

    @Override
    protected void initViewAndData(View view) {
        ivCloseDialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvOpenPush = (TextView) view.findViewById(R.id.tv_open_push);
        // Arguments exist when the dialog was built through newInstance; otherwise the content
        // text keeps whatever the layout defines.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String givenPushName = arguments.getString("pushName");
            // An empty or missing name from the caller falls back to the default setting label, so
            // the sentence never ends with a blank name.
            String pushName = StringUtils.isNull(givenPushName) ? "收益通知" : givenPushName;
            tvContent.setText("打开手机“设置-推送设置-" + pushName + "”打开通知，提现到账后立即收到推送通知");
        }

        // The callback runs before dismiss, so the caller hears of the close while the dialog is
        // still showing.
        ivCloseDialog.setOnClickListener(v -> {
            if (dialogCancel != null) {
                dialogCancel.onClick(v);
            }
            dismiss();
        });

        // This button leaves without calling dialogCancel; only the close icon reports a cancel.
        tvOpenPush.setOnClickListener(v -> {
            PushSettingActivity.goToPage(getActivity());
            dismiss();
        });
    }

    @Override
    protected int getDialogWidth() {
        // 296 dp is converted to pixels, so the dialog keeps the same physical width on screens of
        // different density.
        return DensityUtil.dip2px(296);
    }

    public static OpenMgPushSettingDialog newInstance(String pushName) {
        OpenMgPushSettingDialog wxHintDialog = new OpenMgPushSettingDialog();
        Bundle bundle = new Bundle();
        // The key must match the one initViewAndData reads; a null name is stored as is and
        // replaced by the default text later.
        bundle.putString("pushName", pushName);
        wxHintDialog.setArguments(bundle);
        return wxHintDialog;
    }

    public void setDialogCancel(DialogCancel dialogCancel) {
        this.dialogCancel = dialogCancel;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    public interface DialogCancel {
        void onClick(View view);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
