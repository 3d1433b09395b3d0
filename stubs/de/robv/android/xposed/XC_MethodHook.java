/*
 * Stand-in for the Xposed API's XC_MethodHook (not served): the callback run before and after a
 * hooked method. Hooks are never run on a JVM (see XposedHelpers).
 */
package de.robv.android.xposed;

public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static final class MethodHookParam {
    }
}
