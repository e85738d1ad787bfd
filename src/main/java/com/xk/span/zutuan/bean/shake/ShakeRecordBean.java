/*
 * Holds four values set together by its constructor; Timespan is a long, so it can hold values
 * beyond int range.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeRecordBean {

    public String UserToken;
    public int ShakeItemId;
    public long Timespan;
    public int FromFeed;    // 是否来源于feed 1、是 0、否

    public ShakeRecordBean(String userToken, int shakeItemId, long timespan, int fromFeed) {
        UserToken = userToken;
        ShakeItemId = shakeItemId;
        Timespan = timespan;
        FromFeed = fromFeed;
    }
}
