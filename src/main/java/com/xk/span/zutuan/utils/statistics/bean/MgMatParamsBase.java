/*
 * Base for statistics parameters. It fills device, network, location, app, user and time fields
 * from the MgMatCommonManager singleton when constructed. Each info bean from the manager is
 * null-checked, and a missing bean leaves its fields at Java defaults. Subclasses therefore see
 * all these values already set once super() returns.
 */
package com.xk.span.zutuan.utils.statistics.bean;

import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;

/**
 * 日志参数基类
 *      用于定义系统全局通用的参数，并且在构造函数中赋值
 *
 */
public class MgMatParamsBase {
    /** 设备信息 */
    public String mf;                                   // 制造商
    public String m;                                    // 机型
    public String o;                                    // 操作系统
    public String ov;                                   // 操作系统版本
    public String im;                                   // android的imei
    public String ut;                                   // 阿里云的utdId

    /** 网络信息 */
    public String ip;                                   // ip地址
    public int n;                                       // 网络类型

    /** 地址信息 */
    public String lng, lat;                             // 经纬度

    /** App信息 */
    public String c;                                    // 渠道
    public String av;                                   // app版本

    /** 用户ID及发送时间 */
    public String u;                                    // 用户id
    /**
     * Set at the end of construction, so it records when this object was built rather than when it
     * is sent.
     */
    public long t;                                      // 发送时间

    /**
     * Each section is read from the manager independently, so one missing bean does not stop the
     * others from being copied.
     */
    public MgMatParamsBase(){
        /** 以下参数均从公共管理类获取 */
        MgMatCommonManager manager = MgMatCommonManager.getInstance();

        MgMatDeviceInfoBean deviceInfoBean = manager.getMgMatDeviceInfo();
        // If the manager returns no device bean, mf, m, o, ov, im and ut all stay null.
        if(deviceInfoBean != null){
            this.mf = deviceInfoBean.manufacturer;
            this.m = deviceInfoBean.model;
            this.o = deviceInfoBean.os;
            this.ov = deviceInfoBean.osVersion;
            this.im = deviceInfoBean.imei;
            this.ut = deviceInfoBean.utdId;
        }

        // If no net bean comes back, ip stays null and n stays 0.
        MgMatNetInfoBean netInfoBean = manager.getMgMatNetInfo(null);
        if(netInfoBean != null){
            this.ip = netInfoBean.ip;
            this.n = netInfoBean.networkType;
        }

        MgMatAddressInfoBean addressInfoBean = manager.getMgMatAddressInfo();
        if(addressInfoBean != null){
            this.lng = addressInfoBean.longitude;
            this.lat = addressInfoBean.latitude;
        }

        MgMatAppInfoBean appInfoBean = manager.getMgMatAppInfo();
        // Without an app bean, c and av stay null, not the "" the bean itself would supply.
        if(appInfoBean != null){
            this.c = appInfoBean.channel;
            this.av = appInfoBean.appVersion;
        }

        /** 用户信息与时间 */
        this.u = manager.getUserId();
        this.t = System.currentTimeMillis();
    }
}
