/*
 * Implements the network layer's encryption hooks by passing each call unchanged to the matching
 * static method of EncryptUtil. That covers CRC32, timestamp-based encryption, key-index
 * decryption, parameter signing, key lookup, encrypted-APK detection and block decryption. No
 * state is kept here, so every result is exactly what EncryptUtil returns.
 */
package com.hy.multiapp.master.common.delegate;

import android.content.Context;

import com.hy.multiapp.libencryptor.EncryptUtil;
import com.hy.multiapp.libnetwork.delegate.EncryptorDelegate;

import java.util.Map;

public class AppEncryptorDelegate extends EncryptorDelegate {
    public AppEncryptorDelegate(Context context) {
        super(context);
    }

    @Override
    public long crc32(byte[] bytes) {
        return EncryptUtil.crc32(bytes);
    }

    @Override
    public String encrypt(long timestamp, String clearText) {
        return EncryptUtil.encrypt(timestamp, clearText);
    }

    @Override
    public String decrypt(int keyIndex, String cipherText) {
        return EncryptUtil.decrypt(keyIndex, cipherText);
    }

    @Override
    public String sign(Map<String, String> param) {
        return EncryptUtil.sign(param);
    }

    @Override
    public byte[] getKey(String key) {
        return EncryptUtil.getKey(key);
    }

    @Override
    public boolean isEncryptApk(byte[] inBytes) {
        return EncryptUtil.isEncryptApk(inBytes);
    }

    @Override
    public byte[] onDecryptBin(byte[] key, byte[] bytes, int len, long offset, long index) {
        // The arguments pass through in the same order: key, buffer, valid length, stream offset
        // and key index.
        return EncryptUtil.decryptBin(key, bytes, len, offset, index);
    }
}
