/*
 * Stores one saved account for switching: phone, head image, userToken, token and invite code. All
 * five are set once in the constructor and read through getters. Equality and hashing go by
 * userToken when it is present, so two entries with the same userToken match even if their other
 * fields differ.
 */
package com.xk.span.zutuan.bean.user;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class SwitchAccountInfo implements Serializable {

    private String phone; // 手机号

    private String hearImageUrl;// 头像

    private String userToken; // usertoken

    private String token; // token

    private String inviteCode; // 邀请码

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two objects compare by userToken only when both tokens are non-null. If either token is
        // null, the check falls back to Object identity.
        if(obj instanceof SwitchAccountInfo){
            String userToken = ((SwitchAccountInfo)obj).userToken;
            if(this.userToken != null && userToken != null){
                return this.userToken.equals(userToken);
            }
        }

        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        // Mirrors equals: it uses userToken's hash when the token is present and the identity hash
        // otherwise.
        return userToken != null?userToken.hashCode():super.hashCode();
    }

    public SwitchAccountInfo(String phone, String hearImageUrl, String userToken, String token, String inviteCode) {
        this.phone = phone;
        this.hearImageUrl = hearImageUrl;
        this.userToken = userToken;
        this.token = token;
        this.inviteCode = inviteCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getHearImageUrl() {
        return hearImageUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getToken() {
        return token;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
