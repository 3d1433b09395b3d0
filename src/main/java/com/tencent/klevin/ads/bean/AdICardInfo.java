/*
 * Holds the icon, title, description and button label of an ad's app card, read from JSON and
 * passed between components as a Parcelable.
 */
package com.tencent.klevin.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The app card of an ad: {"icon_url": .., "title": .., "desc": .., "btn_label": ..}.
 */
public class AdICardInfo implements Parcelable {

    private final String iconUrl;
    private final String title;
    private final String desc;
    private final String btnLabel;

    public AdICardInfo(JSONObject json) {
        // A missing key gives an empty string rather than null, so a card with partial JSON still
        // builds.
        iconUrl = json.optString("icon_url");
        title = json.optString("title");
        desc = json.optString("desc");
        btnLabel = json.optString("btn_label");
    }

    /**
     * The field order here must match writeToParcel exactly: icon url, title, desc, button label.
     */
    protected AdICardInfo(Parcel in) {
        iconUrl = in.readString();
        title = in.readString();
        desc = in.readString();
        btnLabel = in.readString();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBtnLabel() {
        return btnLabel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(btnLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdICardInfo> CREATOR = new Creator<AdICardInfo>() {
        @Override
        public AdICardInfo createFromParcel(Parcel in) {
            return new AdICardInfo(in);
        }

        @Override
        public AdICardInfo[] newArray(int size) {
            return new AdICardInfo[size];
        }
    };
}
