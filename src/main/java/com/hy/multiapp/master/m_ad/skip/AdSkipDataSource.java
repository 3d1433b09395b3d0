package com.hy.multiapp.master.m_ad.skip;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdSkipDataSource {
    /**
     * Whether ad skip is enabled
     */
    boolean isEnabled();

    /**
     * 刷新配置
     */
    void reload();

    /**
     * Whether should show tips for ad skipping.
     */
    boolean shouldShowTips(Context context);

    /**
     * Get current user 'ad skip' info.
     */
    @NonNull
    AdSkipInfo getSkipInfo();

    /**
     * Request skip info.
     */
    void requestInfo(String placementId, LoadCallback callback);

    interface LoadCallback {

        void onLoaded(AdSkipInfo info);

        void onError(String error);
    }
}
