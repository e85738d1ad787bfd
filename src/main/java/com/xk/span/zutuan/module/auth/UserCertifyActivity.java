/*
 * Shows a real-name verification page that either displays stored identity data read-only or
 * collects it for submission. initData shows a loading view and asks the presenter for stored
 * info. The presenter answers through showRealNameInfoPage or showRealNameInputPage, and both fill
 * the views via configData. Below API level 36, images are picked through the Album library; at 36
 * and above, the system picker intent is used. Either path hands a local file to the presenter,
 * whose uploadImageSuccess callback stores the returned URL. goToSign opens an external page, and
 * onResume re-queries once the user comes back.
 */
package com.xk.span.zutuan.module.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.bean.auth.UserCertify;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.auth.mvp.UserCertifyPresenter;
import com.xk.span.zutuan.module.auth.mvp.UserCertifyView;
import com.xk.span.zutuan.module.user.ui.widget.ReceiptNoticeLay;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证页面
 */

public class UserCertifyActivity extends BasePresenterActivity<UserCertifyPresenter> implements UserCertifyView {

    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";
    private static final int API_LEVEL_PHOTO_PICKER = 36; // Build.VERSION_CODES.BAKLAVA, which the SDK 35 class path lacks
    /**
     * Only this code is handled in onActivityResult; results for other request codes are left to
     * the superclass.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1101;

    private CommonTitle commonTitle;

    private View mRoot;

    private ImageView ivFace;
    private ImageView ivId;
    /**
     * These views are package-private so SubmitClickListener can read them without accessors.
     */
    EditText etName;
    EditText etId;

    EditText etMobile;
    private EditText etAlipay;
    private TextView tvIdentifyStatus;
    private LinearLayout mLBottom;

    LinearLayout mLProtocalRoot;
    CheckBox mCbProtocalCheckbox;
    private TextView tvProtocal;
    private TextView tvProtocalTips;
    private TextView tvSubmit;

    /**
     * These hold the server URLs of the two ID images between upload and submit. configData seeds
     * them from the stored record and uploadImageSuccess overwrites them. Submission is refused
     * while either is empty.
     */
    String faceImageUrl;
    String idImageUrl;

    /**
     * Set by goToSign and consumed by the next onResume, marking a return from the external
     * signing page.
     */
    private boolean signing;
    /**
     * Remembers which side was requested, because the system picker result arrives later in
     * onActivityResult with no other way to tell face from back.
     */
    private boolean mPickIsFace;

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarStyle(this, true, true, R.color.color_white);
        ReceiptNoticeLay noticeLay = findViewById(R.id.notice);
        noticeLay.setText("提现需提供实名信息，平台仅用于为您上报个税");
        commonTitle = findViewById(R.id.common_title);
        mRoot = findViewById(R.id.ll_root);
        //人像面
        ivFace = findViewById(R.id.iv_face);
        //国徽面
        ivId = findViewById(R.id.iv_id);
        etName = findViewById(R.id.et_name);
        etId = findViewById(R.id.et_id);

        etMobile = findViewById(R.id.et_mobile);
        etAlipay = findViewById(R.id.et_alipay);
        tvIdentifyStatus = findViewById(R.id.tv_identify_status);
        mLBottom = findViewById(R.id.ll_bottom);

        mLProtocalRoot = findViewById(R.id.ll_protocal_root);
        mCbProtocalCheckbox = findViewById(R.id.checkbox);

        tvProtocal = findViewById(R.id.tv_protocal);
        tvProtocalTips = findViewById(R.id.tv_identify_tips);
        tvSubmit = findViewById(R.id.rtv_submit);

