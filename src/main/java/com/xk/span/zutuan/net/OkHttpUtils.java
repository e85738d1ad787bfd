/*
 * Builds and caches the app's OkHttp clients and offers image upload helpers on top of the API.
 * The pure client has timeouts and one interceptor that fails fast when offline and rewrites hosts
 * onto the override server. The header client is derived from it with newBuilder, so it shares
 * that interceptor, the connection pool and the timeouts, and it adds the common headers. Both
 * clients are created lazily under the class lock. serverUrl and toServer apply the same host
 * rewrite to plain address strings.
 */
package com.xk.span.zutuan.net;

import android.text.TextUtils;

import com.xk.span.zutuan.bean.CodeImageBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.net.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 客户端：
 * getPureOkHttpClient 不带应用请求头，getOkHttpClient 附带身份/公共请求头（接口请求都用它），
 * newBuilder 供下载等需要自加拦截器的场景。
 * Every client throws NoNetworkException when the phone is offline, and, when the system property
 * "zutuan.server" is set (e.g. http://127.0.0.1:8080), sends every request to that server instead
 * of the host in its URL (scheme, host and port are replaced; path and query are kept).
 */
public class OkHttpUtils {

    /**
     * 服务器地址的系统属性名
     */
    static final String SERVER_PROPERTY = "zutuan.server";

    /**
     * Lazily created singletons, read and written only inside the synchronized getters.
     */
    private static OkHttpClient pureClient;
    private static OkHttpClient client;

    public static synchronized OkHttpClient getPureOkHttpClient() {
        if (pureClient == null) {
            pureClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(OkHttpUtils::checkNetAndServer)
                    .build();
        }
        return pureClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            // Derived from the pure client, so the network check and the host rewrite run before
            // the common headers are added.
            client = getPureOkHttpClient().newBuilder()
                    .addInterceptor(OkHttpUtils::addCommonHeaders)
                    .build();
        }
        return client;
    }

    /**
     * A builder sharing the pure client's pool, timeouts and interceptors.
     */
    public static OkHttpClient.Builder newBuilder() {
        return getPureOkHttpClient().newBuilder();
    }

    /**
     * 上传单张本地图片，返回图片地址（imageUrl）与本地路径（imageFileUrl）
     */
    public static Observable<CodeImageBean> uploadImage(String localPath) {
        // A missing or empty path fails as an Observable error instead of throwing, so callers
        // handle it in onError.
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            return Observable.error(new Throwable("图片不存在"));
        }
        File file = new File(localPath);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        return Api.getGoodsJsonApi().postLiveUploadImage(1, part)
                .map(bean -> new CodeImageBean(bean.Url, localPath));
    }

    /**
     * 按顺序上传多张图片，返回图片地址列表
     */
    public static Observable<List<String>> uploadImages(ArrayList<String> localPaths) {
        // concatMap uploads one file at a time and keeps the input order. Any single failure fails
        // the whole list, and an empty input gives an empty list.
        return Observable.fromIterable(localPaths)
                .concatMap(OkHttpUtils::uploadImage)
                .map(bean -> bean.imageUrl)
                .toList()
                .toObservable();
    }

    /**
     * Base URL with a trailing "/", moved onto the "zutuan.server" server when that is set.
     */
    static String serverUrl(String baseUrl) {
        // Retrofit rejects a base URL that does not end in a slash, so a base ending in "api"
        // becomes "api/" before the rewrite.
        return toServer(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
    }

    /**
     * The address moved onto the "zutuan.server" server when that is set, else as it is: for SDKs that take an
     * address and make their own connections (the video upload's endpoint and STS address).
     */
    public static String toServer(String url) {
        HttpUrl server = getServer();
        // HttpUrl.get throws IllegalArgumentException on an address it cannot parse, but only
        // while an override server is set; otherwise the string is returned untouched.
        return server == null ? url : moveTo(HttpUrl.get(url), server).toString();
    }

    private static HttpUrl getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        // Read on every call, so a changed property applies to the next request without rebuilding
        // clients; an unparsable value gives null and turns the override off.
        return TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
    }

    private static HttpUrl moveTo(HttpUrl url, HttpUrl server) {
        // port() always returns a concrete port, using the scheme's default when none was written,
        // so the override's default port is copied too.
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    private static Response checkNetAndServer(Interceptor.Chain chain) throws IOException {
        // Checked before proceeding, so an offline phone fails at once with NoNetworkException
        // instead of after the 15-second connect timeout.
        if (!NetWorkUtils.isNetWorkAvailable()) {
            throw new NoNetworkException();
        }
        Request request = chain.request();
        HttpUrl server = getServer();
        if (server != null) {
            request = request.newBuilder().url(moveTo(request.url(), server)).build();
        }
        return chain.proceed(request);
    }

    /**
     * 身份与公共请求头：UserToken（登录用户）、Token（包 token）、Version、Platform(2 = Android)。
     * A header the caller already set is left as it is.
     */
    private static Response addCommonHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        addHeader(request, builder, "UserToken", MGUserUtils.getUserToken());
        addHeader(request, builder, "Token", MGUserUtils.getBaoToken());
        addHeader(request, builder, "Version", AndroidUtils.getAppVersion());
        addHeader(request, builder, "Platform", String.valueOf(NetUrl.APP_TYPE_2));
        return chain.proceed(builder.build());
    }

    private static void addHeader(Request request, Request.Builder builder, String name, String value) {
        // When a value is null or empty, that header is left out entirely, so, for example, an
        // empty getUserToken result sends no UserToken header at all.
        if (!TextUtils.isEmpty(value) && request.header(name) == null) {
            builder.header(name, value);
        }
    }
}
