/*
 * Publishes a product video with a title, a description, an optional link and a cover image. The
 * user fills in the text fields and may swap the cover. Tapping release asks for storage
 * permission, then runs compressionVideo, uploadVideo, uploadImage and submitShakeInfo in that
 * order. Compression is skipped for files under the size threshold, and the video and its
 * compressed copy go to object storage through the OSS SDK. Worker threads and SDK callbacks post
 * their UI changes to the main thread. One loading dialog is shared across all stages, and the
 * cover path and the uploaded video URL carry state from one stage to the next.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hw.videoprocessor.VideoProcessor;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.UploadImageBean;
import com.xk.span.zutuan.bean.shake.ShakeGoodsInfo;
import com.xk.span.zutuan.bean.shake.ShakeReleaseBean;
import com.xk.span.zutuan.bean.shake.ShakeReleaseSubmitBean;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.common.ui.widget.RatioImageView;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.main.ui.view.RadiusImageView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.BitmapUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ShakeReleaseActivity extends BaseXswActivity {

    private ImageView ivBack;
    private EditText etShakeTitle;
    private TextView tvTitleCount, tvDescCount;

    private RadiusImageView ivShakePic;
    private ShapeTextView tvChangePic;
    private EditText etShakeDesc, etShakeQuan;

    private RadiusImageView ivGoodsPic;
    private ImageView ivGoodsPlatform;
    private TextView tvGoodsTitle, tvAfter, tvAfterPrice, tvSrcPrice;

    private RatioImageView tvShakeRelease;

    /**
     * Local path of the source video, taken from the intent; compressionVideo and uploadVideo read
     * it.
     */
    private String videoPath;
    /**
     * Cover image path: the goods picture URL at first, a local file after picking, then whatever
     * imageUrlHandler returns, and finally the server URL after the cover is uploaded.
     */
    private String picPath;
    /**
     * Sent as ItemId and also used as the prefix of the uploaded video's object name.
     */
    private String productId;

    /**
     * Created lazily and shared by compression, upload and publishing; while an upload is pending,
     * dismissing it cancels that upload.
     */
    private CommonLoadingDialog commonLoadingDialog;

    @Override
    public int initResId() {
        return R.layout.shake_release_activity;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        etShakeTitle = findViewById(R.id.et_shake_title);
        tvTitleCount = findViewById(R.id.tv_title_count);
        tvDescCount = findViewById(R.id.tv_desc_count);

        ivShakePic = findViewById(R.id.iv_shake_pic);
        tvChangePic = findViewById(R.id.tv_change_pic);
        etShakeDesc = findViewById(R.id.et_shake_desc);
        etShakeQuan = findViewById(R.id.et_shake_quan);

        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        ivGoodsPlatform = findViewById(R.id.iv_goods_platform);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvAfter = findViewById(R.id.tv_after);
        tvAfterPrice = findViewById(R.id.tv_after_price);
        tvSrcPrice = findViewById(R.id.tv_src_price);

        tvShakeRelease = findViewById(R.id.tv_shake_release);
        TextViewUtils.setStrikeThrough(tvSrcPrice);
        // Release stays disabled until both text fields hold non-blank text (see
        // changeReleaseViewStatus).
        tvShakeRelease.setEnabled(false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // These extra keys must match the ones goPage writes.
        productId = intent.getStringExtra("productId");
        videoPath = intent.getStringExtra("videoPath");
        ShakeGoodsInfo sgi = intent.getParcelableExtra("shakeGoodsInfo");
        if (sgi != null) {
            // The goods picture serves as the default cover, so publishing works even if the user
            // never picks an image.
            picPath = sgi.picUrl;
            ImageLoaderUtils.loadImage(this, picPath, ivShakePic);
            ImageLoaderUtils.loadImage(this, picPath, ivGoodsPic);
            ivGoodsPlatform.setVisibility(View.VISIBLE);
            tvGoodsTitle.setText(sgi.title);
            // With more than one item, only the after-price is shown; the "after" label and the
            // struck-through source price are hidden.
            if (sgi.itemNum > 1) {
                tvAfter.setVisibility(View.GONE);
                tvSrcPrice.setVisibility(View.GONE);
                tvAfterPrice.setText(sgi.afterPrice);
            } else {
                tvAfter.setVisibility(View.VISIBLE);
                tvSrcPrice.setVisibility(View.VISIBLE);
                tvSrcPrice.setText(sgi.srcPrice);
                tvAfterPrice.setText(sgi.afterPrice);
            }
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(v -> finish());
        etShakeTitle.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, spaces included, while the button state below
                // uses trimmed text.
                tvTitleCount.setText(s.length() + "/20");
                // The argument order is swapped against the parameter names, which is harmless
                // because changeReleaseViewStatus checks both strings together.
                changeReleaseViewStatus(etShakeDesc.getText().toString().trim(), s.toString().trim());
            }
        });
        etShakeDesc.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                tvDescCount.setText(s.length() + "/60");
                changeReleaseViewStatus(etShakeTitle.getText().toString().trim(), s.toString().trim());
            }
        });
        tvChangePic.setOnClickListener(v -> selectedImage());
        // compressionVideo is the callback handed to the permission helper, so the whole release
        // pipeline starts from the storage permission request.
        tvShakeRelease.setOnClickListener(v -> PermissionsUtils.getInstance().permissionsRequest(ShakeReleaseActivity.this, PermissionsUtils.TYPE_STORAGE, "上传视频功能", ShakeReleaseActivity.this::compressionVideo));
    }

    /**
     * Enables release only when StringUtils.isNotNull accepts both strings; callers pass trimmed
     * text.
     */
    private void changeReleaseViewStatus(String title, String desc) {
        if (StringUtils.isNotNull(title, desc)) {
            tvShakeRelease.setEnabled(true);
        } else {
            tvShakeRelease.setEnabled(false);
        }
    }

    private void selectedImage() {
        // At or above API_LEVEL_PHOTO_PICKER the system picker is used and no storage permission
        // is requested; older systems go through the Album library after the permission request.
        if (Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
            launchSystemPhotoPicker();
            return;
        }
        PermissionsUtils.getInstance().permissionsRequest(ShakeReleaseActivity.this, PermissionsUtils.TYPE_STORAGE, "上传图片功能", () ->
                Album.image(this)
                        .singleChoice()
                        .camera(false)
                        .columnCount(3)
                        .widget(
                                Widget.newDarkBuilder(ShakeReleaseActivity.this)
                                        .title("图片") //相册标题
                                        .build()
                        )
                        .filterMimeType(new Filter<String>() {
                            @Override
                            public boolean filter(String attributes) {
                                // Returning true hides a file: an empty MIME type is hidden. For
                                // example, "image/png" returns false and is shown, while
                                // "image/gif" returns true and is hidden.
                                if (TextUtils.isEmpty(attributes)) {
                                    return true;
                                }
                                return !(attributes.contains("jpeg") || attributes.contains("jpg") || attributes.contains("png"));
                            }
                        }) //过滤非 jpg/png 类型的图片文件
                        .afterFilterVisibility(false) //不显示被过滤的文件
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                // An empty selection leaves the current cover untouched.
                                if (result.isEmpty()) {
                                    return;
                                }
                                // picPath is assigned before the empty check, so an empty path
                                // replaces the earlier cover and uploadImage later reports that no
                                // cover is chosen.
                                picPath = result.get(0).getPath();
                                if (TextUtils.isEmpty(picPath)) {
                                    ToastUtils.showToast("图片不存在!");
                                    return;
                                }
                                ImageLoaderUtils.loadImageFormFile(ShakeReleaseActivity.this, picPath, ivShakePic);
                            }
                        }).start());
    }

    private void launchSystemPhotoPicker() {
        // If no activity handles the action, startActivityForResult throws, and the catch only
        // shows a toast.
        try {
            Intent intent = new Intent(ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("暂不支持系统选图，请更新系统后重试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled; a cancelled pick or null data changes nothing.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        ToastUtils.showToast("图片不存在!");
                        return;
                    }
                    String mimeType = PhotoPickerUtils.getMimeType(this, uri);
                    // Applies the same jpeg/jpg/png rule as the Album filter, so both picking
                    // paths accept the same formats.
                    if (TextUtils.isEmpty(mimeType)
                            || !(mimeType.contains("jpeg") || mimeType.contains("jpg") || mimeType.contains("png"))) {
                        ToastUtils.showToast("仅支持 jpg/png 格式");
                        return;
                    }
                    // The URI content is copied to a cache file so the later compression and
                    // multipart upload can use a plain file path.
                    picPath = PhotoPickerUtils.copyUriToCacheFile(this, uri);
                    if (TextUtils.isEmpty(picPath)) {
                        ToastUtils.showToast("图片不存在!");
                        return;
                    }
                    ImageLoaderUtils.loadImageFormFile(this, picPath, ivShakePic);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 视频压缩
     */
    private void compressionVideo() {
        // One name, such as "42-123456789.mp4", serves as the compressed file name, the object key
        // suffix and the final video URL.
        String serVideoName = productId + '-' + System.currentTimeMillis() + ".mp4";
        // Files at or under 20 by this size measure are uploaded as they are on a new thread;
        // larger ones show the dialog first and are compressed on a worker thread.
        if (FileUtils.getFileOrFilesSize(videoPath, 3) <= 20) {
            ExecUtils.runOnNewThread(() -> uploadVideo(videoPath, serVideoName));
        } else {
            if (commonLoadingDialog == null) {
                commonLoadingDialog = new CommonLoadingDialog(ShakeReleaseActivity.this);
            }
            commonLoadingDialog.setText("正在压缩...");
            commonLoadingDialog.show();
            ExecUtils.runOnNewThread(() -> {
                try {
                    // The compressed copy goes into the app's video folder under the same name
                    // that is used for upload.
                    String newVideoPath = FileUtils.getFileMGVideoPath() + serVideoName;
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(videoPath);
                    // Integer.parseInt throws on a missing metadata value, which the catch below
                    // turns into a failure toast.
                    int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));// 视频宽度
                    int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));// 视频高度
                    int biteRate = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));// 比特率
                    // Output is capped only when both sides exceed the limits: 1080x1920 becomes
                    // 720x1280, while 1920x1080 is kept as it is.
                    if (width > 720 && height > 1280) {
                        width = 720;
                        height = 1280;
                    }
                    // process() blocks this worker thread, so uploadVideo runs after the output
                    // file is complete. A source bitrate of 4000000 gives 2000000, and a progress
                    // value of 0.37 shows as 37%.
                    VideoProcessor.processor(context)
                            .input(videoPath)
                            .output(newVideoPath)
                            .outWidth(width)
                            .outHeight(height)// 输出视频宽高
                            .bitrate(biteRate / 2)// 比特率设置为原视频的一半
                            .progressListener(progress -> runOnUiThread(() -> commonLoadingDialog.setText("压缩: " + (int) (progress * 100) + "%")))
                            .process(); // 同步执行视频处理
                    // 上传压缩后的视频
                    uploadVideo(newVideoPath, serVideoName);
                } catch (Exception e) {
                    // Any metadata or processing failure closes the dialog and shows a toast on
                    // the UI thread; no upload is attempted.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        closeLoadingDialog();
                        ToastUtils.showToast("视频压缩失败");
                    });
                }
            });
        }
    }

    /**
     * Set when the video upload succeeds and read by uploadImage as VideoUrl.
     */
    String serViceVideoUrl;
    /**
     * Non-null only while the OSS upload is pending; both callbacks clear it, and so does the
     * dismiss listener after cancelling.
     */
    OSSAsyncTask ossAsyncTask;

    /**
     * Runs on a worker thread, reached from either branch of compressionVideo. It builds an OSS
     * client whose credentials come from an STS endpoint and sends the UI work to the main thread.
     */
    private void uploadVideo(String videoPath, String serVideoName) {
        String endPoint = OkHttpUtils.toServer("https://oss-cn-hangzhou.aliyuncs.com");
        OSSAuthCredentialsProvider oss = new OSSAuthCredentialsProvider(OkHttpUtils.toServer("https://sts.video-app.example/sts/getsts"));
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 30 s, with at most 5 concurrent requests and 2 retries
        // after a failure.
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS aliyunOSS = new OSSClient(getApplicationContext(), endPoint, oss, conf);

        // showLoadingDialog creates the dialog when needed; the small-file branch reaches this
        // point without having created it.
        runOnUiThread(() -> {
            showLoadingDialog();
            commonLoadingDialog.setText("视频上传...");
        });


        // The object goes into the named bucket under the "Temp/" prefix and is read from the
        // local file path.
        PutObjectRequest put = new PutObjectRequest("mgapp-douhuo-video", "Temp/" + serVideoName, videoPath);
        put.setProgressCallback((request, currentSize, totalSize) ->
                runOnUiThread(() -> commonLoadingDialog.setText("上传: " + (int) (currentSize * 1.0 / totalSize * 100) + "%")));
        ossAsyncTask = aliyunOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Cleared before posting, so a later dismiss does not cancel an upload that has
                // already finished.
                ossAsyncTask = null;
                runOnUiThread(() -> {
                    // The public URL reuses the same "Temp/" key, and publishing continues on the
                    // UI thread.
                    serViceVideoUrl = "http://video.video-app.example/Temp/" + serVideoName;
                    uploadImage();
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure the dialog closes and the pipeline stops; client-side and
                // service-side errors are logged separately.
                ossAsyncTask = null;
                runOnUiThread(() -> {
                    closeLoadingDialog();
                    ToastUtils.showToast("视频上传失败");
                });
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.i("ErrorCode", serviceException.getErrorCode());
                    Logger.i("RequestId", serviceException.getRequestId());
                    Logger.i("HostId", serviceException.getHostId());
                    Logger.i("RawMessage", serviceException.getRawMessage());
                }
            }
        });
        runOnUiThread(() -> {
            // The dismiss listener is attached only while the dialog is showing and the task is
            // still pending; dismissing then cancels the upload.
            if (null != commonLoadingDialog && commonLoadingDialog.isShowing() && null != ossAsyncTask) {
                commonLoadingDialog.setOnDismissListener(dialog -> {
                    if (null != ossAsyncTask) {
                        ossAsyncTask.cancel();
                        ossAsyncTask = null;
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread after the video upload. A remote cover goes straight to submission; a
     * local one is compressed and uploaded first, and its returned URL is used as PicUrl.
     */
    final void uploadImage() {
        picPath = ImageLoaderUtils.imageUrlHandler(picPath);
        // A cover that is empty after normalizing stops publishing with a toast, even though the
        // video is already uploaded.
        if (StringUtils.isNotNull(picPath)) {
            showLoadingDialog();
            commonLoadingDialog.setText("正在发布...");
            ShakeReleaseSubmitBean shakeReleaseSubmitBean = new ShakeReleaseSubmitBean();
            shakeReleaseSubmitBean.ItemId = productId;
            shakeReleaseSubmitBean.UserToken = MGUserUtils.getUserToken();
            shakeReleaseSubmitBean.VideoUrl = serViceVideoUrl;
            shakeReleaseSubmitBean.QuanUrl = etShakeQuan.getText().toString().trim();
            shakeReleaseSubmitBean.Title = etShakeTitle.getText().toString().trim();
            shakeReleaseSubmitBean.Recommend = etShakeDesc.getText().toString().trim();
            // The "http" prefix also matches https URLs, so any remote cover skips the upload.
            if (picPath.startsWith("http")) {
                shakeReleaseSubmitBean.PicUrl = picPath;
                submitShakeInfo(shakeReleaseSubmitBean);
            } else {
                // compressBitmap runs inside the Rx chain with the schedulers that
                // RxUtil.rxScheduler applies, and emits the path of the compressed file.
                Observable.just(picPath).map(s -> BitmapUtils.compressBitmap(s, 400))
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<String>() {
                            @Override
                            public void onSuccess(String filePath) {
                                File file = new File(filePath);
                                // Sent as a multipart part named "file", with the file's own name
                                // and an image/jpg type.
                                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                                Api.getGoodsJsonApi().postShakeReleasePic(body)
                                        .compose(RxUtil.rxScheduler())
                                        .subscribe(new ProgressSubscriber<UploadImageBean>() {
                                            @Override
                                            public void onSuccess(UploadImageBean uploadImageBean) {
                                                // Storing the server URL lets a later attempt treat
                                                // the cover as remote if that URL begins with http.
                                                picPath = uploadImageBean.Url;
                                                shakeReleaseSubmitBean.PicUrl = uploadImageBean.Url;
                                                submitShakeInfo(shakeReleaseSubmitBean);
                                            }

                                            @Override
                                            public void onException(Throwable e, int errorCode) {
                                                // A failed cover post only closes the dialog; the
                                                // toast below covers compression failures.
                                                closeLoadingDialog();
                                            }
                                        });
                            }

                            @Override
                            public void onException(Throwable e, int errorCode) {
                                closeLoadingDialog();
                                ToastUtils.showToast("图片上传失败");
                            }
                        });
            }
        } else {
            ToastUtils.showToast("请选择封面图片");
        }

    }

    /**
     * 提交视频
     */
    private void submitShakeInfo(ShakeReleaseSubmitBean shakeReleaseSubmitBean) {
        Api.getGoodsJsonApi().postShakeRelease(shakeReleaseSubmitBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShakeReleaseBean>() {
                    @Override
                    public void onSuccess(ShakeReleaseBean shakeReleaseBean) {
                        closeLoadingDialog();
                        if (shakeReleaseBean.Status == 0) {
                            ToastUtils.showToast(shakeReleaseBean.Msg);
                        } else {
                            ShakeReleaseSuccessActivity.goToPage(ShakeReleaseActivity.this, shakeReleaseBean.ShakeItemId);
                            EventBus.getDefault().post(new EventBusActions.ShakeReleaseSuccess());
                            ShakeReleaseActivity.this.finish();
                        }
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Does nothing once isActivityFinished reports true. Otherwise it creates the dialog if
     * missing and shows it only if it is hidden, so repeated calls across stages reuse one dialog.
     */
    private void showLoadingDialog() {
        if (isActivityFinished()) {
            return;
        }
        if (commonLoadingDialog == null) {
            commonLoadingDialog = new CommonLoadingDialog(this);
        }
        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    final void closeLoadingDialog() {
        if (null != commonLoadingDialog && commonLoadingDialog.isShowing()) {
            commonLoadingDialog.close();
        }
    }

    /**
     * A null context is ignored; the extras written here are read back in initData.
     */
    public static void goPage(Context context, String videoPath, String productId, ShakeGoodsInfo shakeGoodsInfo) {
        if (context != null) {
            Intent intent = new Intent(context, ShakeReleaseActivity.class);
            intent.putExtra("videoPath", videoPath);
            intent.putExtra("productId", productId);
            intent.putExtra("shakeGoodsInfo", shakeGoodsInfo);
            context.startActivity(intent);
        }
    }

    /**
     * API level threshold used by selectedImage to choose the system photo picker.
     */
    private static final int API_LEVEL_PHOTO_PICKER = 36;
    /**
     * Request code that onActivityResult matches for the system picker result.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1101;
    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";
}
