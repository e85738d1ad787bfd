/*
 * Runs the code-login exchange as a chain of asynchronous POSTs that share one helper. getDevice
 * resolves the first URL and reports the next address. initLogin posts and hands the answer to
 * getData, which may draw a QR code and then schedules itself again for the URL in each answer.
 * post turns every failure into a null response. Every listener call goes through
 * ExecUtils.handler, so the rounds never overlap and all run on that handler's thread.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xk.span.zutuan.bean.obtaincode.LoginRequest;
import com.xk.span.zutuan.bean.obtaincode.LoginResponse;
import com.xk.span.zutuan.constant.ApiConstants;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.utils.CreatQrcodeUtil;
import com.xk.span.zutuan.utils.ExecUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 扫码登录的请求：按登录码取设备的登录地址，提交登录，把返回的二维码交给界面，
 * 再按 nextRequestUrl 轮询，直到没有下一步或界面已关闭（getStatus 为 false）。
 * 结果都在主线程回调。
 */
public class LoginRequestModelImpl implements LoginRequestModel {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Appended to the configured API host only when getDevice gets no base URL.
     */
    private static final String DEVICE_PATH = "api/mgappuser/logincode/getdevice";
    /**
     * 轮询间隔（毫秒）
     */
    private static final long POLL_DELAY = 1000;
    /**
     * 二维码边长（像素）
     */
    private static final int QRCODE_SIZE = 500;

    /**
     * Receives the parsed response, or null when the URL doesn't parse, the call fails or the body
     * can't be read as a LoginResponse.
     */
    private interface ResponseListener {
        void onResponse(LoginResponse response);
    }

    /**
     * Success hands the device's login address to the listener as the message, code 0.
     */
    @Override
    public void getDevice(String baseUrl, String inputCode, LoginActivityListener loginActivityListener) {
        // A null or empty baseUrl falls back to the API host plus DEVICE_PATH. Any other value is
        // used as the whole URL, and DEVICE_PATH is not appended to it.
        String url = TextUtils.isEmpty(baseUrl) ? ApiConstants.getApiFatuseSiteztCnUrl() + DEVICE_PATH : baseUrl;
        post(url, inputCode, response -> {
            if (response != null && response.code == 0 && response.data != null
                    && !TextUtils.isEmpty(response.data.nextRequestUrl)) {
                loginActivityListener.sendMessage(response.data.nextRequestUrl, 0);
            } else {
                // Covers a null response, a nonzero code, missing data and an empty
                // nextRequestUrl. All of them report -1 with the server's msg when one is present.
                loginActivityListener.sendMessage(message(response), -1);
            }
        });
    }

    @Override
    public void initLogin(String baseUrl, String code, LoginActivityListener loginActivityListener) {
        // The first response goes straight into getData, which decides whether to show a QR code
        // and whether to keep polling.
        post(baseUrl, code, response -> getData(response, baseUrl, code, baseUrl, loginActivityListener));
    }

    @Override
    public void getData(LoginResponse loginResponse, String baseUrl, String inputCode, String url,
                        LoginActivityListener loginActivityListener) {
        // Checked before the response is read, so a closed screen ends the chain at once and marks
        // the run as stopped.
        if (!loginActivityListener.getStatus()) {
            loginActivityListener.setRun(false);
            return;
        }
        LoginResponse.DataBean data = loginResponse == null ? null : loginResponse.data;
        // A QR code is drawn on any response that asks for one, even a response that also ends the
        // chain. A null bitmap leaves the previous image in place.
        if (data != null && data.isShowQrcode) {
            Bitmap bitmap = CreatQrcodeUtil.createBitmap(data.qrcode, QRCODE_SIZE, QRCODE_SIZE, null);
            if (bitmap != null) {
                loginActivityListener.setImage(bitmap);
            }
        }
        // Polling continues only when the code is 0, haveNext is set and a next URL is given. For
        // example, code 0 with haveNext false ends the run and reports code 0 with the msg.
        if (loginResponse != null && loginResponse.code == 0 && data != null && data.haveNext
                && !TextUtils.isEmpty(data.nextRequestUrl)) {
            // Each round waits POLL_DELAY (1000 ms) and only then posts, so a new request starts
            // after the previous answer has arrived and the rounds don't overlap.
            ExecUtils.handler.postDelayed(() -> {
                // Checked again after the delay, because the screen may have closed while the
                // round was waiting.
                if (!loginActivityListener.getStatus()) {
                    loginActivityListener.setRun(false);
                    return;
                }
                post(data.nextRequestUrl, inputCode,
                        next -> getData(next, baseUrl, inputCode, data.nextRequestUrl, loginActivityListener));
            }, POLL_DELAY);
        } else {
            loginActivityListener.setRun(false);
            // A failed call (null response) reports -1. Otherwise the server's code is reported,
            // which post has replaced with the HTTP status when the reply was unsuccessful.
            loginActivityListener.sendMessage(message(loginResponse),
                    loginResponse == null ? -1 : loginResponse.code);
        }
    }

    private static String message(LoginResponse response) {
        return response == null || TextUtils.isEmpty(response.msg) ? "登录失败，请稍后再试" : response.msg;
    }

    /**
     * Posts {LoginCode} to url; a failed call gives null, an HTTP error the server's msg with that
     * status as code.
     */
    private static void post(String url, String code, ResponseListener listener) {
        // An unparseable URL answers null at once on the caller's thread, not through the handler.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            listener.onResponse(null);
            return;
        }
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.LoginCode = code;
        Request request = new Request.Builder().url(httpUrl)
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(loginRequest))).build();
        // OkHttp's enqueue calls back on its own worker threads, so both outcomes are posted to
        // ExecUtils.handler before they reach the listener.
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ExecUtils.handler.post(() -> listener.onResponse(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoginResponse loginResponse;
                try {
                    // Reading the body and parsing it share one try block, so an unreadable body
                    // or malformed JSON both become null.
                    loginResponse = JSON.parseObject(response.body().string(), LoginResponse.class);
                } catch (RuntimeException | IOException e) {
                    loginResponse = null;
                }
                // On a non-2xx reply with a parseable body, the HTTP status overwrites the body's
                // code. For example, a 500 keeps the server's msg but its code becomes 500, which
                // getData treats as a stop.
                if (loginResponse != null && !response.isSuccessful()) {
                    loginResponse.code = response.code();
                }
                // Copied into an effectively final local so the posted lambda can capture it.
                LoginResponse result = loginResponse;
                ExecUtils.handler.post(() -> listener.onResponse(result));
            }
        });
    }
}
