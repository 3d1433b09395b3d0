/*
 * Builds an OkHttp request for the url and asks only for the missing bytes when destPath already
 * holds a file. A successful response goes to DownloadParser, which writes the file and reports
 * progress. Each outcome is posted to the main looper: a malformed url, a network failure, a
 * non-success status or an IOException while parsing ends in onError, and a completed parse ends
 * in onSuccess.
 */
package com.hy.multiapp.master.common.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hy.multiapp.libnetwork.bean.ErrorInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.entity.DownloadOffSize;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * Downloads a file through {@link DownloadParser}: a partial file at the path is resumed, an
 * encrypted file is decrypted. The listener is called on the main thread.
 */
public class DownloadUtils {
    /**
     * One client is shared by all downloads, so connections and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface DownloadListener2 {
        void onError(ErrorInfo errorInfo);

        void onSuccess();

        default void onProgress(int progress, long currentSize, long totalSize) {
        }
    }

    public static void download(Activity activity, String url, String destPath, DownloadListener2 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(destPath);
        // Example: a 4096-byte partial file gives the header Range bytes=4096- and a
        // DownloadOffSize of 4096. A missing path or a directory gives 0, which means a full
        // download.
        long offSize = file.isFile() ? file.length() : 0L;
        Request.Builder builder;
        try {
            // OkHttp's url() throws IllegalArgumentException on a malformed url. It is turned into
            // onError instead of reaching the caller.
            builder = new Request.Builder().url(url);
        } catch (RuntimeException e) {
            main.post(() -> listener.onError(new ErrorInfo(e.toString())));
            return;
        }
        if (offSize > 0) {
            // The tag carries the offset on the request, so the parser can continue the existing
            // file.
            builder.header("Range", "bytes=" + offSize + "-").tag(DownloadOffSize.class, new DownloadOffSize(offSize));
        }
        DownloadParser<String> parser = DownloadParser.create(destPath, url,
                (progress, current, total) -> main.post(() -> listener.onProgress(progress, current, total)));
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ErrorInfo(e.toString())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path. A non-success status is
                // thrown as rxhttp's HttpStatusCodeException, which the IOException catch handles.
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new HttpStatusCodeException(r);
                    parser.onParse(r);
                    main.post(listener::onSuccess);
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ErrorInfo(e.toString())));
                }
            }
        });
    }
}
