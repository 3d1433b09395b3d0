/*
 * Initializes the Sigmob ad SDK for the mediation layer and reports the network's name and
 * versions. initializeNetwork reads app_id and app_key from the extras map, passes them to
 * initSigmobSdk, and reports the outcome to the listener. The inited flag inherited from the base
 * class turns later calls into no-ops once a start has succeeded. The adapter version is derived
 * from the SDK's own version string.
 */
package com.bytedance.msdk.adapter.sigmob;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.adapter.config.TTOnNetworkInitializationFinishedListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.error.InitSdkError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import java.util.Map;

public class SigmobAdapterConfiguration extends TTBaseAdapterConfiguration {

    @Override
    public String getAdNetworkName() {
        return "sigmob";
    }

    @Override
    public String getNetworkSdkVersion() {
        return WindAds.getVersion();
    }

    @Override
    public String getAdapterVersion() {
        // Appends a fixed ".0" suffix to the SDK version string, so the two versions always share
        // a prefix.
        return getNetworkSdkVersion() + ".0";
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> extrasMap) {
        // This network offers no bidding token, so callers always get null.
        return null;
    }

    @Override
    public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> extrasMap, @NonNull final TTOnNetworkInitializationFinishedListener listener) {
        // When init has already succeeded, or the extras are null or empty, nothing runs and the
        // listener is never called.
        if (!isInitedSuccess() && extrasMap != null && !extrasMap.isEmpty()) {

            final String appId = extrasMap.get("app_id");
            final String appKey = extrasMap.get("app_key");
            final boolean ok = initSigmobSdk(context, appId, appKey, listener);
            if (listener != null) {
                if (ok) {
                    setInitedSuccess(true);
                    // Only a successful start sets the inited flag. Each outcome is reported with
                    // its own InitSdkError code, tagged with the network name.
                    listener.onNetworkInitializationFinished(SigmobAdapterConfiguration.class, new InitSdkError(30011, "sigmob"));
                } else {
                    listener.onNetworkInitializationFinished(SigmobAdapterConfiguration.class, new InitSdkError(30012, "sigmob"));
                }
            }
        }
    }

    private boolean initSigmobSdk(Context context, String appId, String appKey, TTOnNetworkInitializationFinishedListener listener) {
        Logger.i("TTMediationSDK_SDK_Init", "init Sigmob SDK start....." + "appId=" + appId);

        boolean isSuccess = false;
        try {
            // appKey is not checked here, while a missing appId or context fails before the SDK is
            // touched. Any Throwable from the SDK start is caught and becomes a false result
            // instead of propagating.
            if (context == null || appId == null) {
                isSuccess = false;
                Logger.e("TTMediationSDK_SDK_Init", "init Sigmob SDK fail ! context or appId can't be null !!");
            } else {
                isSuccess = WindAds.sharedAds().startWithOptions(context, new WindAdOptions(appId, appKey, false));
                Logger.i("TTMediationSDK_SDK_Init", "init Sigmob SDK finish ......");
            }
        } catch (Throwable e) {
            isSuccess = false;
            Logger.e("TTMediationSDK_SDK_Init", "init Sigmob SDK fail .......error msg :" + e.toString());
        }
        return isSuccess;
    }
}
