/* Stand-in for the Douyin OpenSDK, which can't be had here: mixed image/video media by path. */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class MixObject {
    public ArrayList<String> mMediaPaths;
}
