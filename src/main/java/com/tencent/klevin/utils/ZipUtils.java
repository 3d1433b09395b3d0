/*
 * Extracts a zip archive into a directory, checking that every entry path stays inside that
 * directory. A second entry point unpacks into a fresh folder under the SDK's interactive
 * directory. unzip streams the entries one by one through resolveEntryFile, and unzipToCache wipes
 * and recreates its target before calling unzip.
 */
package com.tencent.klevin.utils;

import com.tencent.klevin.KlevinSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static void unzip(String zipFilePath, String unzipFilePath) throws IOException{
        ZipEntry zipEntry;
        String entryName = "";
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            while (true) {
                zipEntry = inZip.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                entryName = zipEntry.getName();
                // Directory entry names end with a separator, which is cut off before the folder
                // is made. File entries get their parent folders created first, and an existing
                // file is truncated when FileOutputStream opens it.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File folder = resolveEntryFile(unzipFilePath, entryName);
                    folder.mkdirs();
                } else {
                    //把所有的文件进行解压
                    File file = resolveEntryFile(unzipFilePath, entryName);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // 获取文件的输出流
                    FileOutputStream outFile = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    try {
                        // 读取完数据，后写入字节数据有文件输出流中
                        while ((len = inZip.read(buffer)) != -1) {
                            outFile.write(buffer, 0, len);
                            outFile.flush();
                        }
                    } finally {
                        outFile.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    private static File resolveEntryFile(String unzipFilePath, String entryName) throws IOException {
        // Both paths are canonicalized so that .. segments and links are resolved before the
        // comparison. The trailing separator on prefix keeps a sibling from matching: with base
        // /data/out, /data/out/a passes, /data/out2/a is rejected, and an entry such as ../a
        // throws.
        String basePath = new File(unzipFilePath + File.separator).getCanonicalPath();
        File target = new File(unzipFilePath + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    public static void unzipToCache(String zipFileString, String zipCacheFileName) throws IOException {
        File zipCacheFile = new File(FileUtils.getInteractiveDir(KlevinSdk.getInstance().getContext()), zipCacheFileName);
        if (zipCacheFile.exists()) {
            FileUtils.deleteFile(zipCacheFile);
        }
        // If the directory still does not exist after creation, nothing is extracted and no error
        // is raised.
        FileUtils.createDirectory(zipCacheFile.getAbsolutePath());
        if (zipCacheFile.exists()) {
            unzip(zipFileString, zipCacheFile.getAbsolutePath());
        }
    }
}
