package com.hy.multiapp.master.m_ad.skip;

public final class SkipCallbacks {
    public static void notifyLoad(final AdSkipDataSource.LoadCallback callback, String error) {
    }
}
