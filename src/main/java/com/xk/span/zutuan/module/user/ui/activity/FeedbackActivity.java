/*
 * Runs a feedback screen where the user types text, may attach jpg/png pictures in four numbered
 * slots (1–4), and then submits. When SDK_INT is at least API_LEVEL_PHOTO_PICKER, a picture is
 * chosen through the system picker intent. Otherwise it comes from the Album library after a
 * storage permission request. Both routes end in applyPickedPath, which records the file path in
 * picPathDataSA and swaps that slot's add and delete buttons. commitFeedback gathers the non-empty
 * paths, compresses and Base64-encodes them on a new thread, and then uploadFeedback posts the
 * text, device details and encoded images in one request. The listeners registered in initListener
 * use views looked up in initView, so initView has to run first.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.FeedBackPostBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.BitmapUtils;
import com.xk.span.zutuan.utils.DeviceUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Desccription:意见反馈
 */
public class FeedbackActivity extends BaseXswActivity {
    /**
     * Intent action sent to the system picker; if nothing handles it, launchSystemPhotoPicker
     * catches the failure and shows a toast.
     */
    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";
    /**
     * SDK_INT threshold: at or above it, no storage permission is requested and the system picker
     * replaces the Album library.
     */
    private static final int API_LEVEL_PHOTO_PICKER = 36;
    /**
     * Request code matched in onActivityResult; results with any other code fall through to
     * default and are ignored here.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1101;

    private ImageView ivPic1;
    private ImageView ivPic2;
    private ImageView ivPic3;
    private ImageView ivPic4;
    private View ivAdd1;
    private View ivAdd2;
    private View ivAdd3;
    private View ivAdd4;
    private ImageView ivDel1;
    private ImageView ivDel2;
    private ImageView ivDel3;
    private ImageView ivDel4;
    private EditText etFeedback;
    /**
     * Maps a slot number to a local file path. A deleted slot keeps its key with an empty string,
     * so size() counts slots ever filled, and commitFeedback must skip the empty values.
     */
    private SparseArray<String> picPathDataSA = new SparseArray<>();
    private View pbLoading;
    private TextView mTip;
    private OkHttpClient okHttpClient;
    private boolean isRequesting;
    /**
     * Slot waiting for the system picker result. onActivityResult receives no slot number, so it
     * is stored before the intent starts and is replaced by each later pick.
     */
    private int mCurrentPickIndex = 0;


    @Override
    public void initView() {
        etFeedback = ((EditText) findViewById(R.id.et_feedback));
        ivPic1 = ((ImageView) findViewById(R.id.iv_pic1));
        ivPic2 = ((ImageView) findViewById(R.id.iv_pic2));
        ivPic3 = ((ImageView) findViewById(R.id.iv_pic3));
        ivPic4 = ((ImageView) findViewById(R.id.iv_pic4));
        ivAdd1 = findViewById(R.id.iv_add1);
        ivAdd2 = findViewById(R.id.iv_add2);
        ivAdd3 = findViewById(R.id.iv_add3);
        ivAdd4 = findViewById(R.id.iv_add4);
        ivDel1 = ((ImageView) findViewById(R.id.iv_del1));
        ivDel2 = ((ImageView) findViewById(R.id.iv_del2));
        ivDel3 = ((ImageView) findViewById(R.id.iv_del3));
        ivDel4 = ((ImageView) findViewById(R.id.iv_del4));
        pbLoading = findViewById(R.id.pb_loading);
        mTip = (TextView) findViewById(R.id.tip);
        StatusBarUtil.setActivityLightWhite(this);
    }

