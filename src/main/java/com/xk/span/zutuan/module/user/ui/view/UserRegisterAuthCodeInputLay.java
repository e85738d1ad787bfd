/*
 * Supplies the request that UserInitAuthCodeInputLayBase sends when its countdown ends, asking for
 * a registration verification code. setParams must be called first, or null fields are sent.
 */
package com.xk.span.zutuan.module.user.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.xk.span.zutuan.common.constant.ApiUrls;
import com.xk.span.zutuan.common.net.request.RequestBuilder;
import com.xk.span.zutuan.common.net.http.HttpClient;

public class UserRegisterAuthCodeInputLay extends UserInitAuthCodeInputLayBase {

    private String mobile;
    private String authCode;
    private String password;
    private String countryCode;


    public UserRegisterAuthCodeInputLay(@NonNull Context context) {
        super(context);
    }

    public UserRegisterAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserRegisterAuthCodeInputLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCountdownEnd() {
        // All four fields go into one request, and the response is handled by the callback from
        // the base class.
        HttpClient.send(new RequestBuilder().build(mobile, authCode, password,countryCode), ApiUrls.SEND_REGISTER_CODE_URL, callback);
    }

    public void setParams(String mobile, String authCode, String password,String countryCode) {
        this.mobile = mobile;
        this.authCode = authCode;
        this.password = password;
        this.countryCode = countryCode;
    }

}
