/*
 * Reads app configuration from two SpHelper stores, "getConfig" and "appCommonTab2", and
 * savePidData fills both from a CheckAppParam.AppResponse. Each getter opens a store by name and
 * reads one key, so every key string here must match the one written in savePidData. clearPidData
 * undoes a save, and removeToken drops only the token.
 */
package com.xk.span.zutuan.module.user.utils;

import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.module.search.utils.SearchHotKeySPUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.Arrays;

public class PidDataUtils {
    public static String getKouLing() {
        SpHelper spHelper = SpHelper.create("getConfig");
        // When isDefBaoToken is 1, an empty string is returned and any stored kouling is ignored;
        // any other value returns the stored kouling.
        if (spHelper.getInt("isDefBaoToken") == 1) {
            return "";
        } else {
            return spHelper.getString("kouling");
        }
    }

    public static String getCourseWebUrl(){
        return SpHelper.create("getConfig").getString("videoUrl");
    }

    public static String getCourseWebPic(){
        return SpHelper.create("getConfig").getString("videoPic");
    }

    public static int getNeedInviteUser(){
        return SpHelper.create("getConfig").getInt("needInviteUser");
    }

    public static int getOpenProxyType() {
        return SpHelper.create("getConfig").getInt("openProxyType");
    }

    public static boolean isDefBaoToken(){
        return SpHelper.create("getConfig").getInt("isDefBaoToken") == 1;
    }

    public static String getServiceWeixin() {
        return SpHelper.create("getConfig").getString("wechat");
    }

    public static String getServiceQq() {
        return SpHelper.create("getConfig").getString("qq");
    }

    public static String getToken() {
        return SpHelper.create("getConfig").getString("token");
    }

    public static String getRateShowName() {
        return SpHelper.create("getConfig").getString("rateShowName");
    }


    public static String getBusinessCourses() {
        return SpHelper.create("getConfig").getString("businessCourses");
    }

    public static int getTkid() {
        // Returns -1 when no tkid has been saved.
        return SpHelper.create("getConfig").getInt("tkid", -1);
    }

    public static String getPid() {
        return SpHelper.create("getConfig").getString("androidPid");
    }

    public static String getElmPid() {
        return SpHelper.create("getConfig").getString("ElmPid");
    }

    public static String getApkUpdateUrl() {
        // Reads the getApkUpdaeUrl key, the same string that savePidData writes.
        return SpHelper.create("getConfig").getString("getApkUpdaeUrl");
    }

    public static int getAppNowType() {
        return SpHelper.create("getConfig").getInt("appNowType");
    }

    public static String getRemark() {
        return SpHelper.create("getConfig").getString("remark");
    }

    public static String getTodayName() {
        return SpHelper.create("getConfig").getString("todayName");
    }

    public static String getStarName() {
        return SpHelper.create("getConfig").getString("starName");
    }

    public static String getKeFuRemark() {
        return SpHelper.create("getConfig").getString("kefuRemark");
    }




    public static String getH5Domain() {
        String h5Domain = SpHelper.create("appCommonTab2").getString("H5Domain");
        // An empty stored value is replaced by a fixed host.
        if (h5Domain.isEmpty()) {
            h5Domain = "cdn.example";
        }

        return h5Domain;
    }

    public static String getAuthFaqUrl() {
        return SpHelper.create("appCommonTab2").getString("AuthFaqUrl");
    }

    public static boolean getIsRunTk() {
        return SpHelper.create("appCommonTab2").getInt("IsRunTk") == 1;
    }

    /**
     * 获取新人课程
     */
    public static String getNewUserCourse() {
        return SpHelper.create("appCommonTab2").getString("NewUserCourse");
    }

    public static void removeToken() {
        // Only the token key is removed; all other config values stay.
        SpHelper.create("getConfig").remove("token").apply();
    }

    public static void clearPidData() {
        // The whole getConfig store is cleared, but in appCommonTab2 only the four keys that
        // savePidData writes are removed, so any other keys in that store remain.
        SpHelper.create("getConfig").clear().commit();
        SpHelper.create("appCommonTab2")
                .remove("H5Domain").remove("AuthFaqUrl")
                .remove("IsRunTk").remove("NewUserCourse")
                .commit();
    }

    public static void savePidData(CheckAppParam.AppResponse response) {
        // A missing response or ConfigInfo leaves both stores untouched.
        if (response == null || response.ConfigInfo == null) {
            return;
        }
        CheckAppParam.AppConfig configInfo = response.ConfigInfo;
        CheckAppParam.AppProxyInfo proxyInfo = response.ProxyInfo;

        // appCommonTab2 is written and committed first, so these four keys are saved even when the
        // ProxyInfo check below returns early.
        SpHelper.create("appCommonTab2")
                .putString("H5Domain", response.H5Domain)
                .putString("AuthFaqUrl", response.AuthFaqUrl)
                .putInt("IsRunTk", response.IsRunTk)
                .putString("NewUserCourse", response.NewUserCourse)
                .commit();

        SpHelper spHelper = SpHelper.create("getConfig");
        // Without ProxyInfo the method ends here. getConfig keeps its old values, including those
        // that come from the response and ConfigInfo rather than from ProxyInfo, and neither the
        // user token nor the hot keys are saved.
        if (proxyInfo == null) {
            return;
        }
        spHelper.putInt("openProxyType", proxyInfo.ProxyType)
                .putInt("needInviteUser", proxyInfo.NeedInvite)
                .putString("rateShowName", proxyInfo.RateShowName)
                .putInt("appNowType", response.AppType)
                .putInt("isDefBaoToken", response.IsDefault)
                .putString("getApkUpdaeUrl", response.ApkUpdateUrl)
                .putString("remark", response.Remark)
                .putString("videoUrl", response.VideoUrl)
                .putString("videoPic", response.VideoPic)
                .putInt("tkid", configInfo.TkId)
                .putString("androidPid", configInfo.PId)
                .putString("ElmPid", response.ElmPid)
                .putString("qq", configInfo.QQ)
                .putString("wechat", configInfo.WeiXin)
                .putString("token", configInfo.Token)
                .putString("todayName", configInfo.TodayName)
                .putString("starName", configInfo.StarName)
                .putString("kefuRemark", configInfo.KefuRemark)
                .putString("businessCourses", response.SXYUrl);
        // All the chained puts above go to one helper and are written by this single commit.
        spHelper.commit();

        // The user token is saved through MGUserUtils only when StringUtils reports it not null;
        // otherwise any user token already saved is kept.
        if (StringUtils.isNotNull(configInfo.UserToken)) {
            MGUserUtils.saveUserToken(configInfo.UserToken);
        }
        // The hot key array is passed to the search key store as a list.
        SearchHotKeySPUtils.putSearchKeyRecord(Arrays.asList(response.HotKey));
    }
}
