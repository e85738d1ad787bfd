/*
 * Renders one live-material entry from a MaterialList bean. Types 2 and 3 show an image through
 * MaxImageView and any other type shows the text. A click copies the text (type 1), opens the
 * image zoom pager (type 2) or starts the video player (type 3). Only the constructor that takes a
 * bean inflates and binds the layout; the XML constructors leave the view empty.
 */
package com.xk.span.zutuan.module.oks.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.MaterialList;
import com.xk.span.zutuan.common.ui.widget.MaxImageView;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

public class MaterialLayout extends FrameLayout {
    private MaterialList materailBean;
    private View view;

    public MaterialLayout(@NonNull Context context, MaterialList materailBean) {
        super(context);
        init(context, materailBean);
    }

    public MaterialLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, MaterialList materailBean) {
        view = inflate(context, R.layout.goods_live_material_item, this);
        final FrameLayout stateBg = (FrameLayout) findViewById(R.id.iv_state_bg);
        final TextView tvText = (TextView) findViewById(R.id.tv_text);
        MaxImageView viewImageMax = findViewById(R.id.view_image_max);
        // A GIF content URL is loaded directly even for type 3; otherwise type 3 shows its Cover.
        // In both branches the tag marker appears only for type 3.
        if (materailBean.Type == 2 || materailBean.Type == 3) {
            if (materailBean.Content.contains(".gif")) {
                viewImageMax.loadImage(materailBean.Content);
                viewImageMax.showTag(materailBean.Type == 3);
            } else {
                viewImageMax.loadImage(materailBean.Type == 3 ? materailBean.Cover : materailBean.Content);
                viewImageMax.showTag(materailBean.Type == 3);
            }
        } else {
            viewImageMax.setVisibility(GONE);
            tvText.setVisibility(VISIBLE);
            tvText.setText(materailBean.Content);
            // Waits 100 ms so the text has been laid out and measured, then sizes the background
            // frame to the text's width and height.
            tvText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stateBg.setLayoutParams(new LayoutParams(tvText.getWidth(), tvText.getHeight()));
                }
            }, 100);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types other than 1, 2 and 3 do nothing on click, although they are displayed as
                // text.
                switch (materailBean.Type) {
                    case 1:
                        AppClipboardUtils.copyText(materailBean.Content, "文案复制成功");
                        break;
                    case 2:
                        ImageZoomVPActivity.goToPage(getContext(), new String[]{materailBean.Content});
                        break;
                    case 3:
                        MGPlayerActivity.goToPage(getContext(), "", materailBean.Content, -1, materailBean.Cover);
                        break;
                }
            }
        });
    }

    /**
     * 动态返回宽高
     */
    public int[] getWidthAndHeight(int w, int h) {
        // The scale factors are 206/206 and 146/146, both 1.0, so the height comes back unchanged.
        // For example, w=300, h=200 gives {206, 200}, and w=100, h=200 gives {146, 200}; equal
        // sides take the second branch.
        int maxW = 206;
        int minW = 146;
        int[] wh = new int[2];
        if (w > h) {
            wh[0] = maxW;
            wh[1] = (int) ((maxW / (double) 206) * h);
        } else {
            wh[0] = minW;
            wh[1] = (int) ((minW / (double) 146) * h);
        }
        return wh;
    }

}
