/*
 * Confirms account deregistration steps in a fragment dialog whose texts and buttons come from a
 * RemindBean. show stores the bean before calling super.show. initViewAndData then fills the title
 * and message and adjusts the views by dialogType. Two buttons only dismiss. The next button
 * either posts a CancelUserVerfiyEvent on the default EventBus for type 9, or opens
 * UserResetMobileOldActivity with the bean's reason for other types, and then dismisses.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.RemindBean;
import com.xk.span.zutuan.bean.event.CancelUserVerfiyEvent;
import com.xk.span.zutuan.module.user.ui.activity.UserResetMobileOldActivity;

import org.greenrobot.eventbus.EventBus;

public class LoginoutAccountDialog extends BaseFragmentDialog implements View.OnClickListener {
    /**
     * Set only through show(manager, tag, bean); both initViewAndData and onClick read it.
     */
    private RemindBean remindBean;
    private TextView tvTile;
    private TextView tvDec;
    private TextView tvCancelEnd;
    private TextView tvCancel;
    private TextView tvStepNext;
    private LinearLayout llHitLayout;
    private ImageView ivIcon;

    @Override
    protected int getLayout() {
        return R.layout.dialog_loginout_account;
    }

    @Override
    protected void initViewAndData(View view) {
        view.findViewById(R.id.tv_cancel_out).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_step_next).setOnClickListener(this);
        tvTile = view.findViewById(R.id.tv_title);
        tvDec = view.findViewById(R.id.tv_dec);
        tvCancelEnd = view.findViewById(R.id.tv_cancel_end);
        tvCancel = view.findViewById(R.id.tv_cancel_out);
        tvStepNext = view.findViewById(R.id.tv_step_next);
        llHitLayout = view.findViewById(R.id.ll_next_hit);
        ivIcon = view.findViewById(R.id.iv_icon);
        // Without a bean the views keep their layout defaults; tapping next then only
        // dismisses the dialog.
        if (remindBean == null) return;
        tvTile.setText(remindBean.title);
        tvDec.setText(remindBean.msg);
        // Types other than 1, 9 and 10 keep the bean's title and msg and leave the buttons as the
        // layout defines them.
        switch (remindBean.dialogType) {
            case 1:
                // Hides the first child of the next-step row and relabels the cancel-out button.
                llHitLayout.getChildAt(0).setVisibility(View.GONE);
                tvCancel.setText("知道了");
                break;
            case 9:
                tvTile.setText("注销提醒");
                tvCancelEnd.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                // Each reminder is followed by a blank line; for example, entries a and b become
                // a, blank line, b, blank line.
                for (String msg : remindBean.remindlist) {
                    builder.append(msg);
                    builder.append("\n");
                    builder.append("\n");
                }
                tvDec.setText(builder);
                break;
            case 10:
                llHitLayout.getChildAt(0).setVisibility(View.GONE);
                // Replaces the bean's title, icon and message with fixed success content.
                tvTile.setText("注销成功");
                ivIcon.setImageResource(R.mipmap.icon_cancel_user_sucess);
                tvDec.setText("亲，您已成功注销");
                tvCancel.setText("知道了");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_cancel_out:
                dismiss();
                break;
            case R.id.tv_step_next:
                // Type 9 only posts the event; every other type opens the reset page with request
                // code 99 and the bean's reason.
                if (remindBean != null && remindBean.dialogType == 9)
                    EventBus.getDefault().post(new CancelUserVerfiyEvent());
                else if (remindBean != null) UserResetMobileOldActivity.goToPage(getActivity(), 99, remindBean.reason);
                dismiss();
                break;
        }
    }

    public void show(FragmentManager manager, String tag, RemindBean remindBean) {
        this.remindBean = remindBean;
        // Assigning first makes the bean available when initViewAndData binds the views.
        super.show(manager, tag);
    }
}
