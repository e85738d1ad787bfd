/* Stand-in for the MobTech ShareSDK, which can't be had here: base of an app-defined platform. */
package cn.sharesdk.framework;

public abstract class CustomPlatform extends Platform {
    protected abstract boolean checkAuthorize(int action, Object extra);
}
