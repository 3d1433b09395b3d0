/*
 * Static helpers for the SDK's on-disk files. They resolve and create its cache directories, with
 * external storage falling back to internal. They also create, write, read, delete and measure
 * files, and build FileProvider URIs for interactive ad pages. None of these methods keep state
 * between calls.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.klevin.base.log.ARMLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * 获得 klevinadmobwebcache 缓存目录
     *
     * @param context
     */
    public static File getAdmobWebCacheDir(Context context) {
        // The application context is used, so any Context gives the same app-wide cache directory.
        File cacheParent = context.getApplicationContext().getCacheDir();
        File cacheDir = new File(cacheParent, "klevinadmobwebcache");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * 获得 klevinadmobwebdatabase 缓存目录
     *
     * @param context
     */
    public static File getAdmobWebDatabaseDir(Context context) {
        File cacheParent = context.getApplicationContext().getCacheDir();
        File cacheDir = new File(cacheParent, "klevinadmobwebdatabase");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    public static File getInteractiveDir(Context context) {
        File cacheParent = context.getApplicationContext().getCacheDir();
        File klevinDir = new File(cacheParent, "klevin");
        File interactiveDir = new File(klevinDir, "interactive");
        if (!interactiveDir.exists())
        {
            interactiveDir.mkdirs();
        }
        return interactiveDir;
    }

    /**
     * For index name "abc", this first tries cache/klevin/interactive/abc/index.html. If that file
     * is missing, it tries each direct child of "abc" for an index.html and returns the first one
     * found. The result is a content URI under the authority "<package>.klevin.fileProvider", or
     * "" when nothing matches.
     */
    public static String getInteractiveIndexUrl(Context context, String indexName) {
        File cacheParent = context.getApplicationContext().getCacheDir();
        File klevinDir = new File(cacheParent, "klevin");
        File interactiveDir = new File(klevinDir, "interactive");
        File adinteractiveDir = new File(interactiveDir, indexName);
        File indexFile = new File(adinteractiveDir, "index.html");
        if (!indexFile.exists()) {
            if (adinteractiveDir.exists() && adinteractiveDir.isDirectory()) {
                File[] interactiveFiles = adinteractiveDir.listFiles();
                if (interactiveFiles != null) {
                    // 取第一个含有 index.html 的目录
                    for (File interactiveFile : interactiveFiles) {
                        File fixedInteractiveHtml = new File(interactiveFile, "index.html");
                        if (fixedInteractiveHtml.exists()) {
                            Uri uri = FileProvider.getUriForFile(context, AppInfoUtils.getPackageName(context)
                                            + ".klevin.fileProvider",
                                    fixedInteractiveHtml);
                            return uri.toString();
                        }
                    }
                    return "";

                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            Uri uri = FileProvider.getUriForFile(context, AppInfoUtils.getPackageName(context)
                            + ".klevin.fileProvider",
                    indexFile);
            return uri.toString();
        }
    }

    public static boolean createFileIfAbsent(File destFile) {
        try {
            if (destFile.exists()) {
                return true;
            }
            File file = destFile.getParentFile();
            // A failed mkdirs is only logged. createNewFile then throws, and the catch returns
            // false.
            if (file != null && !file.exists()) {
                if (!file.mkdirs()) {
                    ARMLog.e("KLEVINSDK_fileUtils", "FileUtils unCompress mkdirs fail . create :" + file.getAbsolutePath());
                }
            }
            return destFile.createNewFile();
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_fileUtils", "create err:" + e.getMessage());
        }
        return false;
    }

    public static boolean createDirectory(String filePath) {
        try {
            File file = new File(filePath);
            // When a regular file already sits at this path, mkdirs fails and the method returns
            // false.
            if (file.exists() && file.isDirectory()) {
                return true;
            }
            if (!file.mkdirs()) {
                ARMLog.e("KLEVINSDK_fileUtils", "FileUtils unCompress mkdir fail . create :" + file.getAbsolutePath());
                return false;
            }
            return true;
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_fileUtils", "mkdir err:" + e.getMessage());
        }
        return false;
    }


    /**
     * The file is created first when missing. When append is false, existing content is replaced.
     * Flush and close are wrapped in separate try blocks so the stream is still closed when flush
     * throws.
     */
    public static boolean writeBytes(byte[] bytes, File file, boolean append) {
        BufferedOutputStream outStream = null;
        try {
            if (!createFileIfAbsent(file)) {
                return false;
            }
            outStream = new BufferedOutputStream(new FileOutputStream(file, append));
            outStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (outStream != null) {
                    outStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Deletes depth-first. A failed child does not stop the walk, and the overall result is only
     * whether the top-level delete succeeded. A path that is already missing counts as success.
     */
    public static boolean deleteFile(File file) {
        try {
            if (!file.exists()) {
                return true;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteFile(child);
                    }
                }
            }
            return file.delete();
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_fileUtils", "deleteFile err:" + e.getMessage());
        }
        return false;
    }

    /**
     * Unlike deleteFile, this stops at the first child that cannot be deleted and returns false,
     * leaving the remaining entries in place.
     */
    public static boolean deleteFilePath(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return true;
            }
            if (file.isDirectory()) {
                String[] children = file.list();
                if (children != null) {
                    for (String child : children) {
                        boolean success = deleteFilePath(filePath + File.separator + child);
                        if (!success) {
                            return false;
                        }
                    }
                }

            }
            return file.delete();
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_fileUtils", "deleteFile err:" + e.getMessage());
        }
        return false;
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Reads as UTF-8 and appends "\n" after every line, the last one included. For example,
     * "a\r\nb" comes back as "a\nb\n". A missing path or a directory gives "", and a read error
     * gives the text read so far.
     */
    public static String readFileText(File file) {
        StringBuilder content = new StringBuilder();
        if (!file.isDirectory() && file.exists()) {
            InputStream instream = null;
            try {

                instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream, "utf-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    content.append(line);
                    content.append("\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (instream != null) {
                    try {
                        instream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        } else {
            //文件不存在
            ARMLog.w("KLEVINSDK_fileUtils", "The File doesn't not exist.");
        }
        return content.toString();
    }

    /**
     * Recursive total in bytes. Any exception, such as listFiles returning null, stops the walk
     * and returns what was summed up to that point.
     */
    public static long calculateSize(File fileOrDirectory) {
        long size = 0;
        try {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    size += calculateSize(files[i]);
                }
            } else {
                size += fileOrDirectory.length();
            }
        } catch (Exception e) {
        }


        return size;
    }

    /**
     * Counts only direct entries and does not recurse. A plain file counts as 1, and a null or
     * missing path gives 0.
     */
    public static int countFiles(File directory) {
        try {
            if (directory != null && directory.exists()) {
                if (directory.isDirectory()) {
                    return directory.listFiles().length;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static File getExternalOrCacheDir(Context context) {
        // getExternalCacheDir returns null when external storage is not available, and then the
        // internal cache directory is used.
        File externalCache = context.getApplicationContext().getExternalCacheDir();
        File internalCache = context.getApplicationContext().getCacheDir();
        if (externalCache == null) {
            externalCache = internalCache;
        }
        return externalCache;
    }

    public static File getExternalOrFilesDir(Context context) {
        File externalFilesDir = context.getApplicationContext().getExternalFilesDir("");
        File internalFilesDir = context.getApplicationContext().getFilesDir();
        if (externalFilesDir == null) {
            externalFilesDir = internalFilesDir;
        }
        return externalFilesDir;
    }
}
