/*
 * Overlay drawn above the video: a progress bar at the bottom, a poster, a loading spinner, a
 * top-right mute button and a centred play button. The state, set by the show* methods, decides
 * which parts are visible and whether play taps do anything. The control mode decides whether the
 * mute button appears and whether the controls hide after two seconds. Taps go to the
 * ControllerListener if one is set, and otherwise straight to the VideoPlayer given through
 * setMediaPlayer.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.klevin.R;
import com.tencent.klevin.base.imageloader.ImageLoadListener;
import com.tencent.klevin.base.imageloader.ImageLoader;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.StringUtils;

/**
 * 原生视频播放控制层。
 */
public class VideoControllerView extends FrameLayout implements VideoController {

    /**
     * Auto-hide delay in milliseconds, used only in full control mode.
     */
    private static final int DELAY_MAX = 2000;

    /**
     * The controller's own shown flag. isShown is overridden to return it instead of View's own
     * visibility check.
     */
    private boolean visible;

    // 0：简单控制，1：完整控制（显示静音按钮）
    private int controlMode;
    // 1：加载中，2：已准备，3：显示进度，4：空闲，5：就绪，6：播放结束
    private int state;
    private LinearProgressBar progressBar;
    private ImageView posterView;
    private ImageView muteButton;
    private ImageView playButton;
    private ProgressBar loadingBar;
    private ControllerListener listener;

    private boolean posterLoaded;
    private VideoPlayer mediaPlayer;
    private String posterUrl;

    /**
     * Last computed play button size, so the layout params change only when the width-derived size
     * does.
     */
    private int lastSize;

