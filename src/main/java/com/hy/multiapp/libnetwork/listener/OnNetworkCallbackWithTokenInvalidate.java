package com.hy.multiapp.libnetwork.listener;

import com.hy.multiapp.libnetwork.bean.RespInfo;

/**
 * Also told when the server rejects the login token
 * ({@link com.hy.multiapp.libnetwork.LibNetwork#CODE_TOKEN_INVALID}); onFailure is not called then.
 */
public interface OnNetworkCallbackWithTokenInvalidate extends OnNetworkCallback {
    void onTokenInvalidate(RespInfo respInfo);
}
