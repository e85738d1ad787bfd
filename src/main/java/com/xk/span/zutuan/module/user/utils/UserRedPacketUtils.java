/*
 * Keeps the welfare red-packet data in a static field for the process lifetime. The day the
 * welfare tips were last shown is persisted in the red-packet preference file.
 */
package com.xk.span.zutuan.module.user.utils;

import com.xk.span.zutuan.bean.red.RedFuliSurveyBean;
import com.xk.span.zutuan.constant.SpFileName;
import com.xk.span.zutuan.utils.SpHelper;

/**
 * 福利红包：红包数据只保存在内存中；福利弹窗上次显示的日期(yyyyMMdd)保存在本地，每天最多提示一次
 */
public class UserRedPacketUtils {
    private static final String KEY_LAST_SHOW_TIPS_TIME = "lastShowTipsTime";

    private static RedFuliSurveyBean redPacketData;

    public static void setRedPacketData(RedFuliSurveyBean data) {
        redPacketData = data;
    }

    /**
     * @param day 显示福利弹窗的日期，如 20240101
     */
    public static void updateShowTipsTime(long day) {
        SpHelper.create(SpFileName.FILE_NAME_RED_PACKET).putLong(KEY_LAST_SHOW_TIPS_TIME, day).commit();
    }

    public static long getLastShowTipsTime() {
        // Returns 0 when no day has been stored, which is lower than any yyyyMMdd value.
        return SpHelper.create(SpFileName.FILE_NAME_RED_PACKET).getLong(KEY_LAST_SHOW_TIPS_TIME, 0L);
    }
}
