package com.tencent.klevin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;


import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Plays the Klevin SDK core's part for the tests and the example: a server on 127.0.0.1 for
 * creatives, APKs and tracking, ads made for it, the creative cache, and starting a screen the
 * way the core does (an intent with the parcelled "adInfo").
 */
public final class KlevinTestSupport {
    /** Served files by path. A path in {@link #stalled} trickles (1 KB each 20 ms) until released. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public static final Map<String, Boolean> stalled = new ConcurrentHashMap<>();
    /** Every request the server got: path and query. */
    public static final List<String> hits = new CopyOnWriteArrayList<>();
    private static final AtomicInteger counter = new AtomicInteger();
    private static String base;

    private KlevinTestSupport() {
    }

    public static synchronized String server() throws Exception {
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                hits.add(exchange.getRequestURI().toString());
                byte[] body = files.get(path);
                if (body == null) {
                    exchange.sendResponseHeaders(path.startsWith("/track") ? 200 : 404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    int sent = 0;
                    while (stalled.containsKey(path) && stalled.get(path) && sent < body.length / 2) {
                        out.write(body, sent, 1024);
                        out.flush();
                        sent += 1024;
                        Thread.sleep(20);
                    }
                    out.write(body, sent, body.length - sent);
                } catch (Exception ignored) {
                    // the client went away (pause or cancel)
                }
            });
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    /** The core's init, on Wi-Fi, with the default config. */
    public static Application init() throws Exception {
        server();
        hits.clear();
        com.hy.multiapp.master.TestSupport.clearFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        KlevinManager.init(app, new KlevinConfig.Builder().appId("30008").build(), null);
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        AdConfig config = AdConfig.getInstance();
        config.complianceType = 0;
        config.trackingExpireSeconds = 3600;
        config.secondConfirmEnabled = false;
        config.autoDownloadEnabled = false;
        config.adClickType = 1;
        config.endcardClickType = 0;
        return app;
    }

    public static void setNetwork(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** A fresh folder on the server for one ad, so no task is shared between tests. */
    public static String newPath() throws Exception {
        return server() + "/c" + counter.incrementAndGet() + "/";
    }

    /**
     * An ad whose tracking URLs point at the server's /track paths, with the given creative JSON.
     */
    public static Sspservice.Ad ad(long template, String creative, String landingPage, String downloadUrl) throws Exception {
        String t = server() + "/track/";
        Sspservice.Ad ad = new Sspservice.Ad();
        ad.adm = new Sspservice.Adm();
        ad.adm.template = template;
        ad.adm.creativeContent = creative;
        ad.adm.appName = "Star Game";
        ad.adm.appVersion = "1.2.0";
        ad.adm.appUpdateTime = "2024-05-01";
        ad.adm.developer = "Star Studio";
        ad.adm.packageName = "com.example.stargame";
        ad.adm.permissionDescUrl = server() + "/page/permission";
        ad.adm.privacyPolicyUrl = server() + "/page/privacy";
        ad.adm.landingPage = landingPage;
        ad.adm.downloadUrl = downloadUrl;
        ad.tracking = new Sspservice.Tracking();
        ad.tracking.impTrackUrls = new String[]{t + "imp?type={IMP_EVENT_TYPE}&net={NETWORK}"};
        ad.tracking.clickTrackUrls = new String[]{t + "click?type={CLICK_EVENT_TYPE}&time={CLIENT_TIME}"};
        ad.tracking.downloadTrackUrls = new String[]{t + "download?type={DOWNLOAD_EVENT_TYPE}&scene={DOWNLOAD_SCENE_TYPE}"};
        ad.tracking.installTrackUrls = new String[]{t + "install?type={INSTALL_EVENT_TYPE}"};
        ad.tracking.closeTrackUrls = new String[]{t + "close?skip={SKIP_EVENT_TYPE}&remain={AD_VIDEO_REMAIN}"};
        ad.tracking.playTrackUrls = new String[]{t + "play?type={PLAY_EVENT_TYPE}"};
        ad.tracking.impEndTrackUrls = new String[]{t + "impend?duration={IMP_DURATION}"};
        return ad;
    }

    /** Parses the ad and caches its creative as the core does before it reports the ad loaded. */
    public static AdInfo cached(Sspservice.Ad ad) {
        AdInfo adInfo = new AdInfo("req-" + counter.incrementAndGet(), 1001L, ad);
        if (!adInfo.parse()) {
            fail("creative not parsed");
        }
        final List<Boolean> result = new ArrayList<>();
        adInfo.cacheAd(new AdInfo.ICachedCallback() {
            @Override
            public void onCached(AdInfo info) {
                result.add(true);
            }

            @Override
            public void onFailed() {
                result.add(false);
            }
        });
        waitFor(() -> !result.isEmpty());
        if (!result.get(0)) {
            fail("creative not cached");
        }
        return adInfo;
    }

    /** Starts a screen as the core does: the intent (with "adInfo") goes through a Parcel. */
    public static <T extends Activity> T start(Class<T> screen, AdInfo adInfo, Bundle extras) {
        return launch(screen, adInfo, extras).get();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, AdInfo adInfo, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("adInfo", adInfo);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(screen.getClassLoader());
        ActivityController<T> controller = Robolectric.buildActivity(screen, delivered).setup();
        idle();
        return controller;
    }

    /** A real 8x8 PNG. */
    public static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    public static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Serves the bytes at the URL's path. */
    public static String serve(String url, byte[] body) {
        files.put(url.substring(url.indexOf('/', "http://".length())), body);
        return url;
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void later(long millis) {
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(millis));
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper and waits (real time, up to 10 s) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; server got " + hits);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Waits until the server got a request starting with the given path and query prefix. */
    public static void waitForHit(String prefix) {
        waitFor(() -> hitCount(prefix) > 0);
    }

    public static int hitCount(String prefix) {
        int n = 0;
        for (String hit : hits) {
            if (hit.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** The label a view (the download button) drew last. */
    public static String label(View view) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(200, 40, android.graphics.Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 200, 40);
        view.draw(canvas);
        int n = shadowOf(canvas).getTextHistoryCount();
        return n == 0 ? "" : shadowOf(canvas).getDrawnTextEvent(n - 1).text;
    }

    /** Finds a button by its label under the given view group (dialogs build theirs in code). */
    public static android.widget.Button button(android.view.ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.Button && label.equals(((android.widget.Button) child).getText().toString())) {
                return (android.widget.Button) child;
            }
            if (child instanceof android.view.ViewGroup) {
                android.widget.Button found = button((android.view.ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A host's listener for every ad format, writing down the callbacks it gets. */
    public static class Recorder implements SplashAd.SplashAdListener, InterstitialAd.InterstitialAdListener,
            RewardAd.RewardAdListener {
        public final List<String> events = new ArrayList<>();

        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdError(int code, String msg) { events.add("error"); }
        public void onAdSkip() { events.add("skip"); }
        public void onReward() { events.add("reward"); }
        public void onVideoComplete() { events.add("complete"); }
    }

    /** A tap, after the ClickFilter's 500 ms window has passed. */
    public static void click(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
        idle();
    }
}
