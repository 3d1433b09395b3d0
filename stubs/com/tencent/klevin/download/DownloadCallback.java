// Stand-in for the Klevin SDK core's download listener; it hears every task's events.
package com.tencent.klevin.download;

public interface DownloadCallback {
    void onDownloadStatusChanged(DownloadStatus status, DownloadInfo info);
}
