/*
 * Shows one interstitial ad image in a portrait activity, forwards show, click, close and error
 * events to a listener taken from AdManager, and sends tracking and report events. onCreate sets
 * the layout and fetches that listener, then calls bindViews, setupAdLayout and bindClickListeners
 * in that order, because the later steps use the views the first one finds. setupAdLayout loads
 * the local creative, places the close button and fires onAdShow, which starts adHelper. A tap on
 * the image reports a click and starts a download, and a tap on the close button reports a close
 * and finishes the activity. onDestroy drops the AdManager listener and the download listener
 * registered in onCreate, and adHelper is stopped in onStop or when a download starts.
 */
package com.tencent.klevin.ads.view;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.core.AdReportCode;
import com.tencent.klevin.base.report.AdEventReporter;
import com.tencent.klevin.base.imageloader.ImageLoadListener;
import com.tencent.klevin.base.imageloader.ImageLoader;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.RoundedCornerTransform;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InterstitialAdActivity extends BaseActivity implements InterstitialAd.InterstitialAdListener {

    private ImageView mImage;
    private ImageView mClose;
    private ImageView mAdLogo;
    private InterstitialAd.InterstitialAdListener adListener;

    /**
     * INVISIBLE rather than GONE keeps the view's space in the layout, so hiding and showing the
     * close button or logo never moves the image.
     */
    private void setViewVisible(View view, boolean visible) {

        view.setVisibility( visible ? View.VISIBLE : View.INVISIBLE);

    }

    private void bindClickListeners() {

        //点击图片，跳转相应地址。
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap that ClickFilter reports as a fast repeat is dropped whole, so it neither
                // reports a second click nor starts a second download.
                if (ClickFilter.isFastClick()) {
                    return;
                }

                onAdClick();

                // The download starts only after the click has been reported.
                AdDownloadHelper.startDownload(InterstitialAdActivity.this, adInfo.getDownloadUrl(), adInfo);

            }
        });

        //点击关闭广告页面。
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close callback and close tracking are sent before finish, and the fade
                // transition replaces the default exit animation.
                onAdClosed();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    private void bindViews() {

        mImage = findViewById(R.id.klevin_iv_interstitial);
        mClose = findViewById(R.id.klevin_iv_close);
        mAdLogo = findViewById(R.id.klevin_iv_ad_logo);

        // The close button and ad logo stay hidden until the image load ends, with either success
        // or error. When there is no local creative file, nothing is loaded and both show at
        // once.
        setViewVisible(mClose, false);
        setViewVisible(mAdLogo, false);

    }

    private void setupAdLayout() {

        //关闭按钮的布局参数，按图片位置调整。
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mClose.getLayoutParams();

        // Only a local creative file is loaded. With an empty path the image stays blank, but the
        // close button and logo still show.
        if (!TextUtils.isEmpty(adInfo.getCreativeLocalFile())) {

            ImageLoader.get().load(new File(adInfo.getCreativeLocalFile()))
                    .transform(new RoundedCornerTransform(40.0F))
                    .into(mImage, new ImageLoadListener() {
                        @Override
                        public void onSuccess() {
                            setViewVisible(mClose, true);
                            setViewVisible(mAdLogo, true);
                        }

                        @Override
                        public void onError(Exception e) {
                            setViewVisible(mClose, true);
                            setViewVisible(mAdLogo, true);

                            // A failed image load is reported with AD_IMG_SHOW_ERROR and the
                            // exception message, and the close button was already made visible
                            // above.
                            AdEventReporter.report("InterstitialAD", adInfo.getRequestId(), "show_pic_error", AdReportCode.AD_IMG_SHOW_ERROR.code, e.getMessage(), "", 0, "", "error", position, 0);
                        }
                    });
        } else {
            setViewVisible(mClose, true);
            setViewVisible(mAdLogo, true);
        }

        // On phones the image fills the width with no side margins, and the close button's place
        // depends on the image shape. On tablets the image keeps its layout width and the close
        // button always sits above it.
        if ( !DeviceUtils.isTablet(InterstitialAdActivity.this) ) {

            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams)mImage.getLayoutParams();
            imageViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            imageViewParams.leftMargin = 0;
            imageViewParams.rightMargin = 0;

            if (adInfo != null && adInfo.getImageInfo() != null && adInfo.getImageInfo().isSquare()) {
                // 是方形图片则将关闭按钮置于图片上方
                params.addRule(RelativeLayout.ABOVE, R.id.klevin_iv_interstitial);
            } else {
                // 是其他比例图片则设置关闭按钮顶部对齐图片顶部
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.klevin_iv_interstitial);
            }

        } else {

            params.addRule(RelativeLayout.ABOVE, R.id.klevin_iv_interstitial);

        }

        // Show is reported as soon as the layout is set up, without waiting for the image load, so
        // it is reported even if that load later fails.
        onAdShow();
    }

    @Override
    public void onAdClick() {
        ARMLog.i("KLEVINSDK_rewardAd", "ad click");
        // The listener is called through the handler, not inline, and any exception it throws is
        // only logged, so the tracking and reporting below still run.
        handler.post( new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_rewardAd", "ad click listener:" + e.getMessage());
                }
            }
        } );

        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // The tracking map fills the {CLICK_EVENT_TYPE} macro with "ad_click".
            map.put("{CLICK_EVENT_TYPE}", "ad_click");
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLICK, map);

            AdEventReporter.report("InterstitialAD", adInfo.getRequestId(), "click_ad", 0, "", "", 0, "", "success", position, 0);
        } catch ( Exception e ) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad click:" + e.getMessage());
        }
    }

    @Override
    public void onAdClosed() {
        ARMLog.i("KLEVINSDK_rewardAd", "ad close");
        handler.post( new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_rewardAd", "ad closed listener:" + e.getMessage());
                }
            }
        } );

        Map<String, Object> map = new HashMap<String, Object>();
        // The skip macro takes the integer 1, while the other events pass strings.
        map.put("{SKIP_EVENT_TYPE}", 0x01);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLOSE, map);
    }

    @Override
    public void onAdError(final int errorCode, final String message) {
        ARMLog.i("KLEVINSDK_rewardAd", "ad error: " + errorCode + ", " + message);
        handler.post( new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdError(errorCode, message);
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_rewardAd", "ad error listener:" + e.getMessage());
                }
            }
        } );
    }

    @Override
    public void onAdShow() {
        ARMLog.i("KLEVINSDK_rewardAd", "ad show");
        handler.post( new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_rewardAd", "ad show listener:" + e.getMessage());
                }
            }
        } );

        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("{IMP_EVENT_TYPE}", "ad_imp");
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, map);

            // adHelper starts on show and is stopped in onStop or when the download dialog starts
            // a download.
            adHelper.start();

            AdEventReporter.report("InterstitialAD", adInfo.getRequestId(), "show_success", 0, "", "", 0, "", "success", position, 0);
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_rewardAd", "ad show:" + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without ad data the activity returns before any content view is set, so no views,
        // listeners or events are set up.
        if (adInfo == null) {
            return;
        }

        // Every Android version except API level 26 is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.klevin_activity_ad_interstitial);

        // The listener is read before setupAdLayout, whose onAdShow posts a callback that uses it.
        adListener = com.tencent.klevin.ads.manager.AdManager.getInterstitialListener();

        bindViews();
        setupAdLayout();
        bindClickListeners();
        // The key "interstitialAdActivity" must match the one removed in onDestroy.
        AdDownloadHelper.addListener("interstitialAdActivity", downloadListener);
    }

    /**
     * A confirmed download start stops adHelper, and a cancel leaves it running.
     */
    private final AdDownloadHelper.ConfirmDialogListener downloadListener = new AdDownloadHelper.ConfirmDialogListener() {

        @Override
        public void onStart() {
            adHelper.stop();
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the shared interstitial listener and removing the download listener here stops
        // callbacks from reaching a destroyed activity.
        com.tencent.klevin.ads.manager.AdManager.clearInterstitialListener();
        AdDownloadHelper.removeListener("interstitialAdActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // adHelper is stopped whenever the activity leaves the screen, and it is not restarted
        // when the activity comes back.
        adHelper.stop();
    }

}
