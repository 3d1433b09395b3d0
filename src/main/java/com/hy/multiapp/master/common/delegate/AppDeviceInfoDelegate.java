/*
 * Answers the network layer's device-info queries for this app. The device id is created once,
 * saved through AppPrefs and read back on later calls. The other values come straight from Build,
 * the telephony service, Settings or OaidManager, and the IDFA is always empty.
 */
package com.hy.multiapp.master.common.delegate;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.hy.multiapp.libnetwork.delegate.DeviceInfoDelegate;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.OaidManager;

import java.util.Random;
import java.util.UUID;

public class AppDeviceInfoDelegate extends DeviceInfoDelegate {
    public AppDeviceInfoDelegate(Context context) {
        super(context);
    }

    @Override
    public String getDeviceId() {
        // The stored id is used when present. A new one is generated and saved only when the
        // stored value is null or empty, so later calls return the same string.
        String deviceId = AppPrefs.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId();
            AppPrefs.setDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * Passes a random UUID joined to a random long, for example "<uuid>|123", to an MD5 hex digest and
     * lowercases the result. Nothing device-specific goes into it.
     */
    private static String generateDeviceId() {
        UUID uuid = UUID.randomUUID();
        long randomLong = new Random().nextLong();
        return EncryptUtils.encryptMD5ToString(uuid.toString() + "|" + randomLong).toLowerCase();
    }

    @Override
    public String getImei() {
        // On Android 10 (API 29) and later the IMEI is not read, and an empty string is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        // Any exception from the service lookup or the read turns into an empty string, such as
        // the SecurityException thrown when the phone-state permission is not granted.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getIdfa() {
        return "";
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getManufacture() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getOaid() {
        // Fetched from the OaidManager instance obtained with this delegate's context.
        return OaidManager.getInstance(getContext()).getOaid();
    }

    @Override
    public String getAndroidId() {
        return Settings.System.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
