/*
 * Collects an application form and submits it: an avatar image picked from the device, a nickname
 * sent back by ShakeApplyNickActivity over EventBus, and a monthly video count and a video type
 * chosen from option lists loaded from the server. getInitData loads those lists and the agreement
 * URL, fills defaults from the first entries, and can then resume a tap that came before the lists
 * were loaded. Each change to a field or to the checkbox calls checkApplyButtonStatus, which
 * enables the apply button only when the form is complete and the agreement is checked. Applying
 * compresses and uploads the local image to get serviceHeaderUrl, then posts the form with that
 * URL. EventBus registration happens in initData and is undone in onDestroy.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.UploadImageBean;
import com.xk.span.zutuan.bean.shake.ShakeApplyInfoBean;
import com.xk.span.zutuan.bean.shake.ShakeApplyPostBean;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.module.shake.widget.ShakePickerViewDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.BitmapUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CircleImageView;
import com.xk.span.zutuan.widget.autolayout.AutoImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe：抖货达人申请页面
 */
public class ShakeApplyActivity extends BaseXswActivity implements View.OnClickListener {

    private ImageView ivBack;
    private FrameLayout flShowImage;
    private CircleImageView civImage;
    private TextView tvClickSelected;
    private LinearLayout llNick;
    private TextView tvNick;
    private LinearLayout llVideoCount;
    private TextView tvVideoCount;
    private LinearLayout llVideoType;
    private TextView tvVideoType;
    private LinearLayout llAgree;
    private CheckBox cbAgree;
    private TextView tvAgreeContent;
    private AutoImageView ivApply;

    /**
     * Holds a local file path, from the Album result or a cache copy, not a remote address; the
     * uploaded address is kept separately in serviceHeaderUrl.
     */
    private String userImageUrl;//用户图片
    private String userNick;//用户昵称
    private String userUpVideoCount;//用户每月工作量
    /**
     * Holds the Value of the chosen GoodAtTypeBean, not its display Key, and stays 0 until the
     * option data loads.
     */
    private int userUpVideoType;//选择的视频类型
    /**
     * Kept in the same order as videoTypeList, so a picker position picks the matching entry here.
     */
    private List<ShakeApplyInfoBean.GoodAtTypeBean> videoTypeDataList;//擅长制作视频返回的数据
    /**
     * Null until getInitData succeeds; an empty or null list makes the matching row tap fetch the
     * data first.
     */
    private List<String> videoCountList;
    private List<String> videoTypeList;
    private CommonLoadingDialog commonLoadingDialog;//加载框
    private String agreeContentUrl;//协议地址

