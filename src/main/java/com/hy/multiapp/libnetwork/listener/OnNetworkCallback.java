package com.hy.multiapp.libnetwork.listener;

import com.hy.multiapp.libnetwork.bean.RespInfo;

/**
 * Reply of a request, on the main thread. onFailure gets a non-null Throwable; respInfo is null
 * when no reply envelope arrived.
 */
public interface OnNetworkCallback {
    void onSuccess(RespInfo respInfo);

    void onFailure(Throwable throwable, RespInfo respInfo);
}
