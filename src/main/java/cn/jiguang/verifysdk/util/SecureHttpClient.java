/*
 * Sends request bodies encrypted for the server and returns the status code and text. Each
 * postEncrypted call draws a random 16-character session string and wraps it with the static RSA
 * public key for the Authorization header. It encrypts the body with that string and the app key
 * and, when asked, decrypts the reply with the same pair. One HttpRequest is kept per instance,
 * and its headers are overwritten on each call.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;
import android.util.Pair;

import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import cn.jiguang.verifysdk.core.CallbackHolder;
import cn.jiguang.verifysdk.test.DebugTrace;

import org.json.JSONObject;

public class SecureHttpClient {

    /**
     * Loaded once by the static block. A load failure is swallowed and leaves it null.
     */
    private static RSAPublicKey publicKey;

    private HttpRequest httpRequest;

    static {
        try {
            publicKey = CryptoUtils.loadPublicKey(CryptoUtils.getPublicKeyData());
        } catch (Throwable ignored) {
        }
    }

    public SecureHttpClient(String url) {
        this.httpRequest = new HttpRequest(url);
        // postEncrypted raises the connect timeout to 30 seconds and sets a 30-second read timeout
        // before sending.
        httpRequest.setConnectTimeout(15000);
        httpRequest.setUserAgent("Android-Verify-Code-V1");
        httpRequest.setHeader("Accept", "application/json");
    }

    /**
     * 生成随机字符串
     *
     * @param length 指定长度
     * @return 随机字符串
     */
    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        // Each character is drawn independently from the 36 symbols. A length of 0 or less gives
        // an empty string.
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /**
     * 通过 HTTP 请求 POST 传输数据加密返回内容
     *
     * @param body 请求包体
     * @return 返回 HTTP 字符串
     */
    public Pair<Integer, String> postEncrypted(String body, String appKey, boolean isEnc, final CallbackHolder.Callback callback) {
        try {
            DebugTrace.record(5002, "获取配置body", body);
            Logger2.debug("HttpSecure", "httpPost body:" + body + " ,appKey:" + appKey);

            String randStr = randomString(16);
            String encKey = CryptoUtils.encrypt(randStr, publicKey);
            // The body is prefixed with the current time in milliseconds written in base 32. For
            // example, 1000 ms becomes "v8", since 31 × 32 + 8 = 1000.
            String encBody = CipherUtils.encrypt(Long.toString(System.currentTimeMillis(), 32) + body,
                    appKey, randStr);

            // Compose authorization header
            String auth = appKey + ":" + encKey;
            httpRequest.setHeader("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(),
                    Base64.NO_WRAP));
            httpRequest.setHeader("Content-Length", String.valueOf(encBody.getBytes().length));
            httpRequest.setConnectTimeout(30000);
            httpRequest.setReadTimeout(30000);
            HttpResponse response = HttpClient.post(httpRequest, encBody, new HttpClient.Callback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
            int code = response.getCode();
            String content = response.getContent();
            Logger2.debug("HttpSecure", "httpPost response code:" + code + " ,content:" + content);
            String realRes = null;
            try {
                // A reply that is not JSON with an integer code is returned raw, with the HTTP
                // status. Otherwise the JSON code and content replace them.
                JSONObject resJson = new JSONObject(content);
                code = resJson.getInt("code");
                content = resJson.optString("content");
            } catch (Throwable e) {
                return new Pair<>(code, content);
            }
            if (isEnc) {
                realRes = CipherUtils.decrypt(content, appKey, randStr);
            }
            // If decryption is off or yields null, the JSON content is returned as it is.
            if (realRes != null) {
                return new Pair<>(code, realRes);
            }
            return new Pair<>(code, content);
        } catch (Exception e) {
            // Any failure on the way becomes code -1 with the exception text.
            return new Pair<>(-1, e.toString());
        }
    }
}
