/*
 * Copies text to the system clipboard and reads its first entry back, gating both on clipboard
 * app-op checks made through AppOpsManager. A copy checks write access, sets the primary clip,
 * shows a success or failure toast and, unless told not to, records the copied text in the
 * "appCopy" store, which also keeps a saved search string. Reads hand their result to a callback
 * after consulting a stored flag and then read access, and yield an empty string whenever anything
 * is unavailable. Denied checks and failed checks are reported through BuglyUtils.
 */
package com.xk.span.zutuan.utils;

import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.utils.exception.AppClipboardException;

/**
 * 用户剪切板工具类
 *
 */
public class AppClipboardUtils {

	private static boolean alreadyShowClipboardPermissonDialog;

	public static void copyText(String text) {
		copyText(text, "复制成功", "复制失败");
	}

	public static void copyText(String text, String toastMessage) {
		copyText(text, toastMessage, "复制失败");
	}

	/**
	 * Empty or null text does nothing and shows no toast; a denied write check also returns
	 * silently.
	 */
	public static void copyText(String text, String successMessage, String failMessage) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		if (clipPermissionCheck(2) == 0) return;

		//获取剪贴板管理器：
		ClipboardManager cm = (ClipboardManager) MainApplication.getAppContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建普通字符型ClipData
		if(cm != null) {
			ClipData mClipData = ClipData.newPlainText("text", text);
			if (mClipData == null) return;

			// 将ClipData内容放到系统剪贴板里。
			cm.setPrimaryClip(mClipData);

			ToastUtils.showToast(successMessage);
		}else{
			// The failure toast appears only when the clipboard service is missing, and the text
			// is still recorded below in that case.
			ToastUtils.showToast(failMessage);
		}

