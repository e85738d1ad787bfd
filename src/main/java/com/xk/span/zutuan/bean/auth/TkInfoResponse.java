package com.xk.span.zutuan.bean.auth;

public class TkInfoResponse {

    /**
     * AccountInfo : {"Status":1,"ExpireTime":"2020-05-06 00:00:00","Nick":"示例昵称","Remark":"日常维护"}
     * CanShow : 0
     * Message :
     */

    public AccountInfoBean AccountInfo;
    /**
     * 1 allows entering the pid list; 0 does not.
     */
    public long CanShow; // 是否可以进入pid列表 1:是 0:不可以
    public String Message;

    public static class AccountInfoBean { // 当前Tk账号信息
        /**
         * Status : 1
         * ExpireTime : 2020-05-06 00:00:00
         * Nick : 示例昵称
         * Remark : 日常维护
         */

        public long Status; // 授权状态 0：过期 1：生效 2.清退
        public String ExpireTime; // 过期时间
        public String Nick; // 授权账户昵称
        public String Remark; // 客服备注、过期处理等
    }

}
