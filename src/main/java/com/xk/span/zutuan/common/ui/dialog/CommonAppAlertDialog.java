/*
 * Builds a configurable alert dialog with optional title, text or custom view content, up to two
 * buttons, a close icon, a header image and a "don't show again" checkbox. Instances come only
 * from the static factories, because the constructor is private. Each setter first stores its
 * value in a field and touches a view only if that view already exists. When inflateMainView runs,
 * initData replays every stored value onto the newly found views and wires the click handlers, so
 * most setters work before or after inflation. Button clicks can dismiss the dialog first and then
 * report to OnSweetClickListener callbacks.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAlertDialog;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusFrameLayout;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusRelativeLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class CommonAppAlertDialog extends BaseAlertDialog implements View.OnClickListener {
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    private TextView mTitleTextView;
    private RadiusTextView mConfirmButton;
    /**
     * When true, the cancel and confirm handlers set in initData dismiss before calling their
     * listener; the close icon ignores this flag and always dismisses.
     */
    private boolean isAutoDismiss = true;
    /**
     * Margin fields hold dp values, where -1 means none was given, so setMargin leaves that side
     * of the layout's margin untouched.
     */
    private int mTitleMarginTop = -1;
    private int mTitleMarginBottom = -1;
    private RadiusFrameLayout mFlContainer;
    private TextView mTvContent;
    private int mContentMarginLeft = -1;
    private int mContentMarginRight = -1;
    private int mContentBottomMargin = -1;
    private int mContentTopMargin = -1;
    private LinearLayout mBtRoot;
    private int mBtMarginTop = -1;
    private int mBtMarginBottom = -1;
    private int mBtMarginLeft = -1;
    private int mBtMarginRight = -1;
    private ImageView mIconClose;
    private boolean mIconVisible;
    private OnCloseClickListener mOnCloseClickListener;
    private String mTitleText;
    private String mCancelText;
    private String mConfirmText;
    /**
     * Holds either a String or another CharSequence, such as styled text with link spans;
     * setContentText stores any other type, including null, but does not display it.
     */
    private Object mContentText;
    private RadiusTextView mCancelButton;
    private String mLeftBgColor;
    private String mLeftButtonColor;
    private String mLeftButtonSolidColor;
    private String mRightBgColor;
    private String mRightButtonColor;
    private String mRightButtonSolidColor;
    private Space spacerMiddle;
    /**
     * mRatio multiplies the header image's pixel width to give its height, and mWidthDp is that
     * width before conversion.
     */
    private float mRatio;
    private int mWidthDp;
    private View mContentCustomView;
    private LinearLayout mLlNoShowRoot;
    private CheckBox mCheckBoxNotShow;
    private RadiusLinearLayout rLContentRoot;
    private RadiusRelativeLayout rRRoot;
    /**
     * Default checked state of the box; isNoShowCheck reports it only while the row is visible.
     */
    private boolean mIsNoShowCheck = true;
    private boolean mIsNoShowVisible = false;
    /**
     * These two flags reach the dialog only through initData, so they must be set before inflation
     * to take effect.
     */
    private boolean mIsDismissOutsideTouch = true;
    private boolean mIsDismissTouchBackKey = true;
    /**
     * 设置总体宽度，默认是0，使用父类的宽度
     */
    private int width = 0;
    /**
     * Zero means not set, so the content text keeps the size and color from the layout.
     */
    private int mContentTextSize = 0;
    private int mContentTextColor = 0;

    /**
     * The root starts white, while the content root starts null and becomes fully transparent in
     * setContentRootColor unless another color is given.
     */
    private String mRootColor = "#ffffff";
    private String mContentRootColor;

    /**
     * 0 means no header image, and setDialogHeadIcon then hides mIvPic.
     */
    private int mIconId = 0;
    private int mIvMarginBottom = 0;
    private ImageView mIvPic;
    private int mBackgoundId = 0;
    private int mTitleSize = 0;
    private int mContentBackgroundId = 0;

    private CommonAppAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup rootView, LayoutInflater inflater) {
        // Inflating with a non-null root attaches the layout to rootView and returns rootView, so
        // the lookups below search the whole inflated layout.
        View view = inflater.inflate(R.layout.public_dialog_common, rootView);
        mTitleTextView = (TextView) view.findViewById(R.id.title_text);
        mConfirmButton = (RadiusTextView) view.findViewById(R.id.confirm_button);
        mFlContainer = findViewById(R.id.fl_container);
        mTvContent = findViewById(R.id.tv_content);
        mBtRoot = findViewById(R.id.ll_bt_root);
        mIconClose = findViewById(R.id.iv_icon_close);
        mCancelButton = (RadiusTextView) view.findViewById(R.id.cancel_button);
        spacerMiddle = (Space) view.findViewById(R.id.spacer_middle);
        mLlNoShowRoot = view.findViewById(R.id.ll_not_show);
        mCheckBoxNotShow = view.findViewById(R.id.checkbox_noshow);
        mTvContent.setLinksClickable(true);
        rRRoot = view.findViewById(R.id.rrl_root);
        rLContentRoot = view.findViewById(R.id.rll_content_root);
        mIvPic=view.findViewById(R.id.iv_pic);


        // LinkMovementMethod lets taps on link spans inside CharSequence content reach their click
        // handlers.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Must run after every view is found, because it applies the stored setter values to those
        // views.
        initData();
        return view;
    }

    /**
     * setCancelText and setConfirmText also apply any stored button colors, which is how colors
     * given before inflation reach the buttons; setLeftButtonColor and setRightButtonColor are not
     * replayed here.
     */
    private void initData() {
        setTitleText(mTitleText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        setCustomContent(mContentCustomView);
        setIconCloseVisible(mIconVisible);
        setContentText(mContentText);
        // Runs after setContentText so the text size and color apply to the content view once its
        // visibility has been decided.
        setContentTextSizeAndColor(mContentTextSize, mContentTextColor);
        setBtMargin(mBtMarginTop, mBtMarginBottom, mBtMarginLeft, mBtMarginRight);
        setContentMargin(mContentMarginLeft, mContentMarginRight, mContentTopMargin, mContentBottomMargin);
        setTitleMargin(mTitleMarginTop, mTitleMarginBottom);
        setCanceledOnTouchOutside(mIsDismissOutsideTouch);
        setCancelable(mIsDismissTouchBackKey);

        setDialogHeadIcon(mIconId, mWidthDp, mRatio, mIvMarginBottom);
        setTitleBackgound(mBackgoundId);
        setRootColor(mRootColor);
        setContentRootColor(mContentRootColor);
        setTitleSize(mTitleSize);
        // Skipped for 0 because getColor with resource id 0 throws; the other setters handle their
        // zero values themselves.
        if (mContentBackgroundId != 0) setContentBackground(mContentBackgroundId);
        setNoShowAgainVisible(mIsNoShowVisible, mIsNoShowCheck);
        // The dismiss comes before the listener runs, so a listener that needs the dialog to stay
        // open requires isAutoDismiss(false).
        mCancelButton.setOnClickListener((view) -> {
            if (this.isAutoDismiss) {
                dismiss();
            }

            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            }

        });

        mConfirmButton.setOnClickListener((view) -> {
            if (this.isAutoDismiss) {
                dismiss();
            }

            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            }
        });

        // The lambda ignores its boolean argument and reads the box directly, so mIsNoShowCheck
        // tracks it and isNoShowCheck still works after dismissal.
        mCheckBoxNotShow.setOnCheckedChangeListener((compoundButton, b) -> {
            mIsNoShowCheck = mCheckBoxNotShow.isChecked();
        });

        // The close listener runs first, then the dialog is dismissed unconditionally.
        mIconClose.setOnClickListener((view) -> {
            if (mOnCloseClickListener != null) {
                mOnCloseClickListener.onClick(this);
            }
            dismiss();

        });

        // Tapping anywhere on the row toggles the box, which in turn fires the checked listener
        // above.
        mLlNoShowRoot.setOnClickListener((view) -> {
            mCheckBoxNotShow.setChecked(!mCheckBoxNotShow.isChecked());
        });
    }

    public CommonAppAlertDialog setIconCloseVisible(boolean visible) {
        this.mIconVisible = visible;
        if (mIconClose == null) return this;
        mIconClose.setVisibility(mIconVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * isNoMoreRemind sets both the stored default and the box's current state.
     */
    public CommonAppAlertDialog setNoShowAgainVisible(boolean visible, boolean isNoMoreRemind) {
        this.mIsNoShowVisible = visible;
        this.mIsNoShowCheck = isNoMoreRemind;
        if (mCheckBoxNotShow == null || mLlNoShowRoot == null) return this;
        mLlNoShowRoot.setVisibility(mIsNoShowVisible ? View.VISIBLE : View.GONE);
        mCheckBoxNotShow.setChecked(isNoMoreRemind);
        return this;
    }

    /**
     * Example: with the row hidden and mIsNoShowCheck still at its default true, this returns
     * false; only a visible, checked box gives true.
     */
    public boolean isNoShowCheck() {
        return mIsNoShowVisible && mIsNoShowCheck;
    }

    /**
     * Either argument may be -1 to keep the stored value; setTitleMargin(-1, 8) keeps the top
     * margin and sets the bottom to 8.
     */
    public CommonAppAlertDialog setTitleMargin(int marginTop, int marginBott) {
        if (marginBott != -1) {
            this.mTitleMarginBottom = marginBott;
        }

        if (marginTop != -1) {
            this.mTitleMarginTop = marginTop;
        }
        if (mTitleTextView == null) return this;
        setMargin(mTitleTextView, -1, mTitleMarginTop, -1, mTitleMarginBottom);
        return this;
    }

    /**
     * The size is in sp, as TextView.setTextSize(float) takes it; 0 is stored but keeps the
     * layout's size here and in initData.
     */
    public CommonAppAlertDialog setTitleSize(int titleSizeSp) {
        this.mTitleSize = titleSizeSp;
        if (mTitleTextView == null) return this;
        if (titleSizeSp != 0)
            mTitleTextView.setTextSize(titleSizeSp);
        return this;
    }



    /**
     * Like the other setters this one stores its value first, so a call made before the view is
     * inflated is applied later by initData.
     */
    public CommonAppAlertDialog setContentBackground(@ColorRes int colorId) {
        this.mContentBackgroundId = colorId;
        if (mFlContainer == null) return this;
        mFlContainer.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    @Override
    protected int getDialogWidth() {
        return width == 0 ? super.getDialogWidth() : width;
    }

    /**
     * Only stores the width, which the dialog reads back through getDialogWidth.
     */
    public CommonAppAlertDialog setDialogWith(int width) {
        this.width = width;
        return this;
    }

    public CommonAppAlertDialog setContentMargin(int marginLeft, int marginRight) {
        // Passing -1 keeps any stored top and bottom content margins.
        return setContentMargin(marginLeft, marginRight, -1, -1);
    }

    /**
     * Takes left, right, top, bottom, while setMargin expects left, top, right, bottom, so the
     * call below reorders them.
     */
    public CommonAppAlertDialog setContentMargin(int marginLeft, int marginRight, int marginTop, int marginBottom) {
        if (marginLeft != -1) {
            this.mContentMarginLeft = marginLeft;
        }
        if (marginRight != -1) {
            this.mContentMarginRight = marginRight;
        }
        if (marginTop != -1) {
            this.mContentTopMargin = marginTop;
        }

        if (marginBottom != -1) {
            this.mContentBottomMargin = marginBottom;
        }
        if (mFlContainer == null) return this;
        setMargin(mFlContainer, mContentMarginLeft, mContentTopMargin, mContentMarginRight, mContentBottomMargin);
        return this;
    }

    public CommonAppAlertDialog canDissmissOnTouchOutside(boolean isDissmissOnTouchOutside) {
        this.mIsDismissOutsideTouch = isDissmissOnTouchOutside;
        return this;
    }

    public CommonAppAlertDialog canDissmissOnTouchBackKey(boolean isDissmissOnTouchBackKey) {
        this.mIsDismissTouchBackKey = isDissmissOnTouchBackKey;
        return this;
    }

    /**
     * Takes top, bottom, left, right, unlike setContentMargin; -1 keeps the stored value for that
     * side.
     */
    public CommonAppAlertDialog setBtMargin(int top, int bottom, int left, int right) {
        if (top != -1) {
            this.mBtMarginTop = top;
        }
        if (bottom != -1) {
            this.mBtMarginBottom = bottom;
        }
        if (left != -1) {
            this.mBtMarginLeft = left;
        }
        if (right != -1) {
            this.mBtMarginRight = right;
        }
        if (mBtRoot == null) return this;
        setMargin(mBtRoot, mBtMarginLeft, mBtMarginTop, mBtMarginRight, mBtMarginBottom);
        return this;
    }

    /**
     * A view that already has a parent is moved into mFlContainer with its current layout params;
     * a view with no parent is added with its params or, if it has none, MATCH_PARENT both ways. A
     * null view leaves the container as the layout defines it.
     */
    private CommonAppAlertDialog setCustomContent(View content) {
        mContentCustomView = content;
        if (mContentCustomView == null || mFlContainer == null) return this;
        ViewGroup parent = (ViewGroup) mContentCustomView.getParent();
        int index = -1;
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) == mContentCustomView) {
                    index = i;
                    break;
                }
            }
            // index stays -1 only when the parent does not list the view among its children, and
            // then the container is hidden instead.
            if (index != -1) {
                addView(mContentCustomView, parent);
            } else {
                mFlContainer.setVisibility(View.GONE);
            }
        } else {
            // Clearing first leaves the given view as the container's only child.
            mFlContainer.removeAllViews();
            ViewGroup.LayoutParams params = mContentCustomView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mFlContainer.addView(mContentCustomView, params);
            mFlContainer.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * String is tested before CharSequence, though both branches act the same: non-empty text
     * shows the view and empty text hides it.
     */
    private CommonAppAlertDialog setContentText(Object o) {
        mContentText = o;
        if (mTvContent == null) return this;
        if (o instanceof String) {
            String content = (String) o;
            if (!TextUtils.isEmpty(content)) {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(content);
            } else {
                mTvContent.setVisibility(View.GONE);
            }
        } else if (o instanceof CharSequence) {
            CharSequence content = (CharSequence) o;
            if (!TextUtils.isEmpty(content)) {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(content);
            } else {
                mTvContent.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Only positive sizes and non-zero colors are stored, so neither can be reset to the layout
     * default once set. The color is an ARGB int passed straight to setTextColor, not a resource
     * id.
     */
    public CommonAppAlertDialog setContentTextSizeAndColor(int contentTextSize, int contentTextColor) {
        if (contentTextSize > 0) {
            this.mContentTextSize = contentTextSize;
        }
        if (contentTextColor != 0) {
            this.mContentTextColor = contentTextColor;
        }
        if (mTvContent == null) return this;
        if (mContentTextSize > 0) {
            mTvContent.setTextSize(mContentTextSize);
        }
        if (mContentTextColor != 0) {
            mTvContent.setTextColor(mContentTextColor);
        }
        return this;
    }

    /**
     * The view is removed from its old parent first because ViewGroup.addView throws for a child
     * that still has a parent.
     */
    private void addView(View content, ViewGroup parent) {
        mFlContainer.removeAllViews();
        parent.removeView(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        mFlContainer.addView(content, params);
        mFlContainer.setVisibility(View.VISIBLE);
    }

    private CommonAppAlertDialog setTitleText(String title) {
        this.mTitleText = title;

        if (mTitleTextView == null) return this;
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * The drawable is loaded through the application context; 0 removes the title background.
     */
    public CommonAppAlertDialog setTitleBackgound(@DrawableRes int drawableId) {
        this.mBackgoundId = drawableId;
        if (mTitleTextView == null) return this;
        if (drawableId != 0) {
            mTitleTextView.setBackground(
                    ContextCompat.getDrawable(
                            MainApplication.getAppContext(),
                            drawableId));
        } else {
            mTitleTextView.setBackground(null);
        }
        return this;
    }

    /**
     * The cast requires every view passed here to sit directly in a LinearLayout. Each side that
     * is not -1 is converted with DensityUtil.dip2px before it is set.
     */
    private void setMargin(View view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (left != -1) {
            params.leftMargin = DensityUtil.dip2px(left);
        }
        if (top != -1) {
            params.topMargin = DensityUtil.dip2px(top);
        }
        if (right != -1) {
            params.rightMargin = DensityUtil.dip2px(right);
        }
        if (bottom != -1) {
            params.bottomMargin = DensityUtil.dip2px(bottom);
        }

        view.setLayoutParams(params);
    }

    private CommonAppAlertDialog setCancelText(String cancelText) {
        this.mCancelText = cancelText;
        if (mCancelButton == null) return this;
        // The spacer between the buttons is shown and hidden together with the cancel button, so a
        // lone confirm button has no gap beside it.
        if (!TextUtils.isEmpty(cancelText)) {
            mCancelButton.setVisibility(View.VISIBLE);
            spacerMiddle.setVisibility(View.VISIBLE);

            mCancelButton.setText(cancelText);

            // Stored colors are applied only when StringUtils.isNull returns false for all three;
            // Color.parseColor throws for a string it cannot parse.
            if (!StringUtils.isNull(mLeftButtonColor, mLeftButtonSolidColor, mLeftBgColor)) {
                mCancelButton.setTextColor(Color.parseColor(mLeftButtonColor));
                mCancelButton.setSolidColor(Color.parseColor(mLeftButtonSolidColor));
                mCancelButton.setBackgroundColor(Color.parseColor(mLeftBgColor));
            }
        } else {
            spacerMiddle.setVisibility(View.GONE);
            mCancelButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Works like setCancelText for the confirm button, but it has no spacer to toggle.
     */
    private CommonAppAlertDialog setConfirmText(String cancelText) {
        this.mConfirmText = cancelText;
        if (mConfirmButton == null) return this;
        if (!TextUtils.isEmpty(cancelText)) {
            mConfirmButton.setVisibility(View.VISIBLE);
            mConfirmButton.setText(cancelText);
            if (!StringUtils.isNull(mRightButtonColor, mRightButtonSolidColor, mRightBgColor)) {
                mConfirmButton.setTextColor(Color.parseColor(mRightButtonColor));
                mConfirmButton.setSolidColor(Color.parseColor(mRightButtonSolidColor));
                mConfirmButton.setBackgroundColor(Color.parseColor(mRightBgColor));
            }

        } else {
            mConfirmButton.setVisibility(View.GONE);

        }
        return this;
    }

    private CommonAppAlertDialog setCancelClickListener(OnSweetClickListener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
        return this;
    }

    private CommonAppAlertDialog setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        mConfirmClickListener = confirmClickListener;
        return this;
    }

    public CommonAppAlertDialog setOnCloseClickListener(OnCloseClickListener listener) {
        this.mOnCloseClickListener = listener;
        return this;
    }

    /**
     * Example: width 100, ratio 0.5 and a density where dip2px(100) is 200 give a 200 by 100 pixel
     * image; the cast requires mIvPic to sit in a RelativeLayout.
     */
    public CommonAppAlertDialog setDialogHeadIcon(@DrawableRes int drawableId, int width, float ratio, int bottomDp) {
        this.mIconId = drawableId;
        this.mWidthDp = width;
        this.mRatio = ratio;
        this.mIvMarginBottom= bottomDp;
        if(mIvPic==null) return this;
        if(drawableId!=0){
            mIvPic.setVisibility(View.VISIBLE);
            mIvPic.setImageResource(drawableId);
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) mIvPic.getLayoutParams();
            params.width= DensityUtil.dip2px(width);
            // Height comes from the pixel width, not the dp width, and the int cast truncates, so
            // ratio 0 gives zero height.
            params.height= (int) (params.width*ratio);
            // The absolute value is negated, so bottomDp 10 and -10 give the same negative bottom
            // margin.
            params.bottomMargin=-DensityUtil.dip2px(Math.abs(mIvMarginBottom));
            mIvPic.setLayoutParams(params);


        }else{
            mIvPic.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Unlike setCancelText, this shows or hides the cancel button by the colors alone and leaves
     * the spacer as it was, so after inflation unusable colors hide a button that has text.
     */
    public CommonAppAlertDialog setLeftButtonColor(String leftButtonColor, String leftButtonSolidColor, String leftBgColor) {
        this.mLeftButtonColor = leftButtonColor;
        this.mLeftButtonSolidColor = leftButtonSolidColor;
        this.mLeftBgColor = leftBgColor;
        if(mCancelButton==null) return this;
        if (!StringUtils.isNull(leftButtonColor, leftButtonSolidColor, leftBgColor)) {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setTextColor(Color.parseColor(mLeftButtonColor));
            mCancelButton.setSolidColor(Color.parseColor(mLeftButtonSolidColor));
            mCancelButton.setBackgroundColor(Color.parseColor(mLeftBgColor));
        }else{
            mCancelButton.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonAppAlertDialog setContentRootColor(String contentRootColor) {
        this.mContentRootColor = contentRootColor;

        if(rLContentRoot==null) return this;
        rLContentRoot.setBackgroundColor(
                Color.parseColor(!StringUtils.isNotNull(contentRootColor) ? "#00000000" : contentRootColor));
        return this;
    }

    public CommonAppAlertDialog setRootColor(String rootColor) {
        this.mRootColor = rootColor;
        if(rRRoot==null)return this;
        // Same rule as setContentRootColor, applied to the outer root.
        rRRoot.setBackgroundColor(Color.parseColor(!StringUtils.isNotNull(rootColor) ?"#00000000":rootColor));
        return this;
    }

    public CommonAppAlertDialog setRightButtonColor(String rightButtonColor, String rightButtonSolidColor, String rightBgColor) {
        this.mRightButtonColor = rightButtonColor;
        this.mRightButtonSolidColor = rightButtonSolidColor;
        this.mRightBgColor = rightBgColor;
        if(mConfirmButton==null) return this;
        // Mirrors setLeftButtonColor for the confirm button.
        if (!StringUtils.isNull(rightButtonColor, rightButtonSolidColor, rightBgColor)) {
            mConfirmButton.setVisibility(View.VISIBLE);
            mConfirmButton.setTextColor(Color.parseColor(mRightButtonColor));
            mConfirmButton.setSolidColor(Color.parseColor(mRightButtonSolidColor));
            mConfirmButton.setBackgroundColor(Color.parseColor(mRightBgColor));
        } else {
            mConfirmButton.setVisibility(View.GONE);
        }

        return this;
    }

    @Override
    public void onClick(View view) {
        // Dismisses only when the clicked button has no listener; the lambdas from initData
        // instead dismiss according to isAutoDismiss and then call the listener.
        if (view.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (view.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    public CommonAppAlertDialog isAutoDismiss(boolean isAutoDismiss) {
        // The button handlers read this flag at click time, so it may be changed while the dialog
        // is showing.
        this.isAutoDismiss = isAutoDismiss;
        return this;
    }

    /**
     * 带取消和确定按钮的文字内容弹框
     */
    public static CommonAppAlertDialog createAlertDialog(Context context, String title, Object content,
                        String cancelText, String confirmText, OnSweetClickListener mCancelClickListener, OnSweetClickListener mConfirmClickListener) {
        // The view does not exist yet, so these setters only store values; a null or empty
        // cancelText leaves the cancel button and spacer hidden once initData runs.
        return new CommonAppAlertDialog(context).setTitleText(title)
                .setCancelText(cancelText)
                .setContentText(content)
                .setConfirmText(confirmText)
                .setCancelClickListener(mCancelClickListener)
                .setConfirmClickListener(mConfirmClickListener);
    }

    public static CommonAppAlertDialog createAlertDialog(Context context, String title, View content,
                                                  String cancelText, String confirmText, OnSweetClickListener mCancelClickListener, OnSweetClickListener mConfirmClickListener) {
        // Same as the text variant, except the content View is moved into the container during
        // initData.
        return new CommonAppAlertDialog(context).setTitleText(title)
                .setCancelText(cancelText)
                .setCustomContent(content)
                .setConfirmText(confirmText)
                .setCancelClickListener(mCancelClickListener)
                .setConfirmClickListener(mConfirmClickListener);
    }

    /**
     * 使用自定义内容布局的弹框，只有确定按钮
     */
    public static CommonAppAlertDialog createAlertDialogWithOneButton(Context context, String title, View content,
                                                                      String confirmText, OnSweetClickListener mConfirmClickListener) {
        // No cancel text is stored, so initData hides the cancel button and the spacer.
        return new CommonAppAlertDialog(context).setTitleText(title)
                .setCustomContent(content)
                .setConfirmText(confirmText)
                .setConfirmClickListener(mConfirmClickListener);
    }

    /**
     * 显示文字信息弹框，只有确定按钮
     */
    public static CommonAppAlertDialog createAlertDialogWithOneButton(Context context, String title, Object content,
              String confirmText, OnSweetClickListener mConfirmClickListener) {

        CommonAppAlertDialog dialog= new CommonAppAlertDialog(context).setTitleText(title)
                .setContentText(content)
                .setConfirmText(confirmText)
                .setConfirmClickListener(mConfirmClickListener);
        return dialog;
    }
    public static CommonAppAlertDialog createAlertDialogWithOneButtonDefault(Context context, String title, Object content,
                                                                      String confirmText, OnSweetClickListener mConfirmClickListener) {

        // Builds the same dialog as the Object variant of createAlertDialogWithOneButton.
        CommonAppAlertDialog dialog= new CommonAppAlertDialog(context).setTitleText(title)
                .setContentText(content)
                .setConfirmText(confirmText)
                .setConfirmClickListener(mConfirmClickListener);
        return dialog;
    }



    public interface OnSweetClickListener {
        /**
         * Receives the dialog itself, so a callback can dismiss it or read isNoShowCheck.
         */
        void onClick(CommonAppAlertDialog dialog);
    }


    public interface OnCloseClickListener {
        /**
         * Called before the close icon dismisses the dialog.
         */
        void onClick(CommonAppAlertDialog dialog);
    }

}
