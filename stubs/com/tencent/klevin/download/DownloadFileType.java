// Stand-in for the Klevin SDK core's download file kinds.
package com.tencent.klevin.download;

public enum DownloadFileType {
    NORMAL, IMAGE, VIDEO, APK
}
