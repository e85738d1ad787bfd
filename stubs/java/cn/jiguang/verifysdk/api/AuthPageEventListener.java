/* Stand-in for the JiGuang JVerification SDK, which can't be had here: auth page events. */
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
