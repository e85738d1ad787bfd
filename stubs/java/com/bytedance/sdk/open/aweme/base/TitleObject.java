/* Stand-in for the Douyin OpenSDK, which can't be had here: the title of a post. */
package com.bytedance.sdk.open.aweme.base;

public class TitleObject {
    public String title;
}
