/*
 * Bottom-anchored dialog that asks the user to enable system notifications, showing an animated
 * image and an open button. It is created through createOpenPushDialog and configured with
 * chainable setters whose values inflateMainView reads when it builds the layout, so button text
 * and image take effect only if set before that. The close icon reports to an optional
 * DialogCancel and dismisses. The open button dismisses and sends the owner activity to the system
 * notification settings through NotifyUtil, with a request code when a result is wanted.
 */
package com.xk.span.zutuan.module.message.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.NotifyUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class OpenSystemPushDialog extends BaseAnimDialog implements View.OnClickListener {
    private ImageView mIvGif;
    private TextView tvOpen;
    private String mBtContent;
    @DrawableRes
    private int mGitId = -1;
    /**
     * Chooses the request code passed to NotifyUtil: 1001 when true, -1 when false.
     */
    private boolean mNeedResult;
    private DialogCancel dialogCancel;

    /**
     * Private, so callers must go through createOpenPushDialog, which also sets the owner activity
     * that the open button relies on.
     */
    private OpenSystemPushDialog(Context context) {
        super(context, R.style.base_dialog);
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The gravity change is made on the window's layout params here in the constructor,
            // placing the dialog at the bottom of the screen.
            layoutParams.gravity = Gravity.BOTTOM;
        }
    }

    public void setDialogCancel(DialogCancel dialogCancel) {
        this.dialogCancel = dialogCancel;
    }

    @Override
    protected View inflateMainView(ViewGroup parentView, LayoutInflater inflater) {
        // Inflated with attachToRoot false and then added to parentView explicitly below, so the
        // view is both attached and returned.
        View view = inflater.inflate(R.layout.dialog_open_push, parentView, false);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        tvOpen = view.findViewById(R.id.open);
        tvOpen.setOnClickListener(this);
        // Blank button text is ignored and the layout's own label is kept.
        if (StringUtils.isNotNull(mBtContent)) {
            tvOpen.setText(mBtContent);
        }
        mIvGif = view.findViewById(R.id.iv_notify_gif);
        // The image is loaded with the application context rather than the dialog's context.
        Context applicationContext = getContext().getApplicationContext();
        ImageLoaderUtils.loadImage(applicationContext, mGitId == -1 ? R.drawable.notify_gif : mGitId, mIvGif);
        parentView.addView(view);
        return view;
    }

    public OpenSystemPushDialog setButtonText(String btContent) {
        mBtContent = btContent;
        return this;
    }

    public OpenSystemPushDialog setActivity(Activity activity) {
        setOwnerActivity(activity);
        return this;
    }

    public OpenSystemPushDialog setGIF(@DrawableRes int gitId) {
        mGitId = gitId;
        return this;
    }


    public OpenSystemPushDialog setNeedResult(boolean needResult) {
        mNeedResult = needResult;
        return this;
    }

    @Override
    protected int getDialogWidth() {
        // Uses the real display width in pixels, so the dialog spans the whole screen.
        return DensityUtil.getDisplayRealWidthPixels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (dialogCancel != null) {
                    dialogCancel.onClick(v);
                }
                dismiss();
                break;
            case R.id.open:
                // Dismisses before leaving for the settings screen; getOwnerActivity still returns
                // the activity set at creation.
                dismiss();
                NotifyUtil.goNotifySetting(getOwnerActivity(), mNeedResult ? 1001 : -1);
                break;
        }
    }

    public static OpenSystemPushDialog createOpenPushDialog(Activity activity) {
        OpenSystemPushDialog dialog = new OpenSystemPushDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface DialogCancel {
        void onClick(View view);
    }
}
