/*
 * Turns a long share link into a short one by one of several routes, and falls back to the long
 * link when a route yields nothing or fails. getShareShortUrl takes the ordered list of link modes
 * cached in ShareUrlManager, or fetches the whole share configuration from the app-share API on
 * first need and caches it, then processLinkInfoList tries each mode in list order until one gives
 * a non-empty result. The configurable route is described by the JSON "short_link" setting in
 * AppConfigUtils (method, headers, base URL, parameter key, extra parameters, optional regex), and
 * mode 2, mgShortLinks, mgShortLinksBean and the asynchronous getShortUrl (through
 * mgNewShortLinks) each build the same request shape from it. The synchronous methods block on
 * network I/O, so on Android they must run off the main thread.
 */
package com.xk.span.zutuan.module.share.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.bean.ShortUrlParamsBean;
import com.xk.span.zutuan.bean.SinShortCommData;
import com.xk.span.zutuan.bean.SinShortUrlData;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShortLinkPostBean;
import com.xk.span.zutuan.bean.share.ShortUrlBean;
import com.xk.span.zutuan.module.user.utils.WeiboUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.net.NetWorkUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Holds only static helpers and no state of its own; cached share settings live in ShareUrlManager
 * and the shortener setup in AppConfigUtils.
 */
public class ShareShortUtils {

