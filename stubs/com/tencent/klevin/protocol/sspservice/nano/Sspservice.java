// Stand-in for the Klevin SDK core's SSP protocol messages (nano-style: public fields, repeated
// strings as never-null arrays). Only the fields that the bundled files read or write.
package com.tencent.klevin.protocol.sspservice.nano;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class Sspservice {

    private static final String[] EMPTY = new String[0];

    public static final class Ad implements Parcelable {
        public Adm adm;
        public Tracking tracking;

        public Ad() {
        }

        Ad(Parcel in) {
            adm = (Adm) in.readSerializable();
            tracking = (Tracking) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(adm);
            dest.writeSerializable(tracking);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Ad> CREATOR = new Creator<Ad>() {
            @Override
            public Ad createFromParcel(Parcel in) {
                return new Ad(in);
            }

            @Override
            public Ad[] newArray(int size) {
                return new Ad[size];
            }
        };
    }

    public static final class Adm implements Serializable {
        public String creativeContent = "";
        public long template;
        public String appName = "";
        public String appIconUrl = "";
        public String appVersion = "";
        public String appUpdateTime = "";
        public String permissionDescUrl = "";
        public String privacyPolicyUrl = "";
        public String developer = "";
        public String packageName = "";
        public String apkMd5 = "";
        public String landingPage = "";
        public String downloadUrl = "";
    }

    public static final class Tracking implements Serializable {
        public String[] impTrackUrls = EMPTY;
        public String[] impEndTrackUrls = EMPTY;
        public String[] clickTrackUrls = EMPTY;
        public String[] downloadTrackUrls = EMPTY;
        public String[] installTrackUrls = EMPTY;
        public String[] closeTrackUrls = EMPTY;
        public String[] playTrackUrls = EMPTY;
        public String[] interactAdTrackUrls = EMPTY;
    }

    public static final class Position {
        public int adCount;
        public long posId;
    }

    public static final class Geo {
        public double lat;
        public double lon;
        public int type;
        public String country = "";
        public String region = "";
        public String city = "";
    }
}
