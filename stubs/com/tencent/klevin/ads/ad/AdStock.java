// Stand-in only, no counterpart in the Klevin ad SDK (not served): the ads that the caller hands
// the stand-in through each ad class's fill(posId, ad), by position id. A load takes from here and
// answers on the main thread; with nothing filled it reports that there is no ad.
package com.tencent.klevin.ads.ad;

import android.os.Handler;
import android.os.Looper;

import com.tencent.klevin.KlevinSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

final class AdStock {
    static final int ERROR_NOT_INITIALIZED = 1;
    static final int ERROR_NO_AD = 2;

    private static final Map<Long, LinkedList<Object>> ads = new HashMap<>();

    static synchronized void fill(long posId, Object ad) {
        LinkedList<Object> list = ads.get(posId);
        if (list == null) {
            ads.put(posId, list = new LinkedList<>());
        }
        list.add(ad);
    }

    static <T> void load(long posId, Class<T> type, int count, Consumer<List<T>> onLoaded, BiConsumer<Integer, String> onError) {
        final boolean initialized = KlevinSdk.getInstance().getContext() != null;
        final List<T> found = initialized ? take(posId, type, count) : new ArrayList<T>();
        post(() -> {
            if (!initialized) {
                onError.accept(ERROR_NOT_INITIALIZED, "Klevin SDK is not initialized");
            } else if (found.isEmpty()) {
                onError.accept(ERROR_NO_AD, "no ad");
            } else {
                onLoaded.accept(found);
            }
        });
    }

    private static synchronized <T> List<T> take(long posId, Class<T> type, int count) {
        List<T> found = new ArrayList<>();
        LinkedList<Object> list = ads.get(posId);
        for (Iterator<Object> it = list == null ? null : list.iterator(); it != null && it.hasNext() && found.size() < count; ) {
            Object ad = it.next();
            if (type.isInstance(ad)) {
                found.add(type.cast(ad));
                it.remove();
            }
        }
        return found;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
