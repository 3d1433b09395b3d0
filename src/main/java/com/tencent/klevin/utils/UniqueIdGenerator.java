/*
 * Builds an ID from the device ID, the current time in milliseconds and a random number below
 * 1,000,000, hashed with MD5. It retries until the hash is one this process has not returned
 * before. The record of issued IDs is an in-memory set that the synchronized method guards, so
 * uniqueness holds only for the life of the process.
 */
package com.tencent.klevin.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Random;

/**
 * <p>
 * 用来生成唯一标志
 * <p>
 */
public class UniqueIdGenerator {
    private final static HashSet<String> generatedIds = new HashSet<>();

    public static synchronized String generateUniqueId(Context context) {
        String rawId;
        String id;
        do {
            rawId = DeviceUtils.getDeviceId(context) + System.currentTimeMillis() + new Random().nextInt(1000000);
            id = Md5Util.getMd5(rawId);
        } while (generatedIds.contains(id));
        generatedIds.add(id);
        return id;
    }
}
