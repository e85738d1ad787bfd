/* Stand-in for the Getui GS statistics SDK, which can't be had here: the settings do nothing. */
package com.getui.gs.ias.core;

public class GsConfig {
    public static void setDebugEnable(boolean enable) {
    }

    public static void setInstallChannel(String channel) {
    }
}
