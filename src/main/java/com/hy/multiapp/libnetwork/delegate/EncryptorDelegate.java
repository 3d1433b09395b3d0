/*
 * Abstract hooks that LibNetwork calls to sign requests (the result is added as sign) and to read
 * encrypted downloads: isEncryptApk checks the first bytes, getKey takes the url, and crc32 of the
 * key modulo its length gives the index passed to onDecryptBin.
 */
package com.hy.multiapp.libnetwork.delegate;

import android.content.Context;

import java.util.Map;

/**
 * The encodings {@link com.hy.multiapp.libnetwork.LibNetwork} uses: request signing and the
 * decryption of encrypted downloads.
 */
public abstract class EncryptorDelegate {
    private final Context context;

    public EncryptorDelegate(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract long crc32(byte[] bytes);

    public abstract String encrypt(long timestamp, String clearText);

    public abstract String decrypt(int keyIndex, String cipherText);

    public abstract String sign(Map<String, String> param);

    public abstract byte[] getKey(String key);

    public abstract boolean isEncryptApk(byte[] inBytes);

    public abstract byte[] onDecryptBin(byte[] key, byte[] bytes, int len, long offset, long index);
}
