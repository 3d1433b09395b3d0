// Stands in for the GroMore (bytedance msdk) mediation SDK's view binder (not served): the ids of
// the host's views for each part of a native ad (0 = none).
package com.bytedance.msdk.api.nativeAd;

public class TTViewBinder {
    public int titleId;
    public int sourceId;
    public int decriptionTextId;
    public int callToActionId;
    public int mainImageId;
    public int iconImageId;
    public int mediaViewId;
}
