/* Stand-in for the JiGuang JVerification SDK, which can't be had here: one-tap login result
 * (code, token or message, operator, operator reply). */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
