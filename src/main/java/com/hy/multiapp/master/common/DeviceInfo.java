/*
 * Collects device identifiers and build properties. The IMEI and MAC address are read through
 * paths chosen by Android version, and failures usually fall back to an empty string. The app's
 * own device ID is a random MD5 hex string kept in AppPrefs and created the first time it is read.
 * Brand checks compare the lowercased Build.BRAND against fixed names, and the layout-mode queries
 * always return false.
 */
package com.hy.multiapp.master.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo {

    /**
     * 读取imei
     */
    @SuppressLint({"HardwareIds"})
    public static String getImei(final Context context) {
        // Android 10 及以上无法访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // is swallowed and "" is returned.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
            if (null == tm) {
                return "";
            }
            return tm.getDeviceId();
        } catch (Exception e) {

        }
        return "";
    }

    @SuppressWarnings("all")
    public static String getAndroidId(final Context context) {
        // Reads ANDROID_ID through the context's content resolver.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void saveNewDeviceId() {
        // Replaces any stored ID unconditionally, unlike getDeviceId, which generates one only
        // when the stored value is empty.
        final String newDeviceId = generateDeviceId();
        AppPrefs.setDeviceId(newDeviceId);
    }

    private static String generateDeviceId() {
        final UUID uuid = UUID.randomUUID();
        final Random random = new Random();
        final long randomLong = random.nextLong();
        // The seed joins a random UUID and a random long with "|", and its MD5 hash gives 32 hex
        // characters that are lowercased, so the stored form has one case.
        final String seed = uuid.toString() + "|" + String.valueOf(randomLong);
        return EncryptUtils.encryptMD5ToString(seed).toLowerCase();
    }

    public static String getDeviceId() {
        String deviceId = AppPrefs.getDeviceId();

        // An absent or empty stored ID is generated and persisted here, so every later call
        // returns the same value until saveNewDeviceId replaces it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId();
            AppPrefs.setDeviceId(deviceId);
        }

        return deviceId;
    }

    public static String getMacAddress(final Context context) {
        // Below M the MAC is read from WifiManager, from M up to N it is read from the sysfs file
        // through a shell command, and from N on it comes from the network interfaces.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return getMacAddressFromShell();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getMacAddressFromInterface();
        } else {
            return getEmptyValue();
        }
    }

    private static String getMacAddressFromShell() {
        String str = "";
        String macSerial = null;
        try {
            Process process = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Only the first line read is kept, trimmed; if the stream has no line, or an
            // IOException occurs, the method returns null.
            for (; str != null; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    private static String getWifiMacAddress(final Context context) {
        // A null context gives the empty value, not null.
        if(context == null) {
            return getEmptyValue();
        }
        
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        try {
            // An exception here is logged and treated the same as having no connection info.
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiInfo == null) {
            return getEmptyValue();
        }
        final String mac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Uppercased with Locale.ENGLISH so the result does not depend on the device locale;
            // an empty or null MAC is returned as it is.
            return mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static String getMacAddressFromInterface() {
        try {
            final Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
            while (nilist.hasMoreElements()) {
                final NetworkInterface ni = nilist.nextElement();
                // Only the interface named wlan0, in any letter case, is examined; every other
                // interface is skipped.
                if (!ni.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                final byte[] macAddress = ni.getHardwareAddress();
                if (macAddress == null) {
                    return getEmptyValue();
                }
                final StringBuilder macText = new StringBuilder();
                for (final byte b : macAddress) {
                    // Each byte becomes two uppercase hex digits and a colon, so the bytes 0x0A
                    // and 0xFF produce "0A:FF:" before trimming.
                    macText.append(String.format("%02X:", b));
                }
                if (!TextUtils.isEmpty(macText)) {
                    // Removes the trailing colon, turning "0A:FF:" into "0A:FF"; the guard skips
                    // this step when the hardware address was empty.
                    macText.deleteCharAt(macText.length() - 1);
                }
                return macText.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no wlan0 interface exists or an exception was thrown.
        return getEmptyValue();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isHuaweiOrHonor() {
        // Lowercases the brand and accepts either of two fixed names.
        final String brand = getBrand();
        return TextUtils.equals(brand.toLowerCase(), "huawei") || 
                TextUtils.equals(brand.toLowerCase(), "honor");
    }

    public static boolean isHuaweiBrand() {
        // Uses the same two-name lowercase comparison as isHuaweiOrHonor.
        final String brand = getBrand();
        return TextUtils.equals(brand.toLowerCase(), "huawei") || 
                TextUtils.equals(brand.toLowerCase(), "honor");
    }

    public static boolean isOppo() {
        final String brand = getBrand();
        // An exact match on the lowercased brand; any other value returns false.
        if (TextUtils.equals(brand.toLowerCase(), "oppo")) {
            return true;
        }
        return false;
    }

    public static boolean isRealme() {
        final String brand = getBrand();
        if (TextUtils.equals(brand.toLowerCase(), "realme")) {
            return true;
        }
        return false;
    }

    public static boolean isVivo() {
        final String brand = getBrand();
        if (TextUtils.equals(brand.toLowerCase(), "vivo")) {
            return true;
        }
        return false;
    }

    public static boolean isRedmiOrXiaomi() {
        // True when the lowercased brand equals either of two fixed names.
        final String brand = getBrand();
        return TextUtils.equals(brand.toLowerCase(), "redmi") || 
                TextUtils.equals(brand.toLowerCase(), "xiaomi");
    }

    /**
     * The shared fallback that the MAC lookups return when no address can be read.
     */
    public static String getEmptyValue() {
        return "";
    }


    /**
     * The app has no compact, full-width or borderless layout setting: cards keep their margins.
     */
    public static boolean isCompactMode() {
        return false;
    }

    public static boolean isFullWidthMode() {
        return false;
    }

    public static boolean isBorderlessMode() {
        return false;
    }
}
