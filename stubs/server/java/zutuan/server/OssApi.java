/* Stand-in for Aliyun OSS and the app's STS address, which can't be had here: the short-video upload
 * (ShakeReleaseActivity.uploadVideo, through the OSS SDK). sts/getsts issues a key id, secret and security
 * token per request, valid for an hour; a PUT of an object signed with a token issued here that has not
 * expired keeps the bytes in the store's uploads under the object key (the SDK addresses an endpoint that is
 * no OSS domain as the bucket's own domain: "/key") and answers with OSS's ETag, the MD5 of the bytes. The
 * videos' domain serves the object back under its key (GET /Temp/<name>, see StubServer.serve). */
package zutuan.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static zutuan.server.Util.now;
import static zutuan.server.Util.json;

final class OssApi {

    private OssApi() {
    }

    static void register(StubServer s) {
        Store db = s.store;
        s.on("sts/getsts", r -> {
            long expire = now() + 3600_000L;
            JSONObject t = json("AccessKeyId", db.randomToken("STS."), "AccessKeySecret", db.randomToken(""),
                    "SecurityToken", db.randomToken("sts-"), "Expire", expire);
            db.arrayOf(db.seed, "ossTokens").add(t);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return json("StatusCode", 200, "AccessKeyId", t.getString("AccessKeyId"), "AccessKeySecret", t.getString("AccessKeySecret"),
                    "SecurityToken", t.getString("SecurityToken"), "Expiration", iso.format(new Date(expire)));
        });
    }

    /** PUT /key: the object kept under its key, when signed with a live token of this server. */
    static StubServer.Raw put(Store db, StubServer.Req r) throws Exception {
        String auth = r.header("Authorization");
        boolean signed = false;
        for (JSONObject t : db.table("ossTokens")) {
            // Only the security token, its expiry and the key id at the head of the Authorization
            // header are checked, and the signature after the colon is never verified, unlike OSS,
            // which recomputes it from the request and the key secret and refuses a mismatch.
            signed |= t.getString("SecurityToken").equals(r.header("x-oss-security-token")) && t.getLongValue("Expire") > now()
                    && auth != null && auth.startsWith("OSS " + t.getString("AccessKeyId") + ":");
        }
        if (!signed) return error(403, "InvalidAccessKeyId", "The security token you provided is invalid.");
        // The bytes are kept without looking at any Content-MD5 header, unlike OSS, which refuses
        // a body whose digest differs from that header.
        db.putUpload(r.path, r.bytes);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(r.bytes)) md5.append(String.format("%02X", b));
        StubServer.Raw ok = new StubServer.Raw(200, "application/xml", new byte[0], null);
        ok.headers.put("ETag", "\"" + md5 + "\"");
        return ok;
    }

    /** OSS's error answer: the HTTP status and an XML body with the code and message. */
    private static StubServer.Raw error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>";
        return new StubServer.Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8), null);
    }
}
