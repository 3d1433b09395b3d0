/*
 * Holds the url and md5 of a compressed creative read from JSON and carries them between
 * components as a Parcelable.
 */
package com.tencent.klevin.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The "compression" creative, a zipped playable page: {"url": .., "md5": hex of the zip}.
 */
public class AdCompressionInfo implements Parcelable {

    private final String url;
    private final String md5;

    public AdCompressionInfo(JSONObject json) {
        // optString yields an empty string rather than null for a missing key, so JSON parsing
        // never leaves these fields null.
        url = json.optString("url");
        md5 = json.optString("md5");
    }

    /**
     * Reads in the same order writeToParcel writes: url, then md5. Changing one order without the
     * other swaps the two values.
     */
    protected AdCompressionInfo(Parcel in) {
        url = in.readString();
        md5 = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(md5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdCompressionInfo> CREATOR = new Creator<AdCompressionInfo>() {
        @Override
        public AdCompressionInfo createFromParcel(Parcel in) {
            return new AdCompressionInfo(in);
        }

        @Override
        public AdCompressionInfo[] newArray(int size) {
            return new AdCompressionInfo[size];
        }
    };
}
