package com.tencent.klevin;

import static com.tencent.klevin.KlevinTestSupport.*;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.core.SplashAdListenerHolder;
import com.tencent.klevin.ads.view.SplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK core's part for a splash ad, which the bundled screens expect: an ad whose creative and
 * tracking live on a server on 127.0.0.1, its AdInfo parsed and cached, the listener holder filled,
 * and SplashAdActivity started with the "adInfo" extra. Prints what the screen shows and sends.
 * Run: mvn -B -o test -Dtest=KlevinExample
 */
@RunWith(RobolectricTestRunner.class)
public class KlevinExample {

    @Test
    public void showSplashAd() throws Exception {
        init();
        String dir = newPath();
        AdInfo adInfo = cached(ad(100, "{\"image\":{\"url\":\"" + serve(dir + "splash.png", png()) + "\"}}",
                "", serve(dir + "game.apk", new byte[1024])));
        System.out.println("cached creative: " + adInfo.getCreativeLocalFile());
        SplashAdListenerHolder.setListener(new SplashAd.SplashAdListener() {
            public void onAdShow() { System.out.println("listener: onAdShow"); }
            public void onAdClick() { System.out.println("listener: onAdClick"); }
            public void onAdClosed() { System.out.println("listener: onAdClosed"); }
            public void onAdError(int code, String msg) { System.out.println("listener: onAdError " + msg); }
            public void onAdSkip() { System.out.println("listener: onAdSkip"); }
        });
        SplashAdActivity screen = start(SplashAdActivity.class, adInfo, null);
        ImageView image = screen.findViewById(R.id.klevin_iv_image_ad);
        waitFor(() -> image.getDrawable() != null);
        System.out.println("screen shows the image, skip button: "
                + ((TextView) screen.findViewById(R.id.klevin_tv_countdown)).getText());
        later(3000);
        System.out.println("3 s later: " + ((TextView) screen.findViewById(R.id.klevin_tv_countdown)).getText());
        click(screen.findViewById(R.id.klevin_tv_countdown));
        waitForHit("/track/close");
        System.out.println("server got: " + hits);
    }
}
