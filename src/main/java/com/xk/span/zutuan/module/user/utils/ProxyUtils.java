/*
 * Stores commission rate settings in the "proxyLogin" SpHelper store and reads them back.
 * saveProxyInfoData takes a ProxyRateInfo, either passed in by a caller or fetched by
 * getProxyRateConfig. It writes single rates as ints and rate lists as the text that
 * Arrays.toString produces, and the array getters parse that text back into int arrays. The
 * methods share no state except the keys, so each key written in one method must match the key
 * read in another. After clearProxyInfo, every int getter returns 0.
 */
package com.xk.span.zutuan.module.user.utils;

import android.text.TextUtils;

import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.bean.user.ProxyRateInfo;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

public class ProxyUtils {
    public static void saveProxyInfoData(ProxyRateInfo proxyRateInfo) {
        // The one-argument form passes no user info, so the upgrade rates and user_proxy_type keep
        // their stored values.
        saveProxyInfoData(proxyRateInfo, null);
    }

    public static void saveProxyInfoData(ProxyRateInfo proxyRateInfo, MGUserInfo mgUserInfo) {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // The rates start at 0, so a null proxyRateInfo still writes the base keys and resets them
        // to 0.
        int proxyInfoProxyRate = 0;
        int proxyInfoUserRate = 0;
        int proxyInfoAliRate = 0;
        int proxyInfoShopRate = 0;
        if (proxyRateInfo != null) {
            proxyInfoProxyRate = proxyRateInfo.ProxyRate;
            proxyInfoUserRate = proxyRateInfo.UserRate;
            proxyInfoAliRate = proxyRateInfo.AliRate;
            proxyInfoShopRate = proxyRateInfo.ShopRate;
            // Rate parts are saved only when the array is non-empty, so an empty or missing array
            // keeps the list stored earlier. The two save helpers each open their own SpHelper and
            // commit before the base rates below are written.
            if (proxyRateInfo.ProxyRateParts != null && proxyRateInfo.ProxyRateParts.length > 0) {
                saveNewProxyRate(Arrays.toString(proxyRateInfo.ProxyRateParts));
            }

            if (proxyRateInfo.HighestProxyRateParts != null && proxyRateInfo.HighestProxyRateParts.length > 0) {
                saveGoodsMaxUpdateProxyRate(proxyRateInfo.HighestProxyRateParts);
            }
        }
        spHelper.putInt("proxyRate", proxyInfoProxyRate)
                .putInt("userRate", proxyInfoUserRate)
                .putInt("aliRate", proxyInfoAliRate)
                .putInt("shopRate", proxyInfoShopRate)
                .putInt("superRate", 0)
                .putString("proxyId", "1");
        // The base rates are committed here; each later group is put on the same helper and
        // committed on its own, so earlier groups are already saved if a later step throws.
        spHelper.commit();

        // 其他平台配置信息
        if (proxyRateInfo != null && proxyRateInfo.OtherPlatformRate != null) {
            ProxyRateInfo.OtherPlatformRate otherPlatformRate = proxyRateInfo.OtherPlatformRate;
            // Some keys differ from their field names: vipRate holds WPHRate and suningRate holds
            // SNRate, and getVipRate and getSuningRate return them. None of these keys change when
            // OtherPlatformRate is absent.
            spHelper.putInt("jdRate", otherPlatformRate.JDRate)
                    .putInt("pddRate", otherPlatformRate.PDDRate)
                    .putInt("vipRate", otherPlatformRate.WPHRate)
                    .putInt("suningRate", otherPlatformRate.SNRate)
                    .putInt("vdRate", otherPlatformRate.VDRate)
                    .putInt("DYRate", otherPlatformRate.DYRate)
                    .putInt("akcRate", otherPlatformRate.AkcRate)
                    .putInt("ELMRate", otherPlatformRate.ELMRate)
                    .putInt("MTRate", otherPlatformRate.MTRate)
                    .putInt("akcRateLevel", otherPlatformRate.AkcRateLevel)
                    .commit();

            // The two detail URLs are written only when ItemConfig is present; otherwise the older
            // values stay.
            if (proxyRateInfo.OtherPlatformRate.ItemConfig != null) {
                spHelper.putString("TaobaoDetailUrl", proxyRateInfo.OtherPlatformRate.ItemConfig.TaobaoDetailUrl)
                        .putString("TmallDetailUrl", proxyRateInfo.OtherPlatformRate.ItemConfig.TmallDetailUrl)
                        .commit();
            }
        }

        //其他分享价格信息
        if(proxyRateInfo!=null&&proxyRateInfo.AppProxyOtherPlatformRate!=null){
            ProxyRateInfo.AppProxyOtherPlatformRate otherPlatformRate = proxyRateInfo.AppProxyOtherPlatformRate;
            // Stored in the same bracketed text form and read back by getNewProxyRateOther;
            // highestProxyRatePartsOther below is read by getMaxProxyRateOther.
            if (otherPlatformRate.proxyRateParts != null && otherPlatformRate.proxyRateParts.length > 0) {
                spHelper.putString("proxyRatePartsOther", Arrays.toString(otherPlatformRate.proxyRateParts))
                .commit();
            }
            if (otherPlatformRate.highestProxyRateParts != null && otherPlatformRate.highestProxyRateParts.length > 0) {
                spHelper.putString("highestProxyRatePartsOther",Arrays.toString(otherPlatformRate.highestProxyRateParts))
                        .commit();
            }


        }

        // The upgrade rates and the user mode type are written only when user info is given.
        if (mgUserInfo != null) {
            spHelper.putInt("ProxyUpgradeRate", mgUserInfo.ProxyUpgradeRate)
                    .putInt("ProxyUpgradeRateOther", mgUserInfo.ProxyOtherPlatformUpgradeRate)
                    .putInt("user_proxy_type", mgUserInfo.UserInfo.UserModeType)
                    .commit();
        }
    }

