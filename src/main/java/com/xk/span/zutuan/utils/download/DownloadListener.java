/*
 * Callbacks a download reports through: start, byte progress, finished path, failure.
 */
package com.xk.span.zutuan.utils.download;

public interface DownloadListener {
    void onStart();

    void onUpdateProgress(long currentProgress, long totalSize);

    void onComplete(String localFilePath);

    void onFailed(String errorMsg);
}
