/* Stand-in for the Xposed/epic (Dexposed) helpers, which can't be had here: finds a declared
 * method by exact parameter types. */
package de.robv.android.xposed;

import java.lang.reflect.Method;

public class XposedHelpers {
    public static Method findMethodExact(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + '#' + methodName);
        }
    }
}