    /**
     *  链接模式
     *      1：原链接；
     *      2：配置的短链接接口（无配置时使用服务端短链接）；
     *      3：新浪短链接；
     *      4：微博短链接
     * @param url 长链接
     * @param itemId 商品id
     * @return 短链接，失败时返回原链接
     */
    public static String getShareShortUrl(String url, long itemId) {
        // A non-null list means the share configuration was already loaded, so it is reused
        // without any network call.
        List<AppShareBean.LinkInfoBean> linkInfoBeanArrayList = ShareUrlManager.getInstance().getShareLinkList();
        if (linkInfoBeanArrayList != null) {
            return processLinkInfoList(linkInfoBeanArrayList, url, itemId);
        } else {
            try {
                // Blocking Retrofit call; a code other than 200 falls through to returning url
                // unchanged.
                Response<AppShareBean> response = Api.getUserApi().postAppShare().execute();
                if (response.code() == 200) {
                    AppShareBean appShareBean = response.body();
                    if (appShareBean == null) {
                        return url;
                    }
                    // The reply's link list, share map, replace URL and template are cached
                    // together, so later calls and other share code skip this request.
                    List<AppShareBean.LinkInfoBean> linkInfoList = appShareBean.LinkInfo;
                    HashMap<Integer, AppShareBean.ShareInfoBean> shareinfo = appShareBean.ShareInfo;
                    ShareUrlManager.getInstance().setShareMapData(shareinfo);
                    // The cast needs the parsed list to be an ArrayList; if it is not, the
                    // ClassCastException is caught below and url is returned.
                    ShareUrlManager.getInstance().setShareLinkList((ArrayList<AppShareBean.LinkInfoBean>) linkInfoList);
                    ShareUrlManager.getInstance().setShareReplaceUrl(appShareBean.ShareUrl);
                    ShareUrlManager.getInstance().setGoodsShareTemplate(appShareBean.ShareTemplate);
                    return processLinkInfoList((ArrayList<AppShareBean.LinkInfoBean>) linkInfoList, url, itemId);
                }
            } catch (Exception e) {
                // Any failure here, network or parsing, ends in url being returned.
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Tries the modes in list order and returns the first non-empty result. For example, with
     * modes [4, 3] and no stored Weibo token, mode 4 gives "" and mode 3's result is returned. Any
     * exception from any mode stops the whole walk at once and returns url, so later modes are not
     * tried.
     */
    private static String processLinkInfoList(List<AppShareBean.LinkInfoBean> linkInfoBeanArrayList, String url, long id) {
        try {
            // Stays empty until a mode sets it. Because a non-empty value returns immediately, it
            // is always empty again when the next mode starts.
            String shortUrl = "";
            int size = linkInfoBeanArrayList.size();
            for (int i=0;i<size;i++) {
                AppShareBean.LinkInfoBean linkInfoBean = linkInfoBeanArrayList.get(i);
                int linkType = linkInfoBean.LinkType;
                switch (linkType) {
                    // Mode 1 keeps the long link, so for a non-empty url every mode listed after
                    // it is never reached.
                    case 1:
                        shortUrl = url;
                        break;
                    case 2:
                        ShortUrlParamsBean shortUrlParamsBeans = JSONObject.parseObject(AppConfigUtils.getString("short_link",""), new TypeReference<ShortUrlParamsBean>() {});
                        if (shortUrlParamsBeans != null) {
                            Request.Builder builder = new Request.Builder();
                                // A null HttpMethod throws in this string switch and the outer
                                // catch returns url. A method other than GET or POST leaves
                                // OkHttp's default, which is GET.
                                switch (shortUrlParamsBeans.HttpMethod) {
                                    case "GET":
                                        builder.get();
                                        break;
                                    case "POST":
                                        // POST carries an empty body; everything the shortener
                                        // needs travels in the query string.
                                        builder.post(RequestBody.create(null, new byte[0]));
                                        break;
                                }

                                if (shortUrlParamsBeans.Headers != null && shortUrlParamsBeans.Headers.size() > 0) {
                                    Set<Map.Entry<String, String>> set = shortUrlParamsBeans.Headers.entrySet();
                                    for (Map.Entry<String, String> entry : set){
                                        builder.addHeader(entry.getKey(),entry.getValue());
                                    }
                                }
                                if (shortUrlParamsBeans.OtherParams != null && shortUrlParamsBeans.OtherParams.size() > 0) {
                                    Set<Map.Entry<String, String>> urlParams = shortUrlParamsBeans.OtherParams.entrySet();
                                    // The URL takes the shape Url?UrlParamKey=<encoded long
                                    // url>&k1=v1&k2=v2, with the OtherParams keys and values
                                    // appended as stored, in map iteration order.
                                    StringBuilder str = new StringBuilder(shortUrlParamsBeans.Url);
                                    str.append("?");
                                    str.append(shortUrlParamsBeans.UrlParamKey);
                                    str.append("=");
                                    // The long url is encoded here, as apiShortUrl and wbShortUrl
                                    // do, so its own query stays inside this one parameter.
                                    str.append(URLEncoder.encode(url, "UTF-8"));
                                    for (Map.Entry<String, String> stringStringEntry : urlParams) {
                                        str.append("&");
                                        str.append(stringStringEntry.getKey());
                                        str.append("=");
                                        str.append(stringStringEntry.getValue());
                                    }
                                    builder.url(str.toString());
                                }else {
                                    StringBuilder str = new StringBuilder(shortUrlParamsBeans.Url);
                                    str.append("?");
                                    str.append(shortUrlParamsBeans.UrlParamKey);
                                    str.append("=");
                                    str.append(URLEncoder.encode(url, "UTF-8"));
                                    builder.url(str.toString());
                                }
                                Request request = builder.build();
                                // Blocking call on the shared OkHttp client; an I/O error goes to
                                // the outer catch and returns url.
                                okhttp3.Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute();
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        String weiboShorUr = response.body().string();
                                        // When NeedRegexJx is "1", the body is searched with
                                        // RegexStr and only capture group 1 of the first match is
                                        // used. For example, the pattern short=(\w+) on the body
                                        // "ok short=Ab12" gives "Ab12". Any other value takes the
                                        // whole body as the short link.
                                        if (shortUrlParamsBeans.NeedRegexJx.equals("1")) {
                                            Pattern pattern = Pattern.compile(shortUrlParamsBeans.RegexStr);
                                            Matcher matcher = pattern.matcher(weiboShorUr);
                                            if (matcher.find()) {
                                                // A pattern without a capturing group makes group(1)
                                                // throw, which ends the walk with url.
                                                weiboShorUr = matcher.group(1);
                                                return weiboShorUr;
                                            }
                                        }else {
                                            return weiboShorUr;
                                        }
                                    }
                                }
                        }else {
                            // With no shortener configured, this mode uses the app server's own
                            // shortener instead.
                            shortUrl = ShareShortUtils.mgShortUrl(url, id);
                        }
                        // A non-200 reply, a missing body or no regex match leaves shortUrl empty,
                        // so the next mode in the list gets its turn.
                        break;
                    case 3:
                        shortUrl = ShareShortUtils.apiShortUrl(url);
                        break;
                    case 4:
                        shortUrl = ShareShortUtils.wbShortUrl(url);
                        break;
                }
                // An empty result moves on to the next mode; after the last mode the loop exits
                // and url is returned.
                if (shortUrl.length() > 0) {
                    return shortUrl;
                }
            }
            return url;
        } catch (Exception e) {
            return url;
        }

    }

    //短链接转换

    /**
     * @param url 长链接
     * @return 短链接
     */
    @Deprecated
    public static String mgShortUrl(String url, long id) throws IOException {
            // id is not used; this overload only forwards to mgShortUrl(url).
            return mgShortUrl(url);
    }

    /**
     * @param url 长链接
     * @return 短链接
     */
    public static String mgShortUrl(String url) throws IOException {
        // Posts the long url, wrapped in ShortLinkPostBean, to the app server. Any non-200 code
        // yields "", which callers treat as "try the next route".
        Response<ShortUrlBean> response = Api.getUserApi().postShortLink(new ShortLinkPostBean(url)).execute();
        if (response.code() == 200) {
            ShortUrlBean shortUrlBean = response.body();
            return shortUrlBean.ShortUrl;
        }
        return "";
    }

    /**
     * @param url 长链接
     * @return 短链接
     */
    public static String apiShortUrl(String url) throws IOException {
        // The long url is percent-encoded so that its own '?' and '&' stay inside url_long.
        String urlPath = "http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long=" + URLEncoder.encode(url, "UTF-8");
        Request request = new Request.Builder().url(urlPath).get().build();
        okhttp3.Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute();
        if (response.code() == 200) {
            String json = response.body().string();
            // The reply is a JSON array holding one object, and dropping the first and last
            // character strips the brackets. For example, [{"url_short":"x"}] becomes
            // {"url_short":"x"}, which parses as a single SinShortUrlData.
            String jsonData = json.substring(1, json.length() - 1);
            SinShortUrlData sinShortUrlData = JSONObject.parseObject(jsonData, SinShortUrlData.class);
            String urlShort = sinShortUrlData.getUrl_short();
            if ((urlShort.startsWith("http://") || urlShort.startsWith("https://")) && urlShort.length() > 12) {
                return urlShort;
            }
        }
        return "";
    }

    /**
     * @param url 长链接
     * @return 短链接
     */
    public static String wbShortUrl(String url) throws IOException {
        // The token comes from the "weiboToken" preferences first and then from WeiboUserUtils.
        // With neither, "" is returned and no request is made.
        String accessToken = SpHelper.create("weiboToken").getString("weiboToken","");
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = WeiboUserUtils.getWBToken();
        }
        if (!TextUtils.isEmpty(accessToken)) {
            // The token is appended as stored, while the long url is encoded.
            String urlPath = "https://api.weibo.com/2/short_url/shorten.json?url_long=" + URLEncoder.encode(url, "UTF-8") + "&access_token=" + accessToken;
            Request request = new Request.Builder().get().url(urlPath).build();
            okhttp3.Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute();
            if (response.code() == 200) {
                String json = response.body().string();
                SinShortCommData sinShortCommData = JSONObject.parseObject(json, SinShortCommData.class);
                List<SinShortCommData.UrlsBean> urlsBeans = sinShortCommData.getUrls();
                // One long url was sent, so only the first entry of urls is read.
                SinShortCommData.UrlsBean urlsBean = urlsBeans.get(0);
                String urlShort = urlsBean.getUrl_short();
                return urlShort;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Sends the same request as mode 2 of processLinkInfoList, but url is placed in the query as
     * given, so callers pass an already encoded value. It returns url when nothing is configured,
     * "" on a non-200 code, and also url when a 200 reply has no body or no regex match.
     * Exceptions propagate to the caller.
     */
    public static String mgShortLinks(String url) throws Exception {
        ShortUrlParamsBean shortUrlParamsBeans = JSONObject.parseObject(AppConfigUtils.getString("short_link",""), new TypeReference<ShortUrlParamsBean>() {});
        if (shortUrlParamsBeans != null) {
            Request.Builder builder = new Request.Builder();
            switch (shortUrlParamsBeans.HttpMethod) {
                case "GET":
                    builder.get();
                    break;
                case "POST":
                    builder.post(RequestBody.create(null, new byte[0]));
                    break;
            }
            if (shortUrlParamsBeans.Headers != null && shortUrlParamsBeans.Headers.size() > 0) {
                Set<Map.Entry<String, String>> set = shortUrlParamsBeans.Headers.entrySet();
                for (Map.Entry<String, String> entry : set){
                    builder.addHeader(entry.getKey(),entry.getValue());
                }
            }
            if (shortUrlParamsBeans.OtherParams != null && shortUrlParamsBeans.OtherParams.size() > 0) {
                Set<Map.Entry<String, String>> urlParams = shortUrlParamsBeans.OtherParams.entrySet();
                StringBuilder str = new StringBuilder(shortUrlParamsBeans.Url);
                str.append("?");
                str.append(shortUrlParamsBeans.UrlParamKey);
                str.append("=");
                str.append(url);

                for (Map.Entry<String, String> stringStringEntry : urlParams) {
                    str.append("&");
                    str.append(stringStringEntry.getKey());
                    str.append("=");
                    str.append(stringStringEntry.getValue());
                }

                builder.url(str.toString());
            }else {
                StringBuilder str = new StringBuilder(shortUrlParamsBeans.Url);
                str.append("?");
                str.append(shortUrlParamsBeans.UrlParamKey);
                str.append("=");
                str.append(url);
                builder.url(str.toString());
            }
            Request request = builder.build();
            okhttp3.Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute();
            if (response.code() == 200) {
                if (response.body() != null) {
                    String weiboShorUr = response.body().string();
                    if (shortUrlParamsBeans.NeedRegexJx.equals("1")) {
                        Pattern pattern = Pattern.compile(shortUrlParamsBeans.RegexStr);
                        Matcher matcher = pattern.matcher(weiboShorUr);
                        if (matcher.find()) {
                            weiboShorUr = matcher.group(1);
                            return weiboShorUr;
                        }
                    }else {
                        return weiboShorUr;
                    }
                }
            }else {
                // Only the non-200 case returns ""; every other path that does not find a short
                // link returns the input url.
                return "";
            }
        }
        return url;
    }

    public static ShortUrlBean mgShortLinksBean(String url) throws Exception {
        ShortUrlBean urlBean = new ShortUrlBean();
        urlBean.ShortUrl = url;
        ShortUrlParamsBean shortUrlParamsBeans = JSONObject.parseObject(AppConfigUtils.getString("short_link",""), new TypeReference<ShortUrlParamsBean>() {});
        if (shortUrlParamsBeans != null) {
            Request.Builder builder = new Request.Builder();
            switch (shortUrlParamsBeans.HttpMethod) {
                case "GET":
                    builder.get();
                    break;
                case "POST":
                    builder.post(RequestBody.create(null, new byte[0]));
                    break;
            }
            if (shortUrlParamsBeans.Headers != null && shortUrlParamsBeans.Headers.size() > 0) {
                Set<Map.Entry<String, String>> set = shortUrlParamsBeans.Headers.entrySet();
                for (Map.Entry<String, String> entry : set){
                    builder.addHeader(entry.getKey(),entry.getValue());
                }
            }
            if (shortUrlParamsBeans.OtherParams != null && shortUrlParamsBeans.OtherParams.size() > 0) {
                Set<Map.Entry<String, String>> urlParams = shortUrlParamsBeans.OtherParams.entrySet();
                StringBuilder str = new StringBuilder(shortUrlParamsBeans.Url);
                str.append("?");
                str.append(shortUrlParamsBeans.UrlParamKey);
                str.append("=");
                str.append(url);

                for (Map.Entry<String, String> stringStringEntry : urlParams) {
                    str.append("&");
                    str.append(stringStringEntry.getKey());
                    str.append("=");
                    str.append(stringStringEntry.getValue());
                }

                builder.url(str.toString());
            }else {
                StringBuilder str = new StringBuilder(shortUrlParamsBeans.Url);
                str.append("?");
                str.append(shortUrlParamsBeans.UrlParamKey);
                str.append("=");
                str.append(url);
                builder.url(str.toString());
            }
            Request request = builder.build();
            okhttp3.Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute();
            if (response.code() == 200) {
                if (response.body() != null) {
                    String weiboShorUr = response.body().string();
                    if (shortUrlParamsBeans.NeedRegexJx.equals("1")) {
                        Pattern pattern = Pattern.compile(shortUrlParamsBeans.RegexStr);
                        Matcher matcher = pattern.matcher(weiboShorUr);
                        if (matcher.find()) {
                            weiboShorUr = matcher.group(1);
                            urlBean.ShortUrl = weiboShorUr;
                            return urlBean;
                        }
                    }else {
                        urlBean.ShortUrl = weiboShorUr;
                        return urlBean;
                    }
                }
            }else {
                // URLDecoder turns percent escapes back into characters and '+' into a space.
                urlBean.ShortUrl = URLDecoder.decode(urlBean.ShortUrl, "UTF-8");
                return urlBean;
            }
        }
        return urlBean;
    }

    /**
     * Callbacks for getShortUrl. onSuccess carries either the short link or, on any failure, the
     * long one; onNetError is raised only when no network is detected before sending.
     */
    public interface ShareShortUrlListenerBase {

        void onSuccess(String url);

        void onNetError(int code, String msg);
    }

    /**
     * The empty defaults let callers override only the callbacks they need.
     */
    public static abstract class ShareShortUrlListener implements ShareShortUrlListenerBase {
        @Override
        public void onSuccess(String url) {

        }

        @Override
        public void onNetError(int code, String msg) {

        }
    }

    /**
     * 获取短链接
     * @param longUrl 长链接
     */
    public static void getShortUrl(final String longUrl, final ShareShortUtils.ShareShortUrlListener listener) {
        // The setting is parsed once and captured by the callback, so the regex settings used on
        // the reply match the request that was sent.
        final ShortUrlParamsBean shortUrlParamsBeans = JSONObject.parseObject(AppConfigUtils.getString("short_link",""), new TypeReference<ShortUrlParamsBean>() {});
        // With no shortener configured, the long url is delivered at once on the calling thread
        // and no request is made.
        if (shortUrlParamsBeans == null) {
            if (listener != null) {
                listener.onSuccess(longUrl);
            }
            return;
        }
        try {
            boolean isNetWorkConnected = NetWorkUtils.isNetworkAvailable(MainApplication.getAppContext());
            // With a null listener this branch does not return, and the request is still sent.
            if (!isNetWorkConnected) {
                if (listener != null) {
                    listener.onNetError(-1, "手机无网络");
                    return;
                }
            }
            // Encoded here because mgNewShortLinks appends its argument unchanged.
            String longUrlCode = URLEncoder.encode(longUrl, "utf-8");
            Request request = mgNewShortLinks(shortUrlParamsBeans, longUrlCode);
            // enqueue runs the callbacks on an OkHttp worker thread, not the caller's, so
            // listeners that touch views must switch threads themselves.
            OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed call never reaches onNetError; the listener sees onSuccess with the
                    // unchanged long url.
                    if (listener != null) {
                        listener.onSuccess(longUrl);
                    }
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // A non-200 reply is reported as success with the long url, as a transport
                    // failure is, so sharing can still go ahead.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // An OkHttp body can be read only once, so the text is kept in this
                            // variable for both the regex and the plain path.
                            String weiboShorUr = response.body().string();
                            if (shortUrlParamsBeans.NeedRegexJx.equals("1")) {
                                Pattern pattern = Pattern.compile(shortUrlParamsBeans.RegexStr);
                                try {
                                    Matcher matcher = pattern.matcher(weiboShorUr);
                                    // onSuccess fires once: with group 1 of the first match, or
                                    // with the long url when group 1 is empty or nothing matches.
                                    if (matcher.find()) {
                                        String success = matcher.group(1);
                                        if (TextUtils.isEmpty(success)) {
                                            listener.onSuccess(longUrl);
                                            return;
                                        }
                                        listener.onSuccess(success);
                                        return;
                                    }
                                    listener.onSuccess(longUrl);
                                } catch (Exception e) {
                                    // A regex error, or a null listener inside this branch, lands
                                    // here, and the long url goes to the listener when there is one.
                                    if (listener != null) {
                                        listener.onSuccess(longUrl);
                                    }
                                }

                            }else {
                                // Without a regex, the whole body text is passed on as the short
                                // link.
                                if (listener != null) {
                                    listener.onSuccess(weiboShorUr);
                                }
                            }
                        }
                    } else if (listener != null) {
                        listener.onSuccess(longUrl);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown before the call is queued, for example while building the
            // request from a config with no Url, is only logged, and the listener gets no callback
            // at all.
            e.printStackTrace();
        }
    }

    /**
     * Builds but does not send the configured shortener request: Url?UrlParamKey=longUrlCode, then
     * &key=value for each OtherParams entry, plus the configured headers and either GET or an
     * empty POST. longUrlCode is appended unchanged, so it must already be encoded. A null config
     * returns null.
     */
    public static Request mgNewShortLinks(ShortUrlParamsBean shortUrlParamsBeans, String longUrlCode) {
        if (shortUrlParamsBeans == null) {
            return null;
        }
        Request.Builder builder = null;
        if (shortUrlParamsBeans != null) {
            builder = new Request.Builder();
            switch (shortUrlParamsBeans.HttpMethod) {
                case "GET":
                    builder.get();
                    break;
                case "POST":
                    builder.post(RequestBody.create(null, new byte[0]));
                    break;
            }
            if (shortUrlParamsBeans.Headers != null && shortUrlParamsBeans.Headers.size() > 0) {
                Set<Map.Entry<String, String>> set = shortUrlParamsBeans.Headers.entrySet();
                for (Map.Entry<String, String> entry : set){
                    builder.addHeader(entry.getKey(),entry.getValue());
                }
            }
            if (shortUrlParamsBeans.OtherParams != null && shortUrlParamsBeans.OtherParams.size() > 0) {
                Set<Map.Entry<String, String>> urlParams = shortUrlParamsBeans.OtherParams.entrySet();
                StringBuilder str = new StringBuilder(shortUrlParamsBeans.Url);
                str.append("?");
                str.append(shortUrlParamsBeans.UrlParamKey);
                str.append("=");
                str.append(longUrlCode);

                for (Map.Entry<String, String> stringStringEntry : urlParams) {
                    str.append("&");
                    str.append(stringStringEntry.getKey());
                    str.append("=");
                    str.append(stringStringEntry.getValue());
                }

                builder.url(str.toString());
            }else {
                StringBuilder str = new StringBuilder(shortUrlParamsBeans.Url);
                str.append("?");
                str.append(shortUrlParamsBeans.UrlParamKey);
                str.append("=");
                str.append(longUrlCode);
                builder.url(str.toString());
            }
        }
        return builder.build();
    }

}
