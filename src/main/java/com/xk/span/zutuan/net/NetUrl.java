package com.xk.span.zutuan.net;

/**
 * 接口参数常量
 */
public class NetUrl {

    /**
     * 平台类型：2 = Android（与 platform=2 的接口一致）
     */
    public static final int APP_TYPE_2 = 2;
}
