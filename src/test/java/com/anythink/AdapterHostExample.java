package com.anythink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.network.klevin.KlevinATInterstitialAdapter;
import com.tencent.klevin.ads.ad.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The mediation SDK's part (TopOn or GroMore, neither served): it creates an adapter, sets its
 * listeners, loads, then shows. Every listener it sets records the calls it gets, in order.
 * Run: mvn -B -o test -Dtest=AdapterHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterHostExample {
    public final List<String> events = new ArrayList<>();
    private final Map<String, Object[]> lastArgs = new HashMap<>();

    @Test
    public void klevinInterstitialThroughTopOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd ad = new InterstitialAd();
        InterstitialAd.fill(1001, ad); // the one ad that the network stand-in has

        AdapterHostExample host = new AdapterHostExample();
        KlevinATInterstitialAdapter adapter = new KlevinATInterstitialAdapter();
        adapter.mLoadListener = host.listener(ATCustomLoadListener.class);
        adapter.mImpressListener = host.listener(CustomInterstitialEventListener.class);
        adapter.loadCustomNetworkAd(activity, map("app_id", "demo-app", "pos_id", "1001"), map());
        await(adapter::isAdReady);
        adapter.show(activity);
        ad.click(); // the viewer taps, then closes the ad
        ad.close();
        await(() -> host.events.size() == 4);
        System.out.println("Klevin interstitial through TopOn: " + host.events);
    }

    /** A listener of the given interface that records each call and its arguments. */
    public <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            events.add(method.getName() + (args == null ? "" : show(args)));
            lastArgs.put(method.getName(), args);
            return null;
        }));
    }

    /** The first argument of the last call of this name. */
    public Object arg(String method) {
        return lastArgs.get(method)[0];
    }

    /** Runs the main thread's tasks (where the SDKs answer) until done; init runs on a worker. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> map(Object... keysAndValues) {
        Map<String, V> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }

    /** Values as they print; other objects by their class name. */
    private static String show(Object arg) {
        if (arg instanceof Object[]) {
            arg = Arrays.asList((Object[]) arg);
        }
        if (arg instanceof Collection) {
            List<String> items = new ArrayList<>();
            for (Object item : (Collection<?>) arg) {
                items.add(show(item));
            }
            return items.toString();
        }
        try {
            if (arg == null || arg.getClass().getMethod("toString").getDeclaringClass() != Object.class) {
                return String.valueOf(arg);
            }
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
        return arg.getClass().getSimpleName();
    }
}
