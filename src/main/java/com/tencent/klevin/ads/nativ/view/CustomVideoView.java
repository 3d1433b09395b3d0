package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * TextureView that owns one MediaPlayer and is its listener. Playback starts only once a source is
 * set, the player is prepared and the surface is ready, and these can arrive in any order.
 */
public class CustomVideoView extends TextureView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, VideoPlayer {
    private SurfaceTexture surfaceTexture = null;
    private volatile MediaPlayer mediaPlayer = null;
    private Surface surface = null;
    private VideoPlayer.PlayerListener playerListener;
    private VideoController controller;
    private int videoWidth;
    private int videoHeight;
    private int fallbackWidth;
    private int fallbackHeight;
    private PlaybackState state;
    private boolean prepared;
    private boolean playRequested;
    private boolean surfaceReady;
    private boolean sourceSet;
    private int pendingSeekPosition;
    private boolean seekPending;
    private String videoPath;
    private boolean disableControllerVisibility;
    private boolean muted;
    private AudioManager audioManager;
    private ScaleType scaleType = ScaleType.DEFAULT;
    private long lastTouchTime = 0;
    private boolean needsReload = false;
    private boolean resumeOnPlay = false;
    private int savedPosition = 0;

    // Keeps detached views; the oldest one releases its MediaPlayer when the queue is full
    private static class PlayerRegistry {
        private static volatile PlayerRegistry instance;
        private ArrayBlockingQueue<WeakReference<CustomVideoView>> views = null;
        private int maxSize = -1;

        private PlayerRegistry() {
            // Capacity 16 is above maxSize, so offer never rejects a view that passed the size
            // check in register.
            views = new ArrayBlockingQueue<WeakReference<CustomVideoView>>(16);
        }

        /**
         * Double-checked locking; the volatile instance makes the constructed registry visible to
         * other threads.
         */
        public static PlayerRegistry getInstance() {
            if (instance == null) {
                synchronized (PlayerRegistry.class) {
                    if (instance == null) {
                        instance = new PlayerRegistry();
                    }
                }
            }
            return instance;
        }

        /**
         * maxSize is set lazily to 5. A value of 0 makes register refuse every view.
         */
        private int getMaxSize() {
            if (maxSize < 0) {
                maxSize = 5;
            }
            return maxSize;
        }

        public boolean register(final CustomVideoView view) {
            if (view == null)
                return false;

            if (getMaxSize() == 0)
                return false;

            // When the queue already holds maxSize (5) views, the oldest one is polled and its
            // player released before this view is added. For example, the sixth detached view
            // frees the first view's player.
            if (views.size() == getMaxSize()) {
                final WeakReference<CustomVideoView> oldest = views.poll();
                if (oldest != null) {
                    CustomVideoView oldestView = oldest.get();
                    if (oldestView != null) {
                        oldestView.releaseMediaPlayer();
                    }
                }
            }
            final WeakReference<CustomVideoView> weakView = new WeakReference<CustomVideoView>(view);
            return views.offer(weakView);
        }

        /**
         * Matches the referent by identity. References whose view has been collected stay queued
         * until polled.
         */
        public boolean unregister(final CustomVideoView view) {
            if (view == null)
                return false;

            WeakReference<CustomVideoView> target = null;
            for (WeakReference<CustomVideoView> ref : views) {
                if (view == ref.get()) {
                    target = ref;
                    break;
                }
            }
            if (target != null) {
                return views.remove(target);
            }
            return false;
        }
    }

    public enum ScaleType {
        DEFAULT,
        CROP,
        CENTER_CROP
    }

    public enum PlaybackState {
        ERROR,
        UNINITIALIZED,//this is the initial reset of the mediaplayer
        PREPARED,
        PLAY,
        STOP,
        PAUSE,
        END
    }