    //更新升级佣金百分比
    public static void saveProxyInfoData(int proxyUpgradeRate) {
        // Writes only ProxyUpgradeRate, which getProxyUpdataRate reads, and leaves every other key
        // alone.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        spHelper.putInt("ProxyUpgradeRate", proxyUpgradeRate).commit();
    }

    public static void saveProxyInfoDataOther(int proxyUpgradeRateOther) {
        // The counterpart for ProxyUpgradeRateOther, which getProxyUpdataRateOther reads.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        spHelper.putInt("ProxyUpgradeRateOther", proxyUpgradeRateOther).commit();
    }

    public static void getProxyRateConfig() {

        // The request runs on a new thread and its result is delivered on the main thread. On
        // success the result is saved without user info, so the upgrade rates and the user type
        // keep their stored values.
        Api.getUserApi()
                .getProxyRateInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ProxyRateInfo>() {
                    @Override
                    public void onSuccess(ProxyRateInfo response) {
                        saveProxyInfoData(response);
                    }
                });
    }

    //判断自己是否是代理
    public static boolean isProxyLogin() {
        // Decided only by MGUserUtils.hasMGUser; the rates stored here play no part.
        return MGUserUtils.hasMGUser();
    }


    public static void clearProxyInfo() {
        // Every key in the store is removed, so each array getter then returns a single 0.
        SpHelper.create("proxyLogin").clear().commit();
    }
    public static String getProxyQuickLoginUrl() {
        String proxyLoginLinkName = "quickLoginUrl";
        // Read with an empty default, so callers get an empty string rather than null when nothing
        // is stored.
        String quickLoginUrl = SpHelper.create("proxyLogin").getString(proxyLoginLinkName, "");
        // This toast appears only when no value is stored.
        if (TextUtils.isEmpty(quickLoginUrl)) {
            ToastUtils.showToast("quickLoginUrl is null");
        }
        return quickLoginUrl;
    }

    //获取代理百分比
    public static int getProxyRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("proxyRate", 0);
    }

    public static void saveNewProxyRate(String newProxyRate) {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // The string is stored exactly as given and later parsed by getNewProxyRate, so it must be
        // comma-separated integers, with or without the square brackets that Arrays.toString adds.
        spHelper.putString("newProxyRate", newProxyRate).commit();
    }

    /**
     * 保存代理升级百分比
     */
    public static void saveNewUpdateProxyRate(int[] newProxyRate) {
        // A null or empty array is ignored and the stored list stays as it was; the two methods
        // below follow the same rule.
        if (newProxyRate != null && newProxyRate.length > 0) {
            SpHelper spHelper = SpHelper.create("proxyLogin");
            spHelper.putString("newUpdateProxyRates", Arrays.toString(newProxyRate)).commit();
        }
    }

    public static void saveGoodsMaxUpdateProxyRate(int[] newProxyRate) {
        if (newProxyRate != null && newProxyRate.length > 0) {
            SpHelper spHelper = SpHelper.create("proxyLogin");
            // Writes the list that getMaxProxyRate reads.
            spHelper.putString("newMaxProxyRates", Arrays.toString(newProxyRate)).commit();
        }
    }

    public static void saveNewUpdateProxyRateOther(int[] newProxyRateOther) {

        if (newProxyRateOther != null && newProxyRateOther.length > 0) {
            SpHelper spHelper = SpHelper.create("proxyLogin");
            // Writes the list that getNewUpdateProxyRateOther reads.
            spHelper.putString("newUpdateProxyRatesOther", Arrays.toString(newProxyRateOther)).commit();
        }
    }

    //获取最大代理百分比
    public static int[] getMaxProxyRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // [9,12,8,89]
        String rates = spHelper.getString("newMaxProxyRates", "");
        // Text such as "[9, 12, 8, 89]" loses its brackets, is split on commas into "9", " 12", "
        // 8" and " 89", and each piece is trimmed and parsed, giving {9, 12, 8, 89}.
        rates = rates.replace("[", "");
        rates = rates.replace("]", "");
        // When the key is missing the text is empty, and splitting "" yields one empty piece, so
        // the result is {0} rather than an empty array.
        String[] strings = rates.split(",");
        int[] rate = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null || TextUtils.isEmpty(strings[i])) {
                rate[i] = 0;
                continue;
            }
            // A piece that is not an integer makes parseInt throw NumberFormatException, which
            // reaches the caller.
            rate[i] = Integer.parseInt(strings[i].trim());
        }
        return rate;
    }

    public static int[] getMaxProxyRateOther() {

        // Same parsing as getMaxProxyRate, applied to highestProxyRatePartsOther written by
        // saveProxyInfoData.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // [9,12,8,89]
        String rates = spHelper.getString("highestProxyRatePartsOther", "");
        rates = rates.replace("[", "");
        rates = rates.replace("]", "");
        String[] strings = rates.split(",");
        int[] rate = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null || TextUtils.isEmpty(strings[i])) {
                rate[i] = 0;
                continue;
            }
            rate[i] = Integer.parseInt(strings[i].trim());
        }
        return rate;
    }

    //获取代理分成百分比
    public static int[] getNewProxyRate() {
        // Reads newProxyRate, written by saveNewProxyRate, with the same parsing and the same {0}
        // result when nothing is stored.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // [9,12,8]
        String rates = spHelper.getString("newProxyRate", "");
        rates = rates.replace("[", "");
        rates = rates.replace("]", "");
        String[] strings = rates.split(",");
        int[] rate = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null || TextUtils.isEmpty(strings[i])) {
                rate[i] = 0;
                continue;
            }
            rate[i] = Integer.parseInt(strings[i].trim());
        }
        return rate;
    }

    public static int[] getNewProxyRateOther() {
        // Reads proxyRatePartsOther, written by saveProxyInfoData, with the same parsing.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // [9,12,8]
        String rates = spHelper.getString("proxyRatePartsOther", "");
        rates = rates.replace("[", "");
        rates = rates.replace("]", "");
        String[] strings = rates.split(",");
        int[] rate = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null || TextUtils.isEmpty(strings[i])) {
                rate[i] = 0;
                continue;
            }
            rate[i] = Integer.parseInt(strings[i].trim());
        }
        return rate;
    }

    public static int[] getNewUpdateProxyRateOther() {
        // Reads newUpdateProxyRatesOther, written by saveNewUpdateProxyRateOther, with the same
        // parsing.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // [9,12,8]
        String rates = spHelper.getString("newUpdateProxyRatesOther", "");
        rates = rates.replace("[", "");
        rates = rates.replace("]", "");
        String[] strings = rates.split(",");
        int[] rate = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null || TextUtils.isEmpty(strings[i])) {
                rate[i] = 0;
                continue;
            }
            rate[i] = Integer.parseInt(strings[i].trim());
        }
        return rate;
    }

    public static int[] getNewUpdateProxyRate() {
        // Reads newUpdateProxyRates, written by saveNewUpdateProxyRate, with the same parsing.
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // [9,12,8]
        String rates = spHelper.getString("newUpdateProxyRates", "");
        rates = rates.replace("[", "");
        rates = rates.replace("]", "");
        String[] strings = rates.split(",");
        int[] rate = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null || TextUtils.isEmpty(strings[i])) {
                rate[i] = 0;
                continue;
            }
            rate[i] = Integer.parseInt(strings[i].trim());
        }
        return rate;
    }


    public static int getProxyUpdataRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // Written both by saveProxyInfoData when it gets user info and by the int overload; 0 if
        // neither has run.
        return spHelper.getInt("ProxyUpgradeRate", 0);
    }

    public static int getProxyUpdataRateOther() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("ProxyUpgradeRateOther", 0);
    }

    //获得当前用户的代理规格
    public static int getProxyUserType() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // Written from UserInfo.UserModeType only when saveProxyInfoData gets user info, and 0
        // otherwise.
        return spHelper.getInt("user_proxy_type", 0);
    }

    public static int getUserRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("userRate", 0);
    }

    public static int getAliRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("aliRate", 0);
    }

    public static int getElmRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // ELMRate, MTRate and the other platform rates below are set only by a save that carried
        // OtherPlatformRate, and read 0 before that.
        return spHelper.getInt("ELMRate", 0);
    }

    public static int getMTRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("MTRate", 0);
    }

    public static int getShopRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("shopRate", 0);
    }

    public static int getJdRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("jdRate", 0);
    }

    public static int getPddRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("pddRate", 0);
    }

    public static int getVipRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("vipRate", 0);
    }

    public static int getSuningRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("suningRate", 0);
    }

    public static int getAkcRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("akcRate", 0);
    }

    public static int getAkcRateLevel() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        // Stored together with akcRate from the same OtherPlatformRate.
        return spHelper.getInt("akcRateLevel", 0);
    }

    public static int getVDRate() {
        SpHelper spHelper = SpHelper.create("proxyLogin");
        return spHelper.getInt("vdRate", 0);
    }
}
