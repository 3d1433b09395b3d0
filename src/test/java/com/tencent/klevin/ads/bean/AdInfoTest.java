package com.tencent.klevin.ads.bean;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.utils.DownloadCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {

    @Before
    public void setUp() throws Exception {
        init();
    }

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
        assertEquals(new File(DownloadCacheManager.getInstance().getCacheDir(), "clip.mp4").getAbsolutePath(),
                video.getCreativeLocalFile());
        assertTrue(parsed("{\"image\":{\"url\":\"http://127.0.0.1/i/a.png\",\"width\":5,\"height\":5}}")
                .getImageInfo().isSquare());
        assertEquals("abc", parsed("{\"compression\":{\"url\":\"http://127.0.0.1/p/abc.zip\",\"md5\":\"abc\"}}")
                .getCompressionInfo().getMd5());
        assertFalse(new AdInfo("req", 7L, ad(102, "{video:", "", "")).parse());
        assertFalse(new AdInfo("req", 7L, new com.tencent.klevin.protocol.sspservice.nano.Sspservice.Ad()).parse());
    }

    @Test
    public void cachesOnceAndFailsForACreativeThatCantBeFetched() throws Exception {
        String url = serve(newPath() + "a.png", png());
        AdInfo first = cached(ad(100, "{\"image\":{\"url\":\"" + url + "\"}}", "", ""));
        assertTrue(first.isCached() && first.isCreativeFileExists());
        cached(ad(100, "{\"image\":{\"url\":\"" + url + "\"}}", "", ""));
        assertEquals(1, hitCount(url.substring(url.indexOf("/c"))));

        AdInfo missing = new AdInfo("req", 7L, ad(100, "{\"image\":{\"url\":\"" + newPath() + "gone.png\"}}", "", ""));
        missing.parse();
        final List<Boolean> result = new ArrayList<>();
        missing.cacheAd(new AdInfo.ICachedCallback() {
            public void onCached(AdInfo adInfo) { result.add(true); }
            public void onFailed() { result.add(false); }
        });
        waitFor(() -> !result.isEmpty());
        assertEquals(List.of(false), result);
        assertFalse(missing.isCached());
    }

    @Test
    public void firesAnEventsUrlsWithTheMacrosReplacedButNoneOnceExpired() throws Exception {
        AdInfo adInfo = new AdInfo("req", 7L, ad(100, "{}", "", ""));
        Map<String, Object> params = new HashMap<>();
        params.put("{CLICK_EVENT_TYPE}", "endcard_click");
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLICK, params);
        waitForHit("/track/click?type=endcard_click&time=");
        String hit = hits.stream().filter(h -> h.startsWith("/track/click")).findFirst().get();
        assertTrue(hit.matches("/track/click\\?type=endcard_click&time=\\d{13}"));
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, null);
        waitForHit("/track/imp?type=ad_imp&net=wifi");

        AdConfig.getInstance().trackingExpireSeconds = 0;
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_PLAY, null);
        AdConfig.getInstance().trackingExpireSeconds = 3600;
        params.put("{SKIP_EVENT_TYPE}", 1);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLOSE, params);
        waitForHit("/track/close?skip=1&remain=0");
        assertEquals(0, hitCount("/track/play"));
    }
}
