/*
 * Request body asking for a voice code: user token, check type and mobile number, all set in the
 * constructor.
 */
package com.xk.span.zutuan.bean.mglive;

public class LiveVoiceCodePostBean {

    /**
     * CheckType : 1，新用户注册 2，用户登陆。3忘记密码
     */

    public String UserToken;
    public int CheckType;
    public String Mobile;


    public LiveVoiceCodePostBean(String token,int type,String mobile) {
        this.UserToken = token;
        this.CheckType = type;
        this.Mobile = mobile;
    }
}
