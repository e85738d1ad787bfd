/*
 * Groups the request and response bodies for account authorisation. AgainAuthParam asks whether
 * authorisation must be redone, and AuthParam submits a full authorisation. AuthResponse carries
 * the outcome, including the user token and relation ids.
 */
package com.xk.span.zutuan.bean.auth;

public class AuthBean {


    // 重新授权 ,返回是否需要授权
    public static class AgainAuthParam {
        public String OpenId;
        public String OpenUId;
        public String TbUserId;
        public String Sign;
        public String Nick;
        public String InviteCode;
        public String RelationId; // 用户关系ID（AccessToken的用户id）
    }

    /**
     * Unlike AgainAuthParam, it carries AccessToken and Type but no RelationId.
     */
    public static class AuthParam {
        public int Type; // 0 用户id  1 账号nick
        public String OpenId;
        public String OpenUId;
        public String AccessToken;
        public String TbUserId;
        public String Sign;
        public String Nick;
        public String InviteCode;
    }

    /**
     * Check Code before reading the other fields; the flag fields are longs compared against
     * numbers, not booleans.
     */
    public static class AuthResponse {
        public long IsNotChannel;
        public long IsTkSelf; // 是否为tk自身 1 是 0：否
        public String Nick;
        public String UserToken;
        public String RelationId;
        public String RelationPId;
        public long NeedCheck; // 是否需要随机验证
        public long Code; // 不等于0：错误
        public String Message; // 错误信息
        public String InviteCode;
    }


}