    /**
     * 前往抖货达人申请页面
     *
     * @param context
     */
    public static void goPage(Context context) {
        Intent intent = new Intent(context, ShakeApplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        flShowImage = (FrameLayout) findViewById(R.id.fl_show_image);
        civImage = (CircleImageView) findViewById(R.id.civ_image);
        tvClickSelected = (TextView) findViewById(R.id.tv_click_selected);
        llNick = (LinearLayout) findViewById(R.id.ll_nick);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        llVideoCount = (LinearLayout) findViewById(R.id.ll_video_count);
        tvVideoCount = (TextView) findViewById(R.id.tv_video_count);
        llVideoType = (LinearLayout) findViewById(R.id.ll_video_type);
        tvVideoType = (TextView) findViewById(R.id.tv_video_type);
        llAgree = (LinearLayout) findViewById(R.id.ll_agree);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvAgreeContent = (TextView) findViewById(R.id.tv_agree_content);
        ivApply = (AutoImageView) findViewById(R.id.iv_apply);
    }

    @Override
    protected void initData() {
        // Registration must come before the nickname page can post ShakeApplyNick, which is
        // delivered to onNickInputFinish.
        EventBus.getDefault().register(this);
        changeImageViewStatus();
        // Flag 0 only loads the options and defaults, and opens nothing afterwards.
        getInitData(0);
        ivApply.setEnabled(false);
        checkApplyButtonStatus();
    }

    /**
     * 检查申请按钮是否可用
     */
    private void checkApplyButtonStatus() {
        // Run after each change to the image, nickname, count, type or checkbox, so the button
        // state follows the form.
        if (StringUtils.isNotNull(userImageUrl, userNick, userUpVideoCount, userUpVideoType + "") && cbAgree.isChecked()) {
            ivApply.setEnabled(true);
        } else {
            ivApply.setEnabled(false);
        }
    }

    /**
     * 获取初始数据
     */
    private void getInitData(int flag) {
        // The flag names the action to run once the data arrives: 1 opens the count picker, 2 the
        // type picker, 3 the agreement page, and any other value only refreshes. For example,
        // tapping the count row while videoCountList is empty calls getInitData(1), and onSuccess
        // then calls selectedVideoCount.
        Api.getGoodsJsonApi()
                .getShakeApplyInfo()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShakeApplyInfoBean>() {
                    @Override
                    public void onSuccess(ShakeApplyInfoBean shakeApplyInfoBean) {
                        agreeContentUrl = shakeApplyInfoBean.AgreementPageUrl;
                        videoCountList = shakeApplyInfoBean.VideoNum;
                        videoTypeDataList = shakeApplyInfoBean.GoodAtType;
                        List<String> typeList = new ArrayList<>();
                        // Display labels are built from each Key in the same order as GoodAtType,
                        // so a picker position maps straight back into videoTypeDataList.
                        for (ShakeApplyInfoBean.GoodAtTypeBean typeBean : shakeApplyInfoBean.GoodAtType) {
                            typeList.add(typeBean.Key);
                        }
                        videoTypeList = typeList;
                        if (!ListUtils.isEmpty(videoCountList)) {
                            // Each successful load sets the count to the first option and shows
                            // it.
                            userUpVideoCount = videoCountList.get(0);
                            tvVideoCount.setText(userUpVideoCount);
                        }
                        if (!ListUtils.isEmpty(videoTypeList)) {
                            // The server Value is stored for submission, while the Key is what the
                            // user sees.
                            userUpVideoType = shakeApplyInfoBean.GoodAtType.get(0).Value;
                            tvVideoType.setText(shakeApplyInfoBean.GoodAtType.get(0).Key);
                        }
                        // The defaults just filled in may complete the form, so the button state
                        // is worked out again.
                        checkApplyButtonStatus();
                        if(flag==1){
                            selectedVideoCount();
                        }else if(flag==2){
                            selectedVideoType();
                        }else if(flag==3){
                            goToAgreeContent();
                        }
                    }
                });
    }


    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        flShowImage.setOnClickListener(this);
        tvClickSelected.setOnClickListener(this);
        llNick.setOnClickListener(this);
        llVideoCount.setOnClickListener(this);
        llVideoType.setOnClickListener(this);
        llAgree.setOnClickListener(this);
        tvAgreeContent.setOnClickListener(this);
        ivApply.setOnClickListener(this);
        // Toggling the box directly, and setChecked calls from the agreement row, both reach this
        // listener.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkApplyButtonStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_apply://申请
                // A URL starting with "http" means an earlier attempt already uploaded the current
                // image, so only the form is sent again. For example, if the first submission
                // returns a non-zero Status, the next tap skips the upload. Otherwise uploadImage
                // uploads first and then submits.
                if (StringUtils.isNotNull(serviceHeaderUrl) && serviceHeaderUrl.startsWith("http")) {
                    showLoadingDialog();
                    submitApply();
                } else {
                    uploadImage();
                }
                break;

            case R.id.iv_back://关闭页面
                finish();
                break;

            case R.id.ll_agree://是否同意
                // setChecked also fires the checkbox listener, so the check below runs a second
                // time with the same result.
                if (cbAgree.isChecked()) {
                    cbAgree.setChecked(false);
                } else {
                    cbAgree.setChecked(true);
                }
                checkApplyButtonStatus();
                break;
            case R.id.ll_nick://修改昵称
                // The edited nickname does not come back as an activity result; it arrives through
                // EventBus at onNickInputFinish.
                ShakeApplyNickActivity.goPage(this, userNick);
                break;

            case R.id.ll_video_count://每月上传视频
                // A list that is empty or was never loaded is fetched first, and the picker opens
                // from the request callback.
                if (ListUtils.isEmpty(videoCountList)) {
                    //为空，请求接口，点击后执行
                    getInitData(1);
                } else {
                    selectedVideoCount();
                }
                break;

            case R.id.ll_video_type:
                if (ListUtils.isEmpty(videoTypeList)) {
                    getInitData(2);
                } else {
                    selectedVideoType();
                }
                break;

            case R.id.tv_agree_content://查看协议
                // Without a loaded agreement URL, the data is fetched and the page opens
                // afterwards through flag 3.
                if (StringUtils.isNotNull(agreeContentUrl)) {
                    goToAgreeContent();
                }else{
                    getInitData(3);
                }
                break;
            // Both the image preview and the prompt open the picker, so a chosen image can be
            // replaced.
            case R.id.fl_show_image://选择图片
            case R.id.tv_click_selected:
                selectedImage();

