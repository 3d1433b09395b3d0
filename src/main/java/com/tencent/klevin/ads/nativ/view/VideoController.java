package com.tencent.klevin.ads.nativ.view;

/**
 * 原生广告的视频播放控制层
 */
public interface VideoController {

    /**
     * 显示控制层
     */
    void show();

    /**
     * 隐藏控制层
     */
    void hide();

    /**
     * 刷新控制层静音状态
     */
    void updateMuteIcon();

    /**
     * 控制层是否正在显示
     *
     * @return true，控制层正在显示，false：控制层正在隐藏
     */
    boolean isShown();

    /**
     * 设置视频播放器
     *
     * @param player 视频播放器
     */
    void setMediaPlayer(VideoPlayer player);
}
