package com.hy.multiapp.master;

import com.hy.lib_statistics.EventLog;
import com.hy.multiapp.master.common.AppPrefs;
import com.tencent.mmkv.MMKV;

import backend.BackendServer;

/**
 * The app as it starts once the privacy agreement was given on an earlier start, pointed at a
 * backend replacement. Everything after the stored state is App's own start.
 */
public class AgreedApp extends App {
    static BackendServer server;

    @Override
    public void onCreate() {
        // a new process: the event log of an earlier test in this JVM is not initialised here
        EventLog.mIsInit = false;
        server = BackendServer.start();
        MMKV.initialize(this);
        AppPrefs.saveString(AppPrefs.Keys.API_BASE_URL, server.baseUrl());
        AppPrefs.setPrivacyAgreed(true);
        super.onCreate();
    }
}
