/* Stand-in for the MobTech ShareSDK, which can't be had here: the activity WeChat calls back.
 * Without the SDK no WeChat message can be read from the intent, so it closes at once; the
 * message hooks stay for subclasses. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
