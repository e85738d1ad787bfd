/*
 * Dialog that shows a bitmap and lets the user save it to the gallery or cancel. The caller hands
 * in the bitmap through show(..., Bitmap), and it is read when the dialog builds its view. Saving
 * first goes through a storage permission request, and it writes the image and closes the dialog
 * only from that request's callback.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;

public class AppShareCodeImgDialog extends BaseFragmentDialog implements View.OnClickListener {

    @Override
    protected int getLayout() {
        return R.layout.dialog_code_img;
    }

    private ImageView ivPic;
    private String url;
    private Bitmap bitmap;

    @Override
    protected void initViewAndData(View rootView) {
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_save).setOnClickListener(this);
        ivPic = rootView.findViewById(R.id.iv_pic);
        if (getActivity() == null) {
            return;
        }
        // A null bitmap or one with zero width leaves the image view empty.
        if (bitmap == null || bitmap.getWidth() == 0) return;
        ivPic.setImageBitmap(bitmap);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_save:
                // The dialog stays open until the permission callback runs. The save and the
                // dismiss both happen there, in that order.
                PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE,
                        "保存图片和视频功能", () -> {
                            FileUtils.saveSendMediaStore(FileUtils.savePicToGallery(getActivity(), bitmap, "mg_generalize"));
                            dismiss();
                        });
                break;
        }
    }

    public void show(FragmentManager manager, String tag, String url) {
        this.url = url;
        super.show(manager, tag);
    }

    /**
     * The bitmap is stored before super.show, so it is already set when initViewAndData reads it
     * during view creation.
     */
    public void show(FragmentManager manager, String tag, Bitmap bitmap) {
        this.bitmap = bitmap;
        super.show(manager, tag);
    }
}
