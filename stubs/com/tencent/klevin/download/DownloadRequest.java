// Stand-in for the Klevin SDK core's download request and its builder.
package com.tencent.klevin.download;

import java.util.List;
import java.util.Map;

public class DownloadRequest {
    String url;
    String fileName;
    String savePath;
    String fileHash;
    String packageName;
    boolean resumable;
    boolean webp;
    boolean showNotification;
    DownloadFileType fileType = DownloadFileType.NORMAL;
    DownloadPriority priority = DownloadPriority.NORMAL;
    Map<String, String> extras;
    List<String> trackUrls;

    public static class DownloadRequestBuilder {
        private final DownloadRequest request = new DownloadRequest();

        public DownloadRequestBuilder(String url) {
            request.url = url;
        }

        public DownloadRequestBuilder setFileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public DownloadRequestBuilder setSavePath(String savePath) {
            request.savePath = savePath;
            return this;
        }

        public DownloadRequestBuilder setResumable(boolean resumable) {
            request.resumable = resumable;
            return this;
        }

        public DownloadRequestBuilder setFileType(DownloadFileType fileType) {
            request.fileType = fileType;
            return this;
        }

        public DownloadRequestBuilder setPriority(DownloadPriority priority) {
            request.priority = priority;
            return this;
        }

        /** Asks the server for WebP (Accept header). */
        public DownloadRequestBuilder useWebp() {
            request.webp = true;
            return this;
        }

        /** The task key; also the file name when none is set. */
        public DownloadRequestBuilder setFileHash(String fileHash) {
            request.fileHash = fileHash;
            return this;
        }

        public DownloadRequestBuilder setPackageName(String packageName) {
            request.packageName = packageName;
            return this;
        }

        public DownloadRequestBuilder setExtraData(Map<String, String> extras) {
            request.extras = extras;
            return this;
        }

        public DownloadRequestBuilder setTrackUrls(List<String> trackUrls) {
            request.trackUrls = trackUrls;
            return this;
        }

        public DownloadRequestBuilder setShowNotification(boolean show) {
            request.showNotification = show;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
