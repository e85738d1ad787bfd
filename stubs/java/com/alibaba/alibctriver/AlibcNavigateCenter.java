/* Stand-in for the Alibaba Baichuan SDK's URL navigation hook, which can't be had here: with no
 * SDK pages open, nothing asks the app's handler to navigate. */
package com.alibaba.alibctriver;

import android.content.Context;

public class AlibcNavigateCenter {
    public static void registerNavigateUrl(IUrlNavigate navigate) {
    }

    public interface IUrlNavigate {
        boolean openUrl(Context context, String url);
    }
}
