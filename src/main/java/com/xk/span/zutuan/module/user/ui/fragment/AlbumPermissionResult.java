/*
 * Runs once the requested permission is granted: it opens a single-choice image picker, limited by
 * JpegPngExcludeFilter, and passes the picked file to the owning UserFragment's uploadPic. The
 * picker is built from the fragment's context field, so that field must be set before this
 * callback fires.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.text.TextUtils;

import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;

// Opens the single-image album picker once the permission is granted and uploads the chosen picture.
class AlbumPermissionResult implements PermissionsUtils.OnPermissionResult {

    final UserFragment fragment;

    AlbumPermissionResult( UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult() {
        // Camera capture is off, the grid has three columns, and afterFilterVisibility(false)
        // hides every entry the filter rejects rather than showing it disabled, so only JPEG and
        // PNG images can be picked.
        Album.image(fragment.context) // Image selection.
                .singleChoice()
                .camera(false)
                .columnCount(3)
                .widget(Widget.newDarkBuilder(fragment.context).title("图片").build())
                .filterMimeType(new JpegPngExcludeFilter(this)) // Custom you want to choose file type.
                .afterFilterVisibility(false)
                .onResult(result -> {
                    // An empty result list ends here with no upload and no message.
                    if (!result.isEmpty()) {
                        String localPath = result.get(0).getPath();
                        if (TextUtils.isEmpty(localPath)) {
                            ToastUtils.showToast("图片不存在!");
                            return;
                        }
                        File imageFile = new File(localPath);
                        // A picked path can point to a file that is no longer on disk; that case
                        // and an empty path both end in the same toast instead of an upload.
                        if (imageFile.exists()) {
                            fragment.uploadPic(imageFile);
                        } else {
                            ToastUtils.showToast("图片不存在!");
                        }
                    }
                })
                .start();
    }
}
