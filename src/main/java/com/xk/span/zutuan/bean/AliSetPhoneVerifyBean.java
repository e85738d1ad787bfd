/*
 * Verification request with two constructors. The first takes a mobile number and a code and signs
 * with a value read from app config. The second takes a caller-supplied signature, a code and a
 * WeiXin value.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.utils.AppConfigUtils;

public class AliSetPhoneVerifyBean {
    public String Code;
    public String Mobile;
    public String WeiXin;
    public String Sign;

    public AliSetPhoneVerifyBean(String mobile, String code) {
        this.Sign = AppConfigUtils.getString("user_ali_update_sing");
        this.Mobile = mobile;
        this.Code = code;
    }

    public AliSetPhoneVerifyBean(String sign, String code, String weixin) {
        this.Sign = sign;
        this.Code = code;
        this.WeiXin = weixin;
    }
}
