/*
 * Playback calls and state queries that the controller uses to toggle play and mute, plus
 * callbacks for playback events.
 */
package com.tencent.klevin.ads.nativ.view;

public interface VideoPlayer {

    interface PlayerListener {
        void onPlayStart();
        void onProgress(int position, int max);
        void onPlayPause();
        void onPlayEnd();
        void onPlayError(int what, int extra);
        void onPlayPrepared();
        void onPlayResume();
    }

    void play();
    void pause();
    void mute();
    void unmute();
    boolean isPlaying();
    boolean isMuted();
}
