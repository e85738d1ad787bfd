/* Stand-in for the KDF card-store SDK, which can't be had here: the SDK's user record. */
package com.android.sdklibrary.presenter.util;

public class Constant {
    public static final SdkInstance sdkInstance = new SdkInstance();

    /** The logged-in user; a login sets it, and none can succeed here. */
    public static class SdkInstance {
        private String thirdPartyUid;

        public String getThirdPartyUid() {
            return thirdPartyUid;
        }
    }
}
