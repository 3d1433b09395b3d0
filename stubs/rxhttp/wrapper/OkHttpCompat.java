// Stands in for RxHttp (rxhttp.wrapper), not served: only the members the app calls, on okhttp/gson.
package rxhttp.wrapper;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.DownloadOffSize;

public class OkHttpCompat {
    /** The offset the request was tagged with, when the server answered it as a partial (206) reply. */
    public static DownloadOffSize getDownloadOffSize(Response response) {
        return response.code() == 206 ? response.request().tag(DownloadOffSize.class) : null;
    }

    /** -1 when unknown. */
    public static long getContentLength(Response response) {
        ResponseBody body = response.body();
        return body == null ? -1L : body.contentLength();
    }
}
