/*
 * Keeps one shared setup in static fields written by init, and sends both records through post,
 * which runs an OkHttp call and hands the parsed reply or the error to a Reply. Results reach
 * IFinishPostCallback on the main thread through toMain. manualPost sends nothing until an init
 * reply with code 200 has set mIsInit, so events wait in the queue until then.
 */
package com.hy.lib_statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Install and postback log. init posts an "eventlog.init" record (form fields method, device_id,
 * product_id, channel_id, app_id, version_name) to host when it is set, else to url; the reply
 * {code, msg, data{referrer, monitor_key}} with code 200 completes it. Postback events are queued
 * and sent by manualPost as "eventlog.postback" (device_id, app_id, events = JSON list of
 * {event, value, ts}).
 */
public class EventLog {
    private static final String TAG = "EventLog";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public static boolean mIsInit;
    private static String target;
    private static String deviceId;
    private static String appId;
    /**
     * Stays "" until init succeeds, and also when the reply has no monitor_key.
     */
    private static String monitorKey = "";
    private static IFinishPostCallback callback;
    /**
     * Pending postback events; every read and write locks on the list, because removal runs on the
     * OkHttp callback thread.
     */
    private static final List<Map<String, Object>> events = new ArrayList<>();

    public static void init(Context context, String url, String deviceId, String productId, String channelId,
                            String appId, String secretKey, String host, String versionName,
                            IFinishPostCallback callback) {
        // A null or empty host falls back to url; a null or malformed target makes every post fail
        // at once through onFail.
        EventLog.target = TextUtils.isEmpty(host) ? url : host;
        EventLog.deviceId = deviceId;
        EventLog.appId = appId;
        EventLog.callback = callback;
        // String.valueOf turns a null argument into the text "null", since FormBody needs non-null
        // values.
        FormBody body = new FormBody.Builder()
                .add("method", "eventlog.init")
                .add("device_id", String.valueOf(deviceId))
                .add("product_id", String.valueOf(productId))
                .add("channel_id", String.valueOf(channelId))
                .add("app_id", String.valueOf(appId))
                .add("version_name", String.valueOf(versionName))
                .build();
        post(body, new Reply() {
            @Override
            public void onReply(JsonObject data, String text) {
                mIsInit = true;
                // Missing or null fields read as "", so the referrer passed on is "" rather than
                // null.
                monitorKey = string(data, "monitor_key");
                String referrer = string(data, "referrer");
                toMain(() -> callback.onInitResult(true, referrer));
            }

            @Override
            public void onFail(String msg) {
                Log.w(TAG, "eventlog.init failed: " + msg);
                // A failure reports false with a null referrer; the callback still goes through
                // the main looper, even when post fails before any network call.
                toMain(() -> callback.onInitResult(false, null));
            }
        });
    }

    public static void addPostbackLogEvent(String event, long value) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", event);
        e.put("value", value);
        e.put("ts", System.currentTimeMillis());
        synchronized (events) {
            events.add(e);
        }
    }

    /** Sends the queued events; they stay queued until the log server has them. */
    public static void manualPost() {
        List<Map<String, Object>> batch;
        synchronized (events) {
            // Before a successful init, or with nothing queued, this returns without a request;
            // the copy lets the send run outside the lock.
            if (!mIsInit || events.isEmpty()) return;
            batch = new ArrayList<>(events);
        }
        FormBody body = new FormBody.Builder()
                .add("method", "eventlog.postback")
                .add("device_id", String.valueOf(deviceId))
                .add("app_id", String.valueOf(appId))
                .add("events", GSON.toJson(batch))
                .build();
        post(body, new Reply() {
            @Override
            public void onReply(JsonObject data, String text) {
                synchronized (events) {
                    // Removes only what was sent, compared by map contents; events queued during
                    // the call stay for the next manualPost.
                    events.removeAll(batch);
                }
                if (callback != null) toMain(() -> callback.onPostSuccess(text));
            }

            // A failed batch stays queued, so the next manualPost resends it together with any
            // newer events.
            @Override
            public void onFail(String msg) {
            }
        });
    }

    /** The key the log server gave this install ("" before init succeeded). */
    public static String getMonitorKey() {
        return monitorKey;
    }

    private interface Reply {
        void onReply(JsonObject data, String text);

        void onFail(String msg);
    }

    private static void post(FormBody body, Reply reply) {
        Request request;
        try {
            // Building the request throws on a null or malformed target; that reaches reply.onFail
            // on the calling thread.
            request = new Request.Builder().url(target).post(body).build();
        } catch (RuntimeException e) {
            reply.onFail(String.valueOf(e.getMessage()));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String text = r.body().string();
                    // A non-2xx status skips parsing, and an empty body parses to null; both end
                    // in onFail.
                    JsonObject json = r.isSuccessful() ? GSON.fromJson(text, JsonObject.class) : null;
                    if (json != null && json.has("code") && json.get("code").getAsInt() == 200) {
                        // A missing or non-object data becomes an empty object, so string()
                        // lookups give "".
                        JsonObject data = json.has("data") && json.get("data").isJsonObject()
                                ? json.getAsJsonObject("data") : new JsonObject();
                        reply.onReply(data, text);
                    } else {
                        // For example, a 500 status gives "HTTP 500", and a JSON reply with code 0
                        // gives its msg ("" when it has none).
                        reply.onFail(json != null ? string(json, "msg") : "HTTP " + r.code());
                    }
                } catch (IOException | RuntimeException e) {
                    reply.onFail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static void toMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