    /**
     * Posted 100 ms after a toggle so the icon reads the player's new playing state.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updatePlayIcon();
        }
    };

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoControllerView(Context context) {
        this(context, null);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews(context);
    }

    /**
     * Children are added bottom to top: progress bar, poster, spinner, mute button, play button. A
     * later child draws over an earlier one.
     */
    private void initChildViews(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));

        progressBar = new LinearProgressBar(context);
        progressBar.setColors(getResources().getColor(R.color.klevin_native_video_progress_background_color),
                getResources().getColor(R.color.klevin_native_video_progress_foreground_color));
        LayoutParams progressBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(context, 4));
        progressBarParams.gravity = Gravity.BOTTOM;
        addView(progressBar, progressBarParams);

        posterView = new ImageView(context);
        LayoutParams posterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        posterParams.gravity = Gravity.CENTER;
        addView(posterView, posterParams);

        loadingBar = new ProgressBar(context);
        LayoutParams loadingParams = new LayoutParams(DeviceUtils.dipToPx(context, 40), DeviceUtils.dipToPx(context, 40));
        loadingParams.gravity = Gravity.CENTER;
        addView(loadingBar, loadingParams);

        muteButton = new ImageView(context);
        int muteSize = DeviceUtils.dipToPx(context, 24);
        LayoutParams muteParams = new LayoutParams(muteSize, muteSize);
        muteParams.gravity = Gravity.TOP | Gravity.RIGHT;
        muteParams.topMargin = muteParams.rightMargin = DeviceUtils.dipToPx(context, 8);
        addView(muteButton, muteParams);

        // Stays hidden until show() runs in full control mode.
        muteButton.setVisibility(GONE);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute();
                // In full mode, each tap restarts the 2 s hide timer.
                if (isFullControl()) {
                    scheduleHide(false);
                }
            }
        });

        playButton = new ImageView(context);
        int size = DeviceUtils.dipToPx(context, 68);
        LayoutParams playParams = new LayoutParams(size, size);
        playParams.gravity = Gravity.CENTER;
        addView(playButton, playParams);

        playButton.setVisibility(GONE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
                if (isFullControl()) {
                    scheduleHide(false);
                }
            }
        });
    }

    /**
     * Always cancels the pending hide first. now=true leaves it cancelled, and false re-arms it
     * for DELAY_MAX.
     */
    private void scheduleHide(boolean now) {
        removeCallbacks(hideTask);
        if (!now) {
            postDelayed(hideTask, DELAY_MAX);
        }
    }

    private boolean isFullControl() {
        return controlMode == 1;
    }

    private void toggleMute() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isMuted()) {
            mediaPlayer.unmute();
        } else {
            mediaPlayer.mute();
        }
        updateMuteIcon();
    }

    /**
     * Ignored while loading (1) or idle (4). With a listener set, an ended video (6) calls
     * onReplay and any other state calls onPlayRequested, without touching the player. Without a
     * listener, the ready state (5) switches to progress and resets the bar to 0, and then play or
     * pause is toggled.
     */
    private void togglePlay() {
        if (state == 1
                || state == 4) {
            return;
        }
        if (listener != null) {
            if (state == 6) {
                listener.onReplay();
            } else {
                listener.onPlayRequested();
            }
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        if (state == 5) {
            showProgress();
            progressBar.setProgress(0);
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.play();
        }
        removeCallbacks(updateTask);
        postDelayed(updateTask, 100);
    }

    /**
     * Does nothing if already shown or while loading or idle. Only full mode shows the mute button
     * and arms the auto-hide.
     */
    @Override
    public void show() {
        if (isShown()) {
            return;
        }
        if (state == 1
                || state == 4) {
            return;
        }
        visible = true;
        playButton.setVisibility(VISIBLE);
        updatePlayIcon();
        if (isFullControl()) {
            muteButton.setVisibility(VISIBLE);
            updateMuteIcon();
            scheduleHide(false);
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * An empty url is ignored. posterLoaded follows the load result and later decides whether
     * showReady shows the poster.
     */
    public void loadPoster(String posterUrl) {
        if (StringUtils.isEmpty(posterUrl)) {
            return;
        }
        this.posterUrl = posterUrl;
        ImageLoader.get().load(posterUrl).into(posterView, new ImageLoadListener() {
            @Override
            public void onSuccess() {
                posterLoaded = true;
            }

            @Override
            public void onError(Exception error) {
                posterLoaded = false;
            }
        });
    }

    /**
     * In full mode, hiding also cancels any pending auto-hide.
     */
    @Override
    public void hide() {
        if (!isShown()) {
            return;
        }
        visible = false;
        playButton.setVisibility(GONE);
        if (isFullControl()) {
            muteButton.setVisibility(GONE);
            scheduleHide(true);
        }
    }

    @Override
    public void updateMuteIcon() {
        boolean muted = mediaPlayer != null && mediaPlayer.isMuted();
        muteButton.setImageResource(muted ? R.mipmap.klevin_mute_on : R.mipmap.klevin_mute_off);
    }

    /**
     * The button is scaled to 68 px per 360 px of controller width, so a width of 720 gives 136
     * and a width of 0 before layout gives 0. This replaces the 68 dp size set at construction.
     */
    public void updatePlayIcon() {
        int size = (68 * getWidth()) / 360;
        if (size != lastSize) {
            lastSize = size;
            ViewGroup.LayoutParams params = playButton.getLayoutParams();
            params.height = size;
            params.width = size;
            playButton.setLayoutParams(params);
        }
        boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
        playButton.setImageResource(playing ? R.mipmap.klevin_video_pause : R.mipmap.klevin_video_resume);
    }

    /**
     * Ended: the poster comes back, the spinner and progress bar go away, and the controls are
     * shown so the play button can be used to replay.
     */
    public void showEnded() {
        state = 6;
        loadingBar.setVisibility(GONE);
        posterView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        show();
    }

    /**
     * Loading hides the controls; while loading, show() and togglePlay refuse to act.
     */
    public void showLoading() {
        state = 1;
        loadingBar.setVisibility(VISIBLE);
        posterView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        hide();
    }

    /**
     * Prepared changes only the overlay parts and leaves the play button as it is.
     */
    public void showPrepared() {
        state = 2;
        loadingBar.setVisibility(GONE);
        posterView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Playback display: the poster is hidden so the video shows, and the progress bar becomes
     * visible.
     */
    public void showProgress() {
        state = 3;
        loadingBar.setVisibility(GONE);
        posterView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        updatePlayIcon();
    }

    public void showIdle() {
        state = 4;
        loadingBar.setVisibility(GONE);
        posterView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        updatePlayIcon();
    }

    @Override
    public boolean isShown() {
        return visible;
    }

    /**
     * The poster is shown only if its image loaded successfully.
     */
    public void showReady() {
        state = 5;
        loadingBar.setVisibility(GONE);
        posterView.setVisibility(posterLoaded ? VISIBLE : GONE);
        progressBar.setVisibility(GONE);
        updatePlayIcon();
    }

    /**
     * Any value outside 0..1 becomes 0. The mute button is visible only when the controls are
     * shown and the mode is full.
     */
    public void setControlMode(int controlMode) {
        if (controlMode < 0 || controlMode > 1) {
            controlMode = 0;
        }
        this.controlMode = controlMode;
        if (isShown()) {
            muteButton.setVisibility(isFullControl() ? VISIBLE : GONE);
        } else {
            muteButton.setVisibility(GONE);
        }
        updateMuteIcon();
    }

    public void setControllerListener(ControllerListener l) {
        this.listener = l;
    }

    @Override
    public void setMediaPlayer(VideoPlayer player) {
        this.mediaPlayer = player;
    }

    public interface ControllerListener {
        void onReplay();

        void onPlayRequested();
    }
}
