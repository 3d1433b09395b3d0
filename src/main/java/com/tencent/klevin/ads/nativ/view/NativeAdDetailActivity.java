/*
 * Shows the ad detail screen. It fills the app info views from the inherited adInfo, wires up the
 * download button and the two protocol links, and borrows the shared video and controller views
 * from NativeVideoHolder into its own media view. onCreate stops early when adInfo is null.
 * Otherwise it inflates the layout, binds the views, checks auto-download after one second and
 * reports an impression. The exiting flag decides what onPause does: a plain pause only stops the
 * video, while leaving hands the video back to its saved container in list settings.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.view.BaseActivity;
import com.tencent.klevin.ads.widget.DownloadProgressBar;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.base.imageloader.ImageLoader;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.NetworkUtils;
import com.tencent.klevin.utils.ThreadUtils;

import java.util.HashMap;

/**
 * 原生广告详情页。
 */
public class NativeAdDetailActivity extends BaseActivity {

    /**
     * Set to true only by the two back paths, before the activity finishes, so that onPause can
     * tell leaving apart from going to the background.
     */
    private boolean exiting = false;
    private NativeMediaView mediaView;
    private CustomVideoView videoView;
    private VideoControllerView controllerView;
    /**
     * Recorded at a non-exit pause so that onResume restarts only a video that was actually
     * playing.
     */
    private boolean wasPlaying;
    private DownloadProgressBar downloadButton;

    /**
     * Opens the url with an ACTION_VIEW intent. If startActivity throws, for example because
     * nothing can handle the intent, a short toast is shown through the SDK context instead.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(KlevinSdk.getInstance().getContext(), getResources().getString(R.string.klevin_native_detail_jump_web_error_tips), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing while there is no shared video view.
     */
    private void controlVideo(boolean mute) {
        if (videoView != null) {
            if (mute) {
                videoView.mute();
            } else {
                videoView.unmute();
            }
        }
    }

