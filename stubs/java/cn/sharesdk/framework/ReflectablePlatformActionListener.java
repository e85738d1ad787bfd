/* Stand-in for the MobTech ShareSDK, which can't be had here: a listener that takes only the
 * results its subclass overrides. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class ReflectablePlatformActionListener implements PlatformActionListener {
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
