/*
 * Callbacks the certification presenter drives: the page to show, each upload's side and returned
 * data, success, the signing URL and the Activity.
 */
package com.xk.span.zutuan.module.auth.mvp;

import android.app.Activity;

import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.bean.auth.UserCertify;

public interface UserCertifyView extends IBaseView {

    void showRealNameInputPage(UserCertify.Resonse data);

    void showRealNameInfoPage(UserCertify.Resonse data);

    void uploadImageSuccess(boolean b, String data);

    Activity getActivity();

    void authSuccess();

    void goToSign(String signUrl);
}