		saveCopyText(text);
	}

	/**
	 * 复制到剪切板，不保存复制记录
	 */
	public static void saveToClipBorad(String text) {
		// Passes false so the text reaches the clipboard but the saved copy record is left
		// untouched.
		copyText(text, "复制成功", "复制失败", false);
	}

	/**
	 * Same steps as the three-argument copyText, except that the copy record is written only when
	 * useClipBoard is true.
	 */
	public static void copyText(String text, String successMessage, String failMessage, boolean useClipBoard) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		if (clipPermissionCheck(2) == 0)
			return;

		//获取剪贴板管理器：
		ClipboardManager cm = (ClipboardManager) MainApplication.getAppContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建普通字符型ClipData
		if (cm != null){
			ClipData mClipData = ClipData.newPlainText("text", text);
			if (mClipData == null) {
				return;
			}

			// 将ClipData内容放到系统剪贴板里。
			cm.setPrimaryClip(mClipData);

			ToastUtils.showToast(successMessage);
		}else{
			ToastUtils.showToast(failMessage);
		}

		if (useClipBoard){
			saveCopyText(text);
		}
	}

	/**
	 * The "appCopy" store holds two keys: "appCopy" for the last copied text and "searchContent"
	 * for the search text.
	 */
	public static void saveCopyText(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		SpHelper.create("appCopy")
				.putString("appCopy", text)
				.commit();
	}

	public static String getCopyText() {
		return SpHelper.create("appCopy")
				.getString("appCopy", "");
	}
	public static void cleanCopyText() {
		SpHelper.create("appCopy")
				.remove("appCopy")
				.commit();
	}

	public static void saveSearchText(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		SpHelper.create("appCopy")
				.putString("searchContent", text)
				.commit();
	}

	public static String getSearchText() {
		return SpHelper.create("appCopy")
				.getString("searchContent", "");
	}
	public static void cleanSearchText() {
		SpHelper.create("appCopy")
				.remove("searchContent")
				.commit();
	}

	/**
	 * Clears every key in the "appCopy" store, so both the copy record and the search text are
	 * removed.
	 */
	public static void cleanCopyInfo() {
		SpHelper.create("appCopy")
				.clear()
				.commit();
	}

	/**
	 * 获取剪贴板数据
	 */
	public static void getClipboardFirstData(ReadClipBoardCallback callback) {
		getClipBoardContent(callback);
    }

	private static void getClipBoardContent(ReadClipBoardCallback callback) {
		// The stored flag defaults to true, so reading is attempted unless false has been saved
		// under this key.
		boolean hasClipBoardPermission = SpHelper.create("appCommonTab2")
				.getBoolean("alreadyHasClipBoardPermission", true);

		// With the flag false the callback gets an empty string without touching the clipboard; a
		// null callback means nothing is read and no toast appears. The callback runs
		// synchronously on the calling thread.
		if (!hasClipBoardPermission) {
			if (callback != null) {
				callback.onReadClipBoard("");
			}
		} else {
			if (callback != null) {
				callback.onReadClipBoard(getClipboardString());
			}
		}
	}

	private static String getClipboardString() {
		// Read access is checked first, and the toast explaining why the clipboard is read is
		// shown before any read.
		if (clipPermissionCheck(1) == 1) {
			ToastUtils.showToast("读取剪切板以识别商品相关信息", true);
			// 获取剪贴板管理器
			ClipboardManager cm = (ClipboardManager) MainApplication.getAppContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);

			if (cm == null) return "";

			ClipData data = cm.getPrimaryClip();
			if (data == null) return "";

			if (data.getItemCount() == 0) {
				return "";
			}

			// Only the first item's text is returned; further items are ignored and an item
			// without text yields an empty string.
			ClipData.Item item = data.getItemAt(0);
			if (item == null) return "";

			CharSequence sequence = item.getText();
			if (sequence == null) return "";

			return sequence.toString();
		}

		return "";
	}

	public static void clearClipboardFirstData() {
		if (clipPermissionCheck(2) == 1) {

			// 获取剪贴板管理器
			ClipboardManager cm = (ClipboardManager) MainApplication.getAppContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cm != null) {
				// Overwrites the primary clip with an empty plain-text entry, but only when the
				// write check passes.
				cm.setPrimaryClip(ClipData.newPlainText("", ""));
			}
		}
	}

	/**
	 * 检查剪贴板权限：1 读，2 写，其他值同时检查读写
	 * @return 1 有权限，0 无权限
	 */
	public static int clipPermissionCheck(int permissionFlag){
		// Below API 23 no check is made and access is assumed; this early return also keeps the
		// Class-based getSystemService call, which needs API 23, off older devices.
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return 1;	// M版本以下的统一有权限处理！
		}

		try {
			// 取得相关系统服务
			Context context = MainApplication.getAppContext();
			PackageManager pm = context.getPackageManager();
			AppOpsManager systemService = context.getSystemService(AppOpsManager.class);

			// 获得该App的相关信息
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), //
					PackageManager.GET_PERMISSIONS);

			// Any mode other than MODE_ERRORED counts as granted, so MODE_IGNORED also returns 1;
			// a denial is reported before returning 0.
			if (permissionFlag == 1) {
				int access = systemService.checkOpNoThrow("android:read_clipboard",//
						info.applicationInfo.uid, info.packageName);
				if (access != AppOpsManager.MODE_ERRORED) {
					return 1;
				} else {
                    BuglyUtils.postCatchedException(new AppClipboardException("无权限: android:read_clipboard(AppOpsManager.MODE_XXX): " + access), true);
					return 0;
				}
			} else if (permissionFlag == 2){
				int access = systemService.checkOpNoThrow("android:write_clipboard",//
						info.applicationInfo.uid, info.packageName);
				if (access != AppOpsManager.MODE_ERRORED) {
					return 1;
				} else {
                    BuglyUtils.postCatchedException(new AppClipboardException("无权限: android:write_clipboard(AppOpsManager.MODE_XXX): " + access), true);
					return 0;
				}
			} else {
				// Any other flag value needs both read and write to pass; one denial gives 0 and a
				// report carrying both modes.
				int readAccess = systemService.checkOpNoThrow("android:read_clipboard",//
						info.applicationInfo.uid, info.packageName);
				int writeAccess = systemService.checkOpNoThrow("android:write_clipboard",//
						info.applicationInfo.uid, info.packageName);
				if (readAccess != AppOpsManager.MODE_ERRORED && writeAccess != AppOpsManager.MODE_ERRORED) {
					return 1;
				} else {
                    BuglyUtils.postCatchedException(new AppClipboardException("无权限: android:read_clipboard(AppOpsManager.MODE_XXX): " + readAccess + " ,android:write_clipboard(AppOpsManager.MODE_XXX): " + writeAccess), true);
					return 0;
				}
			}
		} catch (Exception e) {
            // An exception during the check is reported and treated as granted, so copying and
            // reading go ahead as they do below API 23.
            BuglyUtils.postCatchedException(new AppClipboardException("调用权限检查发生异常: " + e), true);
			return 1;
		}
	}

    public static void openSettingActivity() {
        Context context = MainApplication.getAppContext();
        Intent localIntent = new Intent();
        // NEW_TASK is required because the intent is started from the application context rather
        // than an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the app's details page is opened through its package URI; the FROYO branch
        // targets the older settings screen by class name with a package extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            localIntent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    /**
     * Receives the clipboard text, or an empty string when the stored flag, a permission check or
     * the clipboard contents rule it out.
     */
    public interface ReadClipBoardCallback {
        void onReadClipBoard(final String content);
    }
}