                break;
        }
    }

    /**
     * 跳转到协议
     */
    private void goToAgreeContent() {
        MGWebActivity.goToPage(this, agreeContentUrl);
    }

    /**
     * Set from the upload response, and reset to null whenever a new image is picked, which forces
     * a fresh upload.
     */
    private String serviceHeaderUrl;

    /**
     * 上传头像
     */
    private void uploadImage() {
        // Without a chosen image, nothing is uploaded and the user is asked to pick one.
        if (StringUtils.isNotNull(userImageUrl)) {
            showLoadingDialog();
            // Compression runs inside map, on the scheduler chosen by RxUtil.rxScheduler, before
            // the callback gets the compressed file path.
            Observable.just(userImageUrl)
                    .map(s -> BitmapUtils.compressBitmap(s, 400))
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<String>() {
                        @Override
                        public void onSuccess(String compressImagePath) {
                            File file=new File(compressImagePath);
                            // The compressed file is sent as a multipart form part named "file",
                            // with its own file name and the media type image/jpg.
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                            Api.getGoodsJsonApi().postShakeApplyPic(body)
                                    .compose(RxUtil.rxScheduler())
                                    .subscribe(new ProgressSubscriber<UploadImageBean>() {
                                        @Override
                                        public void onSuccess(UploadImageBean uploadImageBean) {
                                            // The URL must be stored before submitApply, which
                                            // reads it. The loading dialog stays open until
                                            // submitApply's callbacks close it.
                                            serviceHeaderUrl = uploadImageBean.Url;
                                            submitApply();
                                        }

                                        @Override
                                        public void onException(Throwable e, int code) {
                                            // A failed upload only closes the dialog;
                                            // serviceHeaderUrl stays unset, so the next tap tries
                                            // the upload again.
                                            closeLoadingDialog();
                                        }
                                    });
                        }

                        @Override
                        public void onException(Throwable e, int code) {
                            closeLoadingDialog();
                            ToastUtils.showToast("图片上传失败");
                        }
                    });
        } else {
            ToastUtils.showToast("请选择图片");
        }
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        // The request carries the uploaded serviceHeaderUrl, not the local userImageUrl, together
        // with the user token and the selected nickname, count and type Value.
        ShakeApplyPostBean.ApplySubmitBean bean = new ShakeApplyPostBean.ApplySubmitBean(MGUserUtils.getUserToken(),
                serviceHeaderUrl, userNick, userUpVideoCount, userUpVideoType
        );
        Api.getGoodsJsonApi().postShakeApply(bean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShakeApplyPostBean.ApplySubmitResultBean>() {
                    @Override
                    public void onSuccess(ShakeApplyPostBean.ApplySubmitResultBean applySubmitResultBean) {
                        closeLoadingDialog();
                        // Status 0 counts as success. Any other status shows the server's Msg and
                        // keeps the page open, so the user can retry without uploading again.
                        if (applySubmitResultBean.Status == 0) {
                            showApplySuccessDialog();
                        } else {
                            ToastUtils.showToast(applySubmitResultBean.Msg);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        closeLoadingDialog();
                    }
                });

    }

    /**
     * 展示申请提交成功对话框
     */
    private void showApplySuccessDialog() {
        AppAlertDialog.createAlertDialogWithOneButton(this,
                "申请成功",
                "美逛抖货达人申请成功，工作人员将在1～3个工作日审核并反馈",
                "返回主页",
                dialog -> {
                    dialog.dismiss();
                    // The refresh event is posted before finish, so a page subscribed to
                    // ShakeRefreshUserPage can update itself.
                    EventBus.getDefault().post(new EventBusActions.ShakeRefreshUserPage());
                    finish();
                }).show();
    }

    /**
     * 选择视频数
     */
    private void selectedVideoCount() {
        ShakePickerViewDialog dialog = ShakePickerViewDialog.createDialog(this,
                "选择每月上传视频数",
                videoCountList);
        // The chosen text is stored as is; the position is not needed because the count is
        // submitted as a string.
        dialog.setOnConfirmListener((content, position) -> {
                    userUpVideoCount = content;
                    tvVideoCount.setText(content);
                    checkApplyButtonStatus();
                });
        dialog.show();
    }

    /**
     * 选择视频类型
     */
    private void selectedVideoType() {
        ShakePickerViewDialog dialog = ShakePickerViewDialog.createDialog(this,
                "选择擅长制作视频种类",
                videoTypeList);
        dialog.setOnConfirmListener((content, position) -> {
                    // The position indexes videoTypeDataList, which lines up with videoTypeList
                    // because the labels were built from it in order.
                    userUpVideoType = videoTypeDataList.get(position).Value;
                    tvVideoType.setText(content);
                    checkApplyButtonStatus();
                });
        dialog.show();
    }

    /**
     * 切换图片预览与选择入口的显示
     */
    private void changeImageViewStatus() {
        // Only one of the preview and the prompt is visible at a time, chosen by whether a local
        // image path is set.
        if (StringUtils.isNotNull(userImageUrl)) {
            flShowImage.setVisibility(View.VISIBLE);
            tvClickSelected.setVisibility(View.GONE);
        } else {
            flShowImage.setVisibility(View.GONE);
            tvClickSelected.setVisibility(View.VISIBLE);
        }
        checkApplyButtonStatus();
    }

    /**
     * When SDK_INT is at or above this value, the system picker is launched by intent instead of
     * the Album library, and no storage permission request is made.
     */
    private static final int API_LEVEL_PHOTO_PICKER = 36;
    /**
     * Request code that onActivityResult matches to recognise the result of this pick.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1101;
    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";

    private void selectedImage() {
        if (Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
            launchSystemPhotoPicker();
            return;
        }

        ShakeApplyActivity activity = this;
        // Below the threshold, the storage permission is requested first, and Album opens only
        // after it is granted, in single-choice mode without a camera.
        PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE, "上传图片功能", () ->
                Album.image(activity)
                        .singleChoice()
                        .camera(false)
                        .columnCount(3)
                        .widget(Widget.newDarkBuilder(activity)
                                .title("图片")
                                .build()
                        )
                        .filterMimeType(new Filter<String>() {
                            @Override
                            public boolean filter(String attributes) {
                                // Returning true marks an item as filtered out: items with no MIME
                                // type, or a type containing none of jpeg, jpg or png, are
                                // dropped. afterFilterVisibility(false) keeps them hidden.
                                if (TextUtils.isEmpty(attributes)) {
                                    return true;
                                }
                                return !(attributes.contains("jpeg")
                                        || attributes.contains("jpg")
                                        || attributes.contains("png"));
                            }
                        })
                        .afterFilterVisibility(false)
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                // Single choice means at most one file, so the first entry is the
                                // pick; an empty result does nothing.
                                if (!result.isEmpty()) {
                                    String imagePath = result.get(0).getPath();
                                    if (TextUtils.isEmpty(imagePath)) {
                                        ToastUtils.showToast("图片不存在!");
                                        return;
                                    }
                                    applyPickedPath(imagePath);
                                }
                            }
                        })
                        .start());
    }

    private void launchSystemPhotoPicker() {
        // startActivityForResult throws when no activity handles the action; the exception is
        // caught and a toast is shown instead.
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
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }

        // A cancelled pick or missing data returns quietly, without any toast.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        Uri imageUri = data.getData();
        if (imageUri == null) {
            ToastUtils.showToast("图片不存在!");
            return;
        }

        String mimeType = PhotoPickerUtils.getMimeType(this, imageUri);
        if (TextUtils.isEmpty(mimeType)
                || !(mimeType.contains("jpeg")
                || mimeType.contains("jpg")
                || mimeType.contains("png"))) {
            ToastUtils.showToast("仅支持 jpg/png 格式");
            return;
        }

        // The content Uri is copied to a file in the cache, so loading, compression and the
        // File-based upload can all work with a plain path.
        String imagePath = PhotoPickerUtils.copyUriToCacheFile(this, imageUri);
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        applyPickedPath(imagePath);
    }

    /**
     * Shared end point of both picker paths: it stores the new path, drops any earlier upload URL
     * so the next apply uploads this image, and refreshes the preview and the button.
     */
    final void applyPickedPath(String imagePath) {
        userImageUrl = imagePath;
        serviceHeaderUrl = null;
        ImageLoaderUtils.loadImageFormFile(this, userImageUrl, civImage);
        changeImageViewStatus();
    }

    /**
     * 加载框
     */
    private void showLoadingDialog() {
        // Created once on first use and then reused for later attempts.
        if (commonLoadingDialog == null) {
            commonLoadingDialog = new CommonLoadingDialog(this);
            commonLoadingDialog.setText("申请中...");
        }
        // The isShowing guard keeps repeated calls from stacking dialogs.
        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    private void closeLoadingDialog() {
        // Safe to call before the dialog exists and when it is already hidden, as every failure
        // callback does.
        if (commonLoadingDialog != null && commonLoadingDialog.isShowing()) {
            commonLoadingDialog.close();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so tvNick can be updated directly
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNickInputFinish(EventBusActions.ShakeApplyNick bean) {
        userNick = StringUtils.handlerString(bean.nick);
        tvNick.setText(userNick);
        checkApplyButtonStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the destroyed activity no longer receives
        // nickname events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initResId() {
        return R.layout.shake_apply_activity;
    }
}
