/*
 * View contract for the Tk auth screen: it receives the account info to show and exposes its host
 * Activity.
 */
package com.xk.span.zutuan.module.auth.mvp;

import android.app.Activity;

import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.bean.auth.TkInfoResponse;

public interface TkAuthResultView extends IBaseView {

    void showAuthInfo(TkInfoResponse.AccountInfoBean accountInfo);

    Activity getActivity();
}
