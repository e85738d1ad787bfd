/* Stand-in for the epic (Dexposed) hook engine, which can't be had here: without its native ART
 * hooking no method can be hooked, so hookMethod keeps nothing and returns false. */
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.Member;

public class DexposedBridge {
    /**
     * Hooks nothing and returns false, where epic installs the hook and returns an Unhook handle.
     */
    public static boolean hookMethod(Member method, XC_MethodHook callback) {
        Log.w("DexposedBridge", "hook engine not available, not hooked: " + method);
        return false;
    }
}
