/*
 * Holds an image creative's url and pixel size, read from JSON and carried as a Parcelable. The
 * size is used only to tell whether the image is square.
 */
package com.tencent.klevin.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The "image" creative: {"url": .., "width": px, "height": px}.
 */
public class AdImageInfo implements Parcelable {

    private final String url;
    private final int width;
    private final int height;

    public AdImageInfo(JSONObject json) {
        url = json.optString("url");
        // optInt gives 0 for a missing or non-numeric width or height.
        width = json.optInt("width");
        height = json.optInt("height");
    }

    protected AdImageInfo(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    /**
     * A missing or zero width never counts as square. For example, 300×300 is square, while 0×0
     * and 300×250 are not.
     */
    public boolean isSquare() {
        return width > 0 && width == height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdImageInfo> CREATOR = new Creator<AdImageInfo>() {
        @Override
        public AdImageInfo createFromParcel(Parcel in) {
            return new AdImageInfo(in);
        }

        @Override
        public AdImageInfo[] newArray(int size) {
            return new AdImageInfo[size];
        }
    };
}
