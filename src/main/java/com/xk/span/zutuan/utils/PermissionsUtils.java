/*
 * Runtime permission helper in which a permission type is a bit mask, and each set bit maps to a
 * group of system permissions. permissionsRequest either calls back at once or adds a headless
 * RequestFragment that asks the system and handles the answer. When a permission is refused for
 * good, the fragment shows a dialog that leads to the app's system settings. Open dialogs are
 * tracked per mask so the same one is not shown twice.
 */
package com.xk.span.zutuan.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.base.BaseXswActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：类型按位组合，1存储、16定位、64日历
 */
public class PermissionsUtils {

    /**
     * Types are combined with |. For example, TYPE_STORAGE | TYPE_LOCATION is 17 and covers both
     * groups.
     */
    public static final int TYPE_STORAGE = 1;
    public static final int TYPE_LOCATION = 16;
    public static final int TYPE_CALENDAR = 64;

    private static final String FRAGMENT_TAG = "PermissionsUtils.RequestFragment";
    private static final String SP_PERMISSION = "permission";

    private static volatile PermissionsUtils instance;

    /**
     * 每种权限类型正在显示的"去设置"弹框
     */
    private final SparseArray<Dialog> settingDialogs = new SparseArray<>();

    /**
     * 权限通过后的回调
     */
    public interface OnPermissionResult {
        void onPermissionsResult();
    }

    /**
     * Each of the three sub-interfaces routes onPermissionsResult to its own method through a
     * default method, so any of them can be passed where OnPermissionResult is expected.
     */
    public interface IPermissionsResult extends OnPermissionResult {
        void passPermissons();

        @Override
        default void onPermissionsResult() {
            passPermissons();
        }
    }

    public interface IRequestPermissionsResult extends OnPermissionResult {
        void onResultSuccess();

        @Override
        default void onPermissionsResult() {
            onResultSuccess();
        }
    }

    public interface PermissionCallBack extends OnPermissionResult {
        void goAccess();

