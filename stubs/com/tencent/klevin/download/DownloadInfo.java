// Stand-in for the Klevin SDK core's download task record.
package com.tencent.klevin.download;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadInfo {
    public volatile DownloadStatus status = DownloadStatus.CREATE;
    public String url;
    public String fileName;
    public String packageName;
    public String savePath;
    public String key;
    public long fileSize;
    public DownloadFileType fileType;
    public int taskId;
    public volatile int progress;
    public Map<String, String> extras = new HashMap<>();
    public Error error = new Error();

    public static class Error {
        public int code;
        public String message = "";

        @Override
        public String toString() {
            return code + ": " + message;
        }
    }

    public String getFilePath() {
        return new File(savePath, fileName).getAbsolutePath();
    }

    public boolean isFileExists() {
        return new File(getFilePath()).isFile();
    }

    public boolean isSuccess() {
        return status == DownloadStatus.COMPLETE && isFileExists();
    }
}
