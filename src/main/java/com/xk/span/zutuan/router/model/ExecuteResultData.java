/*
 * Generic payload for a command result: a status code (1 success, 0 failure), a message and typed
 * data, with two factories that build results carrying no data.
 */
package com.xk.span.zutuan.router.model;

/**
 * 命令执行结果data部分
 *
 */
public class ExecuteResultData<T> {
    /**
     * 请求状态 1为成功，0为失败
     */
    public int code;
    /**
     * 状态描述
     */
    public String msg;
    /**
     * 数据
     */
    public T data;

    /**
     * Both factories leave data null and differ only in code and msg, so callers must attach any
     * payload themselves.
     */
    public static ExecuteResultData buildNoDataSuccess() {
        ExecuteResultData<Object> result = new ExecuteResultData<>();
        result.code = 1;
        result.msg = "成功";
        return result;
    }

    public static ExecuteResultData buildNoDataFail() {
        ExecuteResultData<Object> result = new ExecuteResultData<>();
        result.code = 0;
        result.msg = "失败";
        return result;
    }
}
