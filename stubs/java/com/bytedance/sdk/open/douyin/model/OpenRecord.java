/* Stand-in for the Douyin OpenSDK, which can't be had here: a request to open the camera page. */
package com.bytedance.sdk.open.douyin.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MicroAppInfo;

public class OpenRecord {
    public static class Request {
        public Bundle extras;
        public MicroAppInfo mMicroAppInfo;
        public String mState;
    }
}
