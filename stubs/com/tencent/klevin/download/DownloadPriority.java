// Stand-in for the Klevin SDK core's download priorities.
package com.tencent.klevin.download;

public enum DownloadPriority {
    NORMAL, HIGH
}
