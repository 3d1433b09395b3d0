/*
 * Small file helpers: delete a file through the utilcode library, join path pieces, read an asset
 * or a file into one string, and write a string to a file. The readers join lines without their
 * line endings, so multi-line text comes back as one line.
 */
package com.hy.multiapp.master.common.utils;

import android.content.Context;
import android.content.res.AssetManager;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    public static boolean deleteFile(File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }

    /**
     * The first piece is used as it is, and each later piece follows File.separator with no
     * trimming. On Android ("a", "b") gives "a/b" and ("a/", "b") gives "a//b". Null or no pieces
     * give an empty string.
     */
    public static String joinPaths(String... paths) {
        StringBuilder sb = new StringBuilder();
        if (paths != null && paths.length > 0) {
            for (int i = 0; i < paths.length; i++) {
                if (i == 0) {
                    sb = new StringBuilder(paths[i]);
                } else {
                    sb.append(File.separator).append(paths[i]);
                }
            }
        }

        return sb.toString();
    }
    public static String readAssetText(Context context, String filename) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        AssetManager assetManager = context.getAssets();
        // The reader, and with it the asset stream, is closed when the block ends, even on an
        // exception. The text is decoded with the platform default charset.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(filename)))) {
            while (true) {
                line = bf.readLine();
                if (line == null) {
                    break;
                }
                // readLine strips line endings, so "a\nb" becomes "ab".
                stringBuilder.append(line);
            }
        }

        return stringBuilder.toString();
    }

    public static String readFileText(Context context, File file) throws IOException {
        String line = "";
        FileInputStream in = new FileInputStream(file);
        StringBuilder builder = new StringBuilder();
        // Closing the reader also closes the FileInputStream. A missing file throws
        // FileNotFoundException from the constructor above.
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(in))) {
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
        }

        return builder.toString();
    }
    public static String readFileTextByPath(Context context, String filename) throws IOException {
        return readFileText(context, new File(filename));
    }

    /**
     * Overwrites the file unless append is true. An IOException is printed and reported as false
     * instead of being thrown.
     */
    public static boolean writeText(String content, File file, boolean append) {
        try (FileWriter writer = new FileWriter(file.getAbsoluteFile(), append)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
