/*
 * Reads and writes single values in the private "app_config" SharedPreferences, fetching it from
 * the application context on every call. Writes go through SharedPreferencesCompat, which calls
 * Editor.apply by reflection when that method exists and otherwise commits synchronously. The
 * one-argument getters default to an empty string, false, or -1 for int and long, so a missing key
 * reads the same as a stored -1.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xk.span.zutuan.MainApplication;

import java.lang.reflect.Method;

/**
 * 读写本地 app_config 配置文件
 */
public class AppConfigUtils {

	public static class SharedPreferencesCompat {
		/**
		 * Looked up once when the nested class initializes; null means apply is absent and every
		 * write falls back to commit.
		 */
		public static final Method sApplyMethod = findApplyMethod();

		public static Method findApplyMethod() {
			try {
				Class cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
			}
			return null;
		}

		/**
		 * apply queues the disk write and returns at once; if the method is missing or the
		 * reflective invoke throws, commit writes synchronously instead.
		 */
		public static void apply(final SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (Exception ignored) {
			}

			editor.commit();
		}

	}


	/**
	 * 存储字符串信息
	 */
	public static void putString (String key, String value)	{
		SharedPreferences preferences = MainApplication.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// Each put opens its own editor and finishes it at once, so values are written one key at
		// a time with no batching.
		SharedPreferencesCompat.apply(editor);
	}

	public static void putInt (String key, int value) {
		SharedPreferences preferences = MainApplication.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		SharedPreferencesCompat.apply(editor);
	}

	public static void putLong (String key, long value) {
		SharedPreferences preferences = MainApplication.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		SharedPreferencesCompat.apply(editor);
	}

	public static void putBoolean (String key, boolean value) {
		SharedPreferences preferences = MainApplication.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		SharedPreferencesCompat.apply(editor);
	}

	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String defaultValue) {
		return MainApplication.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultValue){
		return MainApplication.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE)
				.getBoolean(key, defaultValue);
	}

	public static long getLong(String key) {
		// A missing key reads as -1 here, as in the int getter below.
		return getLong(key, -1);
	}

	public static long getLong(String key, long defaultValue) {
		return MainApplication.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE)
				.getLong(key, defaultValue);
	}

	public static int getInt(String key) {
		return getInt(key, -1);
	}

	public static int getInt(String key, int defaultValue) {
		return MainApplication.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE)
				.getInt(key, defaultValue);
	}
}
