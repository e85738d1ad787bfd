/*
 * Each SpHelper wraps one SharedPreferences file opened from the application context, and lazily
 * creates a single Editor shared by every put, remove and clear on that instance. Nothing is
 * written until commit or apply, after which the Editor is dropped and the next write starts a new
 * one. Reads always go to the stored values, so a value put but not yet committed is not visible
 * through get on the same instance.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.constant.SpFileName;

/**
 * SharedPreferences 封装：SpHelper.create("name") 打开一个文件，get 直接读取，
 * put/remove/clear 写入同一个 Editor，最后由 commit() 或 apply() 提交，写法可链式调用。
 */
public class SpHelper {

    private final SharedPreferences sp;
    /**
     * null whenever no write is pending.
     */
    private SharedPreferences.Editor editor;

    private SpHelper(String name) {
        // MainApplication's context must already be set; before that this constructor fails on the
        // null context.
        sp = MainApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpHelper create(String name) {
        return new SpHelper(name);
    }

    /**
     * 公共文件 "common"
     */
    public static SpHelper createCommon() {
        return new SpHelper(SpFileName.APP_COMMON);
    }

    /**
     * Tells whether the key was ever stored, so callers can tell "never set" from a stored false.
     */
    public static boolean contain(String name, String key) {
        // Opens the file through a throwaway helper only to ask contains.
        return create(name).sp.contains(key);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * A null value removes the key, as SharedPreferences.Editor does.
     */
    public SpHelper putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public SpHelper putInt(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public SpHelper putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public SpHelper putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public SpHelper remove(String key) {
        edit().remove(key);
        return this;
    }

    public SpHelper clear() {
        edit().clear();
        return this;
    }

    /**
     * 同步提交；没有待写入内容时直接返回 true
     */
    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean result = editor.commit();
        // The Editor is dropped even when commit returns false, so those changes are lost and a
        // second commit writes nothing.
        editor = null;
        return result;
    }

    /**
     * 异步提交
     */
    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            // Created on the first write and reused until commit or apply, so chained puts are
            // saved together in one write.
            editor = sp.edit();
        }
        return editor;
    }
}