    /**
     * Binds every adInfo-derived view inside one try block. An exception, such as a missing card
     * info, leaves the later views unset, but setupMedia still runs after the catch.
     */
    private void loadAdInfo() {
        ImageView appIconIV = findViewById(R.id.klevin_img_app_icon);
        TextView appNameTV = findViewById(R.id.klevin_txt_app_name);
        TextView appDeveloperTV = findViewById(R.id.klevin_txt_developer);
        TextView appSummaryTV = findViewById(R.id.klevin_txt_summary);
        TextView appUpdateDateTV = findViewById(R.id.klevin_txt_update_time);
        TextView appVersionTV = findViewById(R.id.klevin_txt_version);
        View appPermissionView = findViewById(R.id.klevin_txt_user_protocol);
        View appPrivacyView = findViewById(R.id.klevin_txt_privacy_protocol);
        // Kept in a field because the click listener below calls handleClick on it.
        downloadButton = findViewById(R.id.klevin_btn_download);

        View backView = findViewById(R.id.klevin_btn_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before finish() so the following onPause takes the exit
                // branch.
                exiting = true;
                finish();
            }
        });

        try {
            downloadButton.setAdInfo(adInfo);
            downloadButton.setDownloadDirectly(true);
            downloadButton.setDownloadSceneType("ad_detail_download");
            // An empty card label keeps the button's own default text.
            if (!TextUtils.isEmpty(adInfo.getICardInfo().getBtnLabel())) {
                downloadButton.setDefaultStatus(adInfo.getICardInfo().getBtnLabel());
            }
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button handles the click first, and then a click event is reported with
                    // the type ad_detail_click in the extra map.
                    downloadButton.handleClick();
                    HashMap<String, Object> extraMap = new HashMap<>();
                    extraMap.put("{CLICK_EVENT_TYPE}", "ad_detail_click");
                    // 2：点击上报
                    adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLICK, extraMap);
                }
            });

            ImageLoader.get().load(adInfo.getICardInfo().getIconUrl()).into(appIconIV);
            appNameTV.setText(adInfo.getICardInfo().getTitle());
            appDeveloperTV.setText(adInfo.getDeveloper());
            appSummaryTV.setText(adInfo.getICardInfo().getDesc());
            appUpdateDateTV.setText(adInfo.getAppUpdateTime());
            appVersionTV.setText(adInfo.getAppVersion());

            appPermissionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInBrowser(adInfo.getPermissionDescUrl());
                }
            });

            appPrivacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInBrowser(adInfo.getPrivacyPolicyUrl());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when binding failed, so the video is still moved into this page.
        setupMedia();
    }

    /**
     * Brings the video back to playback. An ended video switches the controller to progress
     * display. With delayed set, the controller is shown 100 ms later. play() is called whenever
     * the video is not already playing.
     */
    private void syncVideoState(boolean delayed) {
        if (videoView == null) {
            return;
        }
        if (controllerView != null) {
            if (videoView.getVideoState() == CustomVideoView.PlaybackState.END) {
                controllerView.showProgress();
            }
            if (delayed) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controllerView.show();
                    }
                }, 100);
            }
        }
        if (!videoView.isPlaying()) {
            videoView.play();
        }
    }

    /**
     * Takes the cached views from NativeVideoHolder. Clearing the controller listener makes taps
     * drive the player directly, because togglePlay falls through to mediaPlayer when no listener
     * is set. Mode 1 adds the mute button and the 2 s auto-hide.
     */
    private void setupMedia() {
        // 视频播放层
        videoView = NativeVideoHolder.getVideoView();
        if (videoView != null) {
            videoView.setDisableChangeControllerVisibility(false);
        }
        controllerView = NativeVideoHolder.getControllerView();
        if (controllerView != null) {
            controllerView.setControllerListener(null);
            // 1：完整控制模式
            controllerView.setControlMode(1);
        }
        // 页面展示层
        mediaView = findViewById(R.id.klevin_media_view);
        // When the holder's size is 0x0, NativeMediaView skips its aspect-ratio sizing.
        mediaView.setAspectRatio(NativeVideoHolder.getVideoWidth(), NativeVideoHolder.getVideoHeight());

        // The detail page unmutes the video before syncing and playing it.
        controlVideo(false);
        syncVideoState(false);

        // attachViews retries every 50 ms while either view still has a parent. A null callback
        // means nothing runs after the attach.
        NativeVideoHolder.attachViews(mediaView, videoView, controllerView, null);
    }

    /**
     * The check runs once, one second after creation. It enqueues the APK only if auto-download is
     * enabled for the ad's template and Wi-Fi is connected at that moment.
     */
    private void startDownload() {
        if (AdConfig.getInstance().isAutoDownloadEnabled(adInfo.getTemplate()) && NetworkUtils.isWifiConnected(KlevinSdk.getInstance().getContext())) {
            AdDownloadHelper.enqueueApkDownload(adInfo.getDownloadUrl(), adInfo, "ad_detail_download");
        }
    }

    @Override
    public void onBackPressed() {
        exiting = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without adInfo, no layout is set and no impression is reported.
        if (adInfo == null) {
            return;
        }
        setContentView(R.layout.klevin_activity_ad_native_detail);
        backAllowed = true;

        loadAdInfo();

        // Delays the auto-download check by 1000 ms.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDownload();
            }
        }, 1000);

        HashMap<String, Object> evtParams = new HashMap<>();
        evtParams.put("{IMP_EVENT_TYPE}", "ad_detail_imp");
        // 1：曝光上报
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, evtParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Backgrounding: the current playing state is saved and the video is paused.
        if (!exiting) {
            if (videoView != null) {
                wasPlaying = videoView.isPlaying();
                videoView.pause();
            }
        } else {
            if (videoView != null) {
                // A video paused while leaving is resumed first, so it keeps playing in the list
                // container.
                if (videoView.getVideoState() == CustomVideoView.PlaybackState.PAUSE) {
                    syncVideoState(false);
                }
            }
            // Restores the list settings (simple mode, mute chosen by autoPlay, the original
            // listener) before the views move back.
            NativeVideoHolder.applyVideoState();
            if (controllerView != null) {
                if (videoView != null) {
                    // The controller is hidden unless the video has ended; an ended video keeps
                    // its controller and play button visible.
                    if (videoView.getVideoState() != CustomVideoView.PlaybackState.END) {
                        controllerView.hide();
                    } else {
                        controllerView.show();
                    }
                }
            }
            if (mediaView != null) {
                // Emptying the media view leaves both views without a parent, so restoreViews can
                // attach them at once instead of waiting 50 ms.
                mediaView.removeAllViews();
            }
            NativeVideoHolder.restoreViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the last non-exit pause found the video playing.
        if (videoView != null && wasPlaying) {
            videoView.play();
        }
    }
}
