/*
 * Takes a snapshot of device details from Build and AndroidUtils at construction; os is always the
 * literal "Android".
 */
package com.xk.span.zutuan.utils.statistics.bean;

import android.os.Build;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.StringUtils;

/**
 * 设备参数
 *
 */
public class MgMatDeviceInfoBean {
    public String manufacturer = Build.MANUFACTURER;                        // 制造商【Android参数】
    public String model = Build.MODEL;                                      // 机型【Android参数】
    public String os = "Android";                                           // 操作系统
    /**
     * Joins the release name with the SDK level in parentheses, e.g. release "10" and level 29
     * give "10(29)".
     */
    public String osVersion = Build.VERSION.RELEASE + "("+Build.VERSION.SDK_INT+")";    // android版本【Android参数】
    public String utdId = AndroidUtils.getUtdid(MainApplication.getAppContext());       // 阿里云的utdId
    /**
     * The IMEI lookup goes through StringUtils.handlerString before it is stored.
     */
    public String imei = StringUtils.handlerString(AndroidUtils.getIMEI(MainApplication.getAppContext()));  // 设备唯一码imei
}
