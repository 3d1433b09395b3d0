// Stands in for RxHttp (rxhttp.wrapper), not served: only the members the app calls, on okhttp/gson.
package rxhttp.wrapper.utils;

import android.util.Log;

import okhttp3.Response;

public class LogUtil {
    public static void log(Response response, String result) {
        Log.d("RxHttp", response.code() + " " + response.request().url() + " -> " + result);
    }
}
