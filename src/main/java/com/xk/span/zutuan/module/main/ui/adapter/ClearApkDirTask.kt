/*
 * Runnable that deletes the directory at AppConfig.FILE_APK_PATH; SettingAdapter hands it to
 * ExecUtils.runOnNewThread.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import com.xk.span.zutuan.constant.AppConfig
import com.xk.span.zutuan.utils.FileUtils

object ClearApkDirTask : Runnable {
    override fun run() {
        FileUtils.deleteDirectory(AppConfig.FILE_APK_PATH)
    }

}
