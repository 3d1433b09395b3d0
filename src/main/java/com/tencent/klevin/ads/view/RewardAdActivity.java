/*
 * Runs a full-screen reward video ad. It plays the creative, counts down to the reward, shows an
 * end card when the video finishes, and forwards each ad event to the registered reward listener
 * while reporting tracking events. onCreate reads the intent, builds the views, then calls
 * startPlayback, which starts the video, sets the reward seconds and starts a CountDownTimer. Each
 * tick of that timer drives the countdown text, the reward payout, the progress marks and the
 * close button. Pause and resume cancel the timer and rebuild it from playedMillis. Streaming
 * playback switches to the local file when the download finishes or when streaming fails.
 */
package com.tencent.klevin.ads.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadCallback;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.core.AdListenerRegistry;
import com.tencent.klevin.ads.core.AdReportCode;
import com.tencent.klevin.ads.bean.AdICardInfo;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.widget.AdOverlay;
import com.tencent.klevin.ads.widget.ConfirmDialog;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.base.report.AdEventReporter;
import com.tencent.klevin.base.imageloader.ImageLoader;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.ActivityAdHelper;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interface so its own event methods can report tracking and then relay
 * each call to adListener through handler, each relay wrapped in a try so a listener exception is
 * only logged.
 */
public class RewardAdActivity extends BaseActivity implements RewardAd.RewardAdListener {

    private static final String TAG = "KLEVINSDK_rewardAd";

    private TextView countdownText;
    private ImageView bgImage;
    private ImageView soundButton;
    private ImageView closeButton;
    private FrameLayout videoContainer;
    private VideoView videoView;
    private View loadingBar;
    private AdOverlay adOverlay;
    private RelativeLayout rootLayout;

    private TextView tipText;

    private RelativeLayout endcardRoot;
    private ImageView endcardIcon;
    private TextView endcardTitle;
    private TextView endcardDesc;
    private Button endcardButton;

    /**
     * Taken from AdListenerRegistry in onCreate and cleared there in onDestroy; may be null, so
     * every relay checks it first.
     */
    private RewardAd.RewardAdListener adListener;

    private CountDownTimer countDownTimer;

    /**
     * Video length in milliseconds; 3000 holds only until readIntent copies the duration from the
     * ad's video info, and all second-based math divides it by 1000.
     */
    private long videoDuration = 3000;
    /**
     * 1 means sound on and 0 means muted; it serves both as the MediaPlayer volume level and as
     * the state the sound icon shows.
     */
    private int volume = 1;

    /**
     * Set by the countdown's onFinish or by video completion; once true, pause and resume no
     * longer control the player and resume shows the end card instead.
     */
    private boolean finished = false;
    private boolean countdownStarted = false;
    private boolean prepared = false;
    /**
     * Milliseconds played as measured by the countdown, not by the player; resume seeks to it and
     * tracking reports it.
     */
    private int playedMillis = 0;
    /**
     * Last player position sampled by the stall timer, used as the reported play time while
     * streaming.
     */
    private int playedDuration;
    private boolean closed = false;
    private boolean errored = false;
    /**
     * True while the video streams from onlineUrl; retryWithLocalVideo clears it, which also stops
     * later download callbacks from restarting playback.
     */
    private boolean online;
    private String localUrl;
    private String onlineUrl;
    private long playStartTime;
    /**
     * Number of consecutive stall samples with no position change; two in a row show the loading
     * bar.
     */
    private int stallCount;
    private Timer stallTimer;
    /**
     * Player duration captured at the first prepare and used as the seek target and end-card play
     * time after completion.
     */
    private int videoLength;
    /**
     * Template 102 selects portrait orientation and cover-image loading; any other value gives
     * sensor landscape.
     */
    private long template = 102L;
    /**
     * Player handed to onPrepared; resumeVideo uses it as the sign that playback has been prepared
     * at least once.
     */
    private MediaPlayer mediaPlayer;
    private ConfirmDialog confirmDialog;
    /**
     * Whole seconds left at the last tick, kept so the next tick can detect a repeated second
     * after a resume.
     */
    private int remainSeconds;
    /**
     * 配置的激励时长（S）
     */
    private int rewardDuration = 0;
    /**
     * 剩余多少秒奖励
     */
    private int rewardRemainSeconds;
    /**
     * 是否在视频下载
     */
    private boolean downloading;
    /**
     * 是否已经发放奖励
     */
    private boolean rewardSent;
    /**
     * Read from the intent extra "adRewardTrigger" (default 5) and passed unchanged as the
     * {AD_REWARD_TRIGGER} macro in impression tracking.
     */
    protected int rewardTrigger = 5;

