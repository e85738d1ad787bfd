/*
 * Chooses the server base URL for each backend (main API, the goods-detail interfaces, the
 * group-transfer API and web pages, async login and the lucky draw) by environment name: "debug",
 * "prerelease" or "release". Every getter asks getBuildType for that name and maps it through a
 * switch to one of the constants, with release as the fallback. In debug and prerelease builds the
 * name comes from a value stored through SpHelper under "api_address_type"/"buildType", which
 * changHttpAddress writes. This lets a test build switch servers at run time, while other builds
 * always use BuildConfig.BUILD_TYPE.
 */
package com.xk.span.zutuan.constant;

import com.xk.span.zutuan.BuildConfig;
import com.xk.span.zutuan.utils.SpHelper;

public class ApiConstants {
    public static final String URL_LOGO = "http://cdn.imagehost.example/appicon/logo.jpg";
    /**
     * Ends with "?" so callers can append the coupon query string directly.
     */
    public static final String URL_LINGQUAN = "http://uland.taobao.com/coupon/edetail?";

    /**
     * 默认主站地址
     */
    public static final String RELEASE_BASE_URL = "https://app3.mallapi.example/api/";
    /**
     * 预发布地址
     */
    public static final String PRE_RELEASE_BASE_URL = "https://appyf.mallapi.example/api/";
    /**
     * 测试地址
     */
    public static final String DEBUG_BASE_URL = "https://apptest.mallapi.example/api/";

    /**
     * 待定
     */
    public static final String THIRD_BASE_URL = "https://transit.mallapi.example/";

    /**
     * 商品详情主接口地址
     */
    public static final String RELEASE_GOODS_JSON_BASE_URL = "https://mgapp3.mallapi.example/";
    public static final String PRE_RELEASE_GOODS_JSON_BASE_URL = "https://mgappyf.mallapi.example/";
    public static final String DEBUG_GOODS_JSON_BASE_URL = "https://mgapptest1.mallapi.example/";

    /**
     * 商品详情副接口地址
     */
    public static final String RELEASE_JSON_BASE_URL = "https://mgi3.mallapi.example/";
    public static final String PRE_RELEASE_JSON_BASE_URL = "https://mgiyf.mallapi.example/";
    public static final String DEBUG_JSON_BASE_URL = "https://mgitest1.mallapi.example/";

    /**
     * 商品详情副接口2 地址
     */
    public static final String RELEASE_MG_ITEM_RELEASE = "https://mgitem.mallapi.example/";
    public static final String RELEASE_MG_ITEM_YF = "https://mgitemyf.mallapi.example";
    public static final String RELEASE_MG_ITEM_DEBUG = "https://mgitemtest1.mallapi.example/";

    /**
     * 转团api debug地址
     */
    public static final String DEBUG_ZUTUAN_AUTH_DEBUG = "http://bak2.groupcdn.example";
    /**
     * 转团api 预发布地址
     */
    public static final String PRE_RELEASE_ZUTUAN_AUTH_YF = "http://ztyf.mallapi.example";
    /**
     * 转团api release地址
     */
    public static final String RELEASE_ZUTUAN_AUTH_RELEASE = "http://www.groupsite.example";

    /**
     * 转团网页地址
     */
    public static final String RELEASE_FATUSE_SITEZT_CN_RELEASE = "https://mguser3.mallapi.example/";
    public static final String PRE_RELEASE_FATUSE_SITEZT_CN_RELEASE = "https://mguseryf.mallapi.example/";
    public static final String DEBUG_FATUSE_SITEZT_CN_TEST = "https://mgusertest1.mallapi.example/";

    /**
     * 异步登陆地址
     */
    public static final String RELEASE_ASYNC_LOGIN_RELEASE = "https://yuh.loginhost.example:7100/";
    public static final String DEBUG_ASYNC_LOGIN_TEST = "http://203.0.113.30:7100/";
    public static final String PRE_ASYNC_LOGIN_RELEASE = "https://yuh.loginhost.example:7100/";

    /**
     * 1: 链接
     * 2: 帖子
     */
    public static final int APP_USERSHARE_LINK_MODEL = 1;

    public static final int APP_USERSHARE_POST_MODEL = 2;


    /**
     * 获取转团接口主地址
     */
    public static String getZTBaseApi() {
        String url;
        String type = getBuildType();
        // Any name other than the three listed, such as a custom build type, falls through to the
        // release address.
        switch (type) {
            case "prerelease":
                url = PRE_RELEASE_ZUTUAN_AUTH_YF;
                break;
            case "debug":
                url = DEBUG_ZUTUAN_AUTH_DEBUG;
                break;
            case "release":
            default:
                url = RELEASE_ZUTUAN_AUTH_RELEASE;
                break;
        }
        // getBuildType is read fresh on every call, so a switch made by changHttpAddress shows up
        // on the next call.
        return url;
    }

    /**
     * 获取商品详情副接口2 地址
     */
    public static String getMgItemApiBaseUrl() {
        String url;
        String type = getBuildType();
        // Follows the same mapping as getZTBaseApi, here for the second secondary goods-detail
        // host.
        switch (type) {
            case "prerelease":
                url = RELEASE_MG_ITEM_YF;
                break;
            case "debug":
                url = RELEASE_MG_ITEM_DEBUG;
                break;
            case "release":
            default:
                url = RELEASE_MG_ITEM_RELEASE;
                break;
        }
        return url;
    }

