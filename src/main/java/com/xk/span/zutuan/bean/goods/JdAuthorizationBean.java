/*
 * Groups the Jd authorization types. DataBean<T> is a generic wrapper holding code, msg and data.
 * Check holds OauthUrl and JdChannelId, Update is built from a token and a channel id, and
 * Callback holds JdChannelId and NeedUpdate. Each type overrides toString to print its fields.
 */
package com.xk.span.zutuan.bean.goods;

/**
 * 京东权限检查
 */
public class JdAuthorizationBean {

    public static class DataBean<T> {

        /**
         * code : 200
         * msg : 查询成功
         * data : 【{"OauthUrl":"https://union-click.jd.com/authTransferPage?&pid=PID_PLACEHOLDER","JdChannelId":"5318"}】
         */

        public int code;
        public String msg;
        public T data;


        @Override
        public String toString() {
            // data is concatenated through its own toString and wrapped in quotes; a null data
            // prints as the word null.
            return "JdAuthorizationBean{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    public static class Check {
        public String OauthUrl;
        public long JdChannelId;//返回的授权渠道（0表示没有授权 >0表示已授权）


        @Override
        public String toString() {
            // With OauthUrl "u" and JdChannelId 5, this prints Check{OauthUrl=u, JdChannelId='5'}.
            return "Check{" +
                    "OauthUrl=" + OauthUrl +
                    ", JdChannelId='" + JdChannelId + '\'' +
                    '}';
        }
    }

    public static class Update {
        public String UserToken;
        public long JdChannelId;

        /**
         * Both values are stored as given; JdChannelId is a long, just as it is in Check.
         */
        public Update(String userToken, long jdChannelId) {
            UserToken = userToken;
            JdChannelId = jdChannelId;
        }

        @Override
        public String toString() {
            return "Callback{" +
                    "UserToken=" + UserToken +
                    ", JdChannelId='" + JdChannelId + '\'' +
                    '}';
        }
    }

    public static class Callback {
        public long JdChannelId;//返回的授权渠道
        public int NeedUpdate;//是否需要修改

        @Override
        public String toString() {
            return "Callback{" +
                    "JdChannelId=" + JdChannelId +
                    ", NeedUpdate='" + NeedUpdate + '\'' +
                    '}';
        }
    }
}
