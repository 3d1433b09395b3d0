// Stands in for RxHttp (rxhttp.wrapper), not served: only the members the app calls, on okhttp/gson.
package rxhttp.wrapper.entity;

/** Bytes already on disk; tagged on a resumed download request. */
public class DownloadOffSize {
    private final long offSize;

    public DownloadOffSize(long offSize) {
        this.offSize = offSize;
    }

    public long getOffSize() {
        return offSize;
    }
}
