// Stands in for Google Mobile Ads' native ad base (pre-v20 API; not served): its image asset.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public static class Image {
        private final Uri uri;
        private final int width;
        private final int height;

        /** Stand-in only: an image asset of an ad that the caller fills. */
        public Image(Uri uri, int width, int height) {
            this.uri = uri;
            this.width = width;
            this.height = height;
        }

        public Uri getUri() {
            return uri;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
