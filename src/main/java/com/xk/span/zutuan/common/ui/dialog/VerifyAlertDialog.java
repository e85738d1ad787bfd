/*
 * Builds a confirmation dialog with a title, a message and two buttons, on top of BaseAlertDialog.
 * The static factories create an instance and pass every value through chained private setters. At
 * that point no views exist yet, so each setter only records its value. When the base class calls
 * inflateMainView, the views are looked up and initData replays the stored values, hiding any part
 * whose text is empty. It then wires both buttons, so each press can dismiss the dialog first,
 * depending on isAutoDismiss, and then hands the dialog to that button's listener.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAlertDialog;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class VerifyAlertDialog extends BaseAlertDialog implements View.OnClickListener {
  /**
   * 是否点击按钮后隐藏弹窗
   */
  private boolean isAutoDismiss = true;
  /**
   * 内容字体Gravity
   */
  private int contentGravity = Gravity.CENTER;

  private TextView mgDialogTitle;
  private TextView mgDialogDesc;
  private RadiusTextView mgDialogLeft;
  private RadiusTextView mgDialogRight;


  /**
   * Pending texts and listeners. Setters always write here, even before inflation, so initData can
   * apply them once the views exist.
   */
  private String mTitleText;
  private String mContentText;
  private String mCancelText;
  private String mConfirmText;
  private OnSweetClickListener mCancelClickListener;
  private OnSweetClickListener mConfirmClickListener;


  /**
   * Returns null until inflateMainView has run, because the view is only looked up there.
   */
  public RadiusTextView getMgDialogRight() {
    return mgDialogRight;
  }

  /**
   * Private, so instances come only from the static factories below.
   */
  private VerifyAlertDialog(Context context) {
    super(context);
  }

  @Override
  protected View inflateMainView(ViewGroup container, LayoutInflater inflater) {
    // With a non-null container and no attach flag, the layout is attached to the container and
    // the container itself is returned, so the lookups below search inside the container.
    View rootView = inflater.inflate(R.layout.dialog_verify_alert, container);
    mgDialogTitle = rootView.findViewById(R.id.mg_dialog_title);
    mgDialogDesc = rootView.findViewById(R.id.mg_dialog_desc);
    mgDialogLeft = rootView.findViewById(R.id.mg_dialog_left);
    mgDialogRight = rootView.findViewById(R.id.mg_dialog_right);
    // Touching outside the dialog does not close it; only the buttons close it (or back, if the
    // base class allows that).
    setCanceledOnTouchOutside(false);
    // Must come after the lookups: every setter returns early while its view field is still null,
    // so values set by the factories only reach the screen here.
    initData();
    return rootView;
  }

  /**
   * Re-runs each setter with its own stored value so the views match the fields, then attaches the
   * button handlers.
   */
  private void initData() {
    setTitleText(mTitleText);
    setContentText(mContentText);
    setLeftButtonText(mCancelText);
    setRightButtonText(mConfirmText);
    setContentGravity(contentGravity);
    // Dismissal happens before the listener runs, so the listener gets an already-dismissed
    // dialog. With isAutoDismiss false, closing the dialog is left to the listener.
    mgDialogLeft.setOnClickListener((buttonView) -> {
      if (isAutoDismiss) {
        dismiss();
      }
      if (mCancelClickListener != null) {
        mCancelClickListener.onClick(this);
      }
    });
    mgDialogRight.setOnClickListener((buttonView) -> {
      if (isAutoDismiss) {
        dismiss();
      }
      if (mConfirmClickListener != null) {
        mConfirmClickListener.onClick(this);
      }
    });
  }

  /**
   * Null or empty text hides the title with GONE, so it takes no space. Any text shows it. Before
   * inflation only the field changes.
   */
  private VerifyAlertDialog setTitleText(String text) {
    this.mTitleText = text;
    if (mgDialogTitle == null) {
      return this;
    }
    if (!TextUtils.isEmpty(text)) {
      mgDialogTitle.setVisibility(View.VISIBLE);
      mgDialogTitle.setText(text);
    } else {
      mgDialogTitle.setVisibility(View.GONE);
    }
    return this;
  }

  /**
   * Same rule as the title: an empty message hides the description view entirely.
   */
  private VerifyAlertDialog setContentText(String text) {
    this.mContentText = text;
    if (mgDialogDesc == null) {
      return this;
    }
    if (!TextUtils.isEmpty(text)) {
      mgDialogDesc.setVisibility(View.VISIBLE);
      mgDialogDesc.setText(text);
    } else {
      mgDialogDesc.setVisibility(View.GONE);
    }
    return this;
  }

  /**
   * An empty label hides the left button. The one-button factory never sets this, so mCancelText
   * stays null and the left button is gone.
   */
  private VerifyAlertDialog setLeftButtonText(String text) {
    this.mCancelText = text;
    if (mgDialogLeft == null) {
      return this;
    }
    if (!TextUtils.isEmpty(text)) {
      mgDialogLeft.setVisibility(View.VISIBLE);
      mgDialogLeft.setText(text);
    } else {
      mgDialogLeft.setVisibility(View.GONE);
    }
    return this;
  }

  private VerifyAlertDialog setRightButtonText(String text) {
    this.mConfirmText = text;
    if (mgDialogRight == null) {
      return this;
    }
    if (!TextUtils.isEmpty(text)) {
      mgDialogRight.setVisibility(View.VISIBLE);
      mgDialogRight.setText(text);
    } else {
      mgDialogRight.setVisibility(View.GONE);
    }
    return this;
  }

  private VerifyAlertDialog setLeftClickListener(OnSweetClickListener listener) {
    this.mCancelClickListener = listener;
    return this;
  }

  private VerifyAlertDialog setRightClickListener(OnSweetClickListener listener) {
    this.mConfirmClickListener = listener;
    return this;
  }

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
   * Read at click time, so it can be changed at any point before a button is pressed.
   */
  public VerifyAlertDialog isAutoDismiss(boolean autoDismiss) {
    this.isAutoDismiss = autoDismiss;
    return this;
  }

  /**
   * Public and safe to call before inflation: the value is stored and applied by initData. After
   * inflation it is applied at once.
   */
  public VerifyAlertDialog setContentGravity(int gravity) {
    this.contentGravity = gravity;
    if (mgDialogDesc != null) {
      mgDialogDesc.setGravity(gravity);
    }
    return this;
  }

  @Override
  protected int getDialogWidth() {
    // Fixed dialog width of 310 dp, converted to pixels for the current screen density.
    return DensityUtil.dip2px(310);
  }

  public interface OnSweetClickListener {

    //Click listener interface for the button of alert dialog.
    void onClick(VerifyAlertDialog sweetAlertDialog);
  }

  /**
   * Two-button form. Any null or empty string hides its part of the dialog, and a null listener
   * means the press only dismisses, as long as auto-dismiss is on.
   */
  public static VerifyAlertDialog createAlertDialog(Context context,
                                                    String title, String content, String cancelStr, String confirmStr,
                                                    OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
    return new VerifyAlertDialog(context)
        .setTitleText(title)
        .setContentText(content)
        .setLeftButtonText(cancelStr)
        .setRightButtonText(confirmStr)
        .setLeftClickListener(cancelListener)
        .setRightClickListener(confirmListener);
  }

  /**
   * One-button form: only the right button gets a label and listener, so initData hides the left
   * one.
   */
  public static VerifyAlertDialog createAlertDialogWithOneButton(Context context,
                                                                 String title, String content, String confirmStr,
                                                                 OnSweetClickListener confirmListener) {
    return new VerifyAlertDialog(context)
            .setTitleText(title)
            .setContentText(content)
            .setRightButtonText(confirmStr)
            .setRightClickListener(confirmListener);
  }

}
