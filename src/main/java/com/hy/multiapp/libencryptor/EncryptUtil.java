package com.hy.multiapp.libencryptor;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * The app's data encodings. Text (the cloud config by package name, or by key index) is XORed with
 * an MD5 key and carried as Base64; requests are signed with {@link #sign}. Encrypted downloads
 * start with the 2-byte tag {@link #APK_TAG}, which stays in clear (also in the saved file, so a
 * resumed download is still recognised from the saved header); every byte after it is XORed with
 * the key of the file name.
 */
public class EncryptUtil {
    /** Header of an encrypted download. */
    public static final byte[] APK_TAG = {'H', 'Y'};
    private static final int KEY_COUNT = 16;

    /** Decrypts text encrypted with the key of {@code pkg} (the cloud config). "" when unreadable. */
    public static String decrypt(String pkg, String cipherText) {
        return decryptText(md5Bytes(pkg), cipherText);
    }

    /** Decrypts text that {@link #encrypt(long, String)} made with a timestamp of this key index. */
    public static String decrypt(int keyIndex, String cipherText) {
        return decryptText(indexKey(keyIndex), cipherText);
    }

    /** Encrypts text with the key index {@code timestamp % 16}; {@link #decrypt(int, String)} reverses it. */
    public static String encrypt(long timestamp, String clearText) {
        byte[] data = clearText == null ? new byte[0] : clearText.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(xor(indexKey((int) (timestamp % KEY_COUNT)), data), Base64.NO_WRAP);
    }

    public static long crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /** MD5 (lower-case hex) of the params sorted by key as k=v joined by '&'; null values left out. */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }

    /** Key of a download: the MD5 of the url's file name (last path segment, query dropped). */
    public static byte[] getKey(String url) {
        String name = url == null ? "" : url;
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        return md5Bytes(name.substring(name.lastIndexOf('/') + 1));
    }

    public static boolean isEncryptApk(byte[] header) {
        return header != null && header.length >= 2 && header[0] == APK_TAG[0] && header[1] == APK_TAG[1];
    }

    /**
     * XORs {@code len} bytes of {@code buf} in place, the byte at file position p (= offset + i)
     * with key[(p + keyIndex) % key.length]; the tag at positions 0 and 1 stays. The same call
     * encrypts.
     */
    public static byte[] decryptBin(byte[] key, byte[] buf, int len, long offset, long keyIndex) {
        for (int i = 0; i < len; i++) {
            long p = offset + i;
            if (p >= APK_TAG.length) {
                buf[i] ^= key[(int) ((p + keyIndex) % key.length)];
            }
        }
        return buf;
    }

    /** SHA-256 of the text as upper-case hex. */
    public static String hash(String text) {
        return hex(digest("SHA-256", text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
    }

    public static String md5(String text) {
        return hex(md5Bytes(text));
    }

    private static String decryptText(byte[] key, String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) return "";
        try {
            return new String(xor(key, Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(byte[] key, byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return data;
    }

    private static byte[] indexKey(int keyIndex) {
        return md5Bytes("key" + Math.floorMod(keyIndex, KEY_COUNT));
    }

    private static byte[] md5Bytes(String text) {
        return digest("MD5", (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
