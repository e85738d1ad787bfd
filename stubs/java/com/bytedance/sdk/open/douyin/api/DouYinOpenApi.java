/* Stand-in for the Douyin OpenSDK, which can't be had here: the support checks ask the
 * PackageManager whether Douyin is installed; a request can't be handed to the app without the
 * SDK's protocol, so share and openRecordPage send nothing and return false. */
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

public class DouYinOpenApi {
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * All three checks count installation alone as support here, while the OpenSDK also checks
     * that the installed Douyin version has the feature.
     */
    public boolean isAppSupportMixShare() {
        return isAppInstalled();
    }

    public boolean isAppSupportShareToPublish() {
        return isAppInstalled();
    }

    public boolean isSupportOpenRecordPage() {
        return isAppInstalled();
    }

    public boolean share(Share.Request request) {
        return false;
    }

    public boolean openRecordPage(OpenRecord.Request request) {
        return false;
    }

    private boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
