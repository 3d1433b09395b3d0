// Stand-in for the Klevin SDK core's in-app browser listener.
package com.tencent.klevin.base.webview.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface WebViewListener {
    void onClose();

    void onProgressChanged(int progress);

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onReceivedTitle(String title);

    void onUrlChanged(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent fileChooserParams);

    void openFileChooser(ValueCallback<Uri> uploadMsg, Intent fileChooserParams);
}
