/*
 * Two Pdd authorization types. One is a result holding IsBeiAn, BeAnUrl, Msg, Pid and AuthCode;
 * the other is a post body that fills its InviteCode from MGUserUtils when it is constructed.
 */
package com.xk.span.zutuan.bean.goods;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class PddAuthorizationBean {
    public static class PddAuthorizationResultBean {
        public int IsBeiAn;

        public String BeAnUrl;

        public String Msg;

        public String Pid;

        public String AuthCode;

        @Override
        public String toString() {

            return "PddAuthorizationResultBean{" +
                    "IsBeiAn=" + IsBeiAn +
                    ", BeAnUrl='" + BeAnUrl + '\'' +
                    ", Msg='" + Msg + '\'' +
                    ", Pid='" + Pid + '\'' +
                    ", AuthCode='" + AuthCode + '\'' +
                    '}';
        }
    }

    public static class PddAuthorizationPostBean {

        /**
         * 邀请码
         */
        public String InviteCode;

        public PddAuthorizationPostBean() {
            // The code is read once per instance, so a body kept past a change of the user's code
            // still carries the old value.
            InviteCode = MGUserUtils.getDefaultCode();
        }

        public int From = 0;//1 自己打开的页面 0-不要返回,代表是他人打开的页面
    }
}
