/*
 * Checks AdInfo's parsing, creative caching and tracking against the local server from
 * KlevinTestSupport, after init sets Wi-Fi and the default AdConfig. Parsing covers video, image
 * and compressed-package creatives and two inputs that must fail. Caching checks that a second ad
 * with the same URL makes no second request and that a 404 reports onFailed. It also checks that a
 * package whose MD5 doesn't match is fetched again until it does. Tracking checks macro
 * replacement, the cut-off set by trackingExpireSeconds, and that an unreachable URL is retried
 * alone. Outcomes are read from the server's hit list and from log lines tagged KLEVINSDK_report.
 */
package com.tencent.klevin.ads.bean;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.DownloadCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {

    @Before
    public void setUp() throws Exception {
        // init clears the hit list and resets AdConfig, so a change to trackingExpireSeconds in
        // one test doesn't carry into the next.
        init();
    }

    /**
     * Template 102 with no landing page or download URL; the test fails unless parse succeeds.
     */
    private static AdInfo parsed(String creative) throws Exception {
        AdInfo adInfo = new AdInfo("req", 7L, ad(102, creative, "", ""));
        assertTrue(adInfo.parse());
        return adInfo;
    }

    @Test
    public void parsesEachKindOfCreativeAndRejectsBrokenJson() throws Exception {
        AdInfo video = parsed("{\"video\":{\"url\":\"http://127.0.0.1/v/clip.mp4\",\"duration\":15000,"
                + "\"cover\":{\"url\":\"http://127.0.0.1/v/cover.png\"}},\"icard\":{\"title\":\"Star Game\"}}");
        assertEquals("video", video.getResType());
        assertEquals(15000, video.getVideoInfo().getDuration());
        assertEquals("http://127.0.0.1/v/cover.png", video.getCoverInfoUrl());
        assertEquals("Star Game", video.getICardInfo().getTitle());
        // The local file is the URL's last path segment inside the cache manager's directory, e.g.
        // clip.mp4 here.
        assertEquals(new File(DownloadCacheManager.getInstance().getCacheDir(), "clip.mp4").getAbsolutePath(),
                video.getCreativeLocalFile());
        // A 5 by 5 image counts as square.
        assertTrue(parsed("{\"image\":{\"url\":\"http://127.0.0.1/i/a.png\",\"width\":5,\"height\":5}}")
                .getImageInfo().isSquare());
        assertEquals("abc", parsed("{\"compression\":{\"url\":\"http://127.0.0.1/p/abc.zip\",\"md5\":\"abc\"}}")
                .getCompressionInfo().getMd5());
        // Truncated JSON and a bare Ad with nothing filled in both make parse return false.
        assertFalse(new AdInfo("req", 7L, ad(102, "{video:", "", "")).parse());
        assertFalse(new AdInfo("req", 7L, new com.tencent.klevin.protocol.sspservice.nano.Sspservice.Ad()).parse());
    }

    @Test
    public void cachesOnceAndFailsForACreativeThatCantBeFetched() throws Exception {
        // newPath gives a fresh folder, so the hit count below sees only this test's requests.
        String url = serve(newPath() + "a.png", png());
        AdInfo first = cached(ad(100, "{\"image\":{\"url\":\"" + url + "\"}}", "", ""));
        assertTrue(first.isCached() && first.isCreativeFileExists());
        cached(ad(100, "{\"image\":{\"url\":\"" + url + "\"}}", "", ""));
        // The path from /c on matches the request as logged; exactly one fetch shows the second
        // cacheAd reused the cached file.
        assertEquals(1, hitCount(url.substring(url.indexOf("/c"))));

        // gone.png is never served, so the server answers 404.
        AdInfo missing = new AdInfo("req", 7L, ad(100, "{\"image\":{\"url\":\"" + newPath() + "gone.png\"}}", "", ""));
        missing.parse();
        final List<Boolean> result = new ArrayList<>();
        missing.cacheAd(new AdInfo.ICachedCallback() {
            public void onCached(AdInfo adInfo) { result.add(true); }
            public void onFailed() { result.add(false); }
        });
        waitFor(() -> !result.isEmpty());
        // Exactly one callback arrived, and it was onFailed.
        assertEquals(List.of(false), result);
        assertFalse(missing.isCached());

        // a package whose md5 doesn't match is fetched again, and the caller hears of that fetch
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // An archive holding one empty index.html; its MD5 becomes the expected checksum.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
        }
        // The body served first is three bytes that can't match that MD5.
        String pkg = serve(newPath() + "game.zip", "old".getBytes());
        AdInfo game = new AdInfo("req", 7L, ad(301, "{\"compression\":{\"url\":\"" + pkg + "\",\"md5\":\""
                + md5(zip.toByteArray()) + "\"}}", "", ""));
        game.parse();
        result.clear();
        game.cacheAd(new AdInfo.ICachedCallback() {
            public void onCached(AdInfo adInfo) { result.add(true); }
            public void onFailed() { result.add(false); }
        });
        // A second hit on the package shows the mismatch made cacheAd fetch again; only then is
        // the real archive served, so a later fetch can match.
        waitFor(() -> hitCount(pkg.substring(pkg.indexOf("/c"))) > 1);
        serve(pkg, zip.toByteArray());
        waitFor(() -> !result.isEmpty());
        // The caller hears a single onCached and no failure for the bad first copy.
        assertEquals(List.of(true), result);
        assertTrue(game.isCached());
    }

    @Test
    public void firesAnEventsUrlsWithTheMacrosReplacedButNoneOnceExpired() throws Exception {
        AdInfo adInfo = new AdInfo("req", 7L, ad(100, "{}", "", ""));
        Map<String, Object> params = new HashMap<>();
        // Params map macro tokens to values; {CLIENT_TIME} isn't given and is filled with a
        // 13-digit millisecond time.
        params.put("{CLICK_EVENT_TYPE}", "endcard_click");
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLICK, params);
        waitForHit("/track/click?type=endcard_click&time=");
        String hit = hits.stream().filter(h -> h.startsWith("/track/click")).findFirst().get();
        assertTrue(hit.matches("/track/click\\?type=endcard_click&time=\\d{13}"));
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, null);
        // With no params the imp URL still gets ad_imp and wifi, from the event and the network
        // init set.
        waitForHit("/track/imp?type=ad_imp&net=wifi");

        // An expiry of 0 puts the play event past its window, so none of its URLs is sent; the
        // value is restored before the next event.
        AdConfig.getInstance().trackingExpireSeconds = 0;
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_PLAY, null);
        AdConfig.getInstance().trackingExpireSeconds = 3600;
        // An Integer works as a macro value; {AD_VIDEO_REMAIN} isn't given and comes out as 0.
        params.put("{SKIP_EVENT_TYPE}", 1);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLOSE, params);
        waitForHit("/track/close?skip=1&remain=0");
        // Waiting for the later close hit gives the play event time to have been sent, had it
        // been.
        assertEquals(0, hitCount("/track/play"));

        // a URL that can't be reached is sent again alone, not with the event's other URLs
        Sspservice.Ad twoUrls = ad(100, "{}", "", "");
        // Port 1 on localhost refuses the connection, so this URL logs a tracking failure.
        twoUrls.tracking.impTrackUrls = new String[]{server() + "/track/imp2", "http://127.0.0.1:1/imp"};
        new AdInfo("req", 7L, twoUrls).trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, null);
        // After the first send: one failure logged and one hit on imp2.
        waitFor(() -> failures() == 1 && hitCount("/track/imp2") == 1);
        // the retry is posted just after the failure is logged: let the clock run until it fires
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms, since the retry waits on that
            // clock.
            later(100);
            return failures() == 2;
        });
        // Still one hit on imp2: the retry resent only the URL that failed.
        assertEquals(1, hitCount("/track/imp2"));
    }

    /**
     * Counts report log lines that carry code -1 for tracking; each failed send adds one.
     */
    private static long failures() {
        return ShadowLog.getLogsForTag("KLEVINSDK_report").stream()
                .filter(log -> log.msg.contains(" tracking code=-1 ")).count();
    }
}
