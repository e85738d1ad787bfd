/* Stand-in for the Meituan auth SDK, which can't be had here: an auth result (never produced, as
 * no auth can succeed without the SDK). */
package com.meituan.auth.sdk;

public class MtAuthResult {
    private final String code;

    public MtAuthResult(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
