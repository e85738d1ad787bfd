/*
 * Builds hint-style alert dialogs with a title, body, optional icon and RadiusTextView buttons
 * through static factories chaining private setters. As in the other alert dialog, each setter
 * stores its value and returns early while views are null; inflateMainView binds the views and
 * initData replays the values. Unlike that dialog, cancel text, confirm text and icon are applied
 * only when their stored value is non-null, so an unset button or icon keeps whatever the layout
 * defines. Content is plain text only, and there are no switches for touch-outside or back-key
 * dismissal.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAlertDialog;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

/**
 * 模板对话框
 * 带标题、内容、取消&确定按钮
 */
public class AppHintAlertDialog extends BaseAlertDialog implements View.OnClickListener {

	private TextView mTitleTextView;
	private TextView mContentTextView;
	private FrameLayout mWarningFrame;
	private ImageView mAlertIcon;
	private RadiusTextView mConfirmButton;
	private RadiusTextView mCancelButton;
	private String mTitleText;
	private String mContentText;
	private Integer mIconResId;
	private String mCancelText;
	private String mConfirmText;
	private OnSweetClickListener mCancelClickListener;
	private OnSweetClickListener mConfirmClickListener;
	/**
	 * Off by default, so a button tap leaves the dialog open unless its listener dismisses it.
	 */
	private boolean isAutoDismiss = false;

	private AppHintAlertDialog(Context context) {
		super(context);
	}

	protected View inflateMainView(ViewGroup mainView, LayoutInflater mainInflater){
		View view = mainInflater.inflate(R.layout.dialog_common_tk_alert, mainView);
		mTitleTextView = (TextView) view.findViewById(R.id.title_text);
		mContentTextView = view.findViewById(R.id.content_text);
		mWarningFrame = view.findViewById(R.id.warning_frame);
		mAlertIcon = view.findViewById(R.id.alert_icon);
		mConfirmButton = view.findViewById(R.id.confirm_button);
		mCancelButton = view.findViewById(R.id.cancel_button);
		// The title and content are applied here, along with any cancel text, confirm text or icon
		// set by the factory methods before inflation.
		initData();
		return view;
	}

	private void initData() {
		setTitleText(mTitleText);
		setContentText(mContentText);
		// Null skips the setter, leaving the layout's text and visibility, whereas an empty string
		// hides the button.
		if (mCancelText != null) {
			setCancelText(mCancelText);
		}
		if (mConfirmText != null) {
			setConfirmText(mConfirmText);
		}
		if (mIconResId != null) {
			setIconResId(mIconResId);
		}
		// Dismisses first when auto-dismiss is on, then notifies the listener; with neither, the
		// tap does nothing.
		mCancelButton.setOnClickListener(view -> {
            if (isAutoDismiss) {
                dismiss();
            }
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(AppHintAlertDialog.this);
            }
        });
		mConfirmButton.setOnClickListener(view -> {
            if (isAutoDismiss) {
                dismiss();
            }
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(AppHintAlertDialog.this);
            }
        });
	}

	private AppHintAlertDialog setTitleText(String title) {
		mTitleText = title;
		if (mTitleTextView == null) {
			return this;
		}

		if (!TextUtils.isEmpty(mTitleText)) {
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(mTitleText);
		} else {
			mTitleTextView.setVisibility(View.GONE);
		}
		return this;
	}

	private AppHintAlertDialog setContentText(String content) {
		mContentText = content;
		if (mContentTextView == null) {
			return this;
		}

		if (!TextUtils.isEmpty(mContentText)) {
			mContentTextView.setVisibility(View.VISIBLE);
			mContentTextView.setText(mContentText);
		} else {
			mContentTextView.setVisibility(View.GONE);
		}
		return this;
	}

	private AppHintAlertDialog setCancelText(String text) {
		mCancelText = text;
		if (mCancelButton == null) {
			return this;
		}

		if (!TextUtils.isEmpty(text)) {
			mCancelButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(mCancelText);
		} else {
			mCancelButton.setVisibility(View.GONE);
		}
		return this;
	}

	private AppHintAlertDialog setConfirmText(String text) {
		mConfirmText = text;
		if (mConfirmButton == null) {
			return this;
		}

		if (!TextUtils.isEmpty(text)) {
			mConfirmButton.setVisibility(View.VISIBLE);
			mConfirmButton.setText(mConfirmText);
		} else {
			mConfirmButton.setVisibility(View.GONE);
		}
		return this;
	}

	private AppHintAlertDialog setIconResId(Integer resId) {
		mIconResId = resId;
		if (mWarningFrame == null) {
			return this;
		}

		if (null != mIconResId && 0 != mIconResId) {
			mWarningFrame.setVisibility(View.VISIBLE);
			mAlertIcon.setImageResource(mIconResId);
		} else {
			mWarningFrame.setVisibility(View.GONE);
		}
		return this;
	}

	private AppHintAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		this.mCancelClickListener = listener;
		return this;
	}

	private AppHintAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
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
	 * Delegates with resId 0, which hides the icon frame.
	 */
	public static AppHintAlertDialog createAlertDialog(Context context, String title, String content, String cancel, String confirm, OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
		return createAlertDialog(context, title, content, 0, cancel, confirm, cancelListener, confirmListener);
	}
	/**
	 * Sets no button text or icon, so both buttons and the icon frame show exactly as the layout
	 * defines them.
	 */
	public static AppHintAlertDialog createUserAlertDialog(Context context, String title, String content,OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
		return new AppHintAlertDialog(context).setTitleText(title).setContentText(content).setCancelClickListener(cancelListener).setConfirmClickListener(confirmListener);
	}

	public static AppHintAlertDialog createAlertDialog(Context context, String title, String content, int resId, String cancel, String confirm, OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
		return new AppHintAlertDialog(context).setTitleText(title).setContentText(content).setIconResId(resId).setCancelText(cancel).setConfirmText(confirm).setCancelClickListener(cancelListener).setConfirmClickListener(confirmListener);
	}

	/**
	 * The cancel text stays null, so the cancel button keeps its layout visibility instead of
	 * being hidden.
	 */
	public static AppHintAlertDialog createAlertDialogWithOneButton(Context context, String title, String content, int resId, String confirm, OnSweetClickListener confirmListener) {
		return new AppHintAlertDialog(context).setTitleText(title).setContentText(content).setIconResId(resId).setConfirmText(confirm).setConfirmClickListener(confirmListener);
	}

	public static AppHintAlertDialog createAlertDialogWithOneButton(Context context, String title, String content, String confirm, OnSweetClickListener confirmListener) {
		// Passing 0 stores a non-null value, so initData still runs setIconResId and hides the
		// icon frame.
		return new AppHintAlertDialog(context).setTitleText(title).setContentText(content).setIconResId(0).setConfirmText(confirm).setConfirmClickListener(confirmListener);
	}

	/**
	 * Receives the dialog itself so the callback can dismiss it.
	 */
	public interface OnSweetClickListener {
		public void onClick(AppHintAlertDialog alertDialog);
	}
}
