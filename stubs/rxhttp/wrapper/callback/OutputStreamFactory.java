// Stands in for RxHttp (rxhttp.wrapper), not served: only the members the app calls, on okhttp/gson.
package rxhttp.wrapper.callback;

import java.io.IOException;

import okhttp3.Response;
import rxhttp.wrapper.entity.ExpandOutputStream;

public abstract class OutputStreamFactory<T> {
    public abstract ExpandOutputStream<T> getOutputStream(Response response) throws IOException;
}
