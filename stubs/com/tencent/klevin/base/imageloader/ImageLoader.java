// Stand-in for the Klevin SDK core's image loader: reads a file or fetches a URL on a background
// thread, decodes it with BitmapFactory, applies the transform and sets it on the main thread.
package com.tencent.klevin.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tencent.klevin.utils.RoundedCornerTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader get() {
        return INSTANCE;
    }

    public Request load(File file) {
        return new Request(file, null);
    }

    public Request load(String url) {
        return new Request(null, url);
    }

    public class Request {
        private final File file;
        private final String url;
        private RoundedCornerTransform transform;

        Request(File file, String url) {
            this.file = file;
            this.url = url;
        }

        public Request transform(RoundedCornerTransform transform) {
            this.transform = transform;
            return this;
        }

        public void into(ImageView view) {
            into(view, null);
        }

        public void into(final ImageView view, final ImageLoadListener listener) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    Exception error = null;
                    try {
                        byte[] bytes = read();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            throw new IOException("not an image: " + (file != null ? file : url));
                        }
                        if (transform != null) {
                            bitmap = transform.transform(bitmap);
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                    final Bitmap result = bitmap;
                    final Exception failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                view.setImageBitmap(result);
                            }
                            if (listener != null) {
                                if (failure == null) {
                                    listener.onSuccess();
                                } else {
                                    listener.onError(failure);
                                }
                            }
                        }
                    });
                }
            });
        }

        private byte[] read() throws IOException {
            try (InputStream in = file != null ? new FileInputStream(file) : new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }
}
