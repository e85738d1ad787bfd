/*
 * Carries one live-room message as content text plus an extra string; the nested Extra type lists
 * sender, audience-count, message-type and plan fields.
 */
package com.xk.span.zutuan.bean;

/**
 * 直播间消息
 */

public class LiveMessageBean {
    public String content;
    public String extra;

    public static class Extra{
        public String ShowAvatarUrl;
        public String showNickName;
        public int onlineUserCount;//在线人数
        public int userCount;//用户数
        public int messageType;//根据messageType的值,去messageEnum中找需要执行的逻辑
        public int planId;
    }
}
