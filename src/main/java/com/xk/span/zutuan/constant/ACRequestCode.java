/*
 * Fixed integer request codes; the two values differ, so their results can be told apart.
 */
package com.xk.span.zutuan.constant;

public class ACRequestCode {
    /**
     * 文件选择请求
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10000;
    /**
     * 绑定支付宝账号
     */
    public static final int REQUEST_CODE_BIND_ALIPAY = 9999;
}
