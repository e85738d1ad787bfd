/*
 * Queues pending dialogs in static, process-wide state keyed by type string and shows them one at
 * a time in a fixed priority order. Callers queue with addDialog, then call setPauseShowDialog to
 * set the current page and the pause flag, which can start startOrderShowDialog. That method picks
 * the highest-priority entry whose page is the current page or NONE, shows it, removes it from the
 * queue and registers a dismiss listener that calls it again, chaining until nothing matches.
 * showDialogByType shows one queued entry directly, outside the chain, and resetStaticParams
 * clears the whole state.
 */
package com.xk.span.zutuan.module.main.ui;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.module.betainvite.BetaInviteFragmentDialog;
import com.xk.span.zutuan.module.user.utils.UserRedPacketUtils;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.widget.SearchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainDialogManager {

    //Dialog must has diffrent Type
    public static final String DIALOG_TYPE_NONE = "noneDialog";
    /**
     * Each type is a key in dialogMap, so queuing a type twice replaces the earlier entry.
     */
    public static final String DIALOG_TYPE_FORCE_UPDATE = "forceUpdate";
    public static final String DIALOG_TYPE_PRIVACY_AGREEMENT = "privacyAgreement";
    public static final String DIALOG_TYPE_PRIVACY_UPDATE_AGREEMENT = "privacyUpdateAgreement";
    public static final String DIALOG_TYPE_NEW_FREE = "newFreeGoods";
    public static final String DIALOG_TYPE_UPDATE_DESC = "updateDesc";
    public static final String DIALOG_TYPE_PASSWORD_RED = "passwordRed";
    public static final String DIALOG_TYPE_SEARCH = "search";
    public static final String DIALOG_TYPE_PRIVATE_TEST = "privateTest";
    public static final String DIALOG_TYPE_NEW_WELFARE= "newWelfare";
    public static final String DIALOG_TYPE_ADVERTISING = "advertising";
    public static final String DIALOG_TYPE_TK_SCAPE = "tkScape";
    public static final String DIALOG_TYPE_ADDTK_TEACHER_WX = "addTkTeacherWX";
    public static final String DIALOG_TYPE_BUSINESS_COLLEGE = "businessCollege";

    /**
     * List position is the priority, with index 0 shown first; a type missing here, such as
     * DIALOG_TYPE_NONE, is never picked by the chain and can only be shown through
     * showDialogByType.
     */
    private static List<String> dialogPriorityList = new ArrayList();

    static {
        dialogPriorityList.add(DIALOG_TYPE_FORCE_UPDATE);
        dialogPriorityList.add(DIALOG_TYPE_PRIVACY_AGREEMENT);
        dialogPriorityList.add(DIALOG_TYPE_PRIVACY_UPDATE_AGREEMENT);
        dialogPriorityList.add(DIALOG_TYPE_NEW_FREE);
        dialogPriorityList.add(DIALOG_TYPE_UPDATE_DESC);
        dialogPriorityList.add(DIALOG_TYPE_PASSWORD_RED);
        dialogPriorityList.add(DIALOG_TYPE_SEARCH);
        dialogPriorityList.add(DIALOG_TYPE_PRIVATE_TEST);
        dialogPriorityList.add(DIALOG_TYPE_NEW_WELFARE);
        dialogPriorityList.add(DIALOG_TYPE_ADVERTISING);
        dialogPriorityList.add(DIALOG_TYPE_TK_SCAPE);
        dialogPriorityList.add(DIALOG_TYPE_ADDTK_TEACHER_WX);
        dialogPriorityList.add(DIALOG_TYPE_BUSINESS_COLLEGE);
    }

    /**
     * Values must be DialogWapper, because hasDialog, getNextShowDialog and showDialogByType cast
     * them.
     */
    private static Map<String, Object> dialogMap = new HashMap<>();

    /**
     * Set when the chain finds nothing to show, or when showing is paused with an empty queue;
     * cleared as soon as a dialog is picked.
     */
    private static boolean alreadyOrderShowFinishDialog = false;

    /**
     * 是否已经排序显示完dialog，并且当前未弹窗
     *
     * @return
     */
    public static boolean isAlreadyOrderShowFinishDialog() {
        // Still false while an entry for the current page or for page NONE waits in the queue,
        // even after the chain has ended.
        return alreadyOrderShowFinishDialog && (!hasDialog());
    }

    //PageType of each DialogPage
    private static int mPageType = DialogPageType.PAGE_TYPE_NONE;


    /**
     * DialogFragment与common Dialog解决
     */
    public static class DialogWapper {
        /**
         * Dialog, BaseFragmentDialog, BetaInviteFragmentDialog or DialogFragment; other types are
         * never shown.
         */
        public Object dialog;
        /**
         * PAGE_TYPE_NONE makes the entry eligible on every page.
         */
        public int pageType;

        public DialogWapper(Object dialog) {
            this.dialog = dialog;
            this.pageType = DialogPageType.PAGE_TYPE_NONE;
        }

        public DialogWapper(Object dialog, int pageTYpe) {
            this.dialog = dialog;
            this.pageType = pageTYpe;
        }
    }

    /**
     * clear the static params and the saved dialogs
     *
     */
    public static void resetStaticParams() {
        // A dialog already on screen is not dismissed here; if the chain registered a dismiss
        // listener on it, that listener still calls startOrderShowDialog later.
        mPageType = DialogPageType.PAGE_TYPE_NONE;
        mShouldPauseShow = false;
        currentHasShowDialog = false;
        currentShowDialog = null;
        alreadyOrderShowFinishDialog = false;
        if (dialogMap != null) {
            dialogMap.clear();
        }
    }

    /**
     * must call after set PageType
     *
     */
    private static boolean hasDialog() {
        // Uses the same page filter as getNextShowDialog but also counts types outside the
        // priority list.
        if (dialogMap == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : dialogMap.entrySet()) {
            DialogWapper dialogWapper = (DialogWapper) entry.getValue();
            if (dialogWapper.pageType == mPageType
                    || dialogWapper.pageType == DialogPageType.PAGE_TYPE_NONE) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHasNoShowDialog() {
        // Ignores page types, so it is true for entries waiting for another page.
        return !dialogMap.isEmpty();
    }

    public static boolean isCurrentHasShowDialog() {
        // True from the moment the chain shows a dialog until its dismiss listener runs or showing
        // fails.
        return currentHasShowDialog;
    }

    private static volatile boolean currentHasShowDialog = false;

    private static Object currentShowDialog = null;

    public static void dismissCurrentDialog() {
        // Dismissing a Dialog shown by the chain fires its listener, which clears the busy state
        // and shows the next entry.
        if (currentShowDialog instanceof Dialog) {
            Dialog dialog = (Dialog) currentShowDialog;
            dialog.dismiss();
        } else if (currentShowDialog instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) currentShowDialog;
            dialogFragment.dismissAllowingStateLoss();
        }
    }


    /**
     * While true, startOrderShowDialog returns at once; shouldStartShowDialog returns this flag as
     * it is, so true means paused.
     */
    private static boolean mShouldPauseShow = false;

    public static boolean shouldStartShowDialog() {
        return mShouldPauseShow;
    }

    public static void setPauseShowDialog(int pageType, FragmentActivity activity) {
        // Passes startShow true, which the overload below turns into isPause false, so this call
        // unpauses and starts the chain.
        setPauseShowDialog(true, pageType, activity);
    }

    public static void setPauseShowDialog(boolean startShow, int pageType, FragmentActivity activity) {
        setPauseShowDialog(false, startShow, pageType, activity);
    }

    public static void setPauseShowDialog(boolean isPause, boolean startShow, int pageType, FragmentActivity activity) {
        // The page is set before the chain starts, so getNextShowDialog filters by the new page; a
        // NONE argument keeps the previous page.
        mShouldPauseShow = isPause;
        if (pageType != DialogPageType.PAGE_TYPE_NONE) {
            mPageType = pageType;
        }
        if (!mShouldPauseShow && startShow && !dialogMap.isEmpty()) {
            startOrderShowDialog(activity);
        }
        if (isPause && dialogMap.isEmpty()) {
            alreadyOrderShowFinishDialog = true;
        }
    }

    public static void addDialog(String dialogType, DialogWapper dialog) {
        // Queuing alone shows nothing; showing needs startOrderShowDialog, setPauseShowDialog or
        // showDialogByType.
        dialogMap.put(dialogType, dialog);
        // a newly added search dialog replaces the search dialog currently showing
        if (TextUtils.equals(dialogType, DIALOG_TYPE_SEARCH)) {
            // The dismissed dialog's chain listener, if one was set, runs the queue again so the
            // new search dialog can appear.
            if (currentShowDialog instanceof SearchDialog) {
                ((SearchDialog) currentShowDialog).dismiss();
            }
        }
    }


    /**
     * Synchronized so that concurrent calls cannot show two dialogs at once; it also re-enters
     * from the dismiss listeners.
     */
    public static synchronized void startOrderShowDialog(FragmentActivity activity) {
        if (mShouldPauseShow || currentHasShowDialog) {
            return;
        }
        if (ActivityUtils.isDestroy(activity)) {
            return;
        }
        Pair<String, Object> nextShowDialog = getNextShowDialog();
        // Nothing left for this page marks the sequence as finished.
        if (nextShowDialog == null || nextShowDialog.second == null) {
            alreadyOrderShowFinishDialog = true;
            currentShowDialog = null;
            return;
        }
        alreadyOrderShowFinishDialog = false;
        // Records the current day as the time the welfare tips were shown.
        if (DIALOG_TYPE_NEW_WELFARE.equals(nextShowDialog.first)) {
            //update showTips Time
            UserRedPacketUtils.updateShowTipsTime(DateUtils.getDayOfDateTime());

        }
        Object dialog = nextShowDialog.second;
        String dialogType = nextShowDialog.first;
        try {
            if (dialog instanceof Dialog) {
                Dialog commonDialog = (Dialog) dialog;
                // An entry that is already showing is neither removed nor marked busy, so the next
                // call picks it again.
                if (!commonDialog.isShowing()) {
                    currentHasShowDialog = true;
                    currentShowDialog = commonDialog;
                    commonDialog.show();
                    // Removed only after show() so that a throwing show leaves it queued; the
                    // catch below then clears the busy state.
                    dialogMap.remove(dialogType);
                    // An activity destroyed during show() leaves no dismiss listener, and the
                    // chain stops here.
                    if (ActivityUtils.isDestroy(activity)) {
                        currentHasShowDialog = false;
                        currentShowDialog = null;
                        return;
                    }
                    commonDialog.setOnDismissListener(dialog1 -> {
                        currentHasShowDialog = false;
                        currentShowDialog = null;
                        startOrderShowDialog(activity);
                    });
                }
            } else if (dialog instanceof BaseFragmentDialog) {
                // Here the entry is removed before show(), so if show() throws it is dropped from
                // the queue and the catch clears the busy state.
                BaseFragmentDialog baseFragmentDialog = (BaseFragmentDialog) dialog;
                currentHasShowDialog = true;
                currentShowDialog = baseFragmentDialog;
                dialogMap.remove(dialogType);
                if (ActivityUtils.isDestroy(activity)) {
                    currentHasShowDialog = false;
                    currentShowDialog = null;
                    return;
                }
                baseFragmentDialog.show(activity.getSupportFragmentManager(), dialogType);
                // The listener is registered after show(), and on dismiss it starts the next
                // entry.
                baseFragmentDialog.setOnDismissListener(dialog1 -> {
                    currentHasShowDialog = false;
                    currentShowDialog = null;
                    startOrderShowDialog(activity);
                });

            } else if (dialog instanceof BetaInviteFragmentDialog) {
                // Handled the same way as BaseFragmentDialog, with the entry removed before
                // showing.
                BetaInviteFragmentDialog baseFragmentDialog = (BetaInviteFragmentDialog) dialog;
                currentHasShowDialog = true;
                currentShowDialog = baseFragmentDialog;
                dialogMap.remove(dialogType);
                if (ActivityUtils.isDestroy(activity)) {
                    currentHasShowDialog = false;
                    currentShowDialog = null;
                    return;
                }
                baseFragmentDialog.show(activity.getSupportFragmentManager(), dialogType);
                baseFragmentDialog.setOnDismissListener(dialog1 -> {
                    currentHasShowDialog = false;
                    currentShowDialog = null;
                    startOrderShowDialog(activity);
                });

            }
        } catch (Exception ignore) {
            // A failure leaves alreadyOrderShowFinishDialog false and does not try the next entry.
            ignore.printStackTrace();
            currentHasShowDialog = false;
            currentShowDialog = null;
        }

    }

    private static Pair<String, Object> getNextShowDialog() {
        if (dialogMap.isEmpty()) {
            return null;
        }
        // Example: search with page NONE and forceUpdate with page 95 are queued; with mPageType
        // 99 only search passes, and with 95 forceUpdate wins as priority 0.
        Map<String, Object> temSortMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : dialogMap.entrySet()) {
            DialogWapper dialogWapper = (DialogWapper) entry.getValue();
            if (dialogWapper.pageType == mPageType
                    || dialogWapper.pageType == DialogPageType.PAGE_TYPE_NONE) {
                temSortMap.put(entry.getKey(), dialogWapper.dialog);
            }
        }

        for (String type : dialogPriorityList) {
            Object dialog = temSortMap.get(type);
            if (dialog != null) {
                return new Pair<>(type, dialog);
            }
        }
        // Also returned when every matching entry has a type outside the priority list.
        return null;
    }


    /**
     * control to shwo dialog type once,if has record
     */
    public static void showDialogByType(String dialogType, FragmentActivity activity) {
        // Ignores the pause flag, busy state, page type and priority, and sets neither
        // currentShowDialog nor the busy flag.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Gets the DialogWapper put in by addDialog, then the dialog it holds.
        Object dialog = dialogMap.get(dialogType);
        if (dialog == null) {
            return;
        }
        dialog = ((DialogWapper) dialog).dialog;
        // A no-op dismiss listener replaces any earlier one, so closing this dialog does not start
        // the chain.
        if (dialog instanceof Dialog) {
            Dialog commonDialog = (Dialog) dialog;
            if (commonDialog != null && !commonDialog.isShowing()) {
                dialogMap.remove(dialogType);
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                commonDialog.show();
                commonDialog.setOnDismissListener(dialog1 -> {
                });
            }
        } else if (dialog instanceof DialogFragment) {
            DialogFragment fragmentDialog = (DialogFragment) dialog;
            // A fragment that has not yet created its Dialog is still shown and removed.
            if (fragmentDialog != null && (fragmentDialog.getDialog() == null
                    || !fragmentDialog.getDialog().isShowing())) {
                dialogMap.remove(dialogType);
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // show() commits a fragment transaction that runs later, so getDialog() may still
                // be null here and then no listener is set.
                fragmentDialog.show(activity.getSupportFragmentManager(), dialogType);
                if (fragmentDialog.getDialog() != null) {
                    fragmentDialog.getDialog().setOnDismissListener(dialog1 -> {
                    });
                }
            }
        }
    }
}
