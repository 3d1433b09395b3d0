/*
 * Shows one splash ad, either an image or a video chosen by the ad's template number, then closes
 * itself. showAd picks the creative and starts a countdown on the skip label. Image ads close two
 * seconds after the countdown ends, and video ads close two seconds after playback completes. A
 * tap on the ad, or on the compliance strip when one is configured, either starts a download or
 * opens the landing page in an in-page WebView. Each lifecycle event is sent to the host listener
 * through the handler and is also reported to tracking, and the closed flag stops the close path
 * from running twice.
 */
package com.tencent.klevin.ads.view;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.core.AdReportCode;
import com.tencent.klevin.ads.core.SplashAdListenerHolder;
import com.tencent.klevin.ads.widget.FixedTextureVideoView;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.base.report.AdEventReporter;
import com.tencent.klevin.base.imageloader.ImageLoadListener;
import com.tencent.klevin.base.imageloader.ImageLoader;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity extends BaseActivity implements SplashAd.SplashAdListener {
    private TextView skipText;
    private ImageView imageAd;
    private FrameLayout videoContainer;
    private FixedTextureVideoView videoView;
    private ImageView backButton;
    private LinearLayout toolbar;
    private WebView webView;
    private TextView titleText;
    private ImageView soundIcon;
    private LinearLayout complianceLayout;
    private TextView complianceText;

    /**
     * Holds the volume the next sound-icon tap will apply (0 mute, 1 full), which is the opposite
     * of what is playing now; it starts at 0, so the video starts muted.
     */
    private int volumeState;
    /**
     * Replaced in showAd by the configured splash duration before the timer is built.
     */
    private long displayDuration = 3000;
    /**
     * Set by closeActivity so that onStop does not report a second close after a skip, error or
     * auto-close.
     */
    private boolean closed = false;
    private CountDownTimer countDownTimer;
    /**
     * Counts the quarter milestones already reported (0 to 3); it also ends the progress
     * runnable's self-rescheduling once it reaches 3.
     */
    private int milestoneIndex = 0;
    /**
     * Set when playback finishes, so that a later skip reports zero remaining video time.
     */
    private boolean completed = false;
    /**
     * Guards onPrepared so that the show event and the play-start event fire only on the first
     * prepare.
     */
    private boolean started = false;
    private Runnable progressRunnable;
    /**
     * Player captured in onPrepared; it stays null for image ads, which makes updateVolume a no-op
     * and skip reports zero remaining time.
     */
    private MediaPlayer mediaPlayer;

    private SplashAd.SplashAdListener listener;

    /**
     * Sets both channels to the float of state, so 0 mutes and 1 plays at full volume, then flips
     * volumeState so the next call toggles back. For example, when the video is prepared, state is
     * 0: the sound is muted, the mute icon is shown and volumeState becomes 1. A passed player
     * replaces the stored one, and a null player keeps the stored one, which is how icon taps
     * reuse it.
     */
    private void updateVolume(int state, MediaPlayer player) {
        try {
            if (player != null) {
                mediaPlayer = player;
            }

            if (mediaPlayer != null) {
                float volume = state;
                mediaPlayer.setVolume(volume, volume);
                if (state == 0) {
                    soundIcon.setImageResource(R.mipmap.klevin_mute);
                    volumeState = 1;
                } else {
                    soundIcon.setImageResource(R.mipmap.klevin_filling);
                    volumeState = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e("KLEVINSDK_SplashAd", "updateVolume：" + e.getMessage());
        }
    }

    /**
     * Fills the play-event placeholder with the given event type and sends it as a play tracking
     * event.
     */
    private void trackPlayEvent(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("{PLAY_EVENT_TYPE}", type);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_PLAY, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing can be shown without ad data, so the activity stays blank and no layout or
        // listener is set up.
        if (adInfo == null) {
            return;
        }
        setContentView(R.layout.klevin_activity_ad_splash);

        // The listener is taken from the shared holder once here and cleared from it in onDestroy.
        // Callbacks read this field when they run.
        listener = SplashAdListenerHolder.getListener();
        bindViews();
        showAd();

        hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SplashAdListenerHolder.clearListener();
        // Stops the countdown so that onTick and onFinish do not touch views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (handler != null) {
            // Drops every pending runnable on the handler, including an auto-close still waiting
            // out its two seconds.
            handler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            // Stops the quarter-progress chain before the player is released, because the runnable
            // calls methods on videoView.
            videoView.removeCallbacks(progressRunnable);
            videoView.releasePlayer();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            videoContainer.removeAllViews();
        }

        ARMLog.i("KLEVINSDK_SplashAd", "广告关闭");
    }

    /**
     * complianceLayout and complianceText are looked up only when the template has a non-zero
     * compliance type. bindClickListeners and setupVideo test the same condition, so these fields
     * are never used while null.
     */
    private void bindViews() {
        skipText = findViewById(R.id.klevin_tv_countdown);
        imageAd = findViewById(R.id.klevin_iv_image_ad);
        soundIcon = findViewById(R.id.klevin_iv_sound);
        titleText = findViewById(R.id.klevin_tv_title);
        backButton = findViewById(R.id.klevin_iv_back);
        videoContainer = findViewById(R.id.klevin_vv_videoview_container);
        webView = findViewById(R.id.klevin_webView);
        toolbar = findViewById(R.id.klevin_ll_toolbar);
        if (AdConfig.getInstance().getComplianceType(adInfo.getTemplate()) != 0) {        // 是否有合规信息
            complianceLayout = findViewById(R.id.klevin_ll_compliance);
            complianceText = findViewById(R.id.klevin_tv_compliance);
            complianceLayout.setVisibility(View.VISIBLE);
            complianceText.setText(AdConfig.getInstance().getComplianceText(adInfo.getTemplate()));
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        // With compliance info present, only the compliance strip takes ad clicks and hides itself
        // after one. Without it, the image (and in setupVideo, the video) is the click target.
        if (AdConfig.getInstance().getComplianceType(adInfo.getTemplate()) != 0) {      // 合规信息点击
            complianceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.isFastClick()) {
                        return;
                    }
                    handleClick();
                    complianceLayout.setVisibility(View.GONE);
                }
            });
        } else {
            imageAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.isFastClick()) {
                        return;
                    }
                    handleClick();
                }
            });
        }

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isFastClick()) {
                    return;
                }
                onAdSkip();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the web toolbar closes the whole ad without a fast-click check.
                closeActivity();
            }
        });

        soundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isFastClick()) {
                    return;
                }
                // Passing null keeps the player captured in onPrepared and applies the pending
                // volumeState.
                updateVolume(volumeState, null);
            }
        });
    }

    /**
     * Reports the click first. An empty landing page means the click target is the download URL.
     * Otherwise the landing page opens inside this activity.
     */
    private void handleClick() {
        onAdClick();
        if (StringUtils.isEmpty(adInfo.getLandingPage())) {
            AdDownloadHelper.startDownload(this, adInfo.getDownloadUrl(), adInfo);
        } else {
            switchToWeb();
        }
    }

    private void switchToWeb() {
        // Cancelling the countdown means onFinish never runs, so an image ad will not auto-close
        // while the page is open. Pausing keeps the video sound from playing under the page.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        if (null != videoView) {
            videoView.pausePlayback();
        }
        showToolbar();
        loadWebPage();
    }

    private void loadWebPage() {
        // The WebView is set up on every click, so its settings and clients are simply reapplied
        // each time.
        webView.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows the loaded page's title.
                titleText.setText(title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link navigation inside this WebView instead of
                // handing it to another app.
                return false;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads started by the page go through the same helper as direct download
                // clicks, so they share the ad's tracking data.
                AdDownloadHelper.startDownload(SplashAdActivity.this, downloadUrl, adInfo);
            }
        });

        if (null != adInfo) {
            String landingPage = adInfo.getLandingPage();
            if (!TextUtils.isEmpty(landingPage)) {
                webView.loadUrl(landingPage);
                // adHelper is started in onAdShow and stopped here once the landing page loads. It
                // is only stopped when there is a page to load.
                adHelper.stop();
            }
            ARMLog.i(SplashAdActivity.class.getSimpleName(), "跳转H5:" + landingPage);
        }
    }

    private void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    private void showAd() {
        // Template 100 is an image ad and 101 is a video ad. Any other value reports a parse-data
        // error, which also closes the activity.
        if (100L == adInfo.getTemplate()) {
            showImageAd();
        } else if (101L == adInfo.getTemplate()) {
            showVideoAd();
        } else {
            ARMLog.e("KLEVINSDK_SplashAd", "template is err:" + adInfo.getTemplate());
            onAdError(AdReportCode.AD_REQUEST_PARSEDATA_FAIL.code, AdReportCode.AD_REQUEST_PARSEDATA_FAIL.message);
        }

        // The configured duration is in seconds. For example, 5 gives a 5000 ms countdown that
        // ticks each second.
        displayDuration = AdConfig.getInstance().getSplashDuration(adInfo.getTemplate()) * 1000L;
        countDownTimer = new CountDownTimer(displayDuration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick arrives slightly under the full time, for example 4998 ms.
                // Integer division gives 4, and the +1 shows 5. The last tick, near 998 ms, shows
                // 1.
                long leftDuration = millisUntilFinished / 1000L;
                ARMLog.v("KLEVINSDK_SplashAd", "onTick:" + leftDuration);
                String count = String.valueOf(leftDuration + 1);
                skipText.setText("跳过 " + count);
            }

            @Override
            public void onFinish() {
                ARMLog.v("KLEVINSDK_SplashAd", "timer onFinish");
                skipText.setText("跳过");
                Drawable drawable = getResources().getDrawable(R.drawable.klevin_splashad_close);
                // setCompoundDrawables draws nothing unless the drawable has bounds. These are
                // given in dp and converted to pixels for this screen.
                drawable.setBounds(DeviceUtils.dipToPx(SplashAdActivity.this, 3), DeviceUtils.dipToPx(SplashAdActivity.this, 2), DeviceUtils.dipToPx(SplashAdActivity.this, 22), DeviceUtils.dipToPx(SplashAdActivity.this, 22));
                skipText.setCompoundDrawables(null, null, drawable, null);
                // Only image ads close when the countdown ends. Video ads close from the
                // completion listener, so a video longer than the countdown keeps playing after
                // the label reads "跳过".
                if (100L == adInfo.getTemplate()) {
                    scheduleAutoClose();
                }
            }
        };
        countDownTimer.start();
    }

    private void setupVideo() {
        if (videoView == null) {
            // The view is created once and reused, with the application context, and put into the
            // container at full height.
            videoView = new FixedTextureVideoView(getApplicationContext());
            videoContainer.addView(videoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                updateVolume(volumeState, mp);
                ARMLog.i("KLEVINSDK_SplashAd", "onPrepared");
                // The size is pinned to the view's current measured size before playback starts.
                videoView.setFixedSize(videoView.getWidth(), videoView.getHeight());
                videoView.invalidate();
                videoView.start();
                // onPrepared can run again for the same view. The started flag keeps the show
                // report, the play-start report and the progress chain to one run.
                if (!started) {
                    onAdShow();

                    trackPlayEvent("ad_apk_play_start");
                    // reports playback progress at each quarter of the video
                    progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ARMLog.v("KLEVINSDK_SplashAd", "run: getCurrentPosition = " + videoView.getCurrentPosition());
                            // Each run reports the next milestone, then reschedules itself a
                            // quarter of the duration later. For a 20000 ms video, the reports
                            // come at about 5000, 10000 and 15000 ms. If the video is not playing
                            // when a run fires, the chain stops and later milestones are not
                            // reported.
                            if (videoView.isPlaying() && milestoneIndex < 3) {
                                switch (milestoneIndex) {
                                    case 0:
                                        trackPlayEvent("ad_apk_play_one_quarter");
                                        break;
                                    case 1:
                                        trackPlayEvent("ad_apk_play_one_half");
                                        break;
                                    case 2:
                                        trackPlayEvent("ad_apk_play_three_quarter");
                                        break;
                                    default:
                                        break;
                                }
                                milestoneIndex++;
                                videoView.postDelayed(this, videoView.getDuration() / 4);
                            }
                        }
                    };
                    // The first run is a quarter of the duration after prepare. getDuration is
                    // read at that point.
                    videoView.postDelayed(progressRunnable, videoView.getDuration() / 4);
                }
                started = true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ARMLog.i("KLEVINSDK_SplashAd", "视频播放完毕->上报");
                trackPlayEvent("ad_apk_play_complete");
                // completed makes a later skip report zero remaining time. The close comes two
                // seconds after playback ends, and the progress chain is cancelled so no late
                // milestone fires.
                completed = true;
                scheduleAutoClose();
                videoView.removeCallbacks(progressRunnable);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ARMLog.i("KLEVINSDK_SplashAd", "视频广告载入失败");
                onAdError(AdReportCode.AD_VIDEO_PLAY_ERROR.code, AdReportCode.AD_VIDEO_PLAY_ERROR.message);
                return true;
            }
        });

        if (AdConfig.getInstance().getComplianceType(adInfo.getTemplate()) == 0) {      // 视频点击
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_UP || ClickFilter.isFastClick()) {
                        return false;
                    }
                    handleClick();
                    // onTouch fires for every touch event (down, move, up). Only the up that ends
                    // a gesture counts, and ClickFilter drops quick repeats. Returning false leaves
                    // the event to the view.
                    return false;
                }
            });
        }
    }

    private void showVideoAd() {
        videoContainer.setVisibility(View.VISIBLE);
        setupVideo();
        soundIcon.setVisibility(View.VISIBLE);

        // The creative is a local file, so its path is turned into a file URI for the video view.
        String filePath = "file://" + adInfo.getCreativeLocalFile();
        ARMLog.v("KLEVINSDK_SplashAd", "视频播放地址：" + filePath);
        videoView.setVideoURI(Uri.parse(filePath));
    }

    private void showImageAd() {
        imageAd.setVisibility(View.VISIBLE);
        ARMLog.v("KLEVINSDK_SplashAd", "图片地址：" + adInfo.getCreativeLocalFile());
        // The image is loaded from the local creative file. A load failure is only reported, and
        // the ad view stays on screen.
        ImageLoader.get().load(new File(adInfo.getCreativeLocalFile())).
                into(imageAd,
                        new ImageLoadListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                AdEventReporter.report("SplashAD", adInfo.getRequestId(),
                                        "show_pic_error",
                                        AdReportCode.AD_IMG_SHOW_ERROR.code,
                                        e.getMessage(),
                                        "",
                                        0,
                                        "", "error",
                                        position,
                                        0);
                            }
                        });
        // The show event fires right after the load is requested, not when the image finishes
        // loading.
        onAdShow();
    }

    /**
     * Sets closed first, so that onStop, which runs after finish, does not report the close again.
     */
    private void closeActivity() {
        closed = true;
        onAdClosed();
        finish();
    }

    /**
     * The close runs two seconds after being scheduled. It sends a close tracking event with skip
     * type 0, which marks an automatic close, as opposed to 1 for a user skip in onAdSkip.
     */
    private void scheduleAutoClose() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();

                params.put("{SKIP_EVENT_TYPE}", 0);
                adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLOSE, params);
                closeActivity();
            }
        }, 2000);
    }

    @Override
    public void onAdClick() {
        ARMLog.i("KLEVINSDK_SplashAd", "ad click");
        // Host listener calls are posted to the handler, and any exception they throw is logged
        // rather than allowed to escape. The same pattern is used by the other callbacks below.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_SplashAd", "ad click listener:" + e.getMessage());
                }
            }
        });
        // Click tracking is wrapped separately, so a reporting failure does not stop handleClick
        // from going on to the download or the landing page.
        try {
            Map<String, Object> params = new HashMap<>();

            params.put("{CLICK_EVENT_TYPE}", "ad_click");
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLICK, params);
            AdEventReporter.report("SplashAD", adInfo.getRequestId(), "click_ad", 0, "", "", 0, "", "success", position, 0);
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad click:" + e.getMessage());
        }
    }

    @Override
    public void onAdClosed() {
        ARMLog.i("KLEVINSDK_SplashAd", "ad closed");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_SplashAd", "ad closed listener:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onAdError(final int errorCode, final String errorMsg) {
        ARMLog.i("KLEVINSDK_SplashAd", "ad error: " + errorCode + ", " + errorMsg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onAdError(errorCode, errorMsg);
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_SplashAd", "ad error listener:" + e.getMessage());
                }
            }
        });
        // Every error ends the ad, so the host gets onAdError followed by onAdClosed.
        closeActivity();
    }

    @Override
    public void onAdShow() {
        ARMLog.i("KLEVINSDK_SplashAd", "ad show");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_SplashAd", "ad show listener:" + e.getMessage());
                }
            }
        });
        try {
            Map<String, Object> params = new HashMap<>();

            params.put("{IMP_EVENT_TYPE}", "ad_imp");
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, params);
            // Starts adHelper together with the impression. loadWebPage and onStop stop it.
            adHelper.start();
            AdEventReporter.report("SplashAD", adInfo.getRequestId(), "show_success", 0, "", "", 0, "", "success", position, 0);
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_SplashAd", "ad show:" + e.getMessage());
        }
    }

    @Override
    public void onAdSkip() {
        ARMLog.i("KLEVINSDK_SplashAd", "ad skip");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_SplashAd", "ad skip listener:" + e.getMessage());
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("{SKIP_EVENT_TYPE}", 1);
        // For video ads, the remaining time is duration minus position in ms. For example, a skip
        // at 6000 ms of a 15000 ms video reports 9000. It is 0 after completion, or when no player
        // was prepared.
        if (101L == adInfo.getTemplate()) {
            params.put("{AD_VIDEO_REMAIN}", completed || mediaPlayer == null ? 0 : (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()));
        }
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLOSE, params);
        closeActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the activity without an explicit close, for example by going to the home screen,
        // is treated as a close and reported to the listener.
        if (!closed) {
            closeActivity();
        }
        // adHelper is stopped on every stop, whether or not the ad was already closed.
        adHelper.stop();
    }
}
