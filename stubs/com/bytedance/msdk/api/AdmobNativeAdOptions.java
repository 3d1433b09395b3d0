// Stands in for the GroMore (bytedance msdk) mediation SDK's AdMob native options (not served), set by the host.
package com.bytedance.msdk.api;

public class AdmobNativeAdOptions {
    private final boolean returnUrlsForImageAssets;
    private final boolean requestMultipleImages;
    private final int adChoicesPlacement;

    public AdmobNativeAdOptions(boolean returnUrlsForImageAssets, boolean requestMultipleImages, int adChoicesPlacement) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        this.requestMultipleImages = requestMultipleImages;
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public boolean isReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }

    public boolean isRequestMultipleImages() {
        return requestMultipleImages;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }
}
