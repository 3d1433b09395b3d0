package com.hy.multiapp.master.m_ad.skip;

public interface SkipListener {
    /**
     * Callback called when user intends to skip ad
     */
    void onSkip();
}
