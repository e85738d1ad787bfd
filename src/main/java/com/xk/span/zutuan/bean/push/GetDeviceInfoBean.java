package com.xk.span.zutuan.bean.push;

/**
 * info：获取个推id的返回类
 */

public class GetDeviceInfoBean {

    /**
     * CheckResult : 1
     * Message : 验证成功！
     */

    public int CheckResult;
    public String Message;
}
