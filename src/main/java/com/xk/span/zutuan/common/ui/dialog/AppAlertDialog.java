/*
 * Builds alert dialogs with an optional title, body, icon, cancel button and confirm button
 * through static factories that chain private setters. Each setter stores its value in a field and
 * returns early while the views are still null, so factories can run before inflation.
 * inflateMainView binds the views and initData replays every stored value onto them, hiding any
 * view whose text is empty. Body content may be a String or CharSequence, optionally parsed as
 * HTML. Button taps dismiss first when isAutoDismiss is on, then notify the matching
 * OnSweetClickListener.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAlertDialog;

/**
 * 模板对话框
 * 带标题、内容、取消&确定按钮
 */
public class AppAlertDialog extends BaseAlertDialog implements View.OnClickListener {
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private FrameLayout mWarningFrame;
	private ImageView mAlertIcon;
	private TextView mConfirmButton;
	private TextView mCancelButton;
	private View line;
	private String mTitleText;
	/**
	 * Object because content arrives either as a String or as a CharSequence, for example a styled
	 * span.
	 */
	private Object mContentText;
	private Integer mIconResId;
	private String mCancelText;
	private String mConfirmText;
	private OnSweetClickListener mCancelClickListener;
	private OnSweetClickListener mConfirmClickListener;
	/**
	 * Off by default, so a button tap leaves the dialog open unless its listener dismisses it.
	 */
	private boolean isAutoDismiss = false;
	/**
	 * Both dismiss flags are applied only in initData, so they must be set before the dialog is
	 * inflated.
	 */
	private boolean mIsDismissOutsideTouch = true;
	private boolean mIsDismissTouchBackKey = true;
	private boolean mCompatibleForH5;
	/**
	 * 0 means no custom width; getDialogWidth then falls back to the base class value.
	 */
	private int width =0;

	private AppAlertDialog(Context context) {
		super(context);
	}

	protected View inflateMainView(ViewGroup mainView, LayoutInflater mainInflater){
		// With a non-null root, the two-argument inflate attaches the layout to mainView and
		// returns mainView itself, so the lookups below search inside it.
		View view = mainInflater.inflate(R.layout.dialog_common_app_alert, mainView);
		mTitleTextView = (TextView) view.findViewById(R.id.title_text);
		mContentTextView = view.findViewById(R.id.content_text);
		mWarningFrame = view.findViewById(R.id.warning_frame);
		mAlertIcon = view.findViewById(R.id.alert_icon);
		mConfirmButton = view.findViewById(R.id.confirm_button);
		mCancelButton = view.findViewById(R.id.cancel_button);
		line =  view.findViewById(R.id.line);
		// Lets links in HTML content respond to taps.
		mContentTextView.setLinksClickable(true);//设置链接可以响应事件
		mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());//设置链接可以响应事件

