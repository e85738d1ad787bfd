/*
 * Serializable helper red-packet state: open flag, helped user's mobile, package value, message
 * and invite code.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;

/**
 * 红包助力
 */

public class RedPacketBean implements Serializable {
    public int CanOpen;//1可以打开0不能打开
    public String BefMobile;//被助力者手机号
    public int HasPackage;
    public String Msg;
    public String InviteCode;//邀请码
}
