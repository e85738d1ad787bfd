/*
 * Saves and reads integer share-template option flags in the "shareTemplate" preferences through
 * SpHelper, one key per option, with each save ending in commit(). Every save method has a reader
 * that uses the same key; for example, saveNeedShowPresel writes "showPreselCode", which
 * readNeedShowPresel reads. A reader whose key was never saved returns 0, except readNeedShowLink,
 * which returns 1.
 */
package com.xk.span.zutuan.module.share.util;

import com.xk.span.zutuan.utils.SpHelper;

/**
 * Has no fields; every call goes straight to the preferences file through SpHelper.
 */
public class ShareTemplateUtils {

    public static void saveNeedShowTkl(int value) {
        SpHelper.create("shareTemplate").putInt("showTkl", value).commit();
    }

    public static void saveNeedShowLink(int value) {
        SpHelper.create("shareTemplate").putInt("showLink", value).commit();
    }

    public static void saveNeedShowMakeMoney(int value) {
        SpHelper.create("shareTemplate").putInt("showMakeMoney", value).commit();
    }

    public static void saveNeedShowInviteCode(int value) {
        SpHelper.create("shareTemplate").putInt("showInviteCode", value).commit();
    }

    public static void saveNeedShowPresel(int value) {
        SpHelper.create("shareTemplate").putInt("showPreselCode", value).commit();
    }


    public static int readNeedShowTkl() {
        return SpHelper.create("shareTemplate").getInt("showTkl", 0);
    }

    public static int readNeedShowPresel() {
        return SpHelper.create("shareTemplate").getInt("showPreselCode", 0);
    }


    public static int readNeedShowRecommend() {
        return SpHelper.create("shareTemplate").getInt("showRecommendCode", 0);
    }

    public static void saveNeedShowRecommend(int value) {
        SpHelper.create("shareTemplate").putInt("showRecommendCode", value).commit();
    }

    public static int readNeedShowMax() {
        return SpHelper.create("shareTemplate").getInt("showMaxCode", 0);
    }

    public static void saveNeedShowMax(int value) {
        SpHelper.create("shareTemplate").putInt("showMaxCode", value).commit();
    }

    public static int readNeedShowDownApp() {
        return SpHelper.create("shareTemplate").getInt("showDownAppCode", 0);
    }

    public static void saveNeedShowDownApp(int value) {
        SpHelper.create("shareTemplate").putInt("showDownAppCode", value).commit();
    }

    public static int readNeedShowLink() {
        // This is the only flag whose default is 1 rather than 0, so it reads as set until a
        // different value is saved.
        return SpHelper.create("shareTemplate").getInt("showLink", 1);
    }

    public static int readNeedShowMakeMoney() {
        return SpHelper.create("shareTemplate").getInt("showMakeMoney", 0);
    }

    public static int readNeedShowInviteCode() {
        return SpHelper.create("shareTemplate").getInt("showInviteCode", 0);
    }
}
