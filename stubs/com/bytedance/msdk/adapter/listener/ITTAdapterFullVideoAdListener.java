// Stands in for the GroMore (bytedance msdk) mediation SDK's full-screen video listener (not served).
package com.bytedance.msdk.adapter.listener;

public interface ITTAdapterFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onVideoError();
}
