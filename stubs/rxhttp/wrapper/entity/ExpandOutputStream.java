// Stands in for RxHttp (rxhttp.wrapper), not served: only the members the app calls, on okhttp/gson.
package rxhttp.wrapper.entity;

import java.io.OutputStream;

public class ExpandOutputStream<T> {
    private final T expand;
    private final OutputStream os;

    public ExpandOutputStream(T expand, OutputStream os) {
        this.expand = expand;
        this.os = os;
    }

    public T getExpand() {
        return expand;
    }

    public OutputStream getOs() {
        return os;
    }
}
