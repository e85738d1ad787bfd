/* Stand-in for the Alibaba Baichuan SDK's URL navigation hook, which can't be had here: it keeps
 * the app's handler; with no SDK pages open, nothing asks it to navigate. */
package com.alibaba.alibctriver;

import android.content.Context;

public class AlibcNavigateCenter {
    private static IUrlNavigate urlNavigate;

    public static void registerNavigateUrl(IUrlNavigate navigate) {
        urlNavigate = navigate;
    }

    public interface IUrlNavigate {
        boolean openUrl(Context context, String url);
    }
}
