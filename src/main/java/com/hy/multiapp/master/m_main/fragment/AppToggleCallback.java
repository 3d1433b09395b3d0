/*
 * Completion callback for a deferred task on an app item: it refreshes the item's enabled flag
 * from AdHelper, asks the fragment's adapter to redraw that item, and then shows an optional
 * toast.
 */
package com.hy.multiapp.master.m_main.fragment;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.m_ad.AdHelper;
import com.hy.multiapp.master.m_main.item.AppItem;

import org.jdeferred.DoneCallback;

class AppToggleCallback implements DoneCallback<Void> {
    final MainFragment fragment;
    final AppItem appItem;
    final String message;

    AppToggleCallback(MainFragment fragment, AppItem appItem, String message) {
        this.fragment = fragment;
        this.appItem = appItem;
        this.message = message;
    }

    @Override
    public void onDone(Void result) {
        // The enabled state is re-read from AdHelper on every completion; the type stays.
        appItem.enabled = AdHelper.isAppEnabled(appItem.position, appItem.packageName);
        fragment.adapter.notifyApp(appItem);
        // A null or empty message skips the toast, so callers can pass either when there is
        // nothing to announce.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }
}
