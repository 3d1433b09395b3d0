// Stand-in for the Klevin SDK core's download states.
package com.tencent.klevin.download;

public enum DownloadStatus {
    CREATE, START, PROGRESS, PAUSE, COMPLETE, FAILED, DELETE, INSTALLED
}
