// Stand-in for the Klevin SDK core's download manager: downloads over HTTP into the request's
// folder on a few background threads, keeps the tasks in memory and tells every callback of each
// change. pause and cancel stop the transfer; restart fetches the file again from the start.
package com.tencent.klevin.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final AtomicInteger ids = new AtomicInteger(1);

    private static class Task {
        final DownloadRequest request;
        final DownloadInfo info = new DownloadInfo();
        volatile HttpURLConnection connection;
        volatile DownloadStatus stopAs;

        Task(DownloadRequest request) {
            this.request = request;
        }
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addCallback(DownloadCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    /** A task already running for the same URL and file is left alone. */
    public void enqueue(DownloadRequest request) {
        String fileName = request.fileName != null ? request.fileName : request.fileHash;
        Task old = find(request.url, fileName);
        if (old != null && isRunning(old.info.status)) {
            return;
        }
        if (old != null) {
            tasks.remove(old.info.taskId);
        }
        Task task = new Task(request);
        DownloadInfo info = task.info;
        info.taskId = ids.getAndIncrement();
        info.url = request.url;
        info.fileName = fileName;
        info.key = request.fileHash != null ? request.fileHash : fileName;
        info.savePath = request.savePath;
        info.packageName = request.packageName;
        info.fileType = request.fileType;
        if (request.extras != null) {
            info.extras = request.extras;
        }
        tasks.put(info.taskId, task);
        start(task);
    }

    public DownloadInfo getDownloadInfo(String url, String fileName) {
        Task task = find(url, fileName);
        return task != null ? task.info : null;
    }

    public DownloadInfo findTask(String url, String fileName) {
        return getDownloadInfo(url, fileName);
    }

    public DownloadInfo findByPackageName(String packageName) {
        for (Task task : tasks.values()) {
            if (packageName != null && packageName.equals(task.info.packageName)) {
                return task.info;
            }
        }
        return null;
    }

    public void removeTask(int taskId) {
        tasks.remove(taskId);
    }

    public void pauseTask(String url, String fileName) {
        stop(find(url, fileName), DownloadStatus.PAUSE);
    }

    public void restartTask(String url, String fileName) {
        Task task = find(url, fileName);
        if (task != null && !isRunning(task.info.status) && task.info.status != DownloadStatus.COMPLETE) {
            start(task);
        }
    }

    public void cancelTask(String url, String fileName) {
        Task task = find(url, fileName);
        if (task == null) {
            return;
        }
        tasks.remove(task.info.taskId);
        if (isRunning(task.info.status)) {
            stop(task, DownloadStatus.DELETE);
        } else {
            new File(task.info.getFilePath()).delete();
            notify(task, DownloadStatus.DELETE);
        }
    }

    private Task find(String url, String fileName) {
        for (Task task : tasks.values()) {
            if (task.info.url != null && task.info.url.equals(url) && task.info.fileName != null
                    && task.info.fileName.equals(fileName)) {
                return task;
            }
        }
        return null;
    }

    private static boolean isRunning(DownloadStatus status) {
        return status == DownloadStatus.CREATE || status == DownloadStatus.START || status == DownloadStatus.PROGRESS;
    }

    private void stop(Task task, DownloadStatus as) {
        if (task == null || !isRunning(task.info.status)) {
            return;
        }
        task.stopAs = as;
        HttpURLConnection connection = task.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void start(final Task task) {
        task.stopAs = null;
        task.info.progress = 0;
        notify(task, DownloadStatus.CREATE);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(Task task) {
        DownloadInfo info = task.info;
        File file = new File(info.getFilePath());
        try {
            if (task.stopAs != null) {
                throw new InterruptedException();
            }
            notify(task, DownloadStatus.START);
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            task.connection = connection;
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (task.request.webp) {
                connection.setRequestProperty("Accept", "image/webp,*/*");
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                fail(task, code, "HTTP " + code);
                return;
            }
            long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while (task.stopAs == null && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && (int) (done * 100 / total) != info.progress) {
                        info.progress = (int) (done * 100 / total);
                        notify(task, DownloadStatus.PROGRESS);
                    }
                }
            }
            if (task.stopAs != null) {
                throw new InterruptedException();
            }
            info.fileSize = done;
            info.progress = 100;
            notify(task, DownloadStatus.COMPLETE);
        } catch (Exception e) {
            if (task.stopAs == DownloadStatus.DELETE) {
                file.delete();
                notify(task, DownloadStatus.DELETE);
            } else if (task.stopAs == DownloadStatus.PAUSE) {
                notify(task, DownloadStatus.PAUSE);
            } else {
                fail(task, -1, String.valueOf(e));
            }
        }
    }

    private void fail(Task task, int code, String message) {
        task.info.error.code = code;
        task.info.error.message = message;
        notify(task, DownloadStatus.FAILED);
    }

    private void notify(Task task, DownloadStatus status) {
        task.info.status = status;
        for (DownloadCallback callback : callbacks) {
            try {
                callback.onDownloadStatusChanged(status, task.info);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
