/*
 * Drives the real-name certification screen: it loads the current certification record and picks
 * which page the view shows, uploads ID-card photos one side at a time, and submits the filled-in
 * form. Each request runs through RxUtil.rxScheduler and a ProgressSubscriber. Every outcome goes
 * back to the user through UserCertifyView callbacks, toasts or an alert dialog. The presenter
 * keeps no state of its own; the view holds everything between calls.
 */
package com.xk.span.zutuan.module.auth.mvp;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.auth.UserCertify;
import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.annotations.NonNull;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UserCertifyPresenter extends BasePresenter<UserCertifyView> {

    public UserCertifyPresenter(UserCertifyView mView) {
        super(mView);
    }

    /**
     * Picks the page from the server record. If isRealNameAuth is not 1, the input page opens. If
     * it is 1 and the record's ID number, mobile, name and both images all pass
     * StringUtils.isNotNull, the info page opens. A null response, a null body, or a certified
     * record with any of those fields missing falls through to the exception view.
     */
    public void getRealNameAuthInfo() {
        Api.getUserApi().getRealNameAuthInfo()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<Response<UserCertify.Resonse>>() {
                    @Override
                    public void onSuccess(@NonNull Response<UserCertify.Resonse> response) {
                        // Shown first on every success; each branch below then either shows a page
                        // and returns or reaches showExceptionView.
                        mView.showContentView();
                        if (response != null) {
                            UserCertify.Resonse resonse = response.body();
                            if (resonse != null) {
                                if (resonse.isRealNameAuth != 1) {
                                    mView.showRealNameInputPage(resonse);
                                    return;
                                } else {
                                    UserCertify.Resonse.TbMgUserRealNameBean tbMgUserRealName = resonse.tbMgUserRealName;
                                    if (tbMgUserRealName != null && StringUtils.isNotNull(tbMgUserRealName.IdNo, tbMgUserRealName.Mobile,
                                            tbMgUserRealName.RealName, tbMgUserRealName.PositiveImage, tbMgUserRealName.BackImage)) {
                                        mView.showRealNameInfoPage(resonse);
                                        return;
                                    }
                                }
                            }
                        }
                        mView.showExceptionView();
                    }

                    // Server or parse failures keep the base handling from super and then switch
                    // to the exception view; a missing network gets the separate network-error
                    // view below.
                    @Override
                    protected void onException(Throwable e, int code) {
                        super.onException(e, code);
                        mView.showExceptionView();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        mView.showNetErrorView();
                    }
                });
    }

    /**
     * Builds one UserCertify.Param, with positiveImage as PositiveImage, reverseImage as BackImage
     * and a fixed RedirectUrl. The result code then decides the outcome: 0 means certified, 2 with
     * data means a signing step, and anything else shows the server message in a dialog.
     */
    public void submitRealNameAuthInfo(String realName, String phone, String identityNum, String positiveImage, String reverseImage) {

        UserCertify.Param param = new UserCertify.Param();
        param.IdNo = identityNum;
        param.Mobile = phone;
        param.RealName = realName;
        param.PositiveImage = positiveImage;
        param.BackImage = reverseImage;
        param.RedirectUrl = "mgwebview://close";

        Api.getUserApi().setUserRealnameAuthInfo(param)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<UserCertify.PostResponse>(mView.getActivity()) {
                    @Override
                    public void onSuccess(@NonNull UserCertify.PostResponse postResponse) {
                        if (postResponse == null) {
                            ToastUtils.showToast("实名认证失败");
                            return;
                        }
                        if (postResponse.code == 0) {
                            ToastUtils.showToast(postResponse.msg);
                            // The certified flag is saved locally before authSuccess, so it is
                            // already set when the view reacts.
                            MGUserUtils.saveRealNameStatus(true);
                            mView.authSuccess();
                        } else {
                            // Code 2 goes to goToSign only when data passes StringUtils.isNotNull;
                            // code 2 without data falls through to the same alert as any other
                            // code.
                            if (postResponse.code == 2) {
                                String data = postResponse.data;
                                if (StringUtils.isNotNull(data)) {
                                    mView.goToSign(data);
                                    return;
                                }
                            }
                            CommonAppAlertDialog alertDialog = CommonAppAlertDialog.createAlertDialogWithOneButton(mView.getActivity(),
                                    "提示",
                                    postResponse.msg, "确定", null);
                            alertDialog.isAutoDismiss(true);
                            alertDialog.setIconCloseVisible(true);
                            // The width is the real display width less 32 dp; on a 1080 px display
                            // where 32 dp converts to 96 px, the dialog is 984 px wide.
                            alertDialog.setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(32));
                            alertDialog.show();
                        }
                    }

                    // After the base handling, this failure only toasts the exception's message;
                    // the current page stays as it is.
                    @Override
                    protected void onException(Throwable e, int code) {
                        super.onException(e, code);
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    /**
     * A null file does nothing: no request is sent and no message is shown.
     */
    public void uploadImage(Boolean isFace, File file) {
        if (file != null) {
            // Files above 2 * 1024 * 1024 = 2,097,152 bytes are replaced by the copy that
            // FileUtils.saveReceiptImageToCache writes and returns the path of; a file of exactly
            // that size is sent unchanged.
            if (file.length() > 2 * 1024 * 1024) {
                String savePath = FileUtils.saveReceiptImageToCache(mView.getActivity(), file.getPath());
                file = new File(savePath);
            }

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // The part is named file, and its filename is the file's name plus .jpg even when it
            // already ends in .jpg, so photo.jpg is sent as photo.jpg.jpg.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName() + ".jpg", requestFile);
            // The side is sent as 1 when isFace is true and 2 otherwise.
            Api.getUserApi().userUploadIdCardImage(isFace ? 1 : 2, body)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<UserCertify.PostResponse>() {
                        @Override
                        public void onSuccess(UserCertify.PostResponse postResponse) {
                            // Success needs both code 0 and data passing isNotNull; the same
                            // isFace value goes back to the view so it can tell which side the
                            // data belongs to.
                            if (postResponse.code == 0 && StringUtils.isNotNull(postResponse.data)) {
                                mView.uploadImageSuccess(isFace, postResponse.data);
                            } else {
                                ToastUtils.showToast(postResponse.msg);
                            }
                        }

                        // These two overrides do not call super, so only the fixed upload-failure
                        // toasts here are reported.
                        @Override
                        protected void onNetWorkException(NoNetworkException e) {
                            ToastUtils.showToast("上传失败，请检查您的网络是否正常");
                        }

                        @Override
                        protected void onException(Throwable e, int code) {
                            ToastUtils.showToast("上传失败，请稍后再试");
                        }
                    });
        }
    }
}
