/*
 * Supplies the request that UserInitAuthCodeInputLayBase sends when its countdown ends, choosing
 * between the login code and the change-binding code. The setters must be called before then,
 * since unset fields are sent as null or 0.
 */
package com.xk.span.zutuan.module.user.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.xk.span.zutuan.common.constant.ApiUrls;
import com.xk.span.zutuan.common.net.request.RequestBuilder;
import com.xk.span.zutuan.common.net.http.HttpClient;

//此类为发送登录验证码功能
public class UserLoginAuthCodeInputLay extends UserInitAuthCodeInputLayBase {

    private String mobile;
    private String authCode;
    private int codeType;
    private int promptType;
    private String countryCode;
    private String newCountryCode;
    private String oldMobile;
    private int proxyLoginType;//用户输入参数类型，0为登录，1为修改绑定的手机号

    public UserLoginAuthCodeInputLay(@NonNull Context context) {
        super(context);
    }

    public UserLoginAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserLoginAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCountdownEnd() {
        // Type 0 sends mobile, authCode, countryCode and promptType to the login URL. Type 1 sends
        // mobile, authCode, oldMobile, codeType and newCountryCode to the change URL. Any other
        // value sends nothing.
        if (proxyLoginType == 0) {
            // callback is inherited from the base class, which handles the response.
            HttpClient.send(new RequestBuilder().build(mobile, authCode, countryCode, promptType), ApiUrls.SEND_LOGIN_CODE_URL, callback);
        } else if (proxyLoginType == 1) {
            HttpClient.send(new RequestBuilder().build(mobile, authCode, oldMobile, codeType, newCountryCode), ApiUrls.SEND_CHANGE_CODE_URL, callback);
        }
    }

    /**
     * oldMobile and codeType are used only by the type-1 request.
     */
    public void setParams(String mobile, String authCode, String oldMobile, int codeType) {
        this.mobile = mobile;
        this.authCode = authCode;
        this.oldMobile = oldMobile;
        this.codeType = codeType;
    }

    public void setCountryCode(String mobileHeader) {
        this.countryCode = mobileHeader;
    }

    public void setNewCountryCode(String mobileHeader) {
        this.newCountryCode = mobileHeader;
    }

    public void setProxyLoginType(int proxyLoginType) {
        this.proxyLoginType = proxyLoginType;
    }

    public void setPromptType(int promptType) {
        this.promptType = promptType;
    }
}