    @Override
    protected void initListener() {
        super.initListener();

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Shows how many of 300 characters remain; for example, 42 typed characters
                // display 258.
                mTip.setText(Integer.toString(300 - length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each listener captures its own slot number, so a picked image lands in the slot that was
        // tapped.
        ivAdd1.setOnClickListener(buildPickPhotoClickListener(1));
        ivAdd2.setOnClickListener(buildPickPhotoClickListener(2));
        ivAdd3.setOnClickListener(buildPickPhotoClickListener(3));
        ivAdd4.setOnClickListener(buildPickPhotoClickListener(4));
        ivDel1.setOnClickListener(buildDelPhotoClickListener(1));
        ivDel2.setOnClickListener(buildDelPhotoClickListener(2));
        ivDel3.setOnClickListener(buildDelPhotoClickListener(3));
        ivDel4.setOnClickListener(buildDelPhotoClickListener(4));

        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitFeedback();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public int initResId() {
        return R.layout.activity_user_feedback;
    }

    /**
     * Builds the add-picture handler for one slot. On the newer SDK path it returns right after
     * launching the system picker; otherwise the Album picker opens only inside the permission
     * callback, limited to one image, without camera, in a three-column grid.
     */
    private View.OnClickListener buildPickPhotoClickListener(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
                    launchSystemPhotoPicker(index);
                    return;
                }
                PermissionsUtils.getInstance().permissionsRequest(FeedbackActivity.this, PermissionsUtils.TYPE_STORAGE, "上传图片功能", () -> {
                    Album.image(FeedbackActivity.this)
                            .singleChoice()
                            .camera(false)
                            .columnCount(3)
                            .widget(Widget.newDarkBuilder(FeedbackActivity.this)
                                    .title("图片")
                                    .build()
                            )
                            .filterMimeType(new Filter<String>() {
                                @Override
                                public boolean filter(String attributes) {
                                    // Returning true hides the file. An empty MIME type is hidden,
                                    // and so is any type not containing jpeg, jpg or png; for
                                    // example, image/gif is hidden and image/png is kept.
                                    if (TextUtils.isEmpty(attributes)) {
                                        return true;
                                    }
                                    return !(attributes.contains("jpeg") || attributes.contains("jpg") || attributes.contains("png"));
                                }
                            })
                            .afterFilterVisibility(false)
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    // An empty selection does nothing and leaves the slot as it
                                    // was.
                                    if (!result.isEmpty()) {
                                        String path = result.get(0).getPath();
                                        if (TextUtils.isEmpty(path)) {
                                            ToastUtils.showToast("图片不存在!");
                                            return;
                                        }
                                        applyPickedPath(index, path);
                                    }
                                }
                            })
                            .start();
                });
            }
        };
    }

    /**
     * Starts the system picker for image MIME types; the selected Uri comes back through
     * onActivityResult under REQUEST_PICK_IMAGE.
     */
    final void launchSystemPhotoPicker(int index) {
        mCurrentPickIndex = index;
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
     * Handles the system picker result. A cancel or a null Intent leaves the slot unchanged with
     * no message. A missing Uri, a type other than jpg/png, or a failed copy each show a toast and
     * stop. The Uri content is copied to a cache file because applyPickedPath and the later
     * compression step work on file paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage == null) {
                        ToastUtils.showToast("图片不存在!");
                        return;
                    }
                    String mimeType = PhotoPickerUtils.getMimeType(this, selectedImage);
                    // Applies the same jpeg/jpg/png test as the Album filter, so both picking
                    // routes accept the same formats.
                    if (TextUtils.isEmpty(mimeType) || !(mimeType.contains("jpeg") || mimeType.contains("jpg") || mimeType.contains("png"))) {
                        ToastUtils.showToast("仅支持 jpg/png 格式");
                        return;
                    }
                    String savedPath = PhotoPickerUtils.copyUriToCacheFile(this, selectedImage);
                    if (TextUtils.isEmpty(savedPath)) {
                        ToastUtils.showToast("图片不存在!");
                        return;
                    }
                    applyPickedPath(mCurrentPickIndex, savedPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the path for the slot, hides its add button, shows its delete button and loads a
     * preview from the file. A second put for the same slot replaces the earlier path, and numbers
     * outside 1–4 do nothing.
     */
    final void applyPickedPath(int index, String path) {
        switch (index) {
            case 1:
                picPathDataSA.put(1, path);
                ivAdd1.setVisibility(View.GONE);
                ivDel1.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImageFormFile(FeedbackActivity.this, path, ivPic1);
                break;
            case 2:
                picPathDataSA.put(2, path);
                ivAdd2.setVisibility(View.GONE);
                ivDel2.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImageFormFile(FeedbackActivity.this, path, ivPic2);
                break;
            case 3:
                picPathDataSA.put(3, path);
                ivAdd3.setVisibility(View.GONE);
                ivDel3.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImageFormFile(FeedbackActivity.this, path, ivPic3);
                break;
            case 4:
                picPathDataSA.put(4, path);
                ivAdd4.setVisibility(View.GONE);
                ivDel4.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImageFormFile(FeedbackActivity.this, path, ivPic4);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the delete handler for one slot; it undoes applyPickedPath by showing the add button
     * again, hiding the delete button and clearing the preview.
     */
    public View.OnClickListener buildDelPhotoClickListener(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index) {
                    case 1:
                        // Blanks the entry instead of removing the key; commitFeedback treats an
                        // empty path as no picture.
                        picPathDataSA.put(1, "");
                        ivAdd1.setVisibility(View.VISIBLE);
                        ivDel1.setVisibility(View.GONE);
                        ivPic1.setImageDrawable(null);
                        break;
                    case 2:
                        picPathDataSA.put(2, "");
                        ivAdd2.setVisibility(View.VISIBLE);
                        ivDel2.setVisibility(View.GONE);
                        ivPic2.setImageDrawable(null);
                        break;
                    case 3:
                        picPathDataSA.put(3, "");
                        ivAdd3.setVisibility(View.VISIBLE);
                        ivDel3.setVisibility(View.GONE);
                        ivPic3.setImageDrawable(null);
                        break;
                    case 4:
                        picPathDataSA.put(4, "");
                        ivAdd4.setVisibility(View.VISIBLE);
                        ivDel4.setVisibility(View.GONE);
                        ivPic4.setImageDrawable(null);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Validates and submits. Text alone, pictures alone, or both are accepted, and only a
     * submission with neither is rejected. Without pictures it uploads at once; with pictures it
     * first converts them to Base64 strings off the main thread.
     */
    private void commitFeedback() {
        final String feedbackTxt = etFeedback.getText().toString();
        boolean isTextEmpty = TextUtils.isEmpty(feedbackTxt);
        final List<String> imgPaths = new ArrayList<>();

        int imgSize = picPathDataSA.size();
        // SparseArray values come back in ascending key order, so pictures are sent in slot order
        // and deleted slots are skipped.
        for (int i = 0; i < imgSize; i++) {
            String imgPath = picPathDataSA.valueAt(i);
            if (!TextUtils.isEmpty(imgPath)) {
                imgPaths.add(imgPath);
                // Any real picture counts as content, so empty text with one picture still
                // submits, while empty text with no pictures reaches the toast below.
                isTextEmpty = false;
            }
        }

        if (isTextEmpty) {
            ToastUtils.showToast("反馈信息不能为空!");
            return;
        }

        // No pictures means no background work, and the image list passed on is null rather than
        // empty.
        if (imgPaths.isEmpty()) {
            uploadFeedback(null, feedbackTxt);
        } else {
            Observable.just(imgPaths)
                    .map(new Function<List<String>, List<String>>() {
                        @Override
                        public List<String> apply(List<String> srcPics) {
                            List<String> tempList = new ArrayList<String>();
                            //处理图片数据
                            for (String tempPath : srcPics) {
                                //压缩
                                String path = BitmapUtils.compressBitmap(tempPath);
                                // A picture that fails to compress is dropped silently, so the
                                // encoded list can be shorter than imgPaths, or even empty.
                                if (TextUtils.isEmpty(path)) {
                                    continue;
                                }
                                //转码
                                String imagePath = Base64.encodeToString(FileUtils.file2Bytes(path), Base64.DEFAULT);
                                // Encoding is done on the compressed file, not the original, which
                                // keeps the request body smaller.
                                if (TextUtils.isEmpty(imagePath)) {
                                    continue;
                                }
                                tempList.add(imagePath);
                            }
                            return tempList;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefAutoUnbindObserver<List<String>>() {

                @Override
                protected void onSuccess(List<String> t) {
                    uploadFeedback(t, feedbackTxt);
                }

                @Override
                protected void onFail(Throwable e) {
                    // If conversion fails, the feedback is still sent as text only and the
                    // pictures are lost.
                    uploadFeedback(null, feedbackTxt);
                }
            });
        }


    }

    /**
     * Posts the feedback with device details; t is null when there are no pictures. A CheckResult
     * of 1 shows the server message in a dialog whose confirm button closes this screen. Any other
     * value only toasts the message and leaves the form filled so it can be resent. Both callbacks
     * dismiss the progress dialog themselves.
     */
    private void uploadFeedback(List<String> t, String feedbackTxt) {
        Api.getUserApi().postFeedBack(new FeedBackPostBean(DeviceUtils.getDeviceDetailsInfoStr(), feedbackTxt, t))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(this, true, "正在上传") {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        dismissProgressDialog();
                        if (responseData.CheckResult == 1) {
                            AppAlertDialog.createAlertDialog(FeedbackActivity.this, "提示", responseData.Message, "", "确定", null, (dialog) -> {
                                dialog.dismiss();
                                finish();
                            }).show();
                        } else {
                            ToastUtils.showToast(responseData.Message);
                        }
                    }

                    @Override
                    public void onException(Throwable ex, int code) {
                        dismissProgressDialog();
                        ToastUtils.showToast("上传失败!");
                    }
                });
    }

    private static class FeedbackDraft {
        public String content;
    }

    /**
     * Starts this screen only when isActivityNotFinished returns true for the given context.
     */
    public static void goToPage(Context context) {
        if (isActivityNotFinished(context)) {
            context.startActivity(new Intent(context, FeedbackActivity.class));
        }
    }
}
