/* Stand-in for the JiGuang JVerification SDK, which can't be had here: one-tap login options. */
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    /**
     * Each setter here drops its value; in the SDK they set how loginAuth behaves.
     */
    public void setAutoFinish(boolean autoFinish) {
    }

    public void setTimeout(int timeout) {
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
    }
}
