/*
 * Callback through which a plugin reports its ExecuteResult when finished.
 */
package com.xk.span.zutuan.router;

import com.xk.span.zutuan.router.model.ExecuteResult;

/**
 * 插件执行后回调接口类
 */
public interface ExecuteListener {
    void onFinish(ExecuteResult executeResult);
}