        @Override
        default void onPermissionsResult() {
            goAccess();
        }
    }

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionsUtils.class) {
                if (instance == null) {
                    instance = new PermissionsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 权限类型对应的系统权限；Android 10以上存储不需要申请
     */
    private static String[] getPermissions(int type) {
        List<String> permissions = new ArrayList<>();
        // Storage permissions are requested only up to API level 29. Above that, a storage-only
        // mask yields an empty array, which hasPermission treats as granted.
        if ((type & TYPE_STORAGE) != 0 && Build.VERSION.SDK_INT <= 29) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if ((type & TYPE_LOCATION) != 0) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if ((type & TYPE_CALENDAR) != 0) {
            permissions.add(Manifest.permission.READ_CALENDAR);
            permissions.add(Manifest.permission.WRITE_CALENDAR);
        }
        return permissions.toArray(new String[0]);
    }

    private static String getPermissionName(int type) {
        List<String> names = new ArrayList<>();
        if ((type & TYPE_STORAGE) != 0) {
            names.add("存储");
        }
        if ((type & TYPE_LOCATION) != 0) {
            names.add("定位");
        }
        if ((type & TYPE_CALENDAR) != 0) {
            names.add("日历");
        }
        // The names of the set bits are joined in bit order, so mask 17 gives the storage name,
        // the separator, then the location name.
        return TextUtils.join("、", names);
    }

    public boolean hasPermission(Context context, int type) {
        if (context == null) {
            return false;
        }
        // Every permission in the mask must be granted; a single missing one makes the result
        // false.
        for (String permission : getPermissions(type)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void permissionsRequest(FragmentActivity activity, int type, OnPermissionResult result) {
        // Passes an empty description, so any later settings dialog leaves out the "to use ..."
        // part of its message.
        permissionsRequest(activity, type, "", result);
    }

    public void permissionsRequest(Fragment fragment, int type, String desc, OnPermissionResult result) {
        if (fragment != null) {
            // If the fragment is detached, getActivity() gives null, and the main overload returns
            // without calling back.
            permissionsRequest(fragment.getActivity(), type, desc, result);
        }
    }

    /**
     * 已有权限直接回调；否则向系统申请，全部通过后回调，被拒绝且不再询问时提示去设置开启
     *
     * @param desc 需要权限的功能，如"保存图片和视频功能"
     */
    public void permissionsRequest(FragmentActivity activity, int type, String desc, OnPermissionResult result) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (hasPermission(activity, type)) {
            if (result != null) {
                result.onPermissionsResult();
            }
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A fragment cannot be added after state is saved, so the request is dropped and the
        // caller gets no callback.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.type = type;
        fragment.desc = desc;
        fragment.result = result;
        // commitNow attaches the fragment synchronously, because a fragment must be attached to
        // its host before it can call requestPermissions. The request code is fixed at 1, and the
        // fragment does not check it.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(getPermissions(type), 1);
    }

    /**
     * 权限类型中还未授予的系统权限，同时把每项加入permissionBeanList
     */
    public String[] permissionListByType(int type, List<PermissionsDialog.PermissionBean> permissionBeanList) {
        List<String> permissions = new ArrayList<>();
        Context context = MainApplication.getAppContext();
        // Only permissions not yet granted are returned and appended to the caller's list, which
        // must be non-null. Every bean from one call carries the whole mask and its combined name.
        for (String permission : getPermissions(type)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
                permissionBeanList.add(new PermissionsDialog.PermissionBean(type, getPermissionName(type), permission));
            }
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * 记录该权限类型被拒绝（拒绝的时间）
     */
    public void savePermissonDenyState(int type) {
        // Stored under "deny_" plus the mask value, such as deny_16, as the current time in
        // milliseconds.
        SpHelper.create(SP_PERMISSION).putLong("deny_" + type, System.currentTimeMillis()).commit();
    }

    public boolean isShowingPermissionDialog(int type) {
        // Counts only a dialog that showGoSettingDialog created for this exact mask value and that
        // is still on screen.
        Dialog dialog = settingDialogs.get(type);
        return dialog != null && dialog.isShowing();
    }

    /**
     * 引导去系统设置开启权限的弹框（需调用show）
     */
    public Dialog showGoSettingDialog(final int type, String desc, final DialogInterface.OnClickListener confirmListener,
                                      final DialogInterface.OnClickListener cancelListener) {
        // The dialog is built on the activity held in BaseXswActivity.context; RequestFragment
        // checks that it is not null before calling.
        final Activity activity = BaseXswActivity.context;
        String message = "请在系统设置中开启" + getPermissionName(type) + "权限"
                + (TextUtils.isEmpty(desc) ? "" : "，以正常使用" + desc);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", (d, which) -> {
                    // The settings page opens before the caller's confirm listener runs.
                    openSettingActivity(activity);
                    if (confirmListener != null) {
                        confirmListener.onClick(d, which);
                    }
                })
                .setNegativeButton("取消", cancelListener)
                .create();
        // Dismissing the dialog removes its entry, so isShowingPermissionDialog turns false and a
        // new dialog can be made for the same mask.
        dialog.setOnDismissListener(d -> settingDialogs.remove(type));
        settingDialogs.put(type, dialog);
        return dialog;
    }

    /**
     * 打开本应用的系统设置页
     */
    public void openSettingActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // If the app details page cannot be opened, the general settings screen is opened
            // instead.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * 无界面的Fragment，用于接收系统权限申请结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set by permissionsRequest before the request is sent, and read back when the answer
         * arrives.
         */
        int type;
        String desc;
        OnPermissionResult result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            FragmentActivity activity = getActivity();
            if (getFragmentManager() != null) {
                // The fragment schedules its own removal on every answer, so each request leaves
                // nothing behind; getActivity is read before that.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (activity == null) {
                return;
            }
            // The outcome is judged by re-checking the whole mask, not by grantResults.
            if (getInstance().hasPermission(activity, type)) {
                if (result != null) {
                    result.onPermissionsResult();
                }
                return;
            }
            // Both array lengths bound the loop. A cancelled request gives empty arrays, and in
            // that case only the toast is shown.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                // A denied permission with no rationale to show is treated as refused for good, so
                // the user is sent toward settings instead of getting a toast. One such permission
                // ends the loop.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[i])) {
                    if (!getInstance().isShowingPermissionDialog(type) && BaseXswActivity.context != null) {
                        getInstance().showGoSettingDialog(type, desc, null, null).show();
                    }
                    return;
                }
            }
            // Reached when permissions were denied but can still be requested again.
            ToastUtils.showToast("未获得" + getPermissionName(type) + "权限");
        }
    }
}
