/*
 * Lets the user pick one jpg or png receipt image, preview it and upload it. addImage picks the
 * source by platform level: at or above API_LEVEL_PHOTO_PICKER it fires the system picker, whose
 * answer arrives in onActivityResult; below it the Album library runs after a storage permission
 * grant. Both paths end in applyPickedPath, the only method that sets imageFile, while deleteImage
 * clears it. submit reads imageFile and posts it as a multipart upload, and it clears the
 * selection again when the server reports code 0.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReceiptActivity extends BaseXswActivity {

    private ImageView imageView;
    private View add;
    private ImageView delete;
    private TextView company;
    private TextView tax;
    /**
     * Image waiting for submit; null means nothing is chosen. It is set only after
     * applyPickedPath's existence and size checks pass, and it is cleared by deleteImage,
     * including after a successful upload.
     */
    private File imageFile;

    /**
     * Request code for the system picker; onActivityResult drops any result whose code does not
     * match it.
     */
    private static final int REQUEST_PICK_IMAGE = 4353;
    /**
     * SDK_INT threshold for the picker choice: at or above it the system picker is used, below it
     * the Album library with a storage permission request.
     */
    private static final int API_LEVEL_PHOTO_PICKER = 36;
    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.tv_title_history).setOnClickListener(v -> {
            ReceiptHistoryActivity.goToPage(ReceiptActivity.this);
        });
        company = (TextView) findViewById(R.id.company);
        findViewById(R.id.company_copy).setOnClickListener(v -> {
            AppClipboardUtils.copyText(company.getText().toString());
        });
        tax = (TextView) findViewById(R.id.tax);
        findViewById(R.id.tax_copy).setOnClickListener(v -> {
            AppClipboardUtils.copyText(tax.getText().toString());
        });
        imageView = (ImageView) findViewById(R.id.image_view);
        add = findViewById(R.id.add);
        add.setOnClickListener(v -> {
            addImage();
        });
        delete = (ImageView) findViewById(R.id.delete);
        // The delete button starts hidden and is shown only while an image is held, the reverse of
        // the add view.
        delete.setVisibility(View.GONE);
        delete.setOnClickListener(v -> {
            deleteImage();
        });
        findViewById(R.id.submit).setOnClickListener(v -> submit());
        findViewById(R.id.course).setOnClickListener(v -> {

        });
    }

    /**
     * Picks one image by one of two routes that both end in applyPickedPath. On the system-picker
     * route the method returns right after launching, and the result is handled later in
     * onActivityResult. On the older route the Album gallery opens only inside the permission
     * callback.
     */
    private void addImage() {
        if (Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
            launchSystemPhotoPicker();
            return;
        }
        // 兼容低版本的方式
        PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE, "", new PermissionsUtils.OnPermissionResult() {
            @Override
            public void onPermissionsResult() {
                Album.image(ReceiptActivity.this) // Image selection.
                        .singleChoice()
                        .camera(false)
                        .columnCount(3)
                        .widget(
                                Widget.newDarkBuilder(ReceiptActivity.this)
                                        .title("图片")
                                        .build()
                        )
                        .filterMimeType(new Filter<String>() {
                            // Returns false for MIME strings that contain jpeg, jpg or png in any
                            // case, and true for everything else, including null. Combined with
                            // afterFilterVisibility(false), only those formats remain selectable.
                            @Override
                            public boolean filter(String attributes) {
                                if (attributes != null) {
                                    attributes = attributes.toLowerCase();
                                    if (attributes.contains("jpeg") || attributes.contains("jpg") || attributes.contains("png")) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        })
                        .afterFilterVisibility(false)
                        .onResult(result -> {
                            // An empty result means the user chose nothing, so the screen stays
                            // unchanged without a toast.
                            if (!result.isEmpty()) {
                                String uri = result.get(0).getPath();
                                if (TextUtils.isEmpty(uri)) {
                                    ToastUtils.showToast("图片不存在!");
                                } else {
                                    applyPickedPath(uri);
                                }
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * The picker intent is started inside try, so a device that cannot start it gets a toast
     * instead of a crash.
     */
    private void launchSystemPhotoPicker() {
        try {
            Intent intent = new Intent(ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("暂不支持系统选图，请更新系统后重试");
        }
    }

    /**
     * Handles only REQUEST_PICK_IMAGE results. A cancelled pick or a null intent returns silently,
     * while a missing Uri, a disallowed MIME type or a failed copy each show a toast and leave the
     * current selection unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        String mime = PhotoPickerUtils.getMimeType(this, uri);
        // An empty MIME type counts as rejected. Otherwise the type must contain jpeg, jpg or png,
        // which mirrors the Album filter on the older route.
        if (TextUtils.isEmpty(mime) || (!mime.contains("jpeg") && !mime.contains("jpg") && !mime.contains("png"))) {
            ToastUtils.showToast("仅支持 jpg/png 格式");
            return;
        }
        // The content Uri is copied to a cache file so that applyPickedPath and submit can work on
        // a File path. An empty return means the copy failed.
        String pickedPath = PhotoPickerUtils.copyUriToCacheFile(this, uri);
        if (TextUtils.isEmpty(pickedPath)) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        applyPickedPath(pickedPath);
    }

    /**
     * Accepts the file only if it exists and is at most 5,242,880 bytes (5 × 1024 × 1024). For
     * example, a 5,242,881-byte file is refused, while a 3 MB file becomes imageFile and is
     * previewed, which hides add and shows delete.
     */
    final void applyPickedPath(String uri) {
        File file = new File(uri);
        if (!file.exists()) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        long size = file.length();
        if (size > 5242880) {
            ToastUtils.showToast("图片大小不能超过5M!");
            return;
        }
        imageFile = file;
        ImageLoaderUtils.loadImageFormFile(ReceiptActivity.this, uri, imageView);
        add.setVisibility(View.GONE);
        delete.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the screen to its empty state, so a later submit does nothing until a new image is
     * picked.
     */
    private void deleteImage() {
        imageFile = null;
        imageView.setImageDrawable(null);
        add.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no image is held. The upload passes 0 as the first argument, where the
     * history screen passes an entry's Id.
     */
    private void submit() {
        if (imageFile != null) {
            // Files over 2,097,152 bytes are swapped for the path that
            // FileUtils.saveReceiptImageToCache returns. For example, a 3 MB pick passes the 5 MB
            // check in applyPickedPath and is then re-saved here before upload.
            if (imageFile.length() > 2 * 1024 * 1024) {
                imageFile = new File(FileUtils.saveReceiptImageToCache(ReceiptActivity.this, imageFile.getPath()));
            }
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
            // The multipart field is named "file", and the upload name is the file's name with
            // ".jpg" appended.
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("file", imageFile.getName() + ".jpg", requestFile);
            Api.getUserApi().userUploadReceipt(0, imageBody)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<BaseResponseBean>() {
                        @Override
                        public void onSuccess(BaseResponseBean bean) {
                            // Only code 0 clears the chosen image. The server's msg is toasted on
                            // every response.
                            if (bean.code == 0) {
                                deleteImage();
                            }
                            ToastUtils.showToast(bean.msg);
                        }

                        @Override
                        protected void onNetWorkException(NoNetworkException ne) {
                            ToastUtils.showToast("提交失败，请检查您的网络是否正常");
                        }

                        @Override
                        protected void onException(Throwable e, int type) {
                            ToastUtils.showToast("提交失败，请稍后再试");
                        }
                    });
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_receipt;
    }

    /**
     * Starts the screen directly from a live activity. From a context that is not an activity it
     * adds FLAG_ACTIVITY_NEW_TASK, which Android requires for such callers. From a finished
     * activity it does nothing.
     */
    public static void goToPage(Context context) {
        if (isActivityNotFinished(context)) {
            context.startActivity(new Intent(context, ReceiptActivity.class));
        } else if (!isActivityContext(context)) {
            Intent intent = new Intent(context, ReceiptActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
