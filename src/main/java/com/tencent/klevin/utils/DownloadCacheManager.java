/*
 * Keeps the SDK's "klevin/ad" cache directory at no more than 50 files and 50 MB, deleting the
 * oldest tracked files first. A lazily created singleton loads existing files sorted by
 * modification time, oldest first, and then keeps new ones at the tail through addFile. Each load
 * or add queues a trim on a single-thread executor, so trims run one after another. The list and
 * the trim share the instance lock.
 */
package com.tencent.klevin.utils;

import com.tencent.klevin.KlevinSdk;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 可用于缓存和清理没用的缓存
 */

public class DownloadCacheManager {
    /**
     * Paths in eviction order: the head is the oldest and is deleted first, the tail is the most
     * recently added.
     */
    private final LinkedList<String> cachedFiles = new LinkedList<String>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            trimCache();
        }
    };
    //缓存文件夹
    private File cacheDir;
    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile DownloadCacheManager instance;

    private DownloadCacheManager() {
        cacheDir = getCacheDir();
        loadExistingFiles();
    }

    public static DownloadCacheManager getInstance() {
        if (instance == null) {
            synchronized (DownloadCacheManager.class) {
                if (instance == null) {
                    instance = new DownloadCacheManager();
                }
            }
        }
        return instance;
    }

    private synchronized void loadExistingFiles() {
        try {
            // If listFiles returns null, the exception is caught below, and neither the sort nor
            // the first trim happens.
            for (File file : cacheDir.listFiles()) {
                cachedFiles.add(file.getAbsolutePath());
            }
            //文件排序
            Collections.sort(cachedFiles, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {

                    File file1 = new File(lhs);
                    File file2 = new File(rhs);
                    if (file1.lastModified() < file2.lastModified()) {
                        return -1;
                    } else if (file1.lastModified() > file2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            // Runs on the executor's thread, and trimCache then waits for this instance's lock.
            executor.execute(trimTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void trimCache() {
        try {
            // The limits are 52,428,800 bytes or 50 direct entries. For example, with 51 files
            // totalling 10 MB, only the oldest tracked file is deleted. Any exception, including
            // an empty list, ends the loop.
            while (FileUtils.calculateSize(cacheDir) > 50 * 1024 * 1024
                    || FileUtils.countFiles(cacheDir) > 50) {
                String file = cachedFiles.removeFirst();
                FileUtils.deleteFile(new File(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addFile(String filePath) {
        // A path added again moves to the tail, so a reused file counts as the newest.
        if (cachedFiles.contains(filePath)) {
            cachedFiles.remove(filePath);
        }
        cachedFiles.add(filePath);
        executor.execute(trimTask);
    }

    public File getCacheDir() {
        // The path is rebuilt and recreated if the directory was deleted after startup.
        if (cacheDir == null || !cacheDir.exists()) {
            File rootFiles = FileUtils.getExternalOrCacheDir(KlevinSdk.getInstance().getContext());
            File rootKlevin = new File(rootFiles, "klevin");
            cacheDir = new File(rootKlevin, "ad");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }
}
