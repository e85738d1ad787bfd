/*
 * Queues dialogs by type key and shows them one at a time, in the order of a priority list fixed
 * at build time. Callers add entries with addDialog and then call startOrderShowDialog. That call
 * takes the highest-priority queued entry, removes it from the map, shows it and sets a dismiss
 * listener that calls startOrderShowDialog again, so the chain moves on with each dismissal until
 * no listed type is left. The pause flag and the current-dialog flag are shared by every path, and
 * either one blocks a new start while set. showDialogByType shows a single entry outside this
 * chain.
 */
package com.xk.span.zutuan.module.user.utils;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;

import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.module.betainvite.BetaInviteFragmentDialog;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDialogManager {

    /**
     * Type keys in priority order; the ordered sequence only ever picks types listed here.
     */
    private List<String> dialogPriorityList=new ArrayList<>();
    /**
     * Waiting dialogs by type key; an entry is removed as it is shown, so the map holds only those
     * not yet shown.
     */
    private Map<String,Object> dialogMap=new HashMap<>();
    /**
     * Set when a pass finds nothing to show, and cleared as soon as a later pass finds an entry.
     */
    private boolean alreadyOrderShowFinishDialog=false;
    private boolean pauseShowDialog=false;
    /**
     * True from the moment a dialog is taken from the queue until its dismiss listener runs, the
     * activity check fails or showing throws; while it is true, startOrderShowDialog returns at
     * once.
     */
    private boolean currentHasShowDialog=false;
    private Object currentShowDialog=null;

    private NewDialogManager(List<String> dialogPriorityList) {
        // The list is copied, so later changes to the Builder's list do not reach this manager;
        // when ListUtils reports it empty, no type is ever picked and every pass ends as finished.
        this.dialogPriorityList.addAll(ListUtils.isEmpty(dialogPriorityList)?new ArrayList<String>():dialogPriorityList);
    }

    public static final String DIALOG_TYPE_NONE="noneDialog";

    public static Builder builder(){
        return new Builder();
    }

    public boolean isAlreadyOrderShowFinishDialog() {
        // Both parts matter: with priority [a] and one entry queued under type b, a pass finds
        // nothing and sets the flag, yet the map is not empty, so this still returns false.
        return alreadyOrderShowFinishDialog&&dialogMap.isEmpty();
    }

    /**
     * 重置弹窗相关状态。
     */
    public void resetStaticParams() {
        // Only the flags are reset; queued entries and the priority list stay, and a dialog still
        // on screen keeps its dismiss listener, which will start the next one when it closes.
        pauseShowDialog=false;
        currentHasShowDialog=false;
        currentShowDialog=null;
        alreadyOrderShowFinishDialog=false;
    }

    public boolean isHasNoShowDialog(){
        // True while any entry is queued, including entries whose type is not in the priority list
        // and so will never be picked by the sequence.
        return !dialogMap.isEmpty();
    }

    public boolean isCurrentHasShowDialog() {
        return currentHasShowDialog;
    }

    public boolean isPauseShowDialog() {
        return pauseShowDialog;
    }

    public void setPauseShowDialog(boolean pauseShowDialog,final FragmentActivity activity) {
        setPauseShowDialog(pauseShowDialog,true,activity);
    }

    /**
     * Pausing does not close a dialog already on screen; it only blocks the next start, including
     * the one its dismiss listener makes. Unpausing with startOrderShowDialog true resumes at
     * once, while false leaves resuming to a later call.
     */
    public void setPauseShowDialog(boolean pauseShowDialog,boolean startOrderShowDialog,final FragmentActivity activity) {
        this.pauseShowDialog = pauseShowDialog;
        if (!pauseShowDialog&&startOrderShowDialog){
            startOrderShowDialog(activity);
        }
    }

    public void addDialog(String dialogType,Object object){
        // A second entry under the same type replaces the first, so at most one dialog waits per
        // type.
        dialogMap.put(dialogType,object);
    }

    /**
     * Synchronized on the manager, so two threads never run a pass at the same time.
     */
    public synchronized void startOrderShowDialog(final FragmentActivity activity) {
        if (pauseShowDialog||currentHasShowDialog){
            return;
        }

        if (ActivityUtils.isDestroy(activity)){
            return;
        }

        Pair<String,Object> pair=getNextShowDialog();

        // No listed type has a queued entry, so the sequence is marked finished and nothing is
        // shown.
        if (pair==null||pair.second==null){
            alreadyOrderShowFinishDialog=true;
            currentShowDialog=null;
            return;
        }

        alreadyOrderShowFinishDialog=false;
        // Only Dialog, BaseFragmentDialog and BetaInviteFragmentDialog entries are handled; an
        // entry of any other class stays queued and the pass ends with nothing shown.
        Object obj=pair.second;
        final String dialogType=pair.first;

        try {
            if (obj instanceof Dialog){
                final Dialog dialog= (Dialog) obj;

                // A Dialog that is already showing is left in the queue with the flags unchanged,
                // so this pass shows nothing and sets no listener.
                if (!dialog.isShowing()){
                    currentHasShowDialog=true;
                    currentShowDialog=dialog;
                    // The entry leaves the queue before the activity is checked again, so if the
                    // activity was destroyed in between, this dialog is dropped without being
                    // shown.
                    dialogMap.remove(dialogType);

                    if (ActivityUtils.isDestroy(activity)){
                        currentHasShowDialog=false;
                        currentShowDialog=null;
                        return;
                    }

                    dialog.show();
                    // The listener clears both flags before it calls startOrderShowDialog;
                    // otherwise the current-dialog check would end the chain at this dialog.
                    dialog.setOnDismissListener(dialog1 -> {
                        currentHasShowDialog=false;
                        currentShowDialog=null;
                        startOrderShowDialog(activity);
                    });
                }
            }else if (obj instanceof BaseFragmentDialog){
                // Fragment dialogs are shown through the activity's support FragmentManager, with
                // the type key as tag, and are not checked for already showing.
                final BaseFragmentDialog dialog= (BaseFragmentDialog) obj;
                currentHasShowDialog=true;
                currentShowDialog=dialog;
                dialogMap.remove(dialogType);

                if (ActivityUtils.isDestroy(activity)){
                    currentHasShowDialog=false;
                    currentShowDialog=null;
                    return;
                }

                dialog.show(activity.getSupportFragmentManager(),dialogType);
                dialog.setOnDismissListener(dialog1 -> {
                    currentHasShowDialog=false;
                    currentShowDialog=null;
                    startOrderShowDialog(activity);
                });
            }else if (obj instanceof BetaInviteFragmentDialog){
                final BetaInviteFragmentDialog dialog= (BetaInviteFragmentDialog) obj;
                currentHasShowDialog=true;
                currentShowDialog=dialog;
                dialogMap.remove(dialogType);

                if (ActivityUtils.isDestroy(activity)){
                    currentHasShowDialog=false;
                    currentShowDialog=null;
                    return;
                }

                dialog.show(activity.getSupportFragmentManager(),dialogType);
                dialog.setOnDismissListener(dialog1 -> {
                    currentHasShowDialog=false;
                    currentShowDialog=null;
                    startOrderShowDialog(activity);
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            // Clearing the flags lets a later call start again; when the failure came from show(),
            // the entry was already removed, so the next pass moves on to the next type.
            currentHasShowDialog=false;
            currentShowDialog=null;
        }
    }

    private Pair<String,Object> getNextShowDialog() {
        Pair<String,Object> pair=null;

        if (dialogMap.isEmpty()){
            return null;
        }

        // Returns the first type in priority order that has a non-null entry: with priority [a, b,
        // c] and entries under c and b, the pair for b is returned. Null when no listed type
        // matches.
        for (String i:dialogPriorityList){
            Object object=dialogMap.get(i);

            if (object!=null){
                pair=new Pair<>(i,object);
                break;
            }
        }

        return pair;
    }

    /**
     * Shows one type's entry at once and ignores priority, the pause flag and the current-dialog
     * flag; it never sets currentHasShowDialog. An entry that is neither a Dialog nor a
     * DialogFragment, or that is already showing, stays queued.
     */
    public void showDialogByType(String dialogType,FragmentActivity activity){
        if (activity==null||activity.isFinishing()||activity.isDestroyed()){
            return;
        }

        Object obj=dialogMap.get(dialogType);
        if (obj==null){
            return;
        }

        if (obj instanceof Dialog){
            Dialog dialog= (Dialog) obj;
            if (dialog!=null&&!dialog.isShowing()){
                dialogMap.remove(dialogType);
                if (activity==null||activity.isFinishing()||activity.isDestroyed()){
                    return;
                }
                dialog.show();
                // The empty listener replaces any earlier one, so closing this dialog does not
                // advance the ordered sequence.
                dialog.setOnDismissListener(dialog1 -> {});
            }

        }else if (obj instanceof DialogFragment){
            DialogFragment dialog= (DialogFragment) obj;
            // A fragment whose dialog has not been created yet gives null from getDialog(); it is
            // still shown and removed.
            if (dialog!=null&&(dialog.getDialog()==null||!dialog.getDialog().isShowing())){
                dialogMap.remove(dialogType);
                if (activity==null||activity.isFinishing()||activity.isDestroyed()){
                    return;
                }
                dialog.show(activity.getSupportFragmentManager(),dialogType);
                // The listener is set only when getDialog() already returns a dialog right after
                // show().
                if (dialog.getDialog()!=null){
                    dialog.getDialog().setOnDismissListener(dialog1 -> {});
                }
            }
        }
    }

    public static class Builder {
        /**
         * Types are appended in call order, so two calls to dialogPriorityList join their lists.
         */
        private List<String> PriorityList = new ArrayList<>();

        public Builder dialogPriorityList(List<String> val) {
            PriorityList.addAll(val);
            return this;
        }

        public NewDialogManager build() {
            return new NewDialogManager(PriorityList);
        }
    }
}
