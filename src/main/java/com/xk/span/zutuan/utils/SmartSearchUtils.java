/*
 * Reads the clipboard's first item after a short delay and, if it holds usable text, builds a
 * SearchDialog from it. On MainActivity the dialog joins MainDialogManager's queue; any other
 * FragmentActivity shows it directly. The public clipboardSearch overloads differ only in whether
 * the queue is started at once, whether an empty clipboard shows a toast, and whether text this
 * app copied itself is ignored. The auth and no-result methods build their dialogs and share
 * showDialog's lifecycle checks.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.xk.span.zutuan.module.main.ui.MainDialogManager;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.widget.SearchAuthDialog;
import com.xk.span.zutuan.widget.SearchDialog;
import com.xk.span.zutuan.widget.SearchNoResult1Dialog;
import com.xk.span.zutuan.widget.SearchNoResult2Dialog;

/**
 * 剪切板智能识别：读取剪切板内容并弹出搜索/转链弹框，以及识别结果的授权、无结果弹框
 */
public class SmartSearchUtils {

    /**
     * 自动读取剪切板，内容为本应用自己复制的文字时不弹框
     */
    public static void clipboardSearch(Context context) {
        clipboardSearch(context, false, null, true);
    }

    /**
     * 首页读取剪切板：搜索弹框交给MainDialogManager排队，waitQueue为true时等待正在进行的弹框排序，否则立即开始显示
     */
    public static void clipboardSearch(Context context, boolean waitQueue) {
        clipboardSearch(context, waitQueue, null, true);
    }

    /**
     * 用户主动粘贴识别，剪切板为空时提示emptyTip
     */
    public static void clipboardSearch(Context context, boolean waitQueue, String emptyTip) {
        // skipAppCopy is false here, so even text this app copied itself is searched.
        clipboardSearch(context, waitQueue, emptyTip, false);
    }

    private static void clipboardSearch(final Context context, final boolean waitQueue, final String emptyTip, final boolean skipAppCopy) {
        // Dialogs are shown through a FragmentActivity's fragment manager or MainDialogManager, so
        // any other context ends the call here.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        // Android Q以上需要页面获得焦点后才能读取剪切板
        MainThreadHolder.postDelayed(() -> AppClipboardUtils.getClipboardFirstData(content -> {
            // Null, empty and whitespace-only text all stop here, and emptyTip is shown only when
            // the caller gave one.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                if (!TextUtils.isEmpty(emptyTip)) {
                    ToastUtils.showToast(emptyTip);
                }
                return;
            }
            // Exact match against the text this app last copied; any extra character makes it a
            // new search.
            if (skipAppCopy && content.equals(AppClipboardUtils.getCopyText())) {
                return;
            }
            // The callback may receive null, which is ignored without any message.
            SearchDialog.createSearchDialog(context, content, searchDialog -> {
                if (searchDialog == null) {
                    return;
                }
                // The activity may have finished during the delay; showDialog rechecks that for
                // the non-main path.
                FragmentActivity activity = (FragmentActivity) context;
                if (activity instanceof MainActivity) {
                    MainDialogManager.addDialog(MainDialogManager.DIALOG_TYPE_SEARCH, new MainDialogManager.DialogWapper(searchDialog));
                    // With waitQueue the dialog only waits in the queue until another caller
                    // starts ordered showing.
                    if (!waitQueue) {
                        MainDialogManager.startOrderShowDialog(activity);
                    }
                } else {
                    showDialog(activity, searchDialog, MainDialogManager.DIALOG_TYPE_SEARCH);
                }
            });
        }), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 300 : 0);
    }

    /**
     * 识别结果需要授权时的弹框
     */
    public static void showSearchAuthDialog(Context context, String searchContent, int platform, String url,
                                            boolean isShowTuiSongSet, boolean isNotifyVisible) {
        // The factory result goes straight to showDialog, so a null dialog from it is skipped
        // without error.
        showDialog(context, SearchAuthDialog.createSearchDialog(context, searchContent, platform, url, isShowTuiSongSet, isNotifyVisible),
                "searchAuth");
    }

    /**
     * 部分平台无识别结果的弹框
     */
    public static void showSearchNoResult1Dialog(Context context, int itemType) {
        showDialog(context, SearchNoResult1Dialog.createSearchNoResultDialog(context, itemType), "searchNoResult1");
    }

    /**
     * 无识别结果、推荐跳转的弹框
     */
    public static void showSearchNoResult2Dialog(Context context, int itemType, String title, int jumpType, String jumpUrl) {
        showDialog(context, SearchNoResult2Dialog.createSearchNoResultDialog(context, itemType, title, jumpType, jumpUrl),
                "searchNoResult2");
    }

    /**
     * Does nothing for a null dialog, a non-FragmentActivity, or an activity that is finishing,
     * destroyed or has saved its state; the last check avoids the IllegalStateException that
     * DialogFragment.show throws after onSaveInstanceState.
     */
    private static void showDialog(Context context, DialogFragment dialog, String tag) {
        if (dialog == null || !(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing() || activity.isDestroyed() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), tag);
    }
}
