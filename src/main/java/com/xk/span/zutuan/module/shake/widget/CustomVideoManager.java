/*
 * Keeps a static map from key to manager, creating a manager on the first lookup of a key and
 * reusing it for later calls with that key. All three methods synchronize on the class, so
 * lookups, releases and removals from different threads never interleave.
 */
package com.xk.span.zutuan.module.shake.widget;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Video manager per key, so each ShakeStandardGSYVideoPlayer (keyed by its play position and tag)
 * holds its own media player instead of sharing GSYVideoManager's.
 */
public class CustomVideoManager extends GSYVideoBaseManager {
    private static final Map<String, CustomVideoManager> MANAGERS = new HashMap<>();

    public static synchronized CustomVideoManager getCustomManager(String key) {
        CustomVideoManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new CustomVideoManager();
            MANAGERS.put(key, manager);
        }
        return manager;
    }

    public static synchronized void releaseAllVideos(String key) {
        CustomVideoManager manager = MANAGERS.get(key);
        if (manager != null) {
            manager.releaseMediaPlayer();
        }
    }

    /**
     * Only drops the map entry and does not release the player. After removal, releaseAllVideos
     * for that key finds nothing, so release has to come first.
     */
    public static synchronized void removeManager(String key) {
        MANAGERS.remove(key);
    }
}
