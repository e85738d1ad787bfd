/*
 * Shows a fragment dialog with the user's invite code and a QR bitmap supplied by the caller. Its
 * buttons copy the code, save the image to the gallery, or close the dialog. show stores the
 * bitmap and the hosting fragment, then attaches the dialog to that fragment's child fragment
 * manager. initViewAndData displays the stored bitmap.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.module.user.ui.fragment.UserFragment;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;

public class UserQRCodeImgDialog extends BaseFragmentDialog implements View.OnClickListener {
    private Bitmap bitmap;
    private ImageView ivPic;
    private UserFragment userFragment;

    protected void initViewAndData(View view) {
        getDialog().setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_invite_code)).setText("邀请码：" + MGUserUtils.getInviteCode());
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        // The image is left unset when the host activity is gone, no bitmap was passed, or the
        // bitmap's width is zero.
        if (getActivity() != null && bitmap != null && bitmap.getWidth() != 0) {
            ivPic.setImageBitmap(bitmap);
        }
    }

    protected int getLayout() {
        return R.layout.user_qr_code_img_dialog;
    }

    protected int getDialogWidth() {
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, and getDialogHeight returns the same
        // value.
        return -2;
    }

    protected int getDialogHeight() {
        return -2;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                return;
            case R.id.tv_copy:
                MGUserUtils.copyInviteCode();
                return;
            case R.id.tv_save:
                // Saving runs inside the callback passed to the storage permission request. The
                // path returned by savePicToGallery is then passed to
                // FileUtils.saveSendMediaStore.
                PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
                    String path = FileUtils.savePicToGallery(getActivity(), bitmap, "mg_generalize");
                    FileUtils.saveSendMediaStore(path);
                });
                return;
            default:
                return;
        }
    }

    public void show(UserFragment userFragment, String tag, Bitmap bitmap) {
        // The bitmap is stored before super.show so that initViewAndData can read it when the view
        // is built.
        this.bitmap = bitmap;
        this.userFragment = userFragment;
        super.show(userFragment.getChildFragmentManager(), tag);
    }
}
