/*
 * Holds, in static fields for the process lifetime, which entry page started a linked login and
 * the command text that came with it. Callers set both together, read them later, and reset to the
 * default page with an empty command.
 */
package com.xk.span.zutuan.module.user.utils;

/**
 * 储存联动登录的用户入口参数和口令
 */
public class LogRegExCommandUtils {
    public static final int FROM_PAGE_WX_QUICK_LOGIN = 10;//微信快速登录
    public static final int FROM_PAGE_NEW_USER_AC = 99;//新人登录
    public static final int FROM_PAGE_DEFAULT = 0;//默认页面

    /**
     * Before any set call, fromPage is 0 (FROM_PAGE_DEFAULT) and logRegExCommand is null, not the
     * "" that reset gives.
     */
    private static int fromPage;
    private static String logRegExCommand;

    public static void setLogRegExData(int fromPage, String logRegExCommand) {
        LogRegExCommandUtils.fromPage = fromPage;
        LogRegExCommandUtils.logRegExCommand = logRegExCommand;
    }

    public static int getFromPage() {
        return fromPage;
    }

    public static String getLogRegExCommand() {
        return logRegExCommand;
    }

    public static void resetLogRegExData() {
        LogRegExCommandUtils.fromPage = FROM_PAGE_DEFAULT;
        LogRegExCommandUtils.logRegExCommand = "";
    }
}
