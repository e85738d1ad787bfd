package com.xk.span.zutuan.bean.search;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AndroidUtils;

/**
 * Search record uploaded with a keyword, a result count and the user and device identifiers.
 */
public class UpdateSearchResultRecordBean {


    /**
     * SearchSource : 4
     * Text : 3号
     * TotalCount : 21
     * UserId : 00000000000000000000000000000000
     * DeviceId : imei_000000000000000
     * UtdId : utdid_0000000000000
     */

    public int SearchSource;// 1-大淘客默认搜索 2-大淘客天猫搜索 3-大淘客京东搜索 4-多麦默认搜索  5-多麦天猫搜索  6-多麦当日下单 7-多麦计划外搜索 8-多麦拼多多搜索
    public String Text;//搜索的关键字
    public int TotalCount;//搜索结果的总数
    public String UserId;//用户id
    public String DeviceId;//设备id
    public String UtdId;//utdid设备id


    /**
     * The user and device ids are captured at construction, so the application context must
     * already be available.
     */
    public UpdateSearchResultRecordBean(int searchSource, String text, int totalCount) {
        SearchSource = searchSource;
        Text = text;
        TotalCount = totalCount;
      this.UserId = MGUserUtils.getUserId();
      this.DeviceId = AndroidUtils.getIMEI(MainApplication.getAppContext());
        this.UtdId = AndroidUtils.getUtdid(MainApplication.getAppContext());
    }
}
