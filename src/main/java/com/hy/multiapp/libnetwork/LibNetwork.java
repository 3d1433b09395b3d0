package com.hy.multiapp.libnetwork;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.libnetwork.bean.ReqInfo;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.delegate.CommonDataDelegate;
import com.hy.multiapp.libnetwork.delegate.DeviceInfoDelegate;
import com.hy.multiapp.libnetwork.delegate.EncryptorDelegate;
import com.hy.multiapp.libnetwork.delegate.HostDelegate;
import com.hy.multiapp.libnetwork.delegate.UserInfoDelegate;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's network library.
 * <p>
 * Wire protocol of {@link #request}: an HTTP POST, form-encoded, to the host the ReqInfo names (the
 * HostDelegate's host when it names none), with the fields: {@code method}; the common data; the
 * device data ({@code device_id, imei, idfa, model, manufacture, brand, os_version, oaid,
 * androidid}); the ReqInfo body (wins over the two before; null values left out); {@code token}
 * (the UserInfoDelegate's, unless the request is made without user); {@code ts} (client time, ms);
 * {@code sign} = EncryptorDelegate.sign of all the other fields. The reply is JSON
 * {@code {code, msg, ts (ms), time (s), data}}: {@link #CODE_SUCCESS} goes to onSuccess,
 * {@link #CODE_TOKEN_INVALID} to onTokenInvalidate when the callback takes it, anything else to
 * onFailure. {@link #requestStatisticsLog} posts just the body to the host URL. Every callback
 * runs on the main thread.
 */
public class LibNetwork {
    private static final String TAG = "LibNetwork";
    public static final int CODE_SUCCESS = 200;
    /** The login token is unknown to the server or was replaced by a later login. */
    public static final int CODE_TOKEN_INVALID = 401;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private static CommonDataDelegate commonDataDelegate;
    private static UserInfoDelegate userInfoDelegate;
    private static HostDelegate hostDelegate;
    private static DeviceInfoDelegate deviceInfoDelegate;
    private static EncryptorDelegate encryptorDelegate;
    private static boolean enableLog;
    private static volatile long serverTimeOffset;

    public interface OnDownloadCallback {
        void onProgress(int percent, long current, long total);

        void onError(ErrorInfo errorInfo);

        void onSuccess();
    }

    public static void init(Application application, CommonDataDelegate commonData, UserInfoDelegate userInfo,
                            HostDelegate host, DeviceInfoDelegate deviceInfo, EncryptorDelegate encryptor) {
        commonDataDelegate = commonData;
        userInfoDelegate = userInfo;
        hostDelegate = host;
        deviceInfoDelegate = deviceInfo;
        encryptorDelegate = encryptor;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    /** Server time (ms): the clock of the last reply's ts moved on by the local clock. */
    public static long getServerTimeMillis() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public static void request(String method, ReqInfo reqInfo, OnNetworkCallback callback) {
        request(method, reqInfo, true, callback);
    }

    /** withUser false: sent without the login token. */
    public static void request(String method, ReqInfo reqInfo, boolean withUser, OnNetworkCallback callback) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("method", method);
        if (commonDataDelegate != null) {
            fields.putAll(commonDataDelegate.getCommonData());
        }
        DeviceInfoDelegate d = deviceInfoDelegate;
        if (d != null) {
            fields.put("device_id", d.getDeviceId());
            fields.put("imei", d.getImei());
            fields.put("idfa", d.getIdfa());
            fields.put("model", d.getModel());
            fields.put("manufacture", d.getManufacture());
            fields.put("brand", d.getBrand());
            fields.put("os_version", d.getOsVersion());
            fields.put("oaid", d.getOaid());
            fields.put("androidid", d.getAndroidId());
        }
        fields.putAll(reqInfo.getBody());
        if (withUser && userInfoDelegate != null) {
            fields.put("token", userInfoDelegate.getToken());
        }
        fields.put("ts", System.currentTimeMillis());
        Map<String, String> form = strings(fields);
        if (encryptorDelegate != null) {
            form.put("sign", encryptorDelegate.sign(form));
        }
        String host = reqInfo.getHost();
        if (TextUtils.isEmpty(host) && hostDelegate != null) {
            host = hostDelegate.getHost();
        }
        post(host, form, callback);
    }

    /** Posts the body of reqInfo as it is to its host (a full URL). */
    public static void requestStatisticsLog(ReqInfo reqInfo, OnNetworkCallback callback) {
        post(reqInfo.getHost(), strings(reqInfo.getBody()), callback);
    }

    /** Downloads url into the file path (replacing it); encrypted files are decrypted. */
    public static void downloadFile(String url, String path, OnDownloadCallback callback) {
        download(url, path, false, callback);
    }

    /** Like downloadFile, but a partial file at path is resumed; tag names the download in the log. */
    public static void downloadApk(String url, String path, String tag, OnDownloadCallback callback) {
        log(tag + " download " + url);
        download(url, path, true, callback);
    }

    private static Map<String, String> strings(Map<String, Object> values) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() != null) out.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }

    private static void post(String url, Map<String, String> form, OnNetworkCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (RuntimeException e) {
            toMain(() -> callback.onFailure(e, null));
            return;
        }
        log("-> " + url + " " + form);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toMain(() -> callback.onFailure(e, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                RespInfo resp;
                try (Response r = response) {
                    String text = r.body().string();
                    log("<- " + r.code() + " " + text);
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    resp = GSON.fromJson(text, RespInfo.class);
                    if (resp == null) throw new IOException("empty reply");
                } catch (IOException | RuntimeException e) {
                    toMain(() -> callback.onFailure(e, null));
                    return;
                }
                if (resp.getTs() > 0) {
                    serverTimeOffset = resp.getTs() - System.currentTimeMillis();
                }
                toMain(() -> {
                    if (resp.getCode() == CODE_SUCCESS) {
                        callback.onSuccess(resp);
                    } else if (resp.getCode() == CODE_TOKEN_INVALID && callback instanceof OnNetworkCallbackWithTokenInvalidate) {
                        ((OnNetworkCallbackWithTokenInvalidate) callback).onTokenInvalidate(resp);
                    } else {
                        callback.onFailure(new IOException(resp.getCode() + " " + resp.getMsg()), resp);
                    }
                });
            }
        });
    }

    private static void download(String url, String path, boolean resume, OnDownloadCallback callback) {
        File file = new File(path);
        long offset = resume && file.isFile() ? file.length() : 0L;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (RuntimeException e) {
            toMain(() -> callback.onError(new ErrorInfo(e.toString())));
            return;
        }
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toMain(() -> callback.onError(new ErrorInfo(e.toString())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + url);
                    save(r.body(), file, r.code() == 206 ? offset : 0L, url, callback);
                    toMain(callback::onSuccess);
                } catch (IOException e) {
                    toMain(() -> callback.onError(new ErrorInfo(e.toString())));
                }
            }
        });
    }

    /** Writes body into file from position start, decrypting an encrypted file with its url's key. */
    private static void save(ResponseBody body, File file, long start, String url, OnDownloadCallback callback) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        byte[] header = start > 0 ? readHeader(file) : null;
        long length = body.contentLength();
        long total = length < 0 ? -1 : start + length;
        EncryptorDelegate enc = encryptorDelegate;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
            byte[] buf = new byte[64 * 1024];
            byte[] key = null;
            long keyIndex = 0;
            long pos = start;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                // the saved header decides on a resume, else the start of the body
                if (pos == start && enc != null && enc.isEncryptApk(header != null ? header : Arrays.copyOf(buf, n))) {
                    key = enc.getKey(url);
                    keyIndex = enc.crc32(key) % key.length;
                }
                if (key != null) enc.onDecryptBin(key, buf, n, pos, keyIndex);
                out.write(buf, 0, n);
                pos += n;
                int percent = total > 0 ? (int) (pos * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    long current = pos;
                    toMain(() -> callback.onProgress(percent, current, total));
                }
            }
            if (total <= 0) {
                long current = pos;
                toMain(() -> callback.onProgress(100, current, total));
            }
        }
    }

    private static byte[] readHeader(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] header = new byte[2];
            return in.read(header) == 2 ? header : null;
        }
    }

    private static void toMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void log(String text) {
        if (enableLog) Log.d(TAG, text);
    }
}
