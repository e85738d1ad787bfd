/*
 * A dialog that walks the user through posting to WeChat Moments. It offers a copy button for the
 * comment text, a save-pictures button, and a confirm button that either shares the picture list
 * straight to Moments or hands the click to a listener. The chained setters only store values;
 * inflateMainView reads them once, through initViews and then initData, so they must be called
 * before the dialog builds its views. The copy and save buttons switch to a red "done" style with
 * a check icon once their action has taken effect.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAlertDialog;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

public class WxCircleShareTextDialog extends BaseAlertDialog {
    private TextView mTvTitle;
    private TextView mTvtip;
    private ImageView ivClose;
    private RadiusTextView mRtvCopy;
    private String mTitle;
    private String mTips;
    private LinearLayout mLlRoot;
    private RadiusTextView mRtvSavePic;
    private TextView tvConfirm;
    private String mButtonText;
    private List<String> mSharePicList;
    private boolean mTipsVisible;
    private boolean mCloseIconVisible;
    /**
     * Set to -1 to keep the layout's own line spacing; any other value is extra spacing in dp.
     */
    private int mSpace = -1;
    private OnclickListener mOnclickListener;
    private Context mContext;
    private String mComment;

    public interface OnclickListener {
        void onConfirmClick(View v);
    }

    /**
     * With this constructor, mComment and mSharePicList stay null, so the copy row is hidden and
     * the save and copy clicks return early.
     */
    public WxCircleShareTextDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The pictures are copied into a new list; sharePics must not be null, because addAll would
     * throw.
     */
    public WxCircleShareTextDialog(Context context, String comment, List<String> sharePics) {
        super(context);
        mContext = context;
        mSharePicList = new ArrayList<>();
        mSharePicList.addAll(sharePics);
        mComment = comment;
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_wx_cirlce_text_send, parent, false);
        parent.addView(contentView);
        initViews(contentView);
        // initData must follow initViews, because it writes to the views that initViews looks up.
        initData();
        return contentView;
    }

    /**
     * Each setter returns this for chaining and has an effect only if called before the views are
     * inflated.
     */
    public WxCircleShareTextDialog setOnclickListener(OnclickListener onclickListener) {
        mOnclickListener = onclickListener;
        return this;
    }

    public WxCircleShareTextDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public WxCircleShareTextDialog setTipsVisible(boolean isTipsVisible) {
        mTipsVisible = isTipsVisible;
        return this;
    }

    public WxCircleShareTextDialog setCloseIconVisible(boolean isCloseIconVisible) {
        mCloseIconVisible = isCloseIconVisible;
        return this;
    }

    public WxCircleShareTextDialog setTipsLineSpace(int space) {
        mSpace = space;
        return this;
    }

    public WxCircleShareTextDialog setConfirmButtonText(String buttonText) {
        mButtonText = buttonText;
        return this;
    }

    public WxCircleShareTextDialog setTips(String tips) {
        mTips = tips;
        return this;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayRealWidthPixels();
    }

    private void initData() {
        // This runs first, but the tip visibility it sets is overwritten a few lines below by
        // mTipsVisible.
        hideCopyButton(mComment);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mTips)) {
            mTvtip.setText(mTips);
        }

        if (!TextUtils.isEmpty(mButtonText)) {
            tvConfirm.setText(mButtonText);
        }
        mTvtip.setVisibility(mTipsVisible ? View.VISIBLE : View.GONE);
        ivClose.setVisibility(mCloseIconVisible ? View.VISIBLE : View.GONE);
        if (mSpace != -1) {
            // For example, setTipsLineSpace(4) adds dip2px(4) pixels between lines, with the
            // multiplier left at 1.
            mTvtip.setLineSpacing(DensityUtil.dip2px(mSpace), 1f);
        }
        // Above Android Q, the save button shows as done only if storage permission is already
        // held; on Q and below it always starts in the done state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (PermissionsUtils.getInstance().hasPermission(MainApplication.getAppContext(), PermissionsUtils.TYPE_STORAGE)) {
                updateText();
            }
        } else {
            updateText();
        }
    }


    private void initViews(View view) {
        mRtvCopy = view.findViewById(R.id.rtv_copy_comment);
        mRtvSavePic = view.findViewById(R.id.rtv_save_pic);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRtvCopy.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mComment)) {
                return;
            }
            AppClipboardUtils.copyText(mComment, "复制成功");
            // Restyles the copy button as done: red text, transparent background, trailing check
            // icon, and no right margin.
            mRtvCopy.setTextColor(Color.parseColor("#FF2543"));
            mRtvCopy.setText("复制成功");
            mRtvCopy.setPadding(0, 0, 0, 0);
            mRtvCopy.setSolidColor(Color.parseColor("#00ffffff"));
            mRtvCopy.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_done, 0);
            mRtvCopy.setCompoundDrawablePadding(DensityUtil.dip2px(8));
            LinearLayout.LayoutParams copyLayoutParams = (LinearLayout.LayoutParams) mRtvCopy.getLayoutParams();
            copyLayoutParams.rightMargin = 0;
            mRtvCopy.setLayoutParams(copyLayoutParams);
        });
        mRtvSavePic.setOnClickListener(v -> {
            if (ListUtils.isEmpty(mSharePicList)) {
                return;
            }
            // Only above Android Q does a click request storage permission; once granted, the
            // button takes the done style.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                PermissionsUtils.getInstance()
                        .permissionsRequest((FragmentActivity) mContext, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
                            updateText();
                        });
            }
        });
        tvConfirm = view.findViewById(R.id.rtv_go_wx_circle);
        ivClose = view.findViewById(R.id.iv_close);
        tvConfirm.setOnClickListener(v -> {
            // Without a listener, the pictures go straight to Moments and the dialog stays open;
            // with one, the dialog closes first and then the callback runs.
            if (mOnclickListener == null) {
                ShareUtils.shareArrayImage(mContext, WechatMoments.NAME, ShareMultiPicInfo.create(mSharePicList, ""), false, "");
            } else {
                WxCircleShareTextDialog.this.dismiss();
                mOnclickListener.onConfirmClick(v);
            }
        });
        ivClose.setOnClickListener(v -> WxCircleShareTextDialog.this.dismiss());
        mLlRoot = view.findViewById(R.id.ll_copy_comment_root);
        mTvtip = view.findViewById(R.id.tv_copy_tip);
    }

    /**
     * Only restyles the save button; no file is written here.
     */
    private void updateText() {
        mRtvSavePic.setTextColor(Color.parseColor("#FF2543"));
        mRtvSavePic.setText("保存成功");
        mRtvSavePic.setPadding(0, 0, 0, 0);
        mRtvSavePic.setSolidColor(Color.parseColor("#00ffffff"));
        mRtvSavePic.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_done, 0);
        mRtvSavePic.setCompoundDrawablePadding(DensityUtil.dip2px(8));
        LinearLayout.LayoutParams picLayoutParams = (LinearLayout.LayoutParams) mRtvCopy.getLayoutParams();
        picLayoutParams.rightMargin = 0;
        mRtvSavePic.setLayoutParams(picLayoutParams);
    }

    private void hideCopyButton(String text) {
        // The copy row shows only when there is comment text.
        mLlRoot.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mTvtip.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
    }
}
