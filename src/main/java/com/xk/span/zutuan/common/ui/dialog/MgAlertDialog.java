/*
 * Builds a two-button alert whose title, body, button texts, colours and content gravity can be
 * set before or after its layout exists. Instances come only from the static factories. The
 * setters store values in fields and touch views only after inflation. When inflateMainView runs,
 * it finds the views, and initData replays the stored values and wires the button clicks. Any part
 * whose text is null or empty is hidden. Unless isAutoDismiss(false) was set, a button click first
 * dismisses the dialog and then calls the matching OnSweetClickListener with it.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAlertDialog;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class MgAlertDialog extends BaseAlertDialog implements View.OnClickListener {
    private TextView mgDialogTitle;
    private TextView mgDialogDesc;
    private RadiusTextView mgDialogLeft;
    private RadiusTextView mgDialogRight;

    /**
     * Stored configuration. The setters write these fields and initData reads them back after
     * inflation, so values given before the layout exists are kept.
     */
    private String mTitleText;
    private String mContentText;
    private String mContentColor;
    private String mCancelText;
    private String mConfirmText;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;
    private String mLeftButtonColor;
    private String mLeftButtonSolidColor;
    private String mRightButtonColor;
    private String mRightButtonSolidColor;
    private boolean isAutoDismiss = true; //按钮点击之后是否自动关弹窗
    private int contentGravity = Gravity.CENTER;

    /**
     * Private, so instances come from createAlertDialog or createAlertDialogWithOneButton.
     */
    private MgAlertDialog(Context context) {
        super(context);
    }

    /**
     * Returns null until inflateMainView has run.
     */
    public RadiusTextView getMgDialogRight() {
        return mgDialogRight;
    }

    @Override
    protected View inflateMainView(ViewGroup rootView, LayoutInflater layoutInflater) {
        // With a non-null root, inflate attaches the layout and returns rootView, so the lookups
        // below search the whole root.
        View view = layoutInflater.inflate(R.layout.dialog_common_mg_alert, rootView);
        mgDialogTitle = view.findViewById(R.id.mg_dialog_title);
        mgDialogDesc = view.findViewById(R.id.mg_dialog_desc);
        mgDialogLeft = view.findViewById(R.id.mg_dialog_left);
        mgDialogRight = view.findViewById(R.id.mg_dialog_right);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // Must follow the view lookups, because initData's setters only update views that are
        // already non-null.
        initData();
        return view;
    }

    /**
     * Replays the stored values: title, content, both button texts, then gravity. Content and
     * button colours are applied inside the text setters, so no separate colour calls are needed
     * here.
     */
    private void initData() {
        setTitleText(mTitleText);
        setContentText(mContentText);
        setLeftButtonText(mCancelText);
        setRightButtonText(mConfirmText);
        setContentGravity(contentGravity);
        MgAlertDialog that = this;
        // The dismiss runs before the listener. With isAutoDismiss false the dialog stays open and
        // closing it is left to the listener; with no listener and auto-dismiss on, the button
        // simply closes the dialog.
        mgDialogLeft.setOnClickListener((v) -> {
            if (that.isAutoDismiss) {
                that.dismiss();
            }
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(that);
            }
        });
        mgDialogRight.setOnClickListener((v) -> {
            if (that.isAutoDismiss) {
                that.dismiss();
            }
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(that);
            }
        });
    }

    private MgAlertDialog setTitleText(String title) {
        mTitleText = title;
        if (mgDialogTitle == null) {
            return this;
        }
        if (!TextUtils.isEmpty(title)) {
            mgDialogTitle.setVisibility(View.VISIBLE);
            mgDialogTitle.setText(title);
        } else {
            mgDialogTitle.setVisibility(View.GONE);
        }

        return this;
    }

    private MgAlertDialog setContentText(String content) {
        mContentText = content;
        if (mgDialogDesc == null) {
            return this;
        }
        if (!TextUtils.isEmpty(content)) {
            mgDialogDesc.setVisibility(View.VISIBLE);
            mgDialogDesc.setText(content);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the stored colour must be a valid colour string.
            if (!StringUtils.isNull(mContentColor)) {
                mgDialogDesc.setTextColor(Color.parseColor(mContentColor));
            }

        } else {
            mgDialogDesc.setVisibility(View.GONE);

        }
        return this;
    }


    private MgAlertDialog setLeftButtonText(String text) {
        mCancelText = text;
        if (mgDialogLeft == null) {
            return this;
        }
        if (!TextUtils.isEmpty(text)) {
            mgDialogLeft.setVisibility(View.VISIBLE);
            mgDialogLeft.setText(text);
            // Colours stored earlier by setLeftButtonColor are applied only when
            // StringUtils.isNull is false for the pair; otherwise the layout's colours stay.
            if (!StringUtils.isNull(mLeftButtonColor, mLeftButtonSolidColor)) {
                mgDialogLeft.setTextColor(Color.parseColor(mLeftButtonColor));
                mgDialogLeft.setSolidColor(Color.parseColor(mLeftButtonSolidColor));
            }
        } else {
            mgDialogLeft.setVisibility(View.GONE);
        }


        return this;
    }

    public MgAlertDialog setLeftButtonColor(String color, String solidColor) {
        mLeftButtonColor = color;
        mLeftButtonSolidColor = solidColor;
        if (mgDialogLeft == null) {
            return this;
        }
        // After inflation this also controls visibility. A pair for which StringUtils.isNull is
        // true hides the left button, and a valid pair shows it even with no text set.
        if (!StringUtils.isNull(color, solidColor)) {
            mgDialogLeft.setVisibility(View.VISIBLE);
            mgDialogLeft.setTextColor(Color.parseColor(color));
            mgDialogLeft.setSolidColor(Color.parseColor(solidColor));
        } else {
            mgDialogLeft.setVisibility(View.GONE);
        }
        return this;
    }

    public MgAlertDialog setContentColor(String color) {
        mContentColor = color;
        if (mgDialogDesc == null) {
            return this;
        }
        // After inflation, a colour for which StringUtils.isNull is true hides the description
        // even if it has text.
        if (!StringUtils.isNull(color)) {
            mgDialogDesc.setVisibility(View.VISIBLE);
            mgDialogDesc.setTextColor(Color.parseColor(mContentColor));
        } else {
            mgDialogDesc.setVisibility(View.GONE);
        }
        return this;
    }

    public MgAlertDialog setRightButtonColor(String color, String solidColor) {
        mRightButtonColor = color;
        mRightButtonSolidColor = solidColor;
        if (mgDialogLeft == null) {
            return this;
        }
        // Same rule as the left button: a usable pair shows the right button and otherwise it is
        // hidden.
        if (!StringUtils.isNull(color, solidColor)) {
            mgDialogRight.setVisibility(View.VISIBLE);
            mgDialogRight.setTextColor(Color.parseColor(color));
            mgDialogRight.setSolidColor(Color.parseColor(solidColor));
        } else {
            mgDialogRight.setVisibility(View.GONE);
        }
        return this;
    }

    private MgAlertDialog setRightButtonText(String text) {
        mConfirmText = text;
        if (mgDialogRight == null) {
            return this;
        }
        if (!TextUtils.isEmpty(text)) {
            mgDialogRight.setVisibility(View.VISIBLE);
            mgDialogRight.setText(text);
            if (!StringUtils.isNull(mRightButtonColor, mRightButtonSolidColor)) {
                mgDialogRight.setTextColor(Color.parseColor(mRightButtonColor));
                mgDialogRight.setSolidColor(Color.parseColor(mRightButtonSolidColor));
            }
        } else {
            mgDialogRight.setVisibility(View.GONE);
        }
        return this;
    }

    private MgAlertDialog setLeftClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    private MgAlertDialog setRightClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /**
     * Handles views with the ids cancel_button and confirm_button by calling the listener if
     * present, otherwise dismissing. Unlike the buttons wired in initData, it ignores
     * isAutoDismiss and does not dismiss when a listener exists.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * The click handlers read this flag at click time, so it can be changed any time before a
     * button is pressed.
     */
    public MgAlertDialog isAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
        return this;
    }

    /**
     * 内容文字对齐方式，默认为Gravity.CENTER
     */
    public MgAlertDialog setContentGravity(int gravity){
        // Stored for initData, which reapplies it after inflation; before inflation only the field
        // changes.
        contentGravity = gravity;
        if (mgDialogDesc != null){
            mgDialogDesc.setGravity(gravity);
        }
        return this;
    }

    /**
     * A null or empty cancelText leaves the left button hidden once the layout is inflated.
     */
    public static MgAlertDialog createAlertDialog(Context context,
                                                  String titleText,
                                                  String contentText,
                                                  String cancelText,
                                                  String confirmText,
                                                  OnSweetClickListener cancelListener,
                                                  OnSweetClickListener confirmListener) {
        return new MgAlertDialog(context)
                .setTitleText(titleText)
                .setContentText(contentText)
                .setLeftButtonText(cancelText)
                .setRightButtonText(confirmText)
                .setLeftClickListener(cancelListener)
                .setRightClickListener(confirmListener);
    }

    /**
     * Never sets the left button text, so mCancelText stays null and initData hides the left
     * button, leaving only the right one.
     */
    public static MgAlertDialog createAlertDialogWithOneButton(Context context,
                                                               String titleText,
                                                               String contentText,
                                                               String confirmText,
                                                               OnSweetClickListener confirmListener) {
        return new MgAlertDialog(context)
                .setTitleText(titleText)
                .setContentText(contentText)
                .setRightButtonText(confirmText)
                .setRightClickListener(confirmListener);
    }


    /**
     * Receives the dialog itself, so the callback can dismiss it or reach its views, for example
     * through getMgDialogRight.
     */
    public interface OnSweetClickListener {
        void onClick(MgAlertDialog sweetAlertDialog);
    }

}
