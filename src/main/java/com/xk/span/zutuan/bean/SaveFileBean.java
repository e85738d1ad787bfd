/*
 * Snapshot of one download's state: the source and save paths, progress, result code and message,
 * the OkHttp Call and any error. Every obtain overload funnels into the six-argument form. That
 * form returns a new instance each time, using progress 0 and a null call when they are not given.
 * None of the overloads sets throwable, so it stays null unless assigned afterwards.
 */
package com.xk.span.zutuan.bean;

import okhttp3.Call;

/***
 * Call 下载数据用
 */
public class SaveFileBean {
    public String path;
    public String savePath;
    public int progress;
    public int code;
    public String msg;
    public Call call;

    public Throwable throwable;

    public static SaveFileBean obtain(String path, String savePath, int code, String msg) {
        return obtain(path, savePath, code, msg, 0, null);
    }

    public static SaveFileBean obtain(String path, String savePath, int code, String msg, int progress) {
        return obtain(path, savePath, code, msg, progress, null);
    }

    public static SaveFileBean obtain(String path, String savePath, int code, String msg, Call call) {
        return obtain(path, savePath, code, msg, 0, call);
    }

    public static SaveFileBean obtain(String path, String savePath, int code, String msg, int progress, Call call) {
        SaveFileBean bean = new SaveFileBean();
        bean.path = path;
        bean.savePath = savePath;
        bean.code = code;
        bean.msg = msg;
        bean.progress = progress;
        bean.call = call;
        return bean;
    }
}
