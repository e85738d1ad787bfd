/*
 * Runs the two halves of SMS verification on worker threads. SmsCodeThread checks the phone,
 * connectivity and a per-phone, per-type resend interval held in SmsCodeStore. It then posts an
 * encrypted request for an SMS or voice code and reports 3000 with the server's uuid, or 3005 on
 * failure. SmsCheckThread looks up the uuid stored in SmsCodeStore for the phone, posts the user's
 * code under that uuid, and reports 4000 or 4001. Both threads call their listener on the worker
 * thread itself, and server codes are folded into those few listener codes.
 */
package cn.jiguang.verifysdk.sms2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.util.CryptoUtils;
import cn.jiguang.verifysdk.util.Digest;
import cn.jiguang.verifysdk.util.HttpClient;
import cn.jiguang.verifysdk.util.HttpRequest;
import cn.jiguang.verifysdk.util.HttpResponse;
import cn.jiguang.verifysdk.util.Logger2;
import cn.jiguang.verifysdk.util.RandomUtils2;
import cn.jiguang.verifysdk.util.d;
import cn.jiguang.verifysdk.sms.SmsVerifier;
import cn.jiguang.verifysdk.deviceinfo.BodyEncryptor;
import cn.jiguang.verifysdk.deviceinfo.DeviceInfo;
import cn.jiguang.verifysdk.deviceinfo.SmsCodeStore;
import cn.jiguang.verifysdk.sms.SmsListener2;
import cn.jiguang.verifysdk.sms.model.SmsCodeInfo;
import cn.jiguang.verifysdk.sms.record.SmsSendRecord;
import cn.jiguang.verifysdk.test.DebugTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsActions {
    /**
     * Key material handed to CryptoUtils.decodeKey whenever a request's AES key is wrapped; one
     * array is shared by every request.
     */
    private static byte[] emptyBytes = new byte[] {};

    public static class SmsCodeThread extends Thread {
        private Context appContext;
        private String phone;
        private String signId;
        private String tempId;
        private SmsListener2 listener;
        /**
         * 0 selects an SMS code with template and sign ids, 1 a voice code; language is only sent
         * for type 1.
         */
        private int type;
        private int language;

        /**
         * Public and mutable; it is read through getBaseUrl at request time, so a change affects
         * only requests built afterwards.
         */
        public static String baseUrl = "https://sdk.sms.jpush.cn";

        public SmsCodeThread(Context appContext, String phone, String signId, String tempId, int type, int language, SmsListener2 listener) {
            // Keeps the application context rather than the caller's, so the thread does not hold
            // an Activity alive; a null appContext throws here.
            this.appContext = appContext.getApplicationContext();
            this.listener = listener;
            this.phone = phone;
            this.signId = signId;
            this.tempId = tempId;
            this.type = type;
            this.language = language;

        }

        private static String getBaseUrl() {
            return baseUrl;
        }

        @Override
        public void run() {
            if (!Digest.isValidPhone(phone)) {
                listener.onResult(3002, "手机号码无效");
                Log.e("SmsCodeAction", "phonenum is invalid");
                return;
            }
            if (!d.isNetworkConnected(appContext)) {
                listener.onResult(2013, "");
                Log.e("SmsCodeAction", "no network connected");
                return;
            }

            //处理SmsVerifier.timeout
            Long sendTime = SmsCodeStore.getInstance().getSendTime(phone, type);
            long lastReqTime = 0;
            if(sendTime != null) {
                lastReqTime = sendTime;
            }

            // A phone/type with no stored send time gets lastReqTime 0, so the check always
            // passes. With a timeout of 60000 and a send 30 s ago, 30000 < 60000 rejects with
            // 3003.
            if (System.currentTimeMillis() - lastReqTime < SmsVerifier.timeout) {
                // Integer division: a timeout of 60000 shows as 60 seconds.
                listener.onResult(3003, "前后两次时间间隔不超过" + SmsVerifier.timeout / 1000 + "");
                Log.e("SmsCodeAction", "please get code after " + SmsVerifier.timeout / 1000 + "s every time");
                return;
            }

            SmsCodeInfo codeInfo = requestSmsCode(phone, signId, tempId, type, language);
            Logger2.debug("SmsCodeAction", "codeInfo:" + codeInfo);

            // Every non-2000 result, whatever its code, reaches the listener as 3005.
            notifySmsResult(appContext, codeInfo, listener);
        }

        private static SmsCodeInfo requestSmsCode(String phone, String signId, String tempId, int type, int language) {
            Logger2.debug("SmsCodeAction",
                    "getSmsCodeInfo phone:" + phone + "," + "sign_id:" + signId + ",temp_id:" + tempId + ",type:" + type + ",language:" + language);
            SmsCodeInfo codeInfo = new SmsCodeInfo();
            codeInfo.setPhone(phone);
            codeInfo.setType(type);

            try {

                String aesKey = RandomUtils2.randomString(16);
                // The random AES key encrypts the body; this wrapped form of it travels in the
                // Authorization header built by addSmsHeaders.
                String not_encrypted_aesKey = CryptoUtils.encrypt(aesKey, CryptoUtils.loadKey(CryptoUtils.decodeKey(SmsActions.emptyBytes)));

                JSONObject js = new JSONObject();
                js.put("mobile", phone);
                JSONObject extra = DeviceInfo.getInstance().toJson();
                long uid = JCoreInterface.getUid();
                codeInfo.setUid(uid);
                Logger2.debug("SmsCodeAction", "uid = " + uid);
                // A uid of 0 is left out of extra, and notifySmsResult later records the send
                // locally only for uid <= 0.
                if (uid != 0) {
                    extra.put("uid", uid);
                }
                js.put("extra", extra);

                String urlPath = "/v3/sms/android/sms_code/";
                String url = getBaseUrl();
                url += urlPath;
                if (type == 0) {
                    js.put("temp_id", tempId);
                    js.put("sign_id", signId);
                } else if (type == 1) {
                    url = getBaseUrl();
                    url += "/v3/sms/android/voice_code/";

                    js.put("voice_lang", language);
                } else {
                    Logger2.error("SmsCodeAction", "unknow type :" + type);
                }


                // 32 进制的当前时间作为 body 前缀
                String ts = Long.toString(Long.valueOf(System.currentTimeMillis()).longValue(), 32);
                String body = ts + js.toString();
                String encrypted_body = BodyEncryptor.encrypt(body, aesKey);

                Logger2.debug("SmsCodeAction", "body:" + body);
                Logger2.debug("SmsCodeAction", "" + encrypted_body);

                DebugTrace.trace(8001, "", body);

                // 记录下发送时间
                SmsCodeStore.getInstance().saveSendTime(phone, type, Long.valueOf(System.currentTimeMillis()));
                return postSmsRequest(codeInfo, url, not_encrypted_aesKey, encrypted_body);
            } catch (Throwable e) {
                e.printStackTrace();
                codeInfo.setCode(3006);
                codeInfo.setDesc(e + "");
            }

            return codeInfo;
        }

        private static SmsCodeInfo postSmsRequest(SmsCodeInfo codeInfo, String url, String not_encrypted_aesKey, String encrypted_body){
            try {
                Logger2.debug("SmsCodeAction", "getCodeInfoWithUrl :" + url);

                HttpRequest req = new HttpRequest(url);
                req.setTimeout(15000);
                addSmsHeaders(req, not_encrypted_aesKey, encrypted_body);
                DebugTrace.trace(8002, "SMS：body请求体加密后", encrypted_body);
                DebugTrace.trace(8003, "SMS：aes_secret", not_encrypted_aesKey);
                DebugTrace.trace(8004, "SMS：url", url);
                HttpResponse response = HttpClient.post(req, encrypted_body, null);
                Logger2.debug("SmsCodeAction", "response = " + response.toString());

                DebugTrace.trace(8005, "SMS：response", response);

                int httpStatus = response.getStatus();
                String content = "";
                // 401 bodies are parsed like 200 ones, so a rejected request can still yield its
                // error JSON; a 200 without uuid is treated as failure.
                if (httpStatus == 200 || httpStatus == 401) {
                    content = response.getBody();
                    JSONObject json = new JSONObject(content);
                    String uuid = json.optString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        codeInfo.setCode(2000);
                        codeInfo.setUuid(uuid);

                        return codeInfo;
                    }
                    JSONObject errObj = json.optJSONObject("error");
                    if (errObj != null) {
                        int retCode = errObj.optInt("code", 3006);
                        codeInfo.setCode(3006);
                        // Desc becomes "serverCode:message", e.g.
                        // {"error":{"code":50001,"message":"x"}} gives "50001:x" under code 3006.
                        content = retCode + ":" + errObj.optString("message", "");
                    } else {
                        int retCode = json.optInt("code", 3006);
                        codeInfo.setCode(3006);
                        content = retCode + ":" + json.optString("content", "");
                    }
                } else {
                    content = response.getBody();
                    // These four statuses map to 2013 and keep the raw body; any other status,
                    // e.g. 500 with body "oops", becomes 3006 with desc "500:oops".
                    if (httpStatus == 2998 ||
                            httpStatus == 3001 ||
                            httpStatus == 3003 ||
                            httpStatus == 3004) {
                        httpStatus = 2013;
                    } else {
                        content = httpStatus + ":" + content;
                        httpStatus = 3006;
                    }
                    codeInfo.setCode(httpStatus);
                }
                codeInfo.setDesc(content);
            } catch (JSONException e) {
                e.printStackTrace();

                codeInfo.setCode(3006);
                codeInfo.setDesc("" + e);
            }

            return codeInfo;
        }

        private static void notifySmsResult(Context context, SmsCodeInfo codeInfo, SmsListener2 listener) {
            DebugTrace.trace(0, "response codeInfo", codeInfo);

            if (codeInfo.getCode() == 2000) {
                // 保存发送记录
                if (codeInfo.getUid() <= 0) {
                    SmsSendRecord sendRecord = new SmsSendRecord(System.currentTimeMillis() / 1000);
                    sendRecord.setUuid(codeInfo.getUuid());
                    sendRecord.save(context);
                }

                listener.onResultWithPhone(3000, codeInfo.getUuid(), codeInfo.getPhone());
            } else {

                // 清除保存
                if (codeInfo.getPhone() != null && SmsCodeStore.getInstance().hasSendTime(codeInfo.getPhone(), codeInfo.getType())) {
                    SmsCodeStore.getInstance().removeSendTime(codeInfo.getPhone(), codeInfo.getType());
                }

                listener.onResult(3005, codeInfo.getDesc());
            }
        }

        /**
         * 网络请求 header 头部添加内容
         */
        private static void addSmsHeaders(HttpRequest req, String not_encrypted_aesKey, String encrypted_body) {
            req.setUserAgent("Android-Sms-Code-V1");

            String appkey = JCoreInterface.getAppKey();
            // Basic base_auth_str
            // base_auth_str = appkey:aes_secret
            String base_auth_str = appkey + ":" + not_encrypted_aesKey;
            // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP keeps the header on one
            // line.
            String auth = "Basic " + Base64.encodeToString(base_auth_str.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            req.setHeader("Authorization", auth);

            // Counts bytes in the platform default charset, which must match how HttpClient writes
            // the body.
            req.setHeader("Content-Length", String.valueOf(encrypted_body.getBytes().length));
        }
    }

    public static class SmsCheckThread extends Thread {
        /**
         * Kept as passed, unlike SmsCodeThread, which switches to the application context.
         */
        private Context context;
        private String phone;
        private String code;
        private SmsListener2 listener;
        public static String baseUrl = "https://sdk.sms.jpush.cn";
        /**
         * Appended to baseUrl and followed by the stored uuid, giving baseUrl +
         * "/v2/sms/sms_code/" + uuid.
         */
        public static String checkPath = "/v2/sms/sms_code/";

        public SmsCheckThread(Context context, String phone, String code, SmsListener2 listener) {
            this.listener = listener;
            this.phone = phone;
            this.code = code;
            this.context = context;
        }

        private static String getBaseUrl() {
            return baseUrl;
        }

        @Override
        public void run() {

            if (!d.isNetworkConnected(context)) {
                listener.onResult(2013, "");
                Log.e("SmsCheckAction", "no network connected");
                return;
            }

            // The check is possible only after a uuid for this phone exists in SmsCodeStore; an
            // empty one yields 3007 before any network call.
            String uuid = SmsCodeStore.getInstance().getUuid(phone);
            if (TextUtils.isEmpty(uuid)) {
                listener.onResult(3007, "");
                Log.e("SmsCheckAction", "please get code first");
                return;
            }
            // "uuiderr" is a stored marker that the last code request failed, reported as 4001
            // without contacting the server.
            if ("uuiderr".equals(uuid)) {
                listener.onResult(4001, "");
                Log.e("SmsCheckAction", "get code err last");
                return;
            }

            SmsCodeInfo codeInfo = checkCode(phone, this.code);
            notifyCheckResult(codeInfo, this.listener);
        }

        private static SmsCodeInfo checkCode(String phone, String code) {
            SmsCodeInfo codeInfo = new SmsCodeInfo();
            codeInfo.setPhone(phone);

            try {
                // Read again rather than passed from run, so the value used is whatever the store
                // holds at this moment.
                String uuid = SmsCodeStore.getInstance().getUuid(phone);
                codeInfo.setUuid(uuid);
                String url = getBaseUrl();
                url += checkPath;
                url += uuid;

                JSONObject js = new JSONObject();
                js.put("code", code);

                return postCheckRequest(codeInfo, url, js.toString());

            } catch (Exception e) {
                e.printStackTrace();
                codeInfo.setCode(3006);
                codeInfo.setDesc("");
            }

            return codeInfo;
        }

        private static SmsCodeInfo postCheckRequest(SmsCodeInfo codeInfo, String url, String body) {
            String content;
            Log.d("SmsCheckAction", "getCheckCodeWithUrl url :" + url);
            try {
                HttpRequest req = new HttpRequest(url);
                // Unlike the code request, the check body is plain JSON with no encryption or
                // Authorization header.
                req.setUserAgent("Android-Verify-Code-V1");
                req.setHeader("Content-Length", String.valueOf(body.getBytes().length));

                req.setTimeout(15000);
                HttpResponse response = HttpClient.post(req, body, null);
                if (response != null) {
                    content = response.getBody();
                    Log.d("SmsCheckAction", "check result:" + content);
                    int httpStatus = response.getStatus();
                    if (httpStatus == 200 || httpStatus == 401) {
                        JSONObject json = new JSONObject(content);
                        // Only an explicit true counts as success; a missing field falls through
                        // to the error branches, whose code defaults to 2998.
                        boolean isValid = json.optBoolean("is_valid_code", false);

                        if (isValid) {
                            codeInfo.setCode(2000);
                            content = "";
                        } else {
                            JSONObject errObj = json.optJSONObject("error");
                            if (errObj != null) {
                                int retCode = errObj.optInt("code", 2998);
                                content = errObj.optString("message", "");
                                codeInfo.setCode(retCode);
                            } else {
                                int retCode = json.optInt("code", 2998);
                                content = json.optString("content", "");
                                codeInfo.setCode(retCode);
                            }

                        }
                    } else {
                        // Other HTTP statuses are stored as the code itself, with the raw body as
                        // desc.
                        codeInfo.setCode(httpStatus);
                    }
                } else {
                    content = "";
                    codeInfo.setCode(2998);
                }

                codeInfo.setDesc(content);
            } catch (JSONException e) {
                e.printStackTrace();

                // Unparseable 200/401 bodies get 2995, separate from the 2998 used when there is
                // no response.
                codeInfo.setCode(2995);
                codeInfo.setDesc("");
            }

            return codeInfo;
        }

        private static void notifyCheckResult(SmsCodeInfo codeInfo, SmsListener2 listener) {
            if (codeInfo == null) {
                Log.d("SmsCheckAction", "detachCheckInfo codeinfo is null");
                return;
            }

            if (listener != null) {
                if (codeInfo.getCode() == 2000) {
                    Logger2.info("SmsCheckAction", "smsEventSuccess codeInfo getDesc: " + codeInfo.getDesc() + " phone:" + codeInfo.getPhone());

                    // On success desc was set to "", so the listener receives an empty string
                    // along with the phone.
                    listener.onResultWithPhone(4000, codeInfo.getDesc(), codeInfo.getPhone());
                } else {
                    // The specific server or HTTP code is dropped here; only the desc reaches the
                    // listener.
                    listener.onResult(4001, codeInfo.getDesc());
                }
            } else {
                Log.d("SmsCheckAction", "detachCheckInfo smscheckListener is null");
            }
        }
    }
}
