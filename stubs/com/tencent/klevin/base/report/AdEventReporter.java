// Stand-in for the Klevin SDK core's event reporter. The core uploads these reports to its own
// server, which isn't served: here each report is written to the Android log (never through ARMLog,
// which reports every line here). reportEvent(urls, value, macro) fires tracking URLs for real.
package com.tencent.klevin.base.report;

import android.util.Log;

import com.tencent.klevin.base.http.HttpCall;
import com.tencent.klevin.base.http.HttpCallback;
import com.tencent.klevin.base.http.HttpClient;
import com.tencent.klevin.base.http.HttpRequest;
import com.tencent.klevin.base.http.HttpResponse;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.io.IOException;
import java.util.List;

public class AdEventReporter {
    private static final String TAG = "KLEVINSDK_report";

    private static void log(String kind, String type, String requestId, String event, int code, String msg,
                            String ext, String url, String level, Sspservice.Position position, int duration) {
        Log.i(TAG, kind + " " + type + " " + event + " code=" + code + " msg=" + msg + " ext=" + ext
                + " url=" + url + " level=" + level + " requestId=" + requestId
                + " posId=" + (position != null ? position.posId : 0) + " duration=" + duration);
    }

    public static void report(String type, String requestId, String event, int code, String msg, String ext,
                              int count, String url, String level, Sspservice.Position position, int duration) {
        log("report", type, requestId, event, code, msg, ext, url, level, position, duration);
    }

    public static void reportImmediately(String type, String requestId, String event, int code, String msg,
                                         String ext, int count, String url, String level,
                                         Sspservice.Position position, int duration) {
        log("reportImmediately", type, requestId, event, code, msg, ext, url, level, position, duration);
    }

    public static void reportEvent(String type, String requestId, String event, int code, String msg, String ext,
                                   int count, String url, String level, Sspservice.Position position, int duration) {
        log("event", type, requestId, event, code, msg, ext, url, level, position, duration);
    }

    public static void reportAdEvent(String type, String requestId, String event, int code, String msg,
                                     String ext, int count, String url, String level,
                                     Sspservice.Position position, int duration) {
        log("adEvent", type, requestId, event, code, msg, ext, url, level, position, duration);
    }

    public static void reportMediaEvent(String type, String requestId, String event, int code, String msg,
                                        String ext, int count, String url, String level,
                                        Sspservice.Position position, int duration) {
        log("mediaEvent", type, requestId, event, code, msg, ext, url, level, position, duration);
    }

    /** A log line; level 4 is verbose down to 0 for error. */
    public static void report(String tag, String msg, int level) {
        Log.println(Log.ERROR - Math.max(0, Math.min(4, level)), tag, msg);
    }

    /** Sends each URL with the macro replaced by the value. */
    public static void reportEvent(List<String> urls, String value, String macro) {
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            HttpClient.newCall(new HttpRequest.Builder().url(url.replace(macro, value)).get().build())
                    .enqueue(new HttpCallback() {
                        @Override
                        public void onFailure(HttpCall call, IOException e) {
                            Log.w(TAG, "tracking failed: " + url + " " + e);
                        }

                        @Override
                        public void onResponse(HttpCall call, HttpResponse response) {
                            Log.i(TAG, "tracking " + response.code() + ": " + url);
                        }
                    });
        }
    }
}
