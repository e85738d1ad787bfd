/*
 * Builds a fixed-width animated dialog that shows an HTML body, a title and a user avatar. Its
 * copy button copies a stored string to the clipboard, calls WxUtils.openWx and cancels the
 * dialog. createDialog stores the four strings through private setters, and inflateMainView reads
 * them, so they must be set before the view is inflated. The close icon and the copy button both
 * close through cancel. That fires the cancel listener, which passes the checkbox state to the
 * optional custom click listener.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.WxUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class TkWxDialog extends BaseAnimDialog {
    private CheckBox checkbox;
    private RadiusImageView ivImg;
    private LinearLayout llNotNotify;
    private String mContent;
    private Context mContext;
    private String mTitle;
    private String mTkWx;
    private String mUserHeadImageUrl;
    private onCustomClickListerner mOnCustomClickListener;
    TextView tvContent;
    private RadiusTextView tvCopy;
    private TextView tvTitle;

    public TkWxDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected int getDialogWidth() {
        // The width is a fixed 311 dp, converted to pixels by DensityUtil.
        return DensityUtil.dip2px(311.0f);
    }

    protected View inflateMainView(ViewGroup mDialogMainLay, LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_tx_wx, mDialogMainLay, false);
        mDialogMainLay.addView(contentView);
        // initViews must run before initData because initData writes into the views that initViews
        // looks up.
        initViews(contentView);
        initData();
        return contentView;
    }

    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    private void initData() {
        // The flags overload of Html.fromHtml exists from API 24 on, and flag 0 is the legacy
        // mode. Older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            this.tvContent.setText(Html.fromHtml(this.mContent, 0));
        } else {
            this.tvContent.setText(Html.fromHtml(this.mContent));
        }
        this.tvTitle.setText(this.mTitle);

        // The steps run in this order: copy, open, then cancel. It uses cancel rather than dismiss
        // so the cancel listener still reports the checkbox state.
        this.tvCopy.setOnClickListener(v -> {
            AppClipboardUtils.copyText(mTkWx);
            WxUtils.openWx(mContext);
            cancel();
        });

        // Tapping anywhere on the row toggles the checkbox, so the whole row acts as its touch
        // target.
        this.llNotNotify.setOnClickListener(v -> {
            checkbox.setChecked(!checkbox.isChecked());
        });
    }

    public void setOnCustomClickListener(onCustomClickListerner onCustomClickListener) {
        this.mOnCustomClickListener = onCustomClickListener;
    }

    private void initViews(View contentView) {
        this.tvContent = contentView.findViewById(R.id.tv_content);
        this.tvTitle = contentView.findViewById(R.id.tv_title);
        this.tvContent = contentView.findViewById(R.id.tv_content);
        this.tvCopy = contentView.findViewById(R.id.tv_copy);
        this.ivImg = contentView.findViewById(R.id.rtv_img);
        this.llNotNotify = contentView.findViewById(R.id.ll_not_notify);
        this.checkbox = contentView.findViewById(R.id.checkbox);
        contentView.findViewById(R.id.iv_icon_close).setOnClickListener(v -> cancel());
        // Only cancellation reports the checkbox state. Closing through a plain dismiss() would
        // skip this callback.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mOnCustomClickListener != null) {
                    mOnCustomClickListener.onCustomCLick(TkWxDialog.this, checkbox.isChecked());
                }
            }
        });
        // The avatar loads from mUserHeadImageUrl, so createDialog must already have stored the
        // URL.
        ImageLoaderUtils.loadImage(mContext, mUserHeadImageUrl, ivImg);
    }

    public interface onCustomClickListerner {
        void onCustomCLick(Dialog dialog, boolean isChecked);
    }

    /**
     * tips becomes the title. The setter order does not matter here because the setters only store
     * values.
     */
    public static TkWxDialog createDialog(Context context, String tips, String content, String txWx, String userHeadImageUrl) {
        TkWxDialog tkWxDialog = new TkWxDialog(context);
        tkWxDialog.setTips(tips);
        tkWxDialog.setContent(content);
        tkWxDialog.setUserImg(userHeadImageUrl);
        tkWxDialog.setTxWx(txWx);

        return tkWxDialog;
    }

    private void setUserImg(String userHeadImageUrl) {
        this.mUserHeadImageUrl = userHeadImageUrl;
    }

    private void setTxWx(String txWx) {
        this.mTkWx = txWx;
    }

    private void setContent(String content) {
        this.mContent = content;
    }

    private void setTips(String tips) {
        this.mTitle = tips;
    }
}
