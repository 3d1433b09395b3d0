/*
 * Loads the named class through the given class loader and runs its static initialisers as it
 * loads.
 */
package com.hy.multiapp.master.common.utils;

public class ReflectionUtils {

    public static Class<?> loadClass(String className, ClassLoader classLoader) throws ClassNotFoundException {
        return Class.forName(className, true, classLoader);
    }
}
