/*
 * Computes MD5 digests as lower-case hex, either of a string's UTF-8 bytes or of a file's contents
 * read in chunks. Both public methods share the hex encoder and return "" instead of throwing when
 * hashing or reading fails.
 */
package com.tencent.klevin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
    /** Lower-case hex md5 of the UTF-8 text; "" for null. */
    public static String getMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** Lower-case hex md5 of the file; "" when it can't be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks keeps memory flat for large APKs.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension: byte -1 becomes "ff", not "ffffffff", so
            // each of the 16 bytes yields exactly two chars and the result is 32 chars.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
