/*
 * Hands one slot's mute choice to AdMob and logs it. A null option leaves AdMob's mute state
 * unchanged.
 */
package com.bytedance.msdk.adapter.admob;

import android.content.Context;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.TTVideoOption;
import com.google.android.gms.ads.MobileAds;

/**
 * Applies the slot's video option to AdMob, which takes muting app-wide.
 */
public class AdmobAdapterUtils {

    public static void setAdmobVideoOption(Context context, TTVideoOption videoOption, String adSlotId) {
        if (videoOption != null) {
            // The setting is app-wide, so the last slot to call this decides muting for every
            // AdMob ad.
            MobileAds.setAppMuted(videoOption.isMuted());
            Logger.d("ADMOB_EVENT", "Admob--" + adSlotId + " video muted: " + videoOption.isMuted());
        }
    }
}
