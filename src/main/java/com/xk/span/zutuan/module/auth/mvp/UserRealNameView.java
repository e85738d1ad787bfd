/*
 * Screen contract the presenter drives: page switching, success, countdown text and start/end,
 * plus the Activity used for progress and alert dialogs.
 */
package com.xk.span.zutuan.module.auth.mvp;

import android.app.Activity;

import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.bean.auth.UserCertify;

public interface UserRealNameView extends IBaseView {

    void showRealNameInfoPage(UserCertify.Resonse data);
    void showRealNameInputPage(UserCertify.Resonse data);

    void authSuccess();

    void setTimerText(String text);

    void startTimer();

    void endTimer();

    Activity getActivity();
}
