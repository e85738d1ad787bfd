/* Stand-in for the Douyin OpenSDK, which can't be had here: the media of a post. */
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public MixObject mMediaObject;
}
