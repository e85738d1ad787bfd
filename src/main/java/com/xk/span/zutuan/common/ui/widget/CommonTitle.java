/*
 * Title bar widget that inflates one of two layouts (black when style is 0, white otherwise) and
 * shows or hides its back, close, right text, outlined right text, right icon and bottom divider
 * by integer flags where 1 means shown. The constructors read XML attributes into the fields
 * first; initTitle then inflates the layout, binds the child views and applies the fields through
 * refreshLay. Setters update both the field and the live view, so the fields hold the state that
 * refreshLay applies again when changeStyle rebuilds the layout. Clicks on the right text,
 * outlined right text and right icon all reach one listener through onClick.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;

public class CommonTitle extends FrameLayout implements View.OnClickListener{
    private int style = 0; //样式 0使用black布局，其他使用white布局
    private String titleName;
    private String rightTitleName;

    private View dividerBottom;
    /**
     * 1 shows the divider; any other value, including the default 0, hides it.
     */
    private int showBottomDivider;
    private ImageView ivBack;
    private int showBackIcon = 1; // 显示返回按钮，1显示 0不显示，默认显示
    private Drawable drawableIvBack;
    private ImageView ivRight; // 右侧icon
    private Drawable drawableIvRight;
    private TextView tvTitle;
    private TextView tvRightTitle;
    private TextView tvRightTitleStroke;

    private ImageView ivFinish;//右上角的右侧的x关闭
    private int showFinishIcon = 0; // 显示关闭按钮，0不显示 1显示，默认不显示
    /**
     * Set to 1 by a right-icon drawable attribute or by showRightIcon(); refreshLay treats any
     * other value as hidden.
     */
    private int showRightIcon; // 显示右侧图标
    /**
     * 1 shows the right text; the plain and outlined right-text setters and hide methods all share
     * this one flag.
     */
    private int showRightTitleName; // 显示右侧标题

    /**
     * Receives clicks from tvRightTitle, ivRight and tvRightTitleStroke; callers tell them apart
     * by the clicked view passed in.
     */
    private OnClickListener onTitleItemClickListener;

    /**
     * With no attributes the fields keep their defaults, so this builds the black layout with only
     * the back icon shown and the close, right text, right icon and divider hidden.
     */
    public CommonTitle(Context context) {
        super(context);
        initTitle();
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initTitle because style decides which layout gets
        // inflated.
        readStyleParameters(context, attrs);
        initTitle();
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleParameters(context, attrs);
        initTitle();
    }

    /**
     * Walks only the attributes actually set in XML; getIndex returns positions within the
     * CommonTitle styleable array, which the case numbers match, and unmatched positions are
     * ignored.
     */
    private void readStyleParameters(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 5:
                    style = a.getInteger(attr, 0);
                    break;
                case 4:
                    titleName = a.getString(attr);
                    break;
                case 2:
                    rightTitleName = a.getString(attr);
                    // Giving a right title in XML also makes it visible.
                    showRightTitleName = 1;
                    break;
                case 3:
                    showBottomDivider = a.getInteger(attr, 0);
                    break;
                case 0:
                    drawableIvBack = a.getDrawable(attr);
                    // showBackIcon already defaults to 1, so supplying a back drawable keeps the
                    // icon shown.
                    showBackIcon = 1;
                    break;
                case 1:
                    drawableIvRight = a.getDrawable(attr);
                    showRightIcon = 1;
                    break;
            }
        }
        // The TypedArray is returned to the system here, so no reads from it may follow.
        a.recycle();
    }

    /**
     * Inflated with attachToRoot false so the returned view is the layout root; it is added only
     * after findViews binds its children, and refreshLay then pushes the current field values onto
     * them.
     */
    private void initTitle() {
        View view;
        if (style == 0) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.common_title_black_style, this, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.common_title_white_style, this, false);
        }
        findViews(view);
        addView(view);
        refreshLay();
    }

    /**
     * Does nothing when the style is unchanged. Otherwise the old layout is dropped and a new one
     * inflated; text and visibility carry over through the fields and findViews rebinds the
     * right-side clicks, but listeners from setOnBackClickListener or setOnFinishClickListener
     * were attached to the old views and must be set again.
     */
    public void changeStyle(int style) {
        if(this.style != style){
            this.style = style;
            removeAllViews();
            initTitle();
        }
    }

    /**
     * Both title layouts must contain every id looked up here, since the three right-side views
     * get a listener at once.
     */
    private void findViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvRightTitle = (TextView) view.findViewById(R.id.tv_right);
        tvRightTitleStroke = (TextView) view.findViewById(R.id.tv_right_stroke);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        dividerBottom = view.findViewById(R.id.bottom_divider);

        tvRightTitle.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvRightTitleStroke.setOnClickListener(this);
    }


    /**
     * Applies every field to the freshly bound views. Titles are set only when non-empty, so an
     * empty or null name leaves the layout's own text in place.
     */
    private void refreshLay() {
        if (showBackIcon == 1) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }

        if (showFinishIcon == 1) {
            ivFinish.setVisibility(View.VISIBLE);
        } else {
            ivFinish.setVisibility(View.GONE);
        }

        if(drawableIvBack != null) ivBack.setImageDrawable(drawableIvBack);

        if(!TextUtils.isEmpty(titleName)) tvTitle.setText(titleName);

        if(showRightTitleName == 1){
            tvRightTitle.setVisibility(View.VISIBLE);
        } else {
            tvRightTitle.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(rightTitleName)) tvRightTitle.setText(rightTitleName);

        if(showRightIcon == 1){
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }

        // A right drawable forces the icon visible even after the flag check above; from XML this
        // agrees with the flag, which the same attribute sets to 1.
        if(drawableIvRight != null) {
            ivRight.setImageDrawable(drawableIvRight);
            ivRight.setVisibility(View.VISIBLE);
        }

        if(showBottomDivider == 1){
            dividerBottom.setVisibility(View.VISIBLE);
        } else {
            dividerBottom.setVisibility(View.GONE);
        }
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public void setTitleName(String titleName) {
        // Unlike refreshLay, this sets the text even when the name is empty.
        this.titleName = titleName;
        if (tvTitle != null) {
            tvTitle.setText(titleName);
        }
    }

    public String getTitleNameStr() {
        return titleName;
    }

    /**
     * 设置标题栏右侧文本内容
     *
     * @param rightTitleName 右侧文本内容
     */
    public void setRightTitleName(String rightTitleName) {
        this.rightTitleName = rightTitleName;
        // Setting the flag keeps the right text visible if changeStyle later rebuilds the layout.
        showRightTitleName = 1;
        if (tvRightTitle != null) {
            tvRightTitle.setVisibility(VISIBLE);
            tvRightTitle.setText(rightTitleName);
        }
    }

    /**
     * 设置标题栏右侧描边样式文本内容
     *
     * @param rightTitleName 右侧文本内容
     */
    public void setRightTitleStroke(String rightTitleName) {
        // Shares rightTitleName and the showRightTitleName flag with the plain right text, and
        // refreshLay applies both only to tvRightTitle; after changeStyle this text reappears in
        // the plain view, not the outlined one.
        this.rightTitleName = rightTitleName;
        showRightTitleName = 1;
        if (tvRightTitleStroke != null) {
            tvRightTitleStroke.setVisibility(VISIBLE);
            tvRightTitleStroke.setText(rightTitleName);
        }
    }

    public void hideRightTitleName() {
        showRightTitleName = 0;
        if (tvRightTitle != null) {
            tvRightTitle.setVisibility(GONE);
        }
    }

    public void hideRightTitleStroke() {
        // Clears the same flag as hideRightTitleName, so a later changeStyle also hides the plain
        // right text.
        showRightTitleName = 0;
        if (tvRightTitleStroke != null) {
            tvRightTitleStroke.setVisibility(GONE);
        }
    }

    public void showRightTitleName() {
        showRightTitleName = 1;
        if (tvRightTitle != null) {
            tvRightTitle.setVisibility(VISIBLE);
        }
    }

    public void showRightIcon(){
        showRightIcon = 1;
        if(ivRight != null) ivRight.setVisibility(VISIBLE);
    }

    public void hideRightIcon(){
        showRightIcon = 0;
        if(ivRight != null) ivRight.setVisibility(GONE);
    }

    public void showBackIcon() {
        showBackIcon = 1;
        if (ivBack != null) {
            ivBack.setVisibility(VISIBLE);
        }
    }

    public void hideBackIcon() {
        showBackIcon = 0;
        if (ivBack != null) {
            ivBack.setVisibility(GONE);
        }
    }

    public void showFinishIcon() {
        showFinishIcon = 1;
        if (ivFinish != null) {
            ivFinish.setVisibility(VISIBLE);
        }
    }

    public void hideFinishIcon() {
        showFinishIcon = 0;
        if (ivFinish != null) {
            ivFinish.setVisibility(GONE);
        }
    }

    public void showBottomDivider(){
        showBottomDivider = 1;
        if(dividerBottom != null) dividerBottom.setVisibility(VISIBLE);
    }

    public void hideBottomDivider(){
        showBottomDivider = 0;
        if(dividerBottom != null) dividerBottom.setVisibility(GONE);
    }

    /**
     * 设置标题栏右侧图标和文本内容的点击事件
     */
    public void setOnTitleItemClickListener(OnClickListener onTitleItemClickListener) {
        this.onTitleItemClickListener = onTitleItemClickListener;
    }

    /**
     * 设置返回ImageView单独的点击事件
     */
    public void setOnBackClickListener(final View.OnClickListener clickListener) {
        // Attaches to the current ivBack only; a null listener leaves the icon clickable but doing
        // nothing.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(v);
            }
        });
    }

    public void setOnFinishClickListener(final View.OnClickListener clickListener) {
        // Same pattern as the back listener, for the close icon; call it again after any
        // changeStyle.
        ivFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(v);
            }
        });
    }

    public void setRightTextColor(Context context, @ColorRes int color){
        // color is a colour resource id resolved through the given context; only the plain right
        // text changes, and a changeStyle rebuild does not keep the colour.
        tvRightTitle.setTextColor(ContextCompat.getColor(context, color));
    }

    @Override
    public void onClick(View v) {
        // Forwards the actual child view so the listener can switch on its id; while no listener
        // is set, clicks are dropped.
        if (onTitleItemClickListener != null) {
            onTitleItemClickListener.onClick(v);
        }
    }
}
