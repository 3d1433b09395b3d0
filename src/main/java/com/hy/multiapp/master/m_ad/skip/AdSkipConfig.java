/*
 * Local source of ad-skip settings used through AdSkipDataSource. It is a lazily created singleton
 * that reports skipping as enabled and keeps one AdSkipInfo, which defaults to zero coins at a
 * price of 50. It limits the tips to once per local calendar day through a timestamp in the
 * "ad_record" preferences. requestInfo compares coins with price and posts the outcome through
 * SkipCallbacks.
 */
package com.hy.multiapp.master.m_ad.skip;

import android.content.Context;
import android.content.SharedPreferences;

import com.hy.multiapp.master.App;
import com.hy.multiapp.master.R;
import com.lody.virtual.helper.utils.VLog;

import java.util.TimeZone;

public class AdSkipConfig implements AdSkipDataSource{

    private static final String TAG = "d";
    private static AdSkipConfig instance;
    private boolean enabled = true;

    private AdSkipInfo info;

    private static final String PREFS_NAME = "ad_record";
    private static final String KEY_TIPS_TIMESTAMP = "tips_view_show_timestamp";
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    private static final boolean DEFAULT_DISABLED = false;
    private static final int DEFAULT_PRICE = 50;

    public static AdSkipConfig getInstance() {
        if (instance == null) {
            synchronized (AdSkipConfig.class) {
                if (instance == null) {
                    instance = new AdSkipConfig();
                }
            }
        }
        return instance;
    }

    private AdSkipConfig() {

    }

    private boolean isSameDay(long prev, long next) {
        return toDayNumber(prev) == toDayNumber(next);
    }

    /**
     * Shifts the UTC timestamp by the default zone's offset at that instant, then integer-divides
     * by one day to get a local day index. For example, with an offset of +8 h, 23:00 and 01:00
     * UTC on the same UTC date land on different local days.
     */
    private long toDayNumber(long timestamp) {
        long offset = TimeZone.getDefault().getOffset(timestamp);
        return (timestamp + offset) / ONE_DAY_MILLIS;
    }


    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void reload() {

    }

    @Override
    public boolean shouldShowTips(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            final long prevShowTime = prefs.getLong(KEY_TIPS_TIMESTAMP, 0);
            // A stored 0 means the tips were never shown, so it counts as a new day without
            // comparing days.
            boolean isNewDay = prevShowTime == 0 || !isSameDay(prevShowTime, System.currentTimeMillis());
            if (isNewDay) {
                // 显示并刷新保存的时间戳
                prefs.edit().putLong(KEY_TIPS_TIMESTAMP, System.currentTimeMillis()).apply();
                return true;
            }
        } catch (Throwable e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    @Override
    public AdSkipInfo getSkipInfo() {
        // Created once with 0 coins and the default price. Later calls return the same instance,
        // so any setTotal or setPrice on it persists for every caller.
        if (info == null){
            info = new AdSkipInfo(0,DEFAULT_PRICE);
        }
        return info;
    }

    /**
     * The skip is paid from the coins held: enough for one price loads, else the shortfall is the
     * error.
     */
    @Override
    public void requestInfo(String placementId, LoadCallback callback) {
        AdSkipInfo info = getSkipInfo();
        SkipCallbacks.notifyLoad(callback, info.getTotal() >= info.getPrice() ? null
                : App.getInstance().getString(R.string.ad_skip_tips_not_enough, info.getPrice() - info.getTotal()));
    }
}
