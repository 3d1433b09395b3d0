// Stand-in for the Klevin SDK core's HTTP callback.
package com.tencent.klevin.base.http;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response);
}
