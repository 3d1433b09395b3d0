/*
 * Carries metadata for one media item (duration, timestamp, title, height, width and url) as a
 * mutable holder whose setters store each value as given, without any checks.
 */
package com.anythink.expressad.foundation.model;

public final class MediaInfo {
    private long duration;

    private long timestamp;

    private String title;

    private int height;

    private int width;

    private String url;

    /**
     * Unlike the other getters, this one is private, so a title stored through setTitle can be
     * read back only from inside this class.
     */
    private String getTitle() {
        return title;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final String getUrl() {
        return url;
    }

    public final void setDuration(long duration){
        this.duration = duration;
    }

    public final void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public final void setTitle(String title){
        this.title = title;
    }

    public final void setHeight(int height){
        this.height = height;
    }
    public final void setWidth(int width){
        this.width = width;
    }

    public final void setUrl(String url){
        this.url = url;
    }
}
