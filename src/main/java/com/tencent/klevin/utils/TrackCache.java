/*
 * Keeps a short history of ad click tracking records, one TrackBean per entry, in shared
 * preferences under the key TrackUrls. On every save the whole list is Java-serialized,
 * Base64-encoded and written back; on every lookup it is read back and decoded. Nothing is held in
 * memory between calls. Lookups by package name return the newest matching record.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.util.Base64;

import com.tencent.klevin.ads.bean.TrackBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class TrackCache {
    /**
     * Scans from newest to oldest, so when two records share a package the later save wins; a null
     * packageName matches nothing.
     */
    public static TrackBean findTrackBean(Context context, String packageName) {
        List<TrackBean> trackBeans = loadTrackList(context);
        if (trackBeans != null) {
            for (TrackBean trackBean : trackBeans) {
                String trackBeanPackageName = trackBean.getPackageName();
                if (trackBeanPackageName != null && trackBeanPackageName.equals(packageName)) {
                    return trackBean;
                }
            }
        }
        return null;
    }

    private static String serializeList(List<?> trackBeans) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream objOut = new ObjectOutputStream(out);
        objOut.writeObject(trackBeans);
        // Base64.DEFAULT inserts line breaks, which Base64.decode in deserializeList accepts.
        // Every element must be Serializable or writeObject throws.
        String encoded = new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));
        objOut.close();
        return encoded;
    }

    /**
     * An absent or empty stored string, or any decode or cast failure, gives null, which callers
     * treat as an empty history.
     */
    private static List<TrackBean> loadTrackList(Context context) {
        String stored = PrefsUtils.getString(context, "TrackUrls");
        if (!StringUtils.isEmpty(stored)) {
            try {
                return (List<TrackBean>) deserializeList(stored);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static List<?> deserializeList(String listString) throws IOException,
            ClassNotFoundException {
        byte[] bytes = Base64.decode(listString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        ObjectInputStream objIn = new ObjectInputStream(in);
        List<?> list = (List<?>) objIn.readObject();
        objIn.close();
        return list;
    }

    private static void saveTrackBean(Context context, TrackBean trackBean) {
        List<TrackBean> trackBeans = loadTrackList(context);
        if (trackBeans == null) {
            trackBeans = new ArrayList<>();
        }
        // The newest record goes first. When the list grows to 21, index 20, the oldest, is
        // dropped, so at most 20 records are kept.
        trackBeans.add(0, trackBean);
        if (trackBeans.size() > 20) {
            trackBeans.remove(20);
        }
        // A serialization failure is only printed, and the stored list stays as it was.
        try {
            PrefsUtils.putString(context, "TrackUrls", serializeList(trackBeans));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveTrack(Context context, String packageName, String clickId, List<String> clickTrackUrls,
                                 List<String> installTrackUrls, String landingPageUrl) {
        TrackBean trackBean = new TrackBean(packageName, clickId, clickTrackUrls,
                installTrackUrls, landingPageUrl);
        saveTrackBean(context, trackBean);
    }

    /**
     * Same newest-first search as findTrackBean, returning only the install URLs of the match, or
     * null when no record matches.
     */
    public static List<String> getInstallTrackUrls(Context context, String packageName) {
        List<TrackBean> trackBeans = loadTrackList(context);
        if (trackBeans != null) {
            for (TrackBean trackBean : trackBeans) {
                String trackBeanPackageName = trackBean.getPackageName();
                if (trackBeanPackageName != null && trackBeanPackageName.equals(packageName)) {
                    return trackBean.getInstallTrackUrls();
                }
            }
        }
        return null;
    }
}
