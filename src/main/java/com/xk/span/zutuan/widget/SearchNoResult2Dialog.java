/*
 * A dialog fragment for an empty search that shows a platform icon, a caller-supplied title and a
 * button that follows a caller-supplied jump. The static factory accepts only a live Activity and
 * copies the item type, title, jump type and jump URL onto the new instance. initView reads these
 * fields later, so they must be set before the view is built. The search button hands jumpType and
 * jumpUrl to ItemClickJumpUtils.noticeClick and then closes the dialog.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;

public class SearchNoResult2Dialog extends BaseFragmentDialog {
    /**
     * -1 means no type; only 1, 2 and 7 show a platform icon.
     */
    private int itemType = -1;//item类型
    private Context mContext;
    private String title = null;
    /**
     * Stays -1 unless the factory sets it; it is passed unchanged to
     * ItemClickJumpUtils.noticeClick.
     */
    private int jumpType = -1;
    private String jumpUrl = null;
    /**
     * Returns null unless the context is an Activity that is neither finishing nor destroyed.
     * Every argument is stored as given, with no checks.
     */
    public static SearchNoResult2Dialog createSearchNoResultDialog(Context context, int itemType,String title,int jumpType,String jumpUrl) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        SearchNoResult2Dialog dialog = new SearchNoResult2Dialog();
        dialog.itemType = itemType;
        dialog.title = title;
        dialog.jumpType = jumpType;
        dialog.jumpUrl = jumpUrl;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.base_fade_anim_dialog);
    }

    @Override
    protected void initViewAndData(View view) {
        // An alpha of 00 makes the status bar colour fully transparent.
        setStatusBarColorIfPossible(Color.parseColor("#00000000"));
        initView(view);
    }


    private void initView(View view){
        mContext = getContext();
        final SearchNoResult2Dialog dialog = this;
        ImageView platformImage = view.findViewById(R.id.cl_alert_platform);
        TextView clTitle = view.findViewById(R.id.cl_alert_title);
        TextView clSearch = view.findViewById(R.id.cl_alert_search2);

        if(itemType == 1){
            platformImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.new_home_cl_alert_tb));
        }else if(itemType == 2){
            platformImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.new_home_cl_alert_jd));
        }else if(itemType == 7){
            platformImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.goods_dy_icon));
        } else {
            // GONE removes the icon from the layout, so other views take its space.
            platformImage.setVisibility(View.GONE);
        }

        // A null title leaves the TextView empty.
        clTitle.setText(title);

        clSearch.setOnClickListener(v -> {
            // The jump is routed through noticeClick before the dialog is dismissed.
            ItemClickJumpUtils.noticeClick(mContext,jumpType,jumpUrl);
            dialog.dismiss();
        });

        view.findViewById(R.id.cl_alert_close2).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 弹窗是否正在显示
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        // Gives false when no Dialog exists yet or the fragment is being removed.
        if (dialog != null && !isRemoving()) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_search_no_result2;
    }
}
