/*
 * Process-wide holder that starts file downloads and can cancel them all at once. Every client
 * started through it is added to mClients, and the shown code never removes one.
 */
package com.xk.span.zutuan.utils.download;

import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */

public class DownloadManager {

    public static volatile DownloadManager INSTANCE;
    List<DownLoadFileClient> mClients = new ArrayList<>();

    private DownloadManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static DownloadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Starts the download immediately and returns this so calls can be chained.
     */
    public DownloadManager saveFileFromNet(String downloadUrl, String absFilePathName, boolean needNotifyProgress, DefObserver subscriber) {
        DownLoadFileClient downLoadFileClient = new DownLoadFileClient(downloadUrl, absFilePathName, needNotifyProgress, subscriber);
        mClients.add(downLoadFileClient);
        downLoadFileClient.start();
        return this;
    }
    
    /**
     * A client whose call was never created is skipped by its own cancle(), and the list is not
     * cleared.
     */
    public void cancle() {
        if (ListUtils.notEmpty(mClients)) {
            for (int i = 0; i < mClients.size(); i++) {
                mClients.get(i).cancle();
            }
        }
    }
}
