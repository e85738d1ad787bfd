/*
 * Loads and updates the account's authorization info for the Tk screen. getTkAuthInfo fetches the
 * info and passes it to the view when the server allows it, and otherwise toasts the server
 * message. updateAuthInfo sends a signed update carrying the invite code and the Tk id. On success
 * it shows AuthSuccessDialog and calls getTkAuthInfo again to refresh; on failure it shows
 * AuthFailDialog; and a third result routes to the user page and closes the Activity.
 */
package com.xk.span.zutuan.module.auth.mvp;

import android.text.TextUtils;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.auth.TkAuthBean;
import com.xk.span.zutuan.bean.auth.TkInfoResponse;
import com.xk.span.zutuan.module.auth.dialog.AuthFailDialog;
import com.xk.span.zutuan.module.auth.dialog.AuthSuccessDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class TkAuthResultPresenter extends BasePresenter<TkAuthResultView> {

    public TkAuthResultPresenter(TkAuthResultView view) {
        super(view);
    }


    /**
     * Fetches the current auth info. It does nothing without a view because the ProgressSubscriber
     * needs the view's Activity.
     */
    public void getTkAuthInfo() {
        if (null == mView) {
            return;
        }
        Api.getUserApi().getTkAuthInfo()
                .compose(RxUtil.<TkInfoResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<TkInfoResponse>(mView.getActivity()) {

                    @Override
                    public void onSuccess(TkInfoResponse response) {
                        if (null == mView) {
                            return;
                        }
                        if (null != response) {
                            // CanShow must be exactly 1 before the info is shown. Any other value
                            // toasts the server message, and a missing AccountInfo is silently
                            // ignored.
                            if (response.CanShow == 1) {
                                if (null != response.AccountInfo) {
                                    mView.showAuthInfo(response.AccountInfo);
                                }
                            } else {
                                ToastUtils.showToast(response.Message);
                            }
                        } else {
                            ToastUtils.showToast("请求授权信息接口失败");
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        super.onNetWorkException(e);
                        if (null != mView) {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        super.onException(e, errorCode);
                        if (null != mView) {
                            mView.showExceptionView();
                        }
                    }
                });
    }

    public void updateAuthInfo(String accessToken, String tbUserId, String openId) {
        TkAuthBean.AuthParam param = new TkAuthBean.AuthParam();
        param.TbUserId = tbUserId;
        param.OpenId = openId;
        param.Nick = "";
        param.OpenUId = "";
        param.AccessToken = accessToken;
        param.InviteCode = MGUserUtils.getInviteCode();
        param.TkId = PidDataUtils.getTkid();
        // TkId is formatted with %d. For example, invite code "ABC", TkId 7, the empty nick and
        // token "tok" give the MD5 input "MGAPP_ABC_7__tok_Tk_ModifyAuthInfo".
        param.Sign = MD5Utils.getMD5(String.format("MGAPP_%s_%d_%s_%s_Tk_ModifyAuthInfo", param.InviteCode, param.TkId, param.Nick, param.AccessToken));

        if (null == mView) {
            return;
        }
        // Unlike getTkAuthInfo, this subscriber overrides only onSuccess, so it never calls
        // showNetErrorView or showExceptionView.
        Api.getZTBaseApi().tkAuthUpdate(param)
                .compose(RxUtil.<TkAuthBean.AuthResponse>rxScheduler())
                .subscribe(new ProgressSubscriber<TkAuthBean.AuthResponse>(mView.getActivity()) {

                    @Override
                    public void onSuccess(TkAuthBean.AuthResponse authResponse) {
                        if (null == mView) {
                            return;
                        }
                        if (null != authResponse) {
                            // Result 0 shows the fail dialog, falling back to a default text when
                            // the message is empty. Result 1 shows success and re-fetches the
                            // info. Result 2 toasts, routes to the user tab with needRefresh 1 and
                            // finishes the Activity. Any other value does nothing.
                            if (authResponse.Result == 0) {
                                showAuthFailDialog(TextUtils.isEmpty(authResponse.Message) ? "更新授权失败" : authResponse.Message);
                            } else if (authResponse.Result == 1) {
                                showAuthSuccessDialog();
                                getTkAuthInfo();
                            } else if (authResponse.Result == 2) {
                                ToastUtils.showToast(authResponse.Message);
                                MGRouter.route(mView.getActivity(), "mg://main?action=toUser&data={\"needRefresh\":1}");
                                mView.getActivity().finish();
                            }
                        } else {
                            ToastUtils.showToast("更新授权失败");
                        }
                    }
                });
    }


    /**
     * Both dialog helpers use the view's Activity as context, so they must run only while mView is
     * non-null, as onSuccess ensures.
     */
    private void showAuthFailDialog(String msg) {
        AuthFailDialog.createDialog(mView.getActivity(), msg).show();
    }


    private void showAuthSuccessDialog() {
        AuthSuccessDialog.createDialog(mView.getActivity()).show();
    }
}
