/*
 * Plain record of a nick, avatar, IM user id and a long RecoveryTime, with no logic.
 */
package com.xk.span.zutuan.bean;

public class LiveForbidUserBean {
    /**
     * Nick : 无法评论:>
     * Avatar :
     * RecoveryTime : 1513169118010
     */
    public long RecoveryTime;
    public String Nick;
    public String Avatar;
    public String ImUserId;
}
