/*
 * Sends authorization requests for four channels and turns each reply into view updates. Every
 * public method builds a signed parameter object, skips the call when no view is attached, and
 * subscribes through RxUtil's schedulers with a ProgressSubscriber bound to the view's Activity.
 * Successful replies all go to handleAuthResult, tagged with a channel number from 0 to 3 that
 * decides which local broadcast follows success. When the server asks for a check, a confirm
 * dialog can start the matching "again" request, and its reply goes through the same handling.
 */
package com.xk.span.zutuan.module.auth.mvp;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.auth.AuthBean;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class AuthResultPresenter extends BasePresenter<AuthResultView> {

    public AuthResultPresenter(AuthResultView view) {
        super(view);
    }

    /**
     * Channel 0 entry point. Its replies are handled as authType 0, which is one of the two types
     * whose confirm dialog leads to a follow-up request (here tbAuthAgain).
     */
    public void tbAuth(String accessToken, final String userId, final String openId) {
        AuthBean.AuthParam authParam = new AuthBean.AuthParam();
        authParam.AccessToken = accessToken;
        authParam.Nick = "";
        authParam.TbUserId = userId;
        authParam.OpenId = openId;
        authParam.OpenUId = "";
        authParam.InviteCode = MGUserUtils.getInviteCode();
        authParam.Type = 0;
        // The sign is the MD5 of the formatted string. For example, with invite code "ABC", the
        // empty nick, Type 0 and token "tok", the input is "MGAPP_ABC__0_tok_TBChannel"; the empty
        // nick produces the double underscore.
        authParam.Sign = MD5Utils.getMD5(String.format("MGAPP_%s_%s_%d_%s_TBChannel", authParam.InviteCode, authParam.Nick, authParam.Type, authParam.AccessToken));
        // The check comes after the params are built but before the subscriber needs
        // mView.getActivity(). With no view attached, the request is never sent.
        if (null == mView) {
            return;
        }
        Api.getMgBaseApi().tbAuth(authParam)
                .compose(RxUtil.<AuthBean.AuthResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<AuthBean.AuthResponse>(mView.getActivity()) {
                    @Override
                    public void onSuccess(AuthBean.AuthResponse authResponse) {
                        // mView is checked again because the reply arrives later and the view may
                        // be gone by then. handleAuthResult dereferences mView without checking
                        // it, so this guard is its precondition.
                        if (mView == null) {
                            return;
                        }
                        handleAuthResult(authResponse, 0, userId, openId);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        // Base handling runs first; the error view is shown only if a view is
                        // still attached.
                        super.onNetWorkException(e);
                        if (mView != null) {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (mView != null) {
                            mView.showExceptionView();
                        }
                    }
                });
    }

    /**
     * Decides what the user sees from a reply. A null reply shows the exception view, code 200
     * with NeedCheck 1 opens the confirm dialog, other 200 replies show success and send a
     * broadcast, and any other code shows the fail layout. authType picks the broadcast and the
     * follow-up request.
     */
    private void handleAuthResult(AuthBean.AuthResponse authResponse, int authType,
                                  final String userId, final String openId) {
        if (null != authResponse) {
            if (authResponse.Code == 200) {
                // For example, Code 200 with NeedCheck 1 and authType 0 opens the dialog, and
                // confirming it calls tbAuthAgain with the reply's RelationId.
                if (authResponse.NeedCheck == 1) {
                    showAuthAgainDialog(authResponse.Message, authType, authResponse.RelationId, userId, openId);
                } else {
                    mView.showAuthSuccessLayout();
                    // Types 0 and 1 refresh live info and broadcast OAUTH_TB_ACTION on the
                    // application context with authType as an extra. Types 2 and 3 broadcast
                    // OAUTH_ACTION, with no extra, on the Activity context. Any other value shows
                    // success without a broadcast.
                    if ((authType == 0) || (authType == 1)) {
                        BcUtils.getLiveInfo();
                        Intent intent = new Intent("com.xk.span.zutuan.action.OAUTH_TB_ACTION");
                        intent.putExtra("authType", authType);
                        LocalBroadcastManager.getInstance(MainApplication.getAppContext()).sendBroadcast(intent);
                    } else if ((authType == 2) || (authType == 3)) {
                        LocalBroadcastManager.getInstance(mView.getActivity()).sendBroadcast(new Intent("com.xk.span.zutuan.action.OAUTH_ACTION"));
                    }
                }
            } else {
                // The server message is passed as is and may be null or empty; how the view
                // handles that depends on its own code.
                mView.showAuthFailLayout(authResponse.Message);
            }
        } else {
            mView.showExceptionView();
        }
    }


    /**
     * 校验历史关系
     */
    private void showAuthAgainDialog(String message, int authType, String relationId,
                                     final String userId, final String openId) {
        // An empty or null server message is replaced by a fixed prompt, so the dialog always has
        // body text.
        String erroeMsg;
        if (TextUtils.isEmpty(message)) {
            erroeMsg = "系统检测到该淘宝账号已经在其他账号下进行过授权，是否在该美逛账号下继续备案";
        } else {
            erroeMsg = message;
        }
        // Every "</br>" becomes "<br/>" before the text reaches the H5 alert; when there is none,
        // the string stays as it was.
        if (erroeMsg.contains("</br>")) {
            erroeMsg = erroeMsg.replace("</br>", "<br/>");
        }

        // Back key and outside touches cannot close the dialog, so the user must choose. Cancel
        // shows the fail layout with a fixed notice, and confirm auto-dismisses the dialog before
        // any follow-up request.
        AppAlertDialog.createAlertDialogH5(mView.getActivity(), "温馨提示", erroeMsg,
                "取消", "确认", dialog -> {
                    mView.showAuthFailLayout("您已取消授权，淘宝授权失败将无法通过下单或分享产品获得收益");
                }, dialog -> {
                    // Only types 2 and 0 send a second request. For types 1 and 3, confirm only
                    // closes the dialog and nothing more happens.
                    if (authType == 2) {
                        AllPeopleWelfareAuthAgain(relationId, authType, userId, openId);// 无条件再次校验
                    } else if (authType == 0) {
                        tbAuthAgain(relationId, authType, userId, openId);
                    }
                }).canDissmissOnTouchBackKey(false).canDissmissOnTouchOutside(false).isAutoDismiss(true).show();
    }


    /**
     * Follow-up request after a NeedCheck reply. It uses the RelationId from that reply instead of
     * an access token and has no Type field.
     */
    public void tbAuthAgain(String relationId, final int authType, final String userId, final String openId) {
        AuthBean.AgainAuthParam params = new AuthBean.AgainAuthParam();
        params.InviteCode = MGUserUtils.getInviteCode();
        params.Nick = "";
        params.RelationId = relationId;
        // Example: with invite code "ABC", the empty nick and relation id "r1", the MD5 input is
        // "MGAPP_ABC__r1_TBChannelAgain".
        params.Sign = MD5Utils.getMD5(String.format("MGAPP_%s_%s_%s_TBChannelAgain", params.InviteCode, params.Nick, params.RelationId));
        params.TbUserId = userId;
        params.OpenId = openId;
        params.OpenUId = "";
        if (null == mView) {
            return;
        }
        Api.getMgBaseApi().tbAuthAgain(params)
                .compose(RxUtil.<AuthBean.AuthResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<AuthBean.AuthResponse>(mView.getActivity()) {
                    @Override
                    public void onSuccess(AuthBean.AuthResponse authResponse) {
                        if (mView == null) {
                            return;
                        }
                        // authType is passed through unchanged, so a reply that again has
                        // NeedCheck 1 reopens the confirm dialog for the same channel.
                        handleAuthResult(authResponse, authType, userId, openId);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        if (mView != null) {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (mView != null) {
                            mView.showExceptionView();
                        }
                    }
                });
    }


    /**
     * Channel 2 entry point. It sends Type 2, and its replies are handled as authType 2, so
     * confirming a check leads to AllPeopleWelfareAuthAgain.
     */
    public void AllPeopleWelfareAuth(String accessToken, final String userId, final String openId) {
        AuthBean.AuthParam authParam = new AuthBean.AuthParam();
        authParam.AccessToken = accessToken;
        authParam.Nick = "";
        authParam.InviteCode = MGUserUtils.getInviteCode();
        authParam.Type = 2;
        // Example: invite code "ABC", Type 2 and token "tok" give the MD5 input
        // "MGAPP_ABC__2_tok_FuliChannel".
        authParam.Sign = MD5Utils.getMD5(String.format("MGAPP_%s_%s_%d_%s_FuliChannel", authParam.InviteCode, authParam.Nick, authParam.Type, authParam.AccessToken));
        authParam.TbUserId = userId;
        authParam.OpenId = openId;
        authParam.OpenUId = "";
        if (null == mView) {
            return;
        }
        Api.getMgBaseApi().AllPeopleWelfareAuth(authParam)
                .compose(RxUtil.<AuthBean.AuthResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<AuthBean.AuthResponse>(mView.getActivity()) {
                    @Override
                    public void onSuccess(AuthBean.AuthResponse authResponse) {
                        if (mView == null) {
                            return;
                        }
                        handleAuthResult(authResponse, 2, userId, openId);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        if (mView != null) {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (mView != null) {
                            mView.showExceptionView();
                        }
                    }
                });
    }


    /**
     * Follow-up for channel 2, reached only from the confirm dialog when authType is 2. It is
     * signed like tbAuthAgain but with its own suffix.
     */
    public void AllPeopleWelfareAuthAgain(String relationId, final int authType, final String userId, final String openId) {
        AuthBean.AgainAuthParam params = new AuthBean.AgainAuthParam();
        params.InviteCode = MGUserUtils.getInviteCode();
        params.Nick = "";
        params.RelationId = relationId;
        // Example: invite code "ABC" and relation id "r1" give "MGAPP_ABC__r1_FuliChannelAgain".
        params.Sign = MD5Utils.getMD5(String.format("MGAPP_%s_%s_%s_FuliChannelAgain", params.InviteCode, params.Nick, params.RelationId));
        params.OpenUId = "";
        params.OpenId = openId;
        params.TbUserId = userId;
        if (null == mView) {
            return;
        }
        Api.getMgBaseApi().AllPeopleWelfareAuthAgain(params)
                .compose(RxUtil.<AuthBean.AuthResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<AuthBean.AuthResponse>(mView.getActivity()) {
                    @Override
                    public void onSuccess(AuthBean.AuthResponse authResponse) {
                        if (mView == null) {
                            return;
                        }
                        handleAuthResult(authResponse, authType, userId, openId);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        if (mView != null) {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (mView != null) {
                            mView.showExceptionView();
                        }
                    }
                });
    }


    // 新人免单授权
    public void FreshManFreeAuth(String accessToken, final String userId, final String openId) {
        // The request carries Type 1 with the FreeChannel suffix, but replies are handled as
        // authType 3. Success therefore sends OAUTH_ACTION, and confirming a check sends no
        // follow-up request.
        AuthBean.AuthParam authParam = new AuthBean.AuthParam();
        authParam.AccessToken = accessToken;
        authParam.Nick = "";
        authParam.InviteCode = MGUserUtils.getInviteCode();
        authParam.Type = 1;
        authParam.Sign = MD5Utils.getMD5(String.format("MGAPP_%s_%s_%d_%s_FreeChannel", authParam.InviteCode, authParam.Nick, authParam.Type, authParam.AccessToken));
        authParam.OpenUId = "";
        authParam.OpenId = openId;
        authParam.TbUserId = userId;
        if (null == mView) {
            return;
        }
        Api.getMgBaseApi().FreshManFreeAuth(authParam)
                .compose(RxUtil.<AuthBean.AuthResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<AuthBean.AuthResponse>(mView.getActivity()) {
                    @Override
                    public void onSuccess(AuthBean.AuthResponse authResponse) {
                        if (mView == null) {
                            return;
                        }
                        // The hard-coded 3 here, not authType.Type, is what handleAuthResult
                        // branches on.
                        handleAuthResult(authResponse, 3, userId, openId);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        if (mView != null) {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (mView != null) {
                            mView.showExceptionView();
                        }
                    }
                });
    }


    /**
     * The request carries Type 3 with the ZhiBoChannel suffix, but replies are handled as authType
     * 1. Success therefore refreshes live info and sends OAUTH_TB_ACTION with extra 1, and
     * confirming a check sends no follow-up request.
     */
    public void TbLiveAuth(String accessToken, final String userId, final String openId) {
        AuthBean.AuthParam authParam = new AuthBean.AuthParam();
        authParam.AccessToken = accessToken;
        authParam.Nick = "";
        authParam.InviteCode = MGUserUtils.getInviteCode();
        authParam.Type = 3;
        // Example: invite code "ABC", Type 3 and token "tok" give "MGAPP_ABC__3_tok_ZhiBoChannel".
        authParam.Sign = MD5Utils.getMD5(String.format("MGAPP_%s_%s_%d_%s_ZhiBoChannel", authParam.InviteCode, authParam.Nick, authParam.Type, authParam.AccessToken));
        authParam.OpenUId = "";
        authParam.OpenId = openId;
        authParam.TbUserId = userId;
        if (null == mView) {
            return;
        }
        Api.getMgBaseApi().tbLiveAuth(authParam)
                .compose(RxUtil.<AuthBean.AuthResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<AuthBean.AuthResponse>(mView.getActivity()) {
                    @Override
                    public void onSuccess(AuthBean.AuthResponse authResponse) {
                        if (mView == null) {
                            return;
                        }
                        handleAuthResult(authResponse, 1, userId, openId);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        if (mView != null) {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (mView != null) {
                            mView.showExceptionView();
                        }
                    }
                });
    }
}
