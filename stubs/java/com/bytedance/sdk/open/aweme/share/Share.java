/* Stand-in for the Douyin OpenSDK, which can't be had here: a share request. */
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.base.ShareParam;

public class Share {
    public static class Request {
        public Bundle extras;
        public MediaContent mMediaContent;
        public MicroAppInfo mMicroAppInfo;
        public ShareParam shareParam;
        public boolean shareToPublish;
    }
}