		// Runs after every view is bound, so the setters replayed in initData take their view
		// branch rather than returning early.
		initData();
		return view;
	}

	private void initData() {
		setTitleText(mTitleText);
		// The two-argument overload is used so that the stored HTML flag is applied again; the
		// flag defaults to false.
		setContentText(mContentText,mCompatibleForH5);
		setCancelText(mCancelText);
		setConfirmText(mConfirmText);
		setIconResId(mIconResId);
		setCanceledOnTouchOutside(mIsDismissOutsideTouch);
		setCancelable(mIsDismissTouchBackKey);
		mCancelButton.setOnClickListener(view -> {

            // With auto-dismiss off and no listener, a tap does nothing.
            if (isAutoDismiss) {
                dismiss();
            }
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(AppAlertDialog.this);
            }
        });
		mConfirmButton.setOnClickListener(view -> {

            if (isAutoDismiss) {
                dismiss();
            }
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(AppAlertDialog.this);
            }
        });
	}

	/**
	 * 点击空白处是否可以关闭该对话框
	 */
	public AppAlertDialog canDissmissOnTouchOutside(boolean bo) {
		mIsDismissOutsideTouch = bo;
		return this;
	}

	public AppAlertDialog canDissmissOnTouchBackKey(boolean bo) {
		mIsDismissTouchBackKey = bo;
		return this;
	}

	private AppAlertDialog setTitleText(String title) {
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

	@Override
	protected int getDialogWidth() {
		if (width == 0){
			return super.getDialogWidth();
		}
		return width;
	}

	/**
	 * Always shows plain text and leaves mCompatibleForH5 as it is; when initData replays the
	 * content it uses the stored flag, which these factories leave false.
	 */
	private AppAlertDialog setContentText(String content) {
		mContentText = content;
		if (mContentTextView == null) {
			return this;
		}

		if (!TextUtils.isEmpty(content)) {
			mContentTextView.setVisibility(View.VISIBLE);
			mContentTextView.setText(content);
		} else {
			mContentTextView.setVisibility(View.GONE);
		}
		return this;
	}

	private AppAlertDialog setContentText(Object content, boolean compatibleForH5) {
		mContentText = content;
		mCompatibleForH5 = compatibleForH5;
		if (mContentTextView == null) {
			return this;
		}

		// String is tested first because a String is also a CharSequence. Null or any other type
		// matches neither branch, so the content view keeps its layout visibility.
		if (mContentText instanceof String) {
			String s = (String) content;
			if (!TextUtils.isEmpty(s)) {
				mContentTextView.setVisibility(View.VISIBLE);
				mContentTextView.setText(mCompatibleForH5 ? Html.fromHtml(s) : s);
			} else {
				mContentTextView.setVisibility(View.GONE);
			}
		} else if (mContentText instanceof CharSequence) {
			CharSequence cs = (CharSequence) content;
			if (!TextUtils.isEmpty(cs)) {
				mContentTextView.setVisibility(View.VISIBLE);
				mContentTextView.setText(mCompatibleForH5 ? Html.fromHtml(cs.toString()) : cs);
			} else {
				mContentTextView.setVisibility(View.GONE);
			}
		}
		return this;
	}
	/**
	 * Value is returned unchanged by getDialogWidth; passing 0 restores the base width.
	 */
	public AppAlertDialog setDialogWith(int width){
		this.width = width;
		return this;
	}

	private AppAlertDialog setCancelText(String text) {
		mCancelText = text;
		if (mCancelButton == null) {
			return this;
		}

		// The divider line follows the cancel button. For example, one-button factories leave the
		// cancel text null, so both the button and the line are hidden.
		if (!TextUtils.isEmpty(text)) {
			mCancelButton.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			mCancelButton.setText(mCancelText);
		} else {
			line.setVisibility(View.GONE);
			mCancelButton.setVisibility(View.GONE);
		}
		return this;
	}

	private AppAlertDialog setConfirmText(String text) {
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

	private AppAlertDialog setIconResId(Integer resId) {
		mIconResId = resId;
		if (mWarningFrame == null) {
			return this;
		}

		// Both null and 0 hide the icon frame; the factories pass 0 to mean no icon.
		if (null != mIconResId && 0 != mIconResId) {
			mWarningFrame.setVisibility(View.VISIBLE);
			mAlertIcon.setImageResource(mIconResId);
		} else {
			mWarningFrame.setVisibility(View.GONE);
		}
		return this;
	}

	private AppAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		this.mCancelClickListener = listener;
		return this;
	}

	private AppAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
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
	 * 点击后是否自动消失
	 */
	public AppAlertDialog isAutoDismiss(boolean isAutoDismiss) {
		this.isAutoDismiss = isAutoDismiss;
		return this;
	}

	/**
	 * Delegates with resId 0, so no icon is shown.
	 */
	public static AppAlertDialog createAlertDialog(Context context, String title, String content, String cancel, String confirm, OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
		return createAlertDialog(context, title, content, 0, cancel, confirm, cancelListener, confirmListener);
	}

	public static AppAlertDialog createAlertDialog(Context context, String title, CharSequence content, String cancel, String confirm, OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
		return createAlertDialog(context, title, content, 0, cancel, confirm, cancelListener, confirmListener);
	}

	/**
	 * Same as the plain factory except that the content is parsed as HTML.
	 */
	public static AppAlertDialog createAlertDialogH5(Context context, String title, String content, String cancel, String confirm, OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
		return createAlertDialog(context, title, content, 0, cancel, confirm, cancelListener, confirmListener, true);
	}

	public static AppAlertDialog createAlertDialog(Context context, String title, String content, int resId, String cancel, String confirm, OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
		return new AppAlertDialog(context).setTitleText(title).setContentText(content).setIconResId(resId).setCancelText(cancel).setConfirmText(confirm).setCancelClickListener(cancelListener).setConfirmClickListener(confirmListener);
	}

	public static AppAlertDialog createAlertDialog(Context context, String title, CharSequence content, int resId, String cancel, String confirm, OnSweetClickListener cancelListener, OnSweetClickListener confirmListener) {
		// CharSequence content keeps its own styling because the HTML flag is false.
		return new AppAlertDialog(context).setTitleText(title).setContentText(content, false).setIconResId(resId).setCancelText(cancel).setConfirmText(confirm).setCancelClickListener(cancelListener).setConfirmClickListener(confirmListener);
	}

	public static AppAlertDialog createAlertDialog(Context context, String title, String content, int resId, String cancel, String confirm, OnSweetClickListener cancelListener, OnSweetClickListener confirmListener, boolean compatibleForH5) {
		return new AppAlertDialog(context).setTitleText(title).setContentText(content, compatibleForH5).setIconResId(resId).setCancelText(cancel).setConfirmText(confirm).setCancelClickListener(cancelListener).setConfirmClickListener(confirmListener);
	}

	/**
	 * No cancel text is set, so initData hides the cancel button and its divider.
	 */
	public static AppAlertDialog createAlertDialogWithOneButton(Context context, String title, String content, int resId, String confirm, OnSweetClickListener confirmListener) {
		return new AppAlertDialog(context).setTitleText(title).setContentText(content).setIconResId(resId).setConfirmText(confirm).setConfirmClickListener(confirmListener);
	}

	public static AppAlertDialog createAlertDialogWithOneButton(Context context, String title, String content, String confirm, OnSweetClickListener confirmListener) {
		return new AppAlertDialog(context).setTitleText(title).setContentText(content).setIconResId(0).setConfirmText(confirm).setConfirmClickListener(confirmListener);
	}

	public static AppAlertDialog createAlertDialogWithOneButton(Context context, String title, CharSequence content, String confirm, OnSweetClickListener confirmListener) {
		return new AppAlertDialog(context).setTitleText(title).setContentText(content, false).setIconResId(0).setConfirmText(confirm).setConfirmClickListener(confirmListener);
	}

	/**
	 * Receives the dialog itself so the callback can dismiss it or read its state.
	 */
	public interface OnSweetClickListener {
		public void onClick(AppAlertDialog alertDialog);
	}
}
