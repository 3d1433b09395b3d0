// Stands in for the Klevin ad SDK's native ad image (not served).
package com.tencent.klevin.ads.ad;

public class NativeImage {
    private final String imageUrl;

    /** Stand-in only: an image of an ad that the caller fills. */
    public NativeImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
