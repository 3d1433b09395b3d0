// Stand-in for the Klevin SDK core's image-load listener.
package com.tencent.klevin.base.imageloader;

public interface ImageLoadListener {
    void onSuccess();

    void onError(Exception e);
}
