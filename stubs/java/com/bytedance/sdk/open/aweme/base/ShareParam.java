/* Stand-in for the Douyin OpenSDK, which can't be had here: extra share parameters. */
package com.bytedance.sdk.open.aweme.base;

public class ShareParam {
    public TitleObject titleObject;
}
