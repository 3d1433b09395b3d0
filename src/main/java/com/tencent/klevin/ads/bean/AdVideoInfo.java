/*
 * Holds a video creative's url, duration in milliseconds and optional cover image, read from JSON
 * and carried as a Parcelable. The cover is stored as a nested CoverInfo but written to the parcel
 * as its url string alone, and rebuilt from that string when read back.
 */
package com.tencent.klevin.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The "video" creative: {"url": .., "duration": ms, "cover": {"url": ..}}.
 */
public class AdVideoInfo implements Parcelable {

    private final String url;
    private final long duration;
    private final CoverInfo coverInfo;

    public AdVideoInfo(JSONObject json) {
        url = json.optString("url");
        // optLong gives 0 when the duration is missing.
        duration = json.optLong("duration");
        JSONObject cover = json.optJSONObject("cover");
        // An absent cover object leaves coverInfo null, so callers of getCoverInfo must handle
        // null.
        coverInfo = cover != null ? new CoverInfo(cover.optString("url")) : null;
    }

    protected AdVideoInfo(Parcel in) {
        url = in.readString();
        duration = in.readLong();
        // The cover url is read last because writeToParcel writes it after url and duration.
        String coverUrl = in.readString();
        coverInfo = coverUrl != null ? new CoverInfo(coverUrl) : null;
    }

    public String getUrl() {
        return url;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    /**
     * Not Parcelable itself, which is why the outer class parcels only its url.
     */
    public static class CoverInfo {
        private final String url;

        CoverInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(duration);
        // A missing cover is written as a null string, and the parcel constructor turns that null
        // back into a null coverInfo.
        dest.writeString(coverInfo != null ? coverInfo.url : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdVideoInfo> CREATOR = new Creator<AdVideoInfo>() {
        @Override
        public AdVideoInfo createFromParcel(Parcel in) {
            return new AdVideoInfo(in);
        }

        @Override
        public AdVideoInfo[] newArray(int size) {
            return new AdVideoInfo[size];
        }
    };
}
