/*
 * Shows an image from a local path full screen, with a button that saves it to the gallery. The
 * constructor keeps the path and context; onCreate sets the layout, stretches the window to the
 * full screen and then wires the views. The save button saves the image and dismisses, and a tap
 * anywhere else on the root view dismisses.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDialog;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

/**
 * 直播间
 */
public class LiveSharePostDialog extends BaseDialog {
    private String patch;
    private Context mCtx;
    public LiveSharePostDialog(Context context, String patch) {
        super(context);
        this.patch = patch;
        this.mCtx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_share_post);
        // Without a window the sizing and initViews are both skipped, so the image is not loaded
        // and no listeners are set.
        if (getWindow() == null) return;
        // Matching the parent in both directions lets the root view cover the screen, so a tap
        // outside the save button lands on the root's dismiss listener.
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void initViews() {
        ImageView ivImg = findViewById(R.id.iv_img);
        RadiusTextView rtSave = findViewById(R.id.rt_save);
        ImageLoaderUtils.loadImage(mCtx, patch, ivImg);
        rtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves from the same path that was loaded into the ImageView, then closes the
                // dialog.
                FileUtils.saveSelectedPicToGallery(mCtx, patch);
                dismiss();
            }
        });
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
