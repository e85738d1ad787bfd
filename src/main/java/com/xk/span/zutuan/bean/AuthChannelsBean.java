/*
 * Authorization flag for each channel. Each helper returns true only when its state equals 1.
 */
package com.xk.span.zutuan.bean;

/**
 * 授权状态信息实体类
 */
public class AuthChannelsBean {

    public int ALiPayAuthState;
    public int TaoBaoAuthState;


    public boolean isTbAuth() {
        return TaoBaoAuthState == 1;
    }

    public boolean isAliAuth() {
        return ALiPayAuthState == 1;
    }

}
