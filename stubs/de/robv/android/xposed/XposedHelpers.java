/*
 * Stand-in for the Xposed API's XposedHelpers (not served). Xposed hooks methods inside the ART
 * runtime, which a JVM doesn't have: this finds the method as Xposed would (an absent one is an
 * error), but no hook is ever run.
 */
package de.robv.android.xposed;

import java.util.Arrays;

public final class XposedHelpers {
    /** The last argument is the callback, the ones before it the parameter types. */
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        Object[] types = Arrays.copyOf(parameterTypesAndCallback, parameterTypesAndCallback.length - 1);
        try {
            clazz.getDeclaredMethod(methodName, Arrays.copyOf(types, types.length, Class[].class));
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
        }
    }
}
