/*
 * A dialog fragment that tells the user a search found nothing, with a search button and a close
 * button. The static factory returns a new instance only for a live Activity and stores the item
 * type on it. The item type then picks the header image and the type handed to the search result
 * page. The layout comes from getLayout, the window style is set in onCreate, and the views are
 * wired in initViewAndData, which overrides BaseFragmentDialog.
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
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;

public class SearchNoResult1Dialog extends BaseFragmentDialog {
    /**
     * -1 means no type was given; any value other than 3 or 5 hides the header image and makes the
     * search button use type 1.
     */
    private int itemType = -1;//item类型
    private Context mContext;
    /**
     * Returns null when the context is not an Activity or the Activity is finishing or destroyed,
     * so callers must null-check before showing it.
     */
    public static SearchNoResult1Dialog createSearchNoResultDialog(Context context, int itemType) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        SearchNoResult1Dialog dialog = new SearchNoResult1Dialog();
        dialog.itemType = itemType;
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
        final SearchNoResult1Dialog dialog = this;
        ImageView alertImage = view.findViewById(R.id.cl_alert_image);
        TextView search = view.findViewById(R.id.cl_alert_search1);

        if(itemType == 3){
            alertImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.new_home_cl_alert_pdd_copy_title));
        }else if(itemType == 5){
            alertImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.new_home_cl_alert_wph_copy_title));
        }else {
            // INVISIBLE keeps the image's space in the layout, so the rest of the dialog does not
            // shift.
            alertImage.setVisibility(View.INVISIBLE);
        }

        search.setOnClickListener(v -> {
            // For example, itemType 5 passes 5, while itemType 7 or -1 passes 1.
            int type = itemType == 3 || itemType == 5 ? itemType : 1;
            SearchFindResultActivity.goToPage(mContext,"",type);
            // Dismisses after starting the result page, so the dialog is gone when the user comes
            // back.
            dialog.dismiss();
        });

        view.findViewById(R.id.cl_alert_close1).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 弹窗是否正在显示
     */
    public boolean isShowing() {
        // Gives false before the fragment has a Dialog or while it is being removed; otherwise it
        // reports the Dialog's own state.
        Dialog dialog = getDialog();
        if (dialog != null && !isRemoving()) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_search_no_result1;
    }
}
