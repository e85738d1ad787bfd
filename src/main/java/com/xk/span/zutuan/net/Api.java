/*
 * Hands out Retrofit ApiService instances for each backend host. Each getter reads its base URL
 * from ApiConstants and passes it to create. create normalizes the URL through
 * OkHttpUtils.serverUrl and returns the cached service for that final URL. On first use it builds
 * one with the shared header-adding OkHttp client, the scalar and fastjson converters and an
 * RxJava 2 call adapter.
 */
package com.xk.span.zutuan.net;

import com.xk.span.zutuan.constant.ApiConstants;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 接口入口：每个 getter 对应 ApiConstants 中的一个主机，都返回 ApiService。
 * Base URLs follow the current environment (ApiConstants) and move to the "zutuan.server" server
 * when that system property is set; one Retrofit service is kept per final base URL.
 */
public class Api {

    /**
     * Keyed by the URL after serverUrl. Bases that differ only by a trailing slash, or every host
     * once the server property moves them to one server, share one service. Only touched inside
     * the synchronized create, since HashMap is not thread-safe.
     */
    private static final Map<String, ApiService> SERVICES = new HashMap<>();

    /**
     * 用户接口 api/mgappuser/*
     */
    public static ApiService getUserApi() {
        return create(ApiConstants.getApiFatuseSiteztCnUrl());
    }

    /**
     * 商品详情主接口 api/info/*、api/jdpdd/*
     */
    public static ApiService getGoodsJsonApi() {
        return create(ApiConstants.getApiGoodsUrl());
    }

    /**
     * 商品详情副接口2 api/home、api/itemdetail ...
     */
    public static ApiService getMgItemApi() {
        return create(ApiConstants.getMgItemApiBaseUrl());
    }

    /**
     * 商品详情副接口 api/activity/*、api/mu/buy ...
     */
    public static ApiService getJsonApi() {
        return create(ApiConstants.getApiBaseJsonUrl());
    }

    /**
     * 主站 .../api/ (channel/beian/*)
     */
    public static ApiService getMgBaseApi() {
        return create(ApiConstants.getApiBaseUrl());
    }

    /**
     * 转团接口 api/p/tk/*
     */
    public static ApiService getZTBaseApi() {
        return create(ApiConstants.getZTBaseApi());
    }

    /**
     * 美团转发接口 api/meituan/send
     */
    public static ApiService getMTApi() {
        return create(ApiConstants.THIRD_BASE_URL);
    }

    /**
     * 饿了么转发接口 api/eleme/send
     */
    public static ApiService getEleApi() {
        // Same base URL as getMTApi, so both getters return the same cached instance.
        return create(ApiConstants.THIRD_BASE_URL);
    }

    /**
     * Scalars come before fastjson, so String/Integer/Long/Boolean bodies are read as plain
     * values; non-2xx replies (601 business errors included) reach subscribers as HttpException.
     */
    private static synchronized ApiService create(String baseUrl) {
        String url = OkHttpUtils.serverUrl(baseUrl);
        ApiService service = SERVICES.get(url);
        if (service == null) {
            // Retrofit asks converter factories in the order they were added and uses the first
            // that accepts a type. FastJsonConverterFactory accepts every type, so any factory
            // added after it would never be used.
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(OkHttpUtils.getOkHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            SERVICES.put(url, service);
        }
        return service;
    }
}