    /**
     * 获取主站地址
     */
    public static String getApiBaseUrl() {
        String url;
        String type = getBuildType();
        // Mapping example: a stored "debug" gives DEBUG_BASE_URL, while "release" or an unknown
        // value gives RELEASE_BASE_URL.
        switch (type) {
            case "prerelease":
                url = PRE_RELEASE_BASE_URL;
                break;
            case "debug":
                url = DEBUG_BASE_URL;
                break;
            case "release":
            default:
                url = RELEASE_BASE_URL;
                break;
        }
        return url;
    }

    /**
     * 获取商品详情副接口地址
     */
    public static String getApiBaseJsonUrl() {
        String url;
        String type = getBuildType();
        // Selects the secondary goods-detail host; getApiluckdrawJsonUrl reuses the prerelease and
        // release constants chosen here.
        switch (type) {
            case "prerelease":
                url = PRE_RELEASE_JSON_BASE_URL;
                break;
            case "debug":
                url = DEBUG_JSON_BASE_URL;
                break;
            case "release":
            default:
                url = RELEASE_JSON_BASE_URL;
                break;
        }
        return url;
    }
    /**
     * 获取商品详情主接口地址
     */
    public static String getApiGoodsUrl() {
        String url;
        String type = getBuildType();
        // Same three-way choice as above, for the main goods-detail host.
        switch (type) {
            case "prerelease":
                url = PRE_RELEASE_GOODS_JSON_BASE_URL;
                break;
            case "debug":
                url = DEBUG_GOODS_JSON_BASE_URL;
                break;
            case "release":
            default:
                url = RELEASE_GOODS_JSON_BASE_URL;
                break;
        }
        return url;
    }

    /**
     * 获得转团网页地址
     */
    public static String getApiFatuseSiteztCnUrl() {
        // Pre-set to the release address because this switch has no default branch, so an
        // unrecognised name keeps it and behaves like the other getters.
        String url = RELEASE_FATUSE_SITEZT_CN_RELEASE;
        String type = getBuildType();
        switch (type) {
            case "prerelease":
                url = PRE_RELEASE_FATUSE_SITEZT_CN_RELEASE;
                break;
            case "debug":
                url = DEBUG_FATUSE_SITEZT_CN_TEST;
                break;
            case "release":
                url = RELEASE_FATUSE_SITEZT_CN_RELEASE;
                break;
        }
        return url;
    }

    /**
     * 获取异步登陆地址
     */
    public static String getApiAsyncLoginUrl() {
        // Pre-set for the same reason as in getApiFatuseSiteztCnUrl; here the prerelease and
        // release constants hold the same address, so only debug changes the result.
        String url = RELEASE_ASYNC_LOGIN_RELEASE;
        String type = getBuildType();
        switch (type) {
            case "prerelease":
                url = PRE_ASYNC_LOGIN_RELEASE;
                break;
            case "debug":
                url = DEBUG_ASYNC_LOGIN_TEST;
                break;
            case "release":
                url = RELEASE_ASYNC_LOGIN_RELEASE;
                break;
        }
        return url;
    }

    /**
     * 获取抽奖接口地址
     */
    public static String getApiluckdrawJsonUrl() {
        String url;
        String type = getBuildType();
        // For prerelease and release this returns the same hosts as getApiBaseJsonUrl; only debug
        // uses the separate lucky-draw constant.
        switch (type) {
            case "prerelease":
                url = PRE_RELEASE_JSON_BASE_URL;
                break;
            case "debug":
                url = DEBUG_JSON_LUCK_URL;
                break;
            case "release":
            default:
                url = RELEASE_JSON_BASE_URL;
                break;
        }
        return url;
    }

    /**
     * A compile-time constant, so being declared after the method that reads it has no effect; its
     * value equals DEBUG_JSON_BASE_URL.
     */
    public static final String DEBUG_JSON_LUCK_URL = "https://mgitest1.mallapi.example/";


    /**
     * 获取当前环境类型
     *
     * @return debug/prerelease/release
     */
    private static String getBuildType() {
        // The stored override is consulted only when the app itself is a debug or prerelease
        // build; a release build returns its own BUILD_TYPE and ignores changHttpAddress. For
        // example, a fresh debug install with nothing stored gets the default "release" and talks
        // to release servers until a switch is made.
        if ("debug".equals(BuildConfig.BUILD_TYPE)
                || "prerelease".equals(BuildConfig.BUILD_TYPE)) {
            return SpHelper.create("api_address_type")
                    .getString("buildType", "release");
        } else {
            return BuildConfig.BUILD_TYPE;
        }
    }

    /**
     * 切换请求地址接口类型
     */
    public static void changHttpAddress(int type) {
        String buildType;
        // Maps the caller's index to a name: 0 gives "debug", 1 gives "prerelease", 2 gives
        // "release". Any other value, such as -1 or 3, also stores "release".
        switch (type) {
            case 0:
                buildType = "debug";
                break;
            case 1:
                buildType = "prerelease";
                break;
            case 2:
                buildType = "release";
                break;
            default:
                buildType = "release";
        }
        // The value is written under the same file and key that getBuildType reads, and commit is
        // required for the write to take effect.
        SpHelper.create("api_address_type")
                .putString("buildType", buildType)
                .commit();
    }
}
