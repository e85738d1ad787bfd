/*
 * Pairs a request about an anchor with its result: the parameter captures the user token when
 * built, and the result returns a code, a notice count and a message.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

public class LiveNoticeBean {
    public static class LiveNoticeParam {
        public String userToken;//用户中心token
        public String anchorId;

        /**
         * The token is read once here, so a param built earlier keeps the token current at that
         * moment.
         */
        public LiveNoticeParam(String anchorId) {
            this.userToken = MGUserUtils.getUserToken();
            this.anchorId = anchorId;
        }
    }

    public static class LiveNoticeResult {
        public int code;//10001有权限执行，10000没权限执行
        public int NoticeCount;
        public String msg;//没有权限执行时的toast文案
    }

}
