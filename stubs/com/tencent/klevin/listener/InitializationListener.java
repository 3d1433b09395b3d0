// Stands in for the Klevin ad SDK's init listener (not served).
package com.tencent.klevin.listener;

public interface InitializationListener {
    void onSuccess();

    void onError(int code, String message);

    void onIdentifier(boolean supported, String oaid);
}
