/*
 * Dispatches thirdSDK commands to two SDKs: KDFInterface for a card store, and BcUtils for live
 * rooms, the live list, login, logout and authorization. The live actions need a live relation id
 * from MGUserUtils. Without one, they either stop when needChannelRecord(0) asks them to or show
 * ChannelLiveRecordDialog. When BcUtils.isTBLogin is false they log in first and open the page
 * from the success callback. toKDF checks app login, goes straight to the card store when the SDK
 * already has a session, and otherwise fetches a sign from the user API before logging into the
 * SDK. The isRequesting field is the only state, shared by toKDF and its network callbacks.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.sdklibrary.admin.KDFInterface;
import com.android.sdklibrary.admin.OnComplete;
import com.android.sdklibrary.presenter.util.Constant;
import com.xk.span.zutuan.bean.KDFSign;
import com.xk.span.zutuan.module.user.ui.dialog.ChannelLiveRecordDialog;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class ThirdSDKPlugin implements BasePlugin {
    public static final String DOMAIN = "thirdSDK";
    private static final String ACTION_TO_KDF = "kdf";
    private static final String ACTION_BAICHUAN_LIVEROOM = "baichuanLiveroom";
    private static final String ACTION_BAICHUAN_LIVELIST = "baichuanLivelist";

    private static final String ACTION_BAICHUAN_AUTH = "baichuanAuth";//授权
    private static final String ACTION_BAICHUAN_LOGINOUT = "baichuanLogout";//退出登录
    private static final String ACTION_BAICHUAN_OPEN_OAUTH_URL = "baichuanOpenOauthUrl";//打开授权提交链接



    @Override
    public void execute(Context context, Command command, ExecuteListener listener) {

        switch (command.action) {

            case ACTION_TO_KDF:
                toKDF(context);
                break;
            case ACTION_BAICHUAN_LIVEROOM:
                // A null payload skips the action silently. The room to open comes from the
                // payload's "id".
                if (command.data != null) {
                    JSONObject jsonObject = JSONObject.parseObject(command.data);
                    String liveId = jsonObject.getString("id");
                    String relationId = MGUserUtils.getLiveRelationId();
                    // relationId is not read again between this check and the one below. So when
                    // needChannelRecord(0) returns false, the dialog of type 1 is always shown and
                    // the action ends there.
                    if(TextUtils.isEmpty(relationId)){
                        if(MGUserUtils.needChannelRecord(0))return;

                        if(TextUtils.isEmpty(relationId)){
                            ChannelLiveRecordDialog dialog = ChannelLiveRecordDialog.createDialog(context,1);
                            dialog.show();
                            return;
                        }
                    }
                    // The live page opens only after a successful login. A failed login toasts the
                    // SDK's message and opens nothing.
                    if (!BcUtils.isTBLogin()) {
                        BcUtils.loginTB(new AlibcLoginCallback() {
                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtils.showToast(msg);
                            }

                            @Override
                            public void onSuccess(String openId, String nick) {
                                BcUtils.openLiveDetails(context, liveId);
                            }
                        });
                    } else {
                        BcUtils.openLiveDetails(context, liveId);
                    }

                }
                break;
            case ACTION_BAICHUAN_LIVELIST:
                // Same gating as the live-room case, but no payload is needed.
                String relationId = MGUserUtils.getLiveRelationId();
                if(TextUtils.isEmpty(relationId)){
                    if(MGUserUtils.needChannelRecord(0))return;

                    if(TextUtils.isEmpty(relationId)){
                        ChannelLiveRecordDialog dialog =ChannelLiveRecordDialog.createDialog(context,1);
                        dialog.show();
                        return;
                    }
                }
                if (!BcUtils.isTBLogin()) {
                    BcUtils.loginTB(new AlibcLoginCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtils.showToast(msg);
                        }

                        @Override
                        public void onSuccess(String openId, String nick) {
                            BcUtils.openLiveList(context);
                        }
                    });
                } else {
                    BcUtils.openLiveList(context);
                }
                break;
            case ACTION_BAICHUAN_AUTH:
                // This action only starts the login. Success does nothing further, and only
                // failures are reported.
                BcUtils.loginTB(new AlibcLoginCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String openId, String nick) {

                    }
                });
                break;
            case ACTION_BAICHUAN_LOGINOUT:
                // Failures are toasted; a successful logout needs no further step here.
                BcUtils.logoutTB(new AlibcLoginCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String openId, String nick) {

                    }
                });
                break;
            case ACTION_BAICHUAN_OPEN_OAUTH_URL://打开授权提交链接
                // A null payload returns early. A missing oauthType reads as 0 through
                // getIntValue, and that 0 is passed to newAuth.
                if(command.data == null)return;
                JSONObject jsonObj = JSONObject.parseObject(command.data);
                int channelId = jsonObj.getIntValue("oauthType");
                BcUtils.newAuth(context,channelId);
                break;

        }
    }

    /**
     * Set while a sign request is in flight, so extra taps are dropped instead of starting
     * overlapping requests. Both the success and the exception callback clear it, so the next tap
     * can retry.
     */
    private boolean isRequesting;

    private void toKDF(Context context) {
        // App login comes first; without it, no SDK or network call is made.
        if (MGUserUtils.needMGUserLogin(context)) return;

        // An existing SDK session for the current third-party uid skips the network request
        // entirely.
        if (KDFInterface.getInstance().isLogin(context, Constant.sdkInstance.getThirdPartyUid())) {
            KDFInterface.getInstance().toCardStoreActivity(context, null);
            return;
        }

        // Read before the request, so the callback uses the value captured at tap time.
        int rate = SpHelper.create("KDF").getInt("KDFRate");

        if(isRequesting) {
            return;
        } else {
            isRequesting = true;
        }

        // The sign is fetched with the user token. The SDK login happens in onSuccess, and the
        // card store opens only after that login succeeds.
        Api.getUserApi()
                .getKdfSign(MGUserUtils.getUserToken())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<KDFSign>() {
                    @Override
                    public void onSuccess(KDFSign kdfSign) {
                        isRequesting = false;
                        // rate / 100 is integer division before it becomes a string. For example,
                        // 250 gives "2" and 99 gives "0". The other arguments are fixed literals
                        // passed as-is.
                        KDFInterface.getInstance().login(context, kdfSign.Sign, rate / 100 + "", "A", "true", "10", new OnComplete() {
                            @Override
                            public void onSuccess(org.json.JSONObject jsonObject) {
                                KDFInterface.getInstance().toCardStoreActivity(context, null);
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.showToast("登录失败" + msg);
                            }
                        });
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // On a failed request the flag is cleared and nothing else happens here.
                        isRequesting = false;
                    }
                });
    }

}
