package com.hy.multiapp.master.m_va.delegate;

import android.app.Application;

import com.lody.virtual.client.core.VirtualCore;

/**
 * Given to the engine in the main package's guest processes for a guest's install and uninstall
 * requests.
 */
public class VAppRequestListener implements VirtualCore.AppRequestListener {
    private final Application application;

    public VAppRequestListener(Application application) {
        this.application = application;
    }
}
