/*
 * The outer class only groups two static nested shapes: LiveAnchorParam carries an anchor id and
 * user token, and LiveAnchorResult carries the anchor's profile, counts and flags as public
 * fields.
 */
package com.xk.span.zutuan.bean;

public class LiveAnchortUserInfoBean {

    public static class LiveAnchorResult {
        /**
         * AnchordId : -1
         * AnchorAvatar :
         * AnchorNick :
         * FansCount : 0
         * IsFollow : 0
         * IsSelf : 1
         */
        /**
         * 用户id
         */
        public int AnchordId;
        /**
         * 头像
         */
        public String AnchorAvatar;
        /**
         * 昵称
         */
        public String AnchorNick;
        /**
         * 粉丝数*
         */
        public int FansCount;
        /**
         * 是否已关注
         */
        public int IsFollow;
        /**
         *是否是自己
         */
        public int IsSelf;
    }

    /**
     * Field names start lowercase, unlike the result's, so field-name-based mapping uses anchorId
     * and userToken as written.
     */
    public static class LiveAnchorParam {
        /**
         * AnchorId
         */
        public int anchorId;
        /**
         * 用户token
         */
        public String userToken;
    }
}
