/*
 * A configurable welfare dialog with a title, body text, an optional secondary button, a primary
 * button and an optional info link. Callers set texts and visibility flags through the chained
 * setters. They then either show the dialog, whose initViewAndData binds the views and calls
 * refreshInfo, or call refreshInfo on a dialog already shown to apply new values. The three action
 * views only report their CLICK_TYPE to the listener and never dismiss; only the close icon
 * dismisses, so the listener decides when the dialog closes.
 */
package com.xk.span.zutuan.module.home.weal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class HomeWealCommonDialog extends BaseFragmentDialog {

    private OnClickListener onClickListener;
    public static final int CLICK_TYPE_EMPTY = 0;
    public static final int CLICK_TYPE_SOLID = 1;
    public static final int CLICK_TYPE_SEE = 2;


    private TextView tvDialogTitle;
    private TextView tvDialogContent;
    private RadiusTextView tvDialogEmpty, tvDialogSolid;
    private TextView tvSeeInfo;

    private String title;
    private String content;
    private String emptyBtContent, solidBtContent, seeContent;
    /**
     * Both default to false, so the secondary button and the info link stay hidden unless a setter
     * turns them on.
     */
    private boolean emptyBtShow, seeShow;

    @Override
    protected int getLayout() {
        return R.layout.home_weal_common_dialog;
    }

    @Override
    protected void initViewAndData(View view) {
        tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        tvDialogContent = view.findViewById(R.id.tv_dialog_content);
        tvDialogEmpty = view.findViewById(R.id.tv_dialog_empty);
        tvDialogSolid = view.findViewById(R.id.tv_dialog_solid);
        tvSeeInfo = view.findViewById(R.id.tv_see_info);
        // No dismiss here; the listener receives the dialog and closes it itself when needed.
        tvDialogEmpty.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_EMPTY);
            }
        });
        tvDialogSolid.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_SOLID);
            }
        });

        tvSeeInfo.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_SEE);
            }
        });

        view.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> {
            dismiss();
        });
        refreshInfo();
    }

    public HomeWealCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HomeWealCommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public HomeWealCommonDialog setEmptyBtContent(String emptyBtContent) {
        this.emptyBtContent = emptyBtContent;
        return this;
    }

    public HomeWealCommonDialog setSolidBtContent(String solidBtContent) {
        this.solidBtContent = solidBtContent;
        return this;
    }

    public HomeWealCommonDialog setSeeContent(String seeContent) {
        this.seeContent = seeContent;
        return this;
    }

    public HomeWealCommonDialog setEmptyBtShow(boolean emptyBtShow) {
        this.emptyBtShow = emptyBtShow;
        return this;
    }

    public HomeWealCommonDialog setSeeShow(boolean seeShow) {
        this.seeShow = seeShow;
        return this;
    }

    /**
     * Each view is null-checked so this can be called before the views exist; the values stay
     * stored and initViewAndData applies them by calling this again.
     */
    public HomeWealCommonDialog refreshInfo() {
        if (null != tvDialogTitle) {
            tvDialogTitle.setText(StringUtils.handlerString(title));
        }
        if (null != tvDialogContent) {
            tvDialogContent.setText(StringUtils.handlerString(content));
        }
        // The primary button's width follows the secondary one. When both show, they split the row
        // through weight 1 and width 0; when the secondary is hidden, the primary gets a fixed
        // 198dp width with no weight.
        if (null != tvDialogEmpty) {
            tvDialogEmpty.setVisibility(emptyBtShow ? View.VISIBLE : View.GONE);
            if (emptyBtShow) {
                tvDialogEmpty.setText(StringUtils.handlerString(emptyBtContent));
                // Relies on the primary button sitting in a LinearLayout, since its layout params
                // are cast to that type.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDialogSolid.getLayoutParams();
                layoutParams.weight = 1;
                layoutParams.width = 0;
                tvDialogSolid.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDialogSolid.getLayoutParams();
                layoutParams.weight = 0;
                layoutParams.width = DensityUtil.dip2px(198f);
                tvDialogSolid.setLayoutParams(layoutParams);
            }
        }
        if (null != tvDialogSolid) {
            tvDialogSolid.setText(StringUtils.handlerString(solidBtContent));
        }
        if (null != tvSeeInfo) {
            tvSeeInfo.setVisibility(seeShow ? View.VISIBLE : View.GONE);
            tvSeeInfo.setText(seeContent);
        }
        return this;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Fixed 310dp width converted to pixels, while the height wraps the content.
     */
    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(310f);
    }

    public HomeWealCommonDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public static HomeWealCommonDialog newInstance() {
        return new HomeWealCommonDialog();
    }

    public interface OnClickListener {
        void onClick(HomeWealCommonDialog dialog, int clickType);
    }
}