        commonTitle.hideRightTitleName();
        tvIdentifyStatus.setVisibility(View.GONE);
        initPageStatusView(mRoot);
    }

    @Override
    protected void initData() {
        // The loading view stays until the presenter calls one of the two page callbacks.
        showLoadingView();
        mPresenter.getRealNameAuthInfo();
        // The Alipay field is display-only and always filled from the locally stored account.
        etAlipay.setEnabled(false);
        etAlipay.setText(MGUserUtils.getAlipayAccount());
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivFace.setOnClickListener(v -> addImage(true));
        ivId.setOnClickListener(v -> addImage(false));
        tvSubmit.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void exceptionRefreshData() {
        // The retry after an error repeats the same query that initData makes.
        mPresenter.getRealNameAuthInfo();
    }

    @Override
    protected UserCertifyPresenter getPresenter() {
        return new UserCertifyPresenter(this);
    }

    /**
     * 有实名信息回调
     */
    @Override
    public void showRealNameInfoPage(UserCertify.Resonse response) {
        commonTitle.showRightTitleName();
        // The right title item switches to the input page with the same response, so the stored
        // values arrive prefilled but editable.
        commonTitle.setOnTitleItemClickListener(v -> {
            if (v.getId() == R.id.tv_right) {
                showRealNameInputPage(response);
            }
        });
        configData(response, false);
        tvIdentifyStatus.setVisibility(View.VISIBLE);
        // Hiding the bottom area removes the agreement row and submit view in display mode.
        mLBottom.setVisibility(View.GONE);
    }

    /**
     * 无实名信息回调
     */
    @Override
    public void showRealNameInputPage(UserCertify.Resonse response) {
        commonTitle.hideRightTitleName();
        configData(response, true);
        tvIdentifyStatus.setVisibility(View.GONE);
        mLBottom.setVisibility(View.VISIBLE);
        tvProtocalTips.setText(response.remark);
        // Agreement text is built only for the input page, where it is needed for submission.
        setNoContentPage(response);
    }

    @Override
    public void authSuccess() {
        finish();
    }

    @Override
    public void uploadImageSuccess(boolean isFace, String url) {
        if (isFace) {
            faceImageUrl = url;
            ImageLoaderUtils.loadImageNoDefault(this, faceImageUrl, ivFace);
        } else {
            idImageUrl = url;
            ImageLoaderUtils.loadImageNoDefault(this, idImageUrl, ivId);
        }
    }

    @Override
    public void goToSign(String url) {
        // The flag is set before launching, so it is already true when the page resumes on return.
        // If no app handles the VIEW intent, the page opens in the in-app web activity instead.
        signing = true;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            MGWebActivity.goToPage(context, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (signing) {
            // The flag is cleared before anything else, so later resumes do not query again. The
            // query runs 2000 ms after the toast.
            signing = false;
            ToastUtils.showToast("正在审核中，即将出结果");
            MainThreadHolder.postDelayed(() -> mPresenter.getRealNameAuthInfo(), 2000L);
        }
    }

    /**
     * Copies the stored record into the views and into the URL fields, so previously uploaded
     * images count toward submission without re-uploading. An empty URL clears the image view
     * instead of loading. isInput sets whether the text fields are enabled, and the enabled state
     * of etName later gates image picking in addImage.
     */
    private void configData(UserCertify.Resonse response, boolean isInput) {
        faceImageUrl = response.tbMgUserRealName.PositiveImage;
        if (TextUtils.isEmpty(faceImageUrl)) {
            ivFace.setImageBitmap(null);
        } else {
            ImageLoaderUtils.loadImageNoDefault(this, faceImageUrl, ivFace);
        }

        idImageUrl = response.tbMgUserRealName.BackImage;
        if (TextUtils.isEmpty(idImageUrl)) {
            ivId.setImageBitmap(null);
        } else {
            ImageLoaderUtils.loadImageNoDefault(this, idImageUrl, ivId);
        }

        etName.setEnabled(isInput);
        etName.setText(response.tbMgUserRealName.RealName);

        etId.setEnabled(isInput);
        etId.setText(response.tbMgUserRealName.IdNo);

        etMobile.setEnabled(isInput);
        etMobile.setText(response.tbMgUserRealName.Mobile);
    }

    /**
     * 设置协议相关内容
     */
    private void setNoContentPage(UserCertify.Resonse response) {
        // With no agreements the link text is hidden and no spans are built.
        if (ListUtils.isEmpty(response.listAgreement)) {
            tvProtocal.setVisibility(View.GONE);
            return;
        }

        List<StringSpannableUtils.SpannableSizeModule> stringSpannableModules = new ArrayList<>(2);

        StringBuilder content = new StringBuilder();
        content.append("已阅读并同意");
        // Offsets are measured on the builder as it grows. For example, the 6-character prefix
        // gives nameStart 6; a 4-character name ends at 10, the joining character takes index 10,
        // and a second name starts at 11.
        int nameStart = content.length();
        content.append(response.listAgreement.get(0).name);
        int nameEnd = content.length();
        stringSpannableModules.add(new StringSpannableUtils.SpannableSizeModule(nameStart, nameEnd, 12, ResUtils.getColor(R.color.color_main), false, response.listAgreement.get(0).jumpUrl, null, false));

        // Only the first two agreements are shown; any further entries are ignored.
        if (response.listAgreement.size() > 1) {
            content.append("和");
            int middleStart = content.length();
            content.append(response.listAgreement.get(1).name);
            int middleEnd = content.length();
            stringSpannableModules.add(new StringSpannableUtils.SpannableSizeModule(middleStart, middleEnd, 12, ResUtils.getColor(R.color.color_main), false, response.listAgreement.get(1).jumpUrl, null, false));
        }

        tvProtocal.setText(StringSpannableUtils.getStringSizeColorSpannable(content.toString(), stringSpannableModules));
        // LinkMovementMethod is required for the clickable spans in the TextView to receive taps.
        tvProtocal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 添加图片
     */
    private void addImage(boolean isPositive) {
        // The name field is disabled in display mode, so taps on the images do nothing there.
        if (!etName.isEnabled()) {
            return; //不可输入状态也不允许添加照片
        }

        // On API 36 and above the system picker needs no storage permission, so the permission
        // request is skipped.
        if (Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
            mPickIsFace = isPositive;
            launchSystemPhotoPicker();
            return;
        }

        // On older versions the Album picker opens only after the storage permission callback
        // fires.
        PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE, "", new PermissionsUtils.OnPermissionResult() {
            @Override
            public void onPermissionsResult() {
                //从相册中选取图片
                Album
                        .image(UserCertifyActivity.this) // 选择图片
                        .singleChoice() // 单选模式
                        .camera(false) // 不显示相机
                        .columnCount(3) // 列数
                        .widget(Widget
                                .newDarkBuilder(UserCertifyActivity.this) // 设置Widget
                                .title("图片")
                                .build()
                        )
                        .filterMimeType(new Filter<String>() {
                            // A null or non-jpeg/jpg/png MIME type returns true and is filtered
                            // out. With afterFilterVisibility(false), those images are hidden
                            // rather than shown disabled.
                            public boolean filter(String mimeType) {
                                if (mimeType != null) {
                                    String mimeTypeL = mimeType.toLowerCase();
                                    if (mimeTypeL.contains("jpeg") || mimeTypeL.contains("jpg") || mimeTypeL.contains("png")) {
                                        return false;
                                    }
                                }

                                return true;
                            }
                        })
                        .afterFilterVisibility(false) // 不显示被过滤的图片
                        .onResult(result -> {
                            // 图片选择结果回调
                            if (!result.isEmpty()) {
                                // Single-choice mode means only the first entry matters; an empty
                                // result does nothing.
                                String filePath = result.get(0).getPath();
                                if (TextUtils.isEmpty(filePath)) {
                                    ToastUtils.showToast("图片不存在!");
                                } else {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        // isPositive is captured from the enclosing call, so this
                                        // path does not need mPickIsFace.
                                        mPresenter.uploadImage(isPositive, file);
                                    } else {
                                        ToastUtils.showToast("图片不存在!");
                                    }
                                }
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * 拉起系统相册
     */
    private void launchSystemPhotoPicker() {
        try {
            // If no activity handles the action, the exception is caught and the user is told
            // system picking is unsupported.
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

        if (requestCode == REQUEST_PICK_IMAGE) {
            // A cancelled pick falls through silently, and so does a successful result with null
            // data.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }

                Uri uri = data.getData();
                if (uri == null) {
                    ToastUtils.showToast("图片不存在!");
                    return;
                }

                String mimeType = PhotoPickerUtils.getMimeType(this, uri);
                if (TextUtils.isEmpty(mimeType) || (!mimeType.contains("jpeg") && !mimeType.contains("jpg") && !mimeType.contains("png"))) {
                    ToastUtils.showToast("仅支持 jpg/png 格式");
                    return;
                }

                // The URI content is copied to a cache file because uploadImage takes a File; an
                // empty path means the copy produced nothing.
                String filePath = PhotoPickerUtils.copyUriToCacheFile(this, uri);
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils.showToast("图片不存在!");
                    return;
                }

                File file = new File(filePath);
                if (file.exists()) {
                    mPresenter.uploadImage(mPickIsFace, file);
                } else {
                    ToastUtils.showToast("图片不存在!");
                }
            }
        }
    }

    /**
     * Starts the page from the shared context field rather than from a caller-supplied one.
     */
    public static void goToPage() {
        Intent intent = new Intent(context, UserCertifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int initResId() {
        return R.layout.activity_certify;
    }
}
