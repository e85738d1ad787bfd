/*
 * Report screen for one shake item. It loads the report reasons into the adapter, lets the user
 * pick one, and submits it with the item id from the intent. If the chosen reason is the "other"
 * kind, written text is required, and an optional image is compressed, uploaded, and its returned
 * URL included; every other reason is sent with empty text and no pictures. On the other-reason
 * path a loading dialog opens first and is closed by whichever request ends the chain. Image
 * picking uses the system pick-images action; the target ImageView is held in mCurrentPickIv until
 * the result arrives, and the picked file's cache path is then given to the adapter.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.UploadImageBean;
import com.xk.span.zutuan.bean.shake.ShakeReportListBean;
import com.xk.span.zutuan.bean.shake.ShakeSubmitReportBean;
import com.xk.span.zutuan.bean.shake.ShakeSubmitSuccessBean;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.module.shake.adapter.ShakeReportAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.BitmapUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 摇一摇举报界面
 */
public class ShakeReportActivity extends BaseXswActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvSubmit;

    private RecyclerView recyclerView;

    /**
     * -1 when the intent had no id; the value is sent in the report as it is.
     */
    private int shakeVideoId;

    private ShakeReportAdapter shakeReportAdapter;
    /**
     * Created only on the other-reason path, which is why every close is guarded by a null and
     * isShowing check.
     */
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Intent action passed to startActivityForResult in launchPhotoPicker.
     */
    static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";
    public static final int API_LEVEL_PHOTO_PICKER = 36;
    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1101;
    /**
     * Set by launchPhotoPicker and cleared on every exit from onActivityResult for
     * REQUEST_PICK_IMAGE, so a stale view never gets a later pick.
     */
    private ImageView mCurrentPickIv;
    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_shake_back);
        tvSubmit = findViewById(R.id.tv_report_submit);
        recyclerView = findViewById(R.id.rv_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shakeReportAdapter = new ShakeReportAdapter(this, R.layout.shake_report_item);
        recyclerView.setAdapter(shakeReportAdapter);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        shakeVideoId = getIntent().getIntExtra("id", -1);
        // Reasons are fetched once; an empty list shows a toast and leaves the adapter empty, so
        // nothing can be selected.
        Api.getGoodsJsonApi().getReasonTypeList()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<ShakeReportListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<ShakeReportListBean> response) {
                        if (ListUtils.isEmpty(response)) {
                            ToastUtils.showToast("获取举报信息失败");
                            return;
                        }
                        shakeReportAdapter.replaceData(response);
                    }
                });
    }

    @Override
    public int initResId() {
        return R.layout.shake_report_activity;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_shake_back:
                finish();
                break;
            case R.id.tv_report_submit:
                submitReport();
                break;
        }
    }

    /**
     * 提交举报信息
     */
    private void submitReport() {

        ShakeReportAdapter.SelectedInfoBean selectedInfoBean = shakeReportAdapter.getSelectedInfoBean();
        // A null selection means the user chose no reason yet.
        if (selectedInfoBean == null) {
            ToastUtils.showToast("请选择举报原因");
            return;
        }
        // 选中了其他原因
        if (selectedInfoBean.isOther == 1){
            // 没填写理由
            if (!StringUtils.isNotNull(selectedInfoBean.otherInfo)) {
                // For the other reason, free text is required even when an image is attached.
                ToastUtils.showToast("请填写举报理由");
                return;
            }
            // 弹出进度条
            commonLoadingDialog = new CommonLoadingDialog(this);
            commonLoadingDialog.setText("正在上传...");
            commonLoadingDialog.show();

            // 如果有选择图片先上传图片
            if (StringUtils.isNotNull(selectedInfoBean.imageUrl)) {
                // Compression runs through RxUtil's scheduler, and the upload is only started from
                // its success callback.
                Observable.just(selectedInfoBean.imageUrl)
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                return BitmapUtils.compressBitmap(s, 400);
                            }
                        })
                        .compose(RxUtil.<String>rxScheduler())
                        .subscribe(new ProgressSubscriber<String>(){
                            @Override
                            public void onSuccess(String response) {
                                // The uploaded file is opened from selectedInfoBean.imageUrl, the
                                // path the user picked.
                                File file = new File(selectedInfoBean.imageUrl);
                                // Sent as multipart form part "file" with content type image/jpg.
                                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                                Api.getGoodsJsonApi().postShakeUploadImage(body)
                                        .compose(RxUtil.rxScheduler())
                                        .subscribe(new ProgressSubscriber<UploadImageBean>(){
                                            @Override
                                            public void onSuccess(UploadImageBean bean) {
                                                // The dialog is left open here;
                                                // submitReportShakeItem closes it once the report
                                                // request finishes.
                                                submitReportShakeItem(selectedInfoBean, bean.Url);
                                            }

                                            @Override
                                            public void onException(Throwable e, int errorCode) {
                                                // A failed upload closes the dialog without a toast
                                                // and without submitting the report.
                                                if (commonLoadingDialog != null && commonLoadingDialog.isShowing())
                                                    commonLoadingDialog.close();
                                            }
                                        });
                            }

                            @Override
                            public void onException(Throwable e, int errorCode) {
                                // A compression failure closes the dialog and tells the user the
                                // image upload failed.
                                if (commonLoadingDialog != null && commonLoadingDialog.isShowing())
                                    commonLoadingDialog.close();
                                ToastUtils.showToast("图片上传失败");
                            }
                        });
            } else {
                // 没选择图片
                submitReportShakeItem(selectedInfoBean, "");
            }

        } else {
            // 未选中其他原因
            submitReportShakeItem(selectedInfoBean, "");
        }
    }

    private void submitReportShakeItem(ShakeReportAdapter.SelectedInfoBean postInfo, String imageUrl) {
        ShakeSubmitReportBean shakeSubmitReportBean = new ShakeSubmitReportBean();
        shakeSubmitReportBean.ShakeItemId = shakeVideoId;
        shakeSubmitReportBean.UserToken = MGUserUtils.getUserToken();
        shakeSubmitReportBean.ReasonType = postInfo.reasonType;
        // Mirrors submitReport: the other reason sends its text and a one-element array whose URL
        // is "" when no image was chosen. Any other reason sends an empty reason and a zero-length
        // array.
        if (postInfo.isOther == 1) {
            shakeSubmitReportBean.Reason = postInfo.otherInfo;
            shakeSubmitReportBean.PicUrl = new String[]{imageUrl};
        } else {
            shakeSubmitReportBean.Reason = "";
            shakeSubmitReportBean.PicUrl = new String[0];
        }

        // Both outcomes close the dialog; on success the server message is toasted, and only code
        // 0 finishes the screen.
        Api.getGoodsJsonApi().postReportShakeItem(shakeSubmitReportBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShakeSubmitSuccessBean>() {
                    @Override
                    public void onSuccess(ShakeSubmitSuccessBean bean) {
                        if (commonLoadingDialog != null && commonLoadingDialog.isShowing())
                            commonLoadingDialog.close();
                        ToastUtils.showToast(bean.msg);
                        if (bean.code == 0)
                            finish();
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                        if (commonLoadingDialog != null && commonLoadingDialog.isShowing())
                            commonLoadingDialog.close();
                    }
                });
    }

    /**
     * The target view is stored before launching so the result can be routed back to it. If the
     * launch throws, for example when nothing handles the action, the view is cleared and a toast
     * is shown.
     */
    public void launchPhotoPicker(ImageView iv) {
        this.mCurrentPickIv = iv;
        try {
            Intent intent = new Intent(ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("暂不支持系统选图，请更新系统后重试");
            this.mCurrentPickIv = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, and results for other request codes leave mCurrentPickIv untouched.
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // A cancelled pick or missing data clears the pending view without a message.
        if (resultCode != Activity.RESULT_OK || data == null) {
            this.mCurrentPickIv = null;
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            ToastUtils.showToast("图片不存在!");
            this.mCurrentPickIv = null;
            return;
        }

        // 过滤 gif/tif/bmp/webp 等，只允许 jpeg/jpg/png
        String mime = PhotoPickerUtils.getMimeType(this, uri);
        // Accepts types by substring, so "image/png" and "image/jpeg" pass while "image/gif" or an
        // empty type is rejected.
        if (TextUtils.isEmpty(mime) || (!mime.contains("jpeg") && !mime.contains("jpg") && !mime.contains("png"))) {
            ToastUtils.showToast("仅支持 jpg/png 格式");
            this.mCurrentPickIv = null;
            return;
        }

        // Copies the picked content into a cache file so the adapter receives a file path instead
        // of a content Uri.
        String path = PhotoPickerUtils.copyUriToCacheFile(this, uri);
        // Delivers the path only if a target view is still pending.
        if (this.mCurrentPickIv != null) {
            this.shakeReportAdapter.onPhotoPicked(path, mCurrentPickIv);
        }
        this.mCurrentPickIv = null;
    }

    /**
     * The "id" key must match what initData reads into shakeVideoId.
     */
    public static void goPage(Context context, int id) {
        Intent intent = new Intent(context, ShakeReportActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
