package com.tencent.klevin.utils;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * The key of a download URL (its md5), used as the task key and the APK file name.
     */
    public static String getHash(String url) {
        return Md5Util.getMd5(url);
    }
}
