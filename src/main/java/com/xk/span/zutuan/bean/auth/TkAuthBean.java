/*
 * Request and result for binding an authorised Tk account: AuthParam mirrors the user
 * authorisation fields but adds TkId, and AuthResponse reports only Result and Message.
 */
package com.xk.span.zutuan.bean.auth;

//授权绑定信息
public class TkAuthBean {

    public static class AuthParam {
        public int TkId; //授权账号Id
        public String OpenId;
        public String OpenUId;
        public String AccessToken;
        public String TbUserId;
        public String Sign;
        public String Nick;
        public String InviteCode;
    }

    public static class AuthResponse {
        public int Result; // 0:成功，1：被占用 message err 文案提示
        public String Message; // 错误信息
    }
}
