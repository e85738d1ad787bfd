/* Stand-in for the Xposed/epic (Dexposed) hook API, which can't be had here: a hook callback and
 * the call it sees. */
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        private Object result;

        public Object getResult() {
            return result;
        }

        /** Setting a result in beforeHookedMethod skips the hooked method. */
        public void setResult(Object result) {
            // Only stores the value in this stub; in Xposed it also makes the hooked method return
            // early with it.
            this.result = result;
        }
    }
}