    /**
     * Receives status changes for every download, so it acts only on the file that matches this
     * ad's creative path; completion may switch a streaming video to the local copy.
     */
    private final DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onDownloadStatusChanged(DownloadStatus status, DownloadInfo info) {
            if (!info.getFilePath().equals(adInfo.getCreativeLocalFile())) {
                return;
            }
            if (status == DownloadStatus.COMPLETE) {
                playLocalVideoWhenReady();
            }
        }
    };
    /**
     * Registered in onCreate under "rewardActivity"; the downloading flag it sets makes onPause
     * and onResume leave playback alone while the download confirmation flow is active.
     */
    private final AdDownloadHelper.ConfirmDialogListener downloadListener = new AdDownloadHelper.ConfirmDialogListener() {
        @Override
        public void onStart() {
            downloading = true;
            pauseVideo();
            // Stops exposure tracking at the current played time while the video is paused for the
            // download prompt.
            adHelper.stopTracking(0L, playedMillis);
        }

        @Override
        public void onCancel() {
            downloading = false;
            resumeVideo();
        }
    };

    /**
     * 视频播放到该时长后显示跳过按钮
     */
    private int calcSkipSecond(long videoDuration) {
        // Example: a 30000 ms video with a configured value of 5 gives 30 - 5 - 1 = 24, so the
        // close button appears on the tick that reports 24 seconds left, about 5 seconds in; a
        // tick that skips 24 leaves it hidden until onFinish.
        int countDown = AdConfig.getInstance().getSkipCountdown(adInfo.getTemplate());
        return (int) (videoDuration / 1000) - countDown - 1;
    }

    /**
     * Toggles rather than sets: the argument is the current state, 0 turns sound on and 1 mutes,
     * and the icon is switched to match the new state. A null mp keeps the cached player, as used
     * by the sound button.
     */
    private void updateVolume(int volume, MediaPlayer mp) {
        try {
            if (mp != null)
                mediaPlayer = mp;
            if (mediaPlayer != null) {
                ARMLog.v(TAG, "set volume:" + volume);
                if (volume == 0) {
                    soundButton.setImageResource(R.mipmap.klevin_filling); //开
                    this.volume = 1;
                } else {
                    soundButton.setImageResource(R.mipmap.klevin_mute); //关
                    this.volume = 0;
                }
                mediaPlayer.setVolume(this.volume, this.volume);
                ARMLog.v(TAG, "next volume " + this.volume);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e(TAG, "updateVolume：" + e.getMessage());
        }
    }

    private void trackPlayEvent(String event) {
        Map<String, Object> macroReplace = new HashMap<>();
        macroReplace.put("{PLAY_EVENT_TYPE}", event);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_PLAY, macroReplace);
    }

    /**
     * Called from the stall timer's thread. show counts consecutive stalled samples, and the bar
     * is visible only at two or more, so at one sample per second it takes about two seconds
     * without progress. A UI post is made only when the wanted state differs from the current one.
     */
    private void updateLoadingVisibility(boolean show) {
        if (show) {
            stallCount++;
        } else {
            stallCount = 0;
        }

        boolean stateVisible = loadingBar.getVisibility() == View.VISIBLE;
        if (stallCount >= 2) {
            show = true;
        } else {
            show = false;
        }
        if (show != stateVisible) {
            final boolean finalShow = show;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(finalShow ? View.VISIBLE : View.GONE);
                }
            });
        }
    }


    /**
     * Unlike updateVolume, this applies the stored level without toggling. It runs on every
     * prepare, including the local retry, because each prepare brings a player that has not had
     * the level applied.
     */
    private void applyPreparedVolume(int volume, MediaPlayer mp) {
        try {
            if (mp != null)
                mediaPlayer = mp;
            if (mediaPlayer != null) {
                ARMLog.v(TAG, "prepareMediaVolume:" + volume);
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e(TAG, "updateVolume：" + e.getMessage());
        }
    }


    private void startCountdown(long duration) {
        // The guard stops a second timer while one is running; cancelCountdown clears it so resume
        // can build a new one for the remaining time.
        if (countdownStarted) {
            return;
        }

        // The marks are remaining-second values. Example: 20000 ms gives quarterLeft=5,
        // halfLeft=10 and threeQuartersLeft=15. "quarter" fires with 15 s left (a quarter
        // played) and "three_quarter" with 5 s left.
        final int quarterLeft = (int) (videoDuration / (1000 * 4));
        final int halfLeft = quarterLeft * 2;
        final int threeQuartersLeft = quarterLeft * 3;
        // Worked from the full videoDuration, not from duration, so the marks stay on the video's
        // own timeline after a resume shortens the timer.
        final int skipSecond = calcSkipSecond(videoDuration);
        ARMLog.v(TAG, "duration=" + videoDuration + ", skip=" + skipSecond);
        // Ticks every second over duration milliseconds, which is the whole video at start or the
        // unplayed remainder after a resume.
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A resumed timer's first tick repeats the second of the last tick before the
                // pause, so its progress marks are not tracked again.
                boolean repeated = remainSeconds == (int) millisUntilFinished / 1000;
                remainSeconds = (int) millisUntilFinished / 1000;
                ARMLog.v(TAG, "onTick:" + remainSeconds);
                countdownText.setText(String.valueOf(remainSeconds));
                // Seconds still needed for the reward, equal to the configured seconds minus
                // seconds played. Example: a 30000 ms video, rewardDuration 15 and 20 seconds left
                // give 15 - (30 - 20) = 5.
                rewardRemainSeconds = rewardDuration - ((int) (videoDuration / 1000) - remainSeconds);
                if (rewardRemainSeconds > 0) {
                    tipText.setText("再观看 " + rewardRemainSeconds + " 秒可获得奖励");
                } else {
                    // A late tick can skip the exact zero, so any tick at or past it pays.
                    // sendReward's flag stops a second payout.
                    sendReward();
                }

                if (remainSeconds == threeQuartersLeft && !repeated) {
                    ARMLog.i(TAG, "上报 quarter");
                    trackPlayEvent("ad_apk_play_one_quarter");
                }
                if (remainSeconds == halfLeft && !repeated) {
                    ARMLog.i(TAG, "上报 half");
                    trackPlayEvent("ad_apk_play_one_half");
                }
                if (remainSeconds == quarterLeft && !repeated) {
                    ARMLog.i(TAG, "上报 threeQuarter");
                    trackPlayEvent("ad_apk_play_three_quarter");
                }
                // Only an exact match of this second shows the button; onFinish shows it in any
                // case.
                if (remainSeconds == skipSecond) {
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setClickable(true);
                }

                // Example: a 30000 ms video with 18000 ms left gives playedMillis 12000, which a
                // later resume seeks to.
                playedMillis = (int) (videoDuration - millisUntilFinished);
            }

            @Override
            public void onFinish() {
                ARMLog.v(TAG, "onFinish");
                finished = true;
                countdownText.setText("0");
                // The close button is shown here even if no tick hit the skip second, so the user
                // can always leave after the countdown ends.
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setClickable(true);
                // 已完成播放，重置播放时长
                playedMillis = (int) (videoDuration);
                if (!rewardSent) {
                    sendReward();
                    rewardRemainSeconds = 0;
                }

            }
        };
        countDownTimer.start();
        countdownStarted = true;
    }

    /**
     * 读取Intent中的数据
     */
    private void readIntent() {
        // Template, duration and stream URL are copied only when the ad has video info; otherwise
        // the defaults stay.
        if (adInfo != null && adInfo.getVideoInfo() != null) {
            template = adInfo.getTemplate();
            videoDuration = adInfo.getVideoInfo().getDuration();
            onlineUrl = adInfo.getVideoInfo().getUrl();
        }
        // A missing "adRewardDuration" leaves 0, which initRewardSeconds turns into the full video
        // length.
        rewardTrigger = getIntent().getIntExtra("adRewardTrigger", 5);
        rewardDuration = getIntent().getIntExtra("adRewardDuration", 0);
        boolean needMute = getIntent().getBooleanExtra("autoMute", false);
        volume = needMute ? 0 : 1;
    }


    private String getIconUrl() {
        if (adInfo != null && adInfo.getICardInfo() != null) {
            return adInfo.getICardInfo().getIconUrl();
        }
        return null;
    }

    private void initViews() {
        // Must run after readIntent, because the orientation depends on template.
        setRequestedOrientation(template == 102L
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        countdownText = findViewById(R.id.klevin_tv_countdown);
        tipText = findViewById(R.id.klevin_tv_tip);
        bgImage = findViewById(R.id.klevin_iv_image_bg);
        soundButton = findViewById(R.id.klevin_iv_sound);
        closeButton = findViewById(R.id.klevin_ad_iv_close);
        videoContainer = findViewById(R.id.klevin_vv_video_container);
        loadingBar = findViewById(R.id.klevin_bar_loading);
        rootLayout = findViewById(R.id.klevin_rl_reward_ad_root);

        // The overlay is created here but shown only in onPrepared, once the video can play.
        adOverlay = new AdOverlay(rootLayout, adInfo, this);

        if (volume == 0) {
            soundButton.setImageResource(R.mipmap.klevin_mute);//静音
        } else {
            soundButton.setImageResource(R.mipmap.klevin_filling);
        }
        // setListeners reads adInfo's template to choose the click type, so adInfo must be
        // present, as onCreate ensures.
        setListeners();

        initEndcardViews();
    }

    private void initEndcardViews() {
        endcardRoot = findViewById(R.id.klevin_reward_endcard_root);
        endcardIcon = findViewById(R.id.klevin_reward_endcard_appicon);
        endcardTitle = findViewById(R.id.klevin_reward_endcard_appname);
        endcardDesc = findViewById(R.id.klevin_reward_endcard_appdesc);
        endcardButton = findViewById(R.id.klevin_reward_endcard_download_btn);
    }

    private void initRewardSeconds() {
        // 未配置或不小于视频时长时，按完整视频时长发放奖励
        if (rewardDuration <= 0 || rewardDuration >= (int) (videoDuration / 1000)) {
            rewardDuration = (int) (videoDuration / 1000);
        }
        // Example: a 30000 ms video with rewardDuration 0 or 40 pays after 30 seconds, while 15
        // stays 15. This must run before startCountdown because the first tick reads
        // rewardDuration.
        rewardRemainSeconds = rewardDuration;
    }

    private void startPlayback() {
        // Only the portrait template loads a cover image behind the video, and the loading bar is
        // hidden only when a cover URL exists.
        if (template == 102L
                && adInfo != null && adInfo.getVideoInfo() != null) {
            //获取视频封面
            String coverUrl = adInfo.getCoverInfoUrl();
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoader.get()
                        .load(coverUrl)
                        .into(bgImage);
                loadingBar.setVisibility(View.GONE);
            }
        }
        // 开始播放视频
        playVideo();
        initRewardSeconds();
        // 开始倒计时
        startCountdown(videoDuration);
    }

    /**
     * Leaving through here reports a skip and then closes; no reward is sent on this path.
     */
    private void skipAd() {
        onAdSkip();
        closeAd();
    }

    private void showExitConfirm() {
        // The dialog is built once and reused on later close taps.
        if (confirmDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
            confirmDialogBuilder.setTitle("确认退出");
            confirmDialogBuilder.setMessage("观看完整视频即可获得奖励\n确定要退出吗?\n");
            // Giving up the reward skips and closes. Continuing resumes the video and rebuilds the
            // countdown that the close tap cancelled.
            confirmDialogBuilder.setPositiveButton("放弃奖励退出", new ConfirmDialog.PositiveCallback() {
                @Override
                public void onClick() {
                    skipAd();
                }
            });
            confirmDialogBuilder.setNegativeButton("继续观看", new ConfirmDialog.NegativeCallback() {
                @Override
                public void onClick() {
                    resumeVideo();
                }
            });
            confirmDialog = confirmDialogBuilder.build();
        }
        confirmDialog.show(this);
    }

    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickFilter.isFastClick()) {
                    return;
                }
                // Once the reward seconds have run out the close button exits at once; before that
                // it pauses and asks for confirmation. onPause and onResume stay out of playback
                // while this dialog shows.
                if (rewardRemainSeconds <= 0) {
                    skipAd();
                } else {
                    showExitConfirm();
                    pauseVideo();
                }
            }
        });
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickFilter.isFastClick()) {
                    return;
                }
                updateVolume(volume, null);
            }
        });

        // With click type 2 the whole ad area counts as an ad click and starts the app download.
        if (AdConfig.getInstance().getAdClickType(adInfo.getTemplate()) == 2) {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickFilter.isFastClick()) {
                        return;
                    }
                    onAdClick();
                    AdDownloadHelper.startDownload(RewardAdActivity.this, adInfo.getDownloadUrl(), adInfo);
                }
            });
        }
    }

    private void setupVideoView() {
        // The VideoView is created once with the application context, but its listeners are set on
        // every call.
        if (videoView == null) {
            videoView = new VideoView(getApplicationContext());
            videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ARMLog.s(TAG, "视频加载完成，是否在线播放=" + online);
                loadingBar.setVisibility(View.GONE);
                bgImage.setVisibility(View.GONE);

                startStallTimer();
                applyPreparedVolume(volume, mp);
                // prepared separates the first prepare from a later one after the local retry, so
                // the show callback, show tracking and the start play event are reported only
                // once.
                if (!prepared) {
                    ARMLog.v(TAG, "first OnPreparedListener, video length=" + videoLength);
                    videoLength = videoView.getDuration();
                    onAdShow();
                    trackPlayEvent("ad_apk_play_start"); //播放事件上报--上报开始
                }
                prepared = true;

                // The overlay may have been dismissed and nulled by showEndcard, so both checks
                // are needed.
                if (adOverlay != null && !adOverlay.isShowing()) {
                    adOverlay.show(template);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion stops stall sampling before the end card is shown; the countdown may
                // still be running and pays the reward on its own ticks.
                finished = true;
                stopStallTimer();
                onVideoComplete();
                showEndcard();
            }
        });
        // Returns true so the error counts as handled; by the MediaPlayer rules the completion
        // listener is then not called for this error.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ARMLog.e(TAG, "视频载入失败，边下边播=" + online);
                AdEventReporter.reportMediaEvent("EncourageAD", adInfo.getRequestId(),
                        "play_media_fail", -1, "what=" + what + " extra=" + extra,
                        online ? "online" : "local", 0, "", "error", position,
                        (int) (System.currentTimeMillis() - playStartTime));
                stopStallTimer();
                onVideoError();
                return true;
            }
        });
    }

    private void playVideo() {
        videoContainer.setVisibility(View.VISIBLE);
        setupVideoView();
        soundButton.setVisibility(View.VISIBLE);

        // Streams only when a stream URL exists and the creative file is not on disk yet;
        // otherwise it plays the local file.
        online = StringUtils.isNotEmpty(onlineUrl) && !FileUtils.fileExists(adInfo.getCreativeLocalFile());

        // localUrl is always built, even when streaming, because the error path and the download
        // callback retry with it.
        localUrl = "file://" + adInfo.getCreativeLocalFile();
        String playUrl = online ? onlineUrl : localUrl;
        ARMLog.i(TAG, "视频本地播放地址：" + localUrl);
        ARMLog.i(TAG, "视频在线播放地址：" + onlineUrl);
        ARMLog.i(TAG, "最终播放地址：" + playUrl);
        videoView.setVideoURI(Uri.parse(playUrl));
        videoView.start();

        AdEventReporter.reportMediaEvent("EncourageAD", adInfo == null ? "" : adInfo.getRequestId(),
                "play_media_start", 0, "", online ? "online" : "local", 0, "",
                "start", position, 0);
        // playStartTime is the base for the load time reported at show, error and retry.
        playStartTime = System.currentTimeMillis();
    }

    private boolean isEndcardShowing() {
        return endcardRoot != null && endcardRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the playback controls and dismisses the overlay, nulling it so onResume and onPrepared
     * no longer touch it. The close button is raised above the end card so it stays usable.
     */
    private void showEndcard() {
        countdownText.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        if (adOverlay != null) {
            adOverlay.dismiss();
            adOverlay = null;
        }

        endcardRoot.setVisibility(View.VISIBLE);
        endcardRoot.bringToFront();
        closeButton.bringToFront();

        try {
            AdICardInfo adICardInfo = adInfo.getICardInfo();
            if (adICardInfo != null) {
                endcardTitle.setText(adICardInfo.getTitle());
                endcardDesc.setText(adICardInfo.getDesc());
                //设置按钮文案
                String btnLabel = adICardInfo.getBtnLabel();
                if (StringUtils.isNotEmpty(btnLabel)) {
                    endcardButton.setText(btnLabel);
                }
            }

            String iconUrl = getIconUrl();
            if (StringUtils.isNotEmpty(iconUrl)) {
                ImageLoader.get()
                        .load(iconUrl)
                        .into(endcardIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // End-card click type 1 makes the whole card clickable; any other value limits clicks to
        // the download button.
        if (AdConfig.getInstance().getEndcardClickType(adInfo.getTemplate()) == 1) {
            endcardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEndcardClick();
                }
            });
        } else {
            endcardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEndcardClick();
                }
            });
        }

        //显示性上报
        Map<String, Object> macroReplace = new HashMap<>();
        macroReplace.put("{IMP_EVENT_TYPE}", "endcard_imp");
        macroReplace.put("{AD_REWARD_TRIGGER}", rewardTrigger);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, macroReplace);

        AdEventReporter.reportAdEvent("EncourageAD", adInfo.getRequestId(),
                "endcard_show_success",  0, "", "", 0, "", "success", position, 0);
        // Exposure tracking ends when the end card appears, at the played time measured by the
        // countdown.
        adHelper.stopTracking(0L, playedMillis);
    }

    private void sendReward() {
        // The flag makes this a no-op after the first payout, so both onTick and onFinish may call
        // it.
        if (!rewardSent) {
            tipText.setText("奖励已发放");
            onReward();
            rewardSent = true;
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countdownStarted = false;
        }
    }

    /**
     * The closed state is set by onAdClosed before finish, so pauseVideo in the following onPause
     * no longer tracks a pause.
     */
    private void closeAd() {
        onAdClosed();
        finish();
    }

    private void resumeVideo() {
        // Already finished: jump to the last frame, make sure the endcard shows and do not restart
        // the countdown. mediaPlayer is set only in onPrepared, so before the first prepare the
        // player is only told to start again, with no resume tracking or seek.
        if (finished && videoView != null && mediaPlayer != null) {
            videoView.seekTo(videoLength);
            //播放完成但未显示结束页
            if (!isEndcardShowing()) {
                showEndcard();
            }
            return;
        }

        if (videoView != null && mediaPlayer != null) {
            trackPlayEvent("ad_apk_play_resume");
            ARMLog.d(TAG, "reStartVideo curTime:" + playedMillis);
            videoView.start();
            // Starts first and then seeks to the countdown's played time, so the player realigns
            // with the timer that is rebuilt below.
            videoView.seekTo(playedMillis);
        } else if (!errored && videoView != null && !finished) {
            videoView.start();
        }
        // Example: paused at playedMillis 12000 of a 30000 ms video gives a new 18000 ms timer.
        startCountdown(videoDuration - playedMillis);
    }

    private void pauseVideo() {
        //播放出错后不再暂停视频
        if (!errored && videoView != null && !finished) {
            ARMLog.d(TAG, "pauseVideo");
            videoView.pause();
            // No pause event is tracked once the ad is closing.
            if (!closed) {
                trackPlayEvent("ad_apk_play_pause");
            }
        }
        // The countdown is cancelled even when the player is not paused, so time and reward stop
        // while the activity is in the background.
        cancelCountdown();
    }

    // 视频下载完成后改用本地视频播放
    private void playLocalVideoWhenReady() {
        // Acts only while still streaming, before the first successful prepare and before close;
        // once playback has started from the stream, it is left running.
        if (!online || prepared || closed) {
            return;
        }
        // 切回主线程重新播放
        if (videoView != null) {
            ARMLog.i(TAG, "视频文件下载完成，优先本地播放");
            // The download callback may come off the main thread, so the VideoView is switched on
            // the UI thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    retryWithLocalVideo();
                }
            });
        }

    }

    private void onVideoError() {
        // 在线播放失败时尝试读取本地
        if (online) {
            // An error while streaming is recovered from the file if it is already on disk;
            // otherwise a later download callback may still trigger the retry.
            if (FileUtils.fileExists(adInfo.getCreativeLocalFile())) {
                // 存在本地文件，使用本地文件重试
                retryWithLocalVideo();
            } else {
                ARMLog.e(TAG, "在线播放失败，等待超时或者视频下载完成回调");
            }
        } else {
            ARMLog.e(TAG, "本地播放失败，回调错误");
            loadingBar.setVisibility(View.GONE);
            // A local playback failure is final: onAdError reports it and closes the activity.
            AdReportCode reportCode = AdReportCode.AD_VIDEO_PLAY_ERROR;
            onAdError(reportCode.code, reportCode.message);
        }
    }

    private void retryWithLocalVideo() {
        ARMLog.i(TAG, "在线播放使用本地视频文件本地重试播放");
        // Clearing online keeps playLocalVideoWhenReady and onVideoError from retrying again and
        // marks later reports as local.
        online = false;
        videoView.setVideoURI(Uri.parse(localUrl));
        videoView.start();
        AdEventReporter.reportMediaEvent("EncourageAD", adInfo.getRequestId(),
                "play_media_retry", 0, "",
                "online", 0, "", "start", position,
                (int) (System.currentTimeMillis() - playStartTime));
    }

    private void startStallTimer() {
        // Stall sampling applies only to streaming, and only one timer may exist at a time.
        if (!online) {
            return;
        }
        if (stallTimer != null) {
            return;
        }
        playedDuration = 0;
        stallTimer = new Timer();
        // Runs on the Timer's own thread, first after one second and then every second.
        stallTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // On close or finish the play time is set to the full length, the timer stops
                    // itself and the loading bar is hidden.
                    if (videoView == null || closed || finished) {
                        playedDuration = videoLength;
                        stopStallTimer();
                        updateLoadingVisibility(false);
                        return;
                    }
                    // Samples only while playing, so a user pause does not count as a stall.
                    if (!prepared || !videoView.isPlaying()) {
                        return;
                    }
                    int currentPosition = videoView.getCurrentPosition();
                    // An unchanged position since the last sample counts as one stall sample.
                    updateLoadingVisibility(currentPosition == playedDuration);
                    playedDuration = currentPosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000, 1000);
    }

    private void stopStallTimer() {
        // Cancelling and nulling lets startStallTimer create a fresh timer later.
        if (stallTimer == null) {
            return;
        }
        stallTimer.cancel();
        stallTimer = null;
    }

    public void onEndcardClick() {
        if (ClickFilter.isFastClick()) {
            return;
        }

        ARMLog.i(TAG, "endcard click");
        // Reports to the listener as an ordinary ad click; the end card has no callback of its
        // own.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "ad endcard click listener:" + e.getMessage());
                }
            }
        });
        try {
            Map<String, Object> macroReplace = new HashMap<>();
            macroReplace.put("{CLICK_EVENT_TYPE}", "endcard_click");
            // The video has completed when the end card is clicked, so the full player length is
            // reported as the play time.
            macroReplace.put("{PLAY_DURATION}", videoLength);
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLICK, macroReplace);

            AdEventReporter.reportAdEvent("EncourageAD", adInfo.getRequestId(),
                    "click_ad", 0, "", "", 0, "", "success", position, 0);
        } catch (Exception e) {
            ARMLog.e(TAG, "ad endcard click:" + e.getMessage());
        }
        AdDownloadHelper.startDownload(this, adInfo.getDownloadUrl(), adInfo);
    }

    @Override
    public void onAdClick() {
        ARMLog.i(TAG, "ad click");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "ad click listener:" + e.getMessage());
                }
            }
        });
        try {
            Map<String, Object> macroReplace = new HashMap<>();
            macroReplace.put("{CLICK_EVENT_TYPE}", "ad_click");
            // While streaming, the player position sampled by the stall timer is reported; for
            // local playback the countdown's played time is used.
            macroReplace.put("{PLAY_DURATION}", online ? playedDuration : playedMillis);
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLICK, macroReplace);

            AdEventReporter.reportAdEvent("EncourageAD", adInfo.getRequestId(),
                    "click_ad", 0, "",  "", 0, "", "success", position, 0);
        } catch (Exception e) {
            ARMLog.e(TAG, "ad click:" + e.getMessage());
        }
    }

    @Override
    public void onAdClosed() {
        // Set at once, before the relay is posted, so the stall timer and the pause path see the
        // close straight away.
        closed = true;
        ARMLog.i(TAG, "ad close");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "ad closed listener:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onAdError(final int code, final String message) {
        // errored keeps pauseVideo and resumeVideo from driving the player after a failure.
        errored = true;
        ARMLog.i(TAG, "ad error: " + code + ", " + message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdError(code, message);
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "ad error listener:" + e.getMessage());
                }
            }
        });
        // Every error ends the ad by closing the activity.
        closeAd();
    }

    @Override
    public void onAdShow() {
        ARMLog.i(TAG, "ad show");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "ad show listener:" + e.getMessage());
                }
            }
        });

        try {
            Map<String, Object> macroReplace = new HashMap<>();
            macroReplace.put("{IMP_EVENT_TYPE}", "ad_imp");
            macroReplace.put("{AD_REWARD_TRIGGER}", rewardTrigger);
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, macroReplace);
            // Tracking starts from the current played time once the helper reports it is ready.
            adHelper.setOnReadyListener(new ActivityAdHelper.OnReadyListener() {
                @Override
                public void onReady() {
                    adHelper.startTracking(playedMillis);
                }
            });

            AdEventReporter.reportAdEvent("EncourageAD", adInfo.getRequestId(),
                    "show_success", 0, "",  "", 0, "", "success", position, 0);
            AdEventReporter.reportMediaEvent("EncourageAD", adInfo.getRequestId(),
                    "play_media_success", 0, "", online ? "online" : "local", 0, "",
                    "success", position,
                    (int) (System.currentTimeMillis() - playStartTime));
        } catch (Exception e) {
            ARMLog.e(TAG, "ad show:" + e.getMessage());
        }
    }

    @Override
    public void onAdSkip() {
        ARMLog.i(TAG, "ad skip");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdSkip();
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "ad skip listener:" + e.getMessage());
                }
            }
        });

        Map<String, Object> macroReplace = new HashMap<>();
        // A skip type of 2 means the user left from the end card, and 1 means during the video.
        macroReplace.put("{SKIP_EVENT_TYPE}", isEndcardShowing() ? 2 : 1);
        // Milliseconds left by the countdown. Example: a 30000 ms video with 12000 played reports
        // 18000.
        macroReplace.put("{AD_VIDEO_REMAIN}", videoDuration - playedMillis);
        macroReplace.put("{PLAY_DURATION}", online ? playedDuration : playedMillis);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLOSE, macroReplace);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without adInfo no layout, listener or playback is set up.
        if (adInfo == null) {
            return;
        }
        setContentView(R.layout.klevin_activity_ad_reward);
        adListener = AdListenerRegistry.getRewardAdListener();
        AdDownloadHelper.addListener("rewardActivity", downloadListener);

        // The order matters: readIntent sets template, duration and volume for initViews, and
        // startPlayback needs the views.
        readIntent();
        initViews();
        startPlayback();
        hideSystemUi();
        // Registered last, so a download callback cannot reach a half-built activity.
        DownloadManager.getInstance().addCallback(downloadCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters everything onCreate registered and clears the shared reward listener.
        AdDownloadHelper.removeListener("rewardActivity");
        AdListenerRegistry.clearRewardAdListener();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adOverlay != null) {
            adOverlay.dismiss();
        }
        if (videoView != null) {
            videoView.suspend();
            // Listeners are removed before the view is dropped so a late player callback does not
            // reach a destroyed activity.
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            videoContainer.removeAllViews();
        }
        DownloadManager.getInstance().removeCallback(downloadCallback);
        stopStallTimer();
        ARMLog.v(TAG, "广告关闭");
    }

    @Override
    protected void onPause() {
        // While the download prompt or the exit dialog is active, their own callbacks pause and
        // resume playback.
        if (!downloading && (confirmDialog == null || !confirmDialog.isDialogShowing())) {
            pauseVideo();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        if (adOverlay != null) {
            adOverlay.update();
        }
        if (!downloading && (confirmDialog == null || !confirmDialog.isDialogShowing())) {
            resumeVideo();
        } else {
            // With a prompt or dialog still open, the player is only moved to the countdown's
            // played time and stays paused.
            if (videoView != null) {
                videoView.seekTo(playedMillis);
            }
        }
    }

    @Override
    public void onReward() {
        ARMLog.i(TAG, "send reward");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onReward();
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "ad reward listener:" + e.getMessage());
                }
            }
        });
        try {
            trackPlayEvent("ad_apk_play_reward");

            // The report carries the configured reward seconds as a JSON object; if building it
            // fails, an empty string is sent.
            JSONObject jsonObject = new JSONObject();
            String result = "";
            try {
                jsonObject.put("rewardTime", rewardDuration);
                result = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AdEventReporter.reportAdEvent("EncourageAD", adInfo.getRequestId(),
                    "did_reward",  0, "", result, 0, "", "success", position, 0);
        } catch (Exception e) {
            ARMLog.e(TAG, "ad reward:" + e.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Exposure tracking stops at the current played time whenever the activity is no longer
        // visible.
        adHelper.stopTracking(0L, playedMillis);
    }

    @Override
    public void onVideoComplete() {
        ARMLog.i(TAG, "视频播放完毕");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onVideoComplete();
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "ad video complete listener:" + e.getMessage());
                }
            }
        });
        try {
            // Tracking is reported after the relay is posted; a failure here is only logged.
            trackPlayEvent("ad_apk_play_complete");
        } catch (Exception e) {
            ARMLog.e(TAG, "ad video complete:" + e.getMessage());
        }
    }


}
