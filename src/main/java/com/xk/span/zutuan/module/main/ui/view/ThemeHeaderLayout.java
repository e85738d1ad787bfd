/*
 * Header that shows a theme picture and an alias text. initViews must run after inflation and
 * before bindTheme. Each part is shown only when its value is non-empty and hidden otherwise, so a
 * reused header does not keep stale content.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;

public class ThemeHeaderLayout extends LinearLayout {

    private ImageView themeImage;
    private TextView themeAlias;

    public ThemeHeaderLayout(Context context) {
        super(context);
    }

    public ThemeHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews(){
        themeImage = findViewById(R.id.image_themePic);
        themeAlias = findViewById(R.id.text_themeAlias);
    }

    /**
     * The picture loads through the app's Glide entry point, with a loading drawable shown until
     * it arrives.
     */
    public void bindTheme(String themePic, String themeAlias){
        if (!TextUtils.isEmpty(themePic)) {
            this.themeImage.setVisibility(VISIBLE);
            GlideApp.with(getContext()).load(themePic).placeholder(R.drawable.pic_loading).into(this.themeImage);
        } else {
            this.themeImage.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(themeAlias)) {
            this.themeAlias.setVisibility(VISIBLE);
            this.themeAlias.setText(themeAlias);
        } else {
            this.themeAlias.setVisibility(GONE);
        }
    }
}
