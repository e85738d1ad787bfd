/*
 * Callbacks the auth presenter uses to show success, show failure with a message, and reach the
 * host Activity.
 */
package com.xk.span.zutuan.module.auth.mvp;

import android.app.Activity;

import com.xk.span.zutuan.base.mvp.IBaseView;

public interface AuthResultView extends IBaseView {

    void showAuthSuccessLayout();

    void showAuthFailLayout(String failMsg);

    Activity getActivity();

}
