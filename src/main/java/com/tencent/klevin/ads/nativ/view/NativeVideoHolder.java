/*
 * Static store shared by the list item and the detail page: the video view, controller view,
 * controller listener, original container, video size and the autoPlay flag. The container is held
 * weakly and the views strongly. The detail page reads the views, then applyVideoState and
 * restoreViews move them back. restoreViews runs reset after the attach, which clears every field
 * so the next ad starts from defaults.
 */
package com.tencent.klevin.ads.nativ.view;

import android.view.ViewGroup;

import com.tencent.klevin.utils.ThreadUtils;

import java.lang.ref.WeakReference;

/**
 * 缓存原生视频播放层与控制层。
 */
public class NativeVideoHolder {

    /**
     * Held weakly, so a discarded list container is not kept alive. If it has been collected,
     * restoreViews only resets.
     */
    private static WeakReference<ViewGroup> container;

    private static CustomVideoView videoView;
    private static VideoControllerView controllerView;
    private static VideoControllerView.ControllerListener controllerListener;

    private static int videoWidth;
    private static int videoHeight;

    /**
     * Defaults to true and returns to true on reset. applyVideoState mutes when it is true.
     */
    private static boolean autoPlay = true;

    public static ViewGroup getContainer() {
        return container != null ? container.get() : null;
    }

    public static void setVideoWidth(int videoWidth) {
        NativeVideoHolder.videoWidth = videoWidth;
    }

    public static void setContainer(ViewGroup container) {
        NativeVideoHolder.container = new WeakReference<>(container);
    }

    /**
     * Moves both views into nextContainer. If any argument is null it returns without calling the
     * callback. If either view still has a parent, it detaches it and retries 50 ms later,
     * repeating until both are free. The video is then added first and the controller second, so
     * the controller draws on top, both filling the container.
     */
    public static void attachViews(final ViewGroup nextContainer,
                                   final CustomVideoView nextVideoView,
                                   final VideoControllerView nextControllerView,
                                   final AttachCallback callback) {

        if (nextContainer == null || nextVideoView == null || nextControllerView == null) {
            return;
        }

        boolean notReady = false;

        if (nextVideoView.getParent() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) nextVideoView.getParent();
            vg.removeView(nextVideoView);
            // Adding straight after removeView is avoided; the retry waits 50 ms.
            notReady = true;
        }

        if (nextControllerView.getParent() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) nextControllerView.getParent();
            vg.removeView(nextControllerView);
            notReady = true;
        }

        if (notReady) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachViews(nextContainer, nextVideoView, nextControllerView, callback);
                }
            }, 50);
        } else {
            nextContainer.addView(nextVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            nextContainer.addView(nextControllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (callback != null) {
                callback.onAttached();
            }
        }
    }

    public static void setVideoView(CustomVideoView videoView) {
        NativeVideoHolder.videoView = videoView;
    }

    public static void setControllerListener(VideoControllerView.ControllerListener controllerListener) {
        NativeVideoHolder.controllerListener = controllerListener;
    }

    public static void setControllerView(VideoControllerView controllerView) {
        NativeVideoHolder.controllerView = controllerView;
    }

    public static void setAutoPlay(boolean autoPlay) {
        NativeVideoHolder.autoPlay = autoPlay;
    }

    public static CustomVideoView getVideoView() {
        return videoView;
    }

    public static void setVideoHeight(int videoHeight) {
        NativeVideoHolder.videoHeight = videoHeight;
    }

    /**
     * Compares by identity, not equality.
     */
    public static boolean isVideoView(CustomVideoView view) {
        return view == videoView;
    }

    public static VideoControllerView getControllerView() {
        return controllerView;
    }

    public static VideoControllerView.ControllerListener getControllerListener() {
        return controllerListener;
    }

    public static int getVideoWidth() {
        return videoWidth;
    }

    public static int getVideoHeight() {
        return videoHeight;
    }

    public static boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * With no container left, the fields are cleared at once. Otherwise they are cleared only
     * after the attach succeeds; if either cached view is null, attachViews returns without
     * calling back, so reset does not run.
     */
    public static void restoreViews() {
        ViewGroup container = NativeVideoHolder.getContainer();

        if (container == null) {
            reset();
            return;
        }

        NativeVideoHolder.attachViews(container, NativeVideoHolder.getVideoView(),
                NativeVideoHolder.getControllerView(),
                new AttachCallback() {
                    @Override
                    public void onAttached() {
                        reset();
                    }
                });
    }

    /**
     * Switches the views back to list behaviour: controller visibility changes are turned off, the
     * sound follows autoPlay, the controller goes to simple mode 0 and gets the saved listener
     * back.
     */
    public static void applyVideoState() {
        if (videoView != null) {
            videoView.setDisableChangeControllerVisibility(true);
            if (NativeVideoHolder.isAutoPlay()) {
                videoView.mute();
            } else {
                videoView.unmute();
            }
        }
        if (controllerView != null) {
            // 0：简单控制模式
            controllerView.setControlMode(0);
            controllerView.setControllerListener(NativeVideoHolder.getControllerListener());
        }
    }

    /**
     * Clears references only and does nothing to the views themselves.
     */
    public static void reset() {
        container = null;
        videoView = null;
        controllerView = null;
        controllerListener = null;
        videoWidth = 0;
        videoHeight = 0;

        autoPlay = true;
    }

    public interface AttachCallback {
        void onAttached();
    }
}
