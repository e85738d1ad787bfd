/*
 * Reads app version and channel name once, when each instance is built; a null channel name
 * becomes "".
 */
package com.xk.span.zutuan.utils.statistics.bean;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.utils.AndroidUtils;

/**
 * app参数
 *
 */
public class MgMatAppInfoBean {
    public String appVersion = AndroidUtils.getAppVersion(); // app版本
    public String channel = MainApplication.mChannelName == null ? "" : MainApplication.mChannelName; // 渠道
}
