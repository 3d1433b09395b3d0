// Stands in for RxHttp (rxhttp.wrapper), not served: only the members the app calls, on okhttp/gson.
package rxhttp.wrapper.callback;

public interface ProgressCallback {
    void onProgress(int progress, long currentSize, long totalSize);
}