    public CustomVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // reset must run first so that a MediaPlayer exists. Listeners are set on every init
        // because restorePlayer builds a new player after releaseMediaPlayer.
        reset();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        setSurfaceTextureListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * Reuses an existing player by resetting it to idle, so it can take a new data source.
     * prepared and playRequested are cleared, so play waits for the next onPrepared. sourceSet,
     * surfaceReady and muted are kept.
     */
    private void reset() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
        playRequested = false;
        seekPending = false;
        pendingSeekPosition = 0;
        state = PlaybackState.UNINITIALIZED;//初始状态
    }

    private void attachController() {
        if (mediaPlayer != null && controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    private void hideController() {
        if (controller != null) {
            controller.hide();
        }
    }

    private void showController() {
        if (controller != null) {
            controller.show();
        }
    }

    //The player is usable when it exists and is neither in error nor uninitialized
    private boolean isPlayable() {
        final boolean condition;
        if (mediaPlayer == null || state == PlaybackState.ERROR || state == PlaybackState.UNINITIALIZED) {
            condition = false;
        } else {
            condition = true;
        }
        return condition;
    }

    //we prepare asynchronously the mediaPlayer
    private void prepareAsync() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
        } catch (IllegalStateException e) {
        }
    }

    //When we attach the surface, as before we check if everything is ok. If playback was requested and the player is prepared, we start it once the surface is set
    private void attachSurface() {
        if (null == surfaceTexture) {
            return;
        }
        if (null == mediaPlayer) {
            return;
        }
        if (null == surface) {
            surface = new Surface(surfaceTexture);
        }

        mediaPlayer.setSurface(surface);
        surfaceReady = true;
        // Covers the case where preparation finished before the surface existed.
        if (sourceSet && playRequested && prepared) {
            play();
        }
    }

    /**
     * Called when the registry evicts this view. needsReload makes onAttachedToWindow rebuild the
     * player, and savedPosition is kept for that.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            state = PlaybackState.UNINITIALIZED;
            needsReload = true;
            sourceSet = false;
        }
    }

    private void restorePlayer() {
        // State is UNINITIALIZED here, so the seek below is only stored as pending and runs in
        // onPrepared.
        init();
        if (savedPosition > 0) {
            seekTo(savedPosition);
        }
        float volume = 1.0f;
        if (muted) {
            volume = 0.0f;
        }
        // A new player plays at full volume, so the mute state is applied again.
        mediaPlayer.setVolume(volume, volume);
        if (videoPath != null) {
            try {
                mediaPlayer.setDataSource(videoPath);
                sourceSet = true;
                prepareAsync();
            } catch (Exception e) {
                state = PlaybackState.ERROR;
                if (playerListener != null)
                    playerListener.onPlayError(0, 0);
            }
        }
    }

    private void requestAudioFocus() {
        // Focus is requested only when audible and playing, which is why play sets state to PLAY
        // before calling this.
        if (!muted && state == PlaybackState.PLAY && audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    //对VideoPlayer接口的override
    @Override
    public void play() {
        if (!sourceSet) {
            return;
        }
        // Set before the prepared and surface checks, so onPrepared or attachSurface can start
        // playback later. Without a source the request is dropped.
        playRequested = true;
        if (!prepared) {
            return;
        }
        if (!surfaceReady) {
            return;
        }
        if (state == PlaybackState.PLAY) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }

        // Paused or interrupted playback resumes and reports onPlayResume. A first start from
        // PREPARED goes through the next branch and reports onPlayStart.
        if (resumeOnPlay || state == PlaybackState.PAUSE) {
            state = PlaybackState.PLAY;
            resumeOnPlay = false;
            mediaPlayer.start();
            requestAudioFocus();
            if (playerListener != null)
                playerListener.onPlayResume();
        } else if (state != PlaybackState.END && state != PlaybackState.STOP) {
            state = PlaybackState.PLAY;
            requestAudioFocus();
            mediaPlayer.start();
            if (playerListener != null)
                playerListener.onPlayStart();
        } else {
            // After END or STOP the source is reloaded. setDataSource resets and clears
            // playRequested, so it is set again, and playback then begins from onPrepared.
            setDataSource(videoPath);
            playRequested = true;
        }
    }


    /**
     * Before the player is playable, only the latest position is kept and applied in onPrepared.
     */
    public void seekTo(final int msec) {
        if (isPlayable()) {
            mediaPlayer.seekTo(msec);
            seekPending = false;
            pendingSeekPosition = 0;
        } else {
            seekPending = true;
            pendingSeekPosition = msec;
        }
    }

    //Pauses playback and abandons the audio focus
    @Override
    public void pause() {
        if (state == PlaybackState.UNINITIALIZED) {
            return;
        }
        if (state == PlaybackState.PREPARED) {
            return;
        }
        if (state == PlaybackState.PAUSE) {
            return;
        }
        if (state == PlaybackState.STOP) {
            return;
        }
        if (state == PlaybackState.END) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }

        // State becomes PAUSE even if the player was not actually playing. resumeOnPlay is set
        // only when a running playback was paused. The listener is notified either way.
        state = PlaybackState.PAUSE;
        if (mediaPlayer.isPlaying()) {
            resumeOnPlay = true;
            mediaPlayer.pause();
        }
        abandonAudioFocus();
        if (playerListener != null)
            playerListener.onPlayPause();
    }


    //Let's not forget to update the MuteIcon in the controller to employ the proper Icon
    @Override
    public void mute() {
        // No-op when already muted, so the icon and audio focus change only on a real transition.
        if (mediaPlayer == null || state == PlaybackState.ERROR || muted) {
            return;
        }

        mediaPlayer.setVolume(0.0f, 0.0f);
        muted = true;
        if (controller != null) {
            controller.updateMuteIcon();
        }
        abandonAudioFocus();
    }

    //When unmuting we request the audio focus again
    @Override
    public void unmute() {
        if (mediaPlayer == null || state == PlaybackState.ERROR || !muted) {
            return;
        }

        mediaPlayer.setVolume(1.0f, 1.0f);
        muted = false;
        if (controller != null) {
            controller.updateMuteIcon();
        }
        requestAudioFocus();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the up that ends a gesture toggles. The 100 ms window in toggleController drops
        // quick repeats.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            toggleController();
        }
        return super.dispatchTouchEvent(ev);
    }

    //Getters and setters
    @Override
    public boolean isPlaying() {
        boolean playing = false;

        if (isPlayable()) {
            playing = mediaPlayer.isPlaying();//内部调用的是播放器的isPlaying接口
        }
        return playing;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    //we unregister this view and release the Mediaplayer
    public void release() {
        // Unregistering first keeps the registry from releasing this player again. needsReload is
        // not set, so reattaching does not rebuild the player.
        PlayerRegistry.getInstance().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            state = PlaybackState.UNINITIALIZED;
            surfaceTexture = null;
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }

    //return the time in the mediaPlayer stream -- careful if you call this when the mediaplayer is not prepared it will return 0!
    public int getCurrentPosition() {
        if (isPlayable()) {
            // A finished video reports its full duration as the position.
            if (state == PlaybackState.END) {
                return getDuration();
            }
            return mediaPlayer.getCurrentPosition();//call to the MediaPlayer API
        } else {
            return 0;
        }
    }

    //returns the duration of the video in play, if possible. Same as above, call it after prepared or it will return 0
    public int getDuration() {
        if (isPlayable()) {
            return mediaPlayer.getDuration();//call to the MediaPlayer API
        } else {
            return 0;
        }
    }

    //getters
    public String getVideoPath() {
        return videoPath;
    }

    public PlaybackState getVideoState() {
        return state;
    }

    public void toggleController() {
        // Calls within 100 ms of the last accepted toggle are ignored. For example, events at 0,
        // 40 and 150 ms toggle at 0 and 150.
        if (System.currentTimeMillis() - lastTouchTime < 100) {
            return;
        }
        lastTouchTime = System.currentTimeMillis();

        if ((controller != null) && !disableControllerVisibility) {
            if (controller.isShown()) {
                hideController();
            } else {
                showController();
            }
        }
    }

    //When the view attaches to the window, we reload the Mediaplayer if we need to do so
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view back on screen leaves the registry so eviction cannot release its player.
        PlayerRegistry.getInstance().unregister(this);
        if (needsReload) {
            restorePlayer();
            needsReload = false;
        }
    }

    //When we complete
    @Override
    public void onCompletion(final MediaPlayer mp) {
        // The guard makes onPlayEnd fire once per completion.
        if (state != PlaybackState.END) {
            state = PlaybackState.END;
            abandonAudioFocus();
            if (playerListener != null)
                playerListener.onPlayEnd();
        }
    }

    //When we detach, we register this view so its mediaPlayer can be released later
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The position is saved before the player may be evicted. Only views that still hold a
        // player are registered.
        savedPosition = getCurrentPosition();
        if (mediaPlayer != null) {
            PlayerRegistry.getInstance().register(this);
        }
    }

    //On the first error we abandon the audio focus and notify the listener
    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        if (state != PlaybackState.ERROR) {
            state = PlaybackState.ERROR;
            abandonAudioFocus();
            if (playerListener != null)
                playerListener.onPlayError(what, extra);
        }
        // Returning true tells MediaPlayer the error was handled, so OnCompletionListener is not
        // called for it.
        return true;
    }

    //When we measure the size, we need to obtain it appropiately depending on the scaleTYpe requested.
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // The video size is the preferred size. It is used as-is while the video size is unknown.
        int width = TextureView.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = TextureView.getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            if (scaleType == ScaleType.CROP && (widthSize != 0 || heightSize != 0)) {

                // Enlarge one side so the video keeps its aspect ratio and covers the area
                if (widthSize * videoHeight >= videoWidth * heightSize && widthSize != 0) {
                    // Height grows only when the video is relatively taller than the area or the
                    // height is unconstrained. Example: video 1080x1920 in 1080x1080 gives height
                    // 1920*1080/1080 = 1920.
                    if (videoHeight * widthSize > videoWidth * heightSize || heightSize == 0) {
                        heightSize = videoHeight * widthSize / videoWidth;
                    }
                } else {
                    // Example: video 1920x1080 in 1080x1080 gives 1080*1080 < 1920*1080, so width
                    // = 1920*1080/1080 = 1920.
                    widthSize = videoWidth * heightSize / videoHeight;
                }

                //We need to adapt the sizes to the ScreenMetrix to avoid exceeding them
                final DisplayMetrics displayMetrics = getContext().getApplicationContext().getResources().getDisplayMetrics();
                final int displayWidth = displayMetrics.widthPixels;
                final int displayHeight = displayMetrics.heightPixels;
                if (widthSize > displayWidth) {
                    widthSize = displayWidth;
                }
                if (heightSize > displayHeight) {
                    heightSize = displayHeight;
                }

                width = widthSize;
                height = heightSize;
            } else if (scaleType == ScaleType.CENTER_CROP) {
                // The measured size stays the default and a matrix crops instead. Example: view
                // 1000x1000, video 1920x1080: scaleWidth ≈ 0.52, scaleHeight ≈ 0.93, so x is
                // scaled about 1.78 and y by 1, restoring 16:9 and cropping the sides.
                final float scaleWidth = width * 1.0f / videoWidth;
                final float scaleHeight = height * 1.0f / videoHeight;
                final float scale = Math.max(scaleWidth, scaleHeight);
                final int pivotPointX = width / 2;
                final int pivotPointY = height / 2;
                Matrix matrix = getMatrix();
                matrix.setScale(scale / scaleWidth, scale / scaleHeight, pivotPointX, pivotPointY);
                setTransform(matrix);
            } // for exact width / height we need to know the aspect ratio for sure
            else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * heightSize < widthSize * videoHeight) {
                    width = heightSize * videoWidth / videoHeight;
                    height = heightSize;
                } else if (videoWidth * heightSize > widthSize * videoHeight) {
                    width = widthSize;
                    height = widthSize * videoHeight / videoWidth;
                } else {
                    width = widthSize;
                    height = heightSize;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSize;
                height = widthSize * videoHeight / videoWidth;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSize;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSize;
                width = heightSize * videoWidth / videoHeight;
                if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                height = videoHeight;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                    // too tall, decrease both width and height
                    height = heightSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                    // too wide, decrease both width and height
                    width = widthSize;
                    height = widthSize * videoHeight / videoWidth;
                }
            }
        } else if (fallbackWidth > 0 && fallbackHeight > 0) {

            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            // for compatibility, we adjust size based on aspect ratio
            if (width * fallbackHeight >= fallbackWidth * height && height != 0) {
                if (fallbackHeight * width > fallbackWidth * height || width == 0) {
                    width = fallbackWidth * height / fallbackHeight;
                }
            } else {
                height = fallbackHeight * width / fallbackWidth;
            }
        }
        setMeasuredDimension(width, height);
    }

    //When it is prepared, we have obtained the sizes, and if we have a pendingSeek we make it, we will do the same if playrequested
    @Override
    public void onPrepared(final MediaPlayer mp) {
        // Width and height are read here for layout. The pending seek runs before play so playback
        // starts at the saved position.
        state = PlaybackState.PREPARED;
        prepared = true;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (playerListener != null)
            playerListener.onPlayPrepared();

        if (seekPending) {
            seekTo(pendingSeekPosition);
        }
        // surfaceReady is checked so the start waits for attachSurface when the surface arrives
        // later.
        if (playRequested && surfaceReady) {
            play();
        }
    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // The first texture is kept. On API 16 and later, later callbacks put the kept texture
        // back into the view. Older versions release it and wrap the new one.
        if (null == surfaceTexture) {
            surfaceTexture = surface;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setSurfaceTexture(surfaceTexture);
        } else {
            surfaceTexture.release();
            surfaceTexture = surface;
            if (null != this.surface) {
                this.surface.release();
            }
            this.surface = new Surface(surfaceTexture);
        }
        attachSurface();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is kept stops TextureView from releasing it, so it can
        // be reattached. playRequested is cleared so a returning surface does not start playback
        // by itself.
        playRequested = false;
        surfaceReady = false;
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        this.surfaceTexture = surface;
    }

    //When the video size is set
    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // Zero sizes come before the video track is known, and layout is skipped for them.
        if (videoWidth != 0 && videoHeight != 0) {
            requestLayout();
        }
    }

    //Just setting the source for the Mediaplayer as a filepath
    public void setDataSource(String path) {
        // MediaPlayer accepts a data source only in the idle state, hence reset first. Only
        // IOException is caught; it sets ERROR and reports (0, 0).
        reset();
        try {
            mediaPlayer.setDataSource(path);
            sourceSet = true;
            videoPath = path;
            prepareAsync();
        } catch (IOException ex) {
            state = PlaybackState.ERROR;
            if (playerListener != null)
                playerListener.onPlayError(0, 0);
        }
    }

    //To specify whether we will disable the automatic toggle of the Controller when we click on the Video
    public void setDisableChangeControllerVisibility(final boolean disableVisibilityChange) {
        this.disableControllerVisibility = disableVisibilityChange;
    }

    //with this we loop the video within the mediaplayer
    public void setLooping(final boolean loop) {
        // Needs a live player; after release() mediaPlayer is null.
        mediaPlayer.setLooping(loop);
    }

    //We set the playerlistener, for responding to the events produced
    public void setMediaPlayerListener(final VideoPlayer.PlayerListener mediaPlayerListener) {
        this.playerListener = mediaPlayerListener;
    }

    //In case we want to alter the type of scale we set that here
    public void setScaleType(final ScaleType scale) {
        this.scaleType = scale;
    }

    //We attach the controller, hide it and hand it this player
    public void setVideoController(final VideoController videoController) {
        // The controller starts hidden and receives this player only while a MediaPlayer exists.
        this.controller = videoController;
        hideController();
        attachController();
    }

}
