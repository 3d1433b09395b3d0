package com.hy.multiapp.master.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.DeviceInfo;
import com.hy.multiapp.master.common.OaidManager;
import com.hy.multiapp.master.common.constants.AppConstants;

/**
 * The device id of the event log: picked once by type (OAID, IMEI, Android id, else the app's
 * own id) and kept with its type, so the log always sees the same id.
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String deviceId = AppPrefs.getEventLogDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String type;
        if (!TextUtils.isEmpty(deviceId = OaidManager.getInstance(context).getOaid())) {
            type = AppConstants.DeviceIdTypes.OAID;
        } else if (!TextUtils.isEmpty(deviceId = DeviceInfo.getImei(context))) {
            type = AppConstants.DeviceIdTypes.IMEI;
        } else if (!TextUtils.isEmpty(deviceId = DeviceInfo.getAndroidId(context))) {
            type = AppConstants.DeviceIdTypes.ANDROID_ID;
        } else {
            deviceId = DeviceInfo.getDeviceId();
            type = AppConstants.DeviceIdTypes.CUSTOM_DEVICE_ID;
        }
        AppPrefs.setEventLogDeviceIdType(type);
        AppPrefs.setEventLogDeviceId(deviceId);
        return deviceId;
    }
}
