/* Stand-in for the Meituan auth SDK, which can't be had here: an auth request. */
package com.meituan.auth.sdk;

public class MtAuthRequest {
    private String scope;
    private String state;

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setState(String state) {
        this.state = state;
    }
}
