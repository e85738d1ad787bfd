package com.xk.span.zutuan.bean;

public class LiveFollowBean {

    /**
     * code uses 0 and 1 for success cases and -1 for failure, so treating 0 as failure is wrong.
     */
    public static class LiveFollowResult {
        /**
         * code :1
         * msg :OK
         */
        /**
         * code	是	0：取消关注成功;1：关注成功;-1：参数验证不通过，用户未登录或其它。
         */
        public int code;
        /**
         * msg	是	提示信息
         */
        public String msg;

    }

    /**
     * FollowType is 1 to follow and -1 to unfollow; 0 is not a listed value.
     */
    public static class LiveFollowParam {
        /**
         * PlanId : 16
         * AnchorId : 1
         * FollowType : 1
         */
        /**
         * PlanId	是	直播计划ID
         */
        public int PlanId;
        /**
         * AnchorId	是	主播用户id
         */
        public int AnchorId;

        /**
         * FollowType	是	操作类型1：关注;-1：取消关注
         */
        public int FollowType;
        /**
         * UserToken	是	登录标识
         */
        public String UserToken;
    }
}
