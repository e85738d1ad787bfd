/*
 * Closes streams quietly so finally blocks elsewhere need no nested try; null is accepted for
 * streams that were never opened.
 */
package com.xk.span.zutuan.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭
 */
public class IOUtils {

    /**
     * 关闭流，null或关闭出错时忽略
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
