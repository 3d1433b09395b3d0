package com.hy.multiapp.master.common.utils;

import android.net.Uri;
import android.text.TextUtils;

public class URLUtils {

    /**
     * The last path segment of the url, e.g. "app.apk" for "http://host/dl/app.apk?x=1"; the
     * url's hash when it has none.
     */
    public static String toFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }
}
