/*
 * Serves the Messenger that guest app processes bind to and handles their messages one at a time
 * on the main looper. handleGuestMessage reads the virtual user id and package from each message's
 * data and drops any message without a package. It then does one of three things: stores the
 * guest's reply Messenger, answers a heartbeat through sendToGuest, or records foreground state
 * and posts a ResultEvent. The tracker and registry are static, so every binding of the service
 * shares them, and getForegroundPackage reads that same tracker for callers outside the service.
 */
package com.hy.multiapp.master.m_va.delegate;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hy.multiapp.master.common.constants.AppConstants;
import com.hy.multiapp.master.common.events.ResultEvent;
import com.lody.virtual.helper.utils.VLog;

import org.greenrobot.eventbus.EventBus;

/**
 * The host side of the guests' Messenger link (VirtualAppCallback): 10000 registers a guest's
 * reply messenger, 10001 is its heartbeat (answered with 20001), 10002 tells whether it is in
 * the foreground. Each state change is posted as a ResultEvent whose data is the package now in
 * front ("" when none).
 */
public class MessengerService extends Service {
    private static final String TAG = "MessengerService";

    private static final StateTracker stateTracker = new StateTracker(null);
    private static final MessengerRegistry messengerRegistry = new MessengerRegistry();

    /**
     * Because all guest messages are handled on the main looper, registry and tracker updates made
     * from this handler never interleave.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleGuestMessage(msg);
        }
    });

    /**
     * Returns an empty string instead of null when the tracker has no active package, which is the
     * same value ResultEvent carries for that case.
     */
    public static String getForegroundPackage() {
        String name = stateTracker.findActiveName();
        return name != null ? name : "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void handleGuestMessage(Message msg) {
        Bundle data = msg.getData();
        // A message without a user id is treated as coming from user 0.
        int userId = data.getInt(AppConstants.ServiceExtras.EXTRA_VIRTUAL_USER_ID, 0);
        String packageName = data.getString(AppConstants.ServiceExtras.EXTRA_PACKAGE_NAME);
        VLog.d(TAG, "guest message " + msg.what + " from " + userId + "/" + packageName);
        // Every case needs the package to look up the registry or tracker, so a message without
        // one is logged and then ignored.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        switch (msg.what) {
            case AppConstants.ErrorCodes.MSG_REGISTER_MESSENGER:
                // msg.replyTo is the guest's own Messenger, and it is what sendToGuest later looks
                // up to answer heartbeats.
                messengerRegistry.registerMessenger(userId, packageName, msg.replyTo);
                break;
            case AppConstants.ErrorCodes.MSG_HEARTBEAT:
                Bundle reply = new Bundle();
                // The heartbeat reply always carries false for the ad-lock extra.
                reply.putBoolean(AppConstants.ServiceExtras.EXTRA_IS_AD_LOCK, false);
                sendToGuest(userId, packageName, AppConstants.ErrorCodes.MSG_HEARTBEAT_REPLY, reply);
                break;
            case AppConstants.ErrorCodes.MSG_APP_FOREGROUND:
                boolean foreground = data.getBoolean(AppConstants.ServiceExtras.EXTRA_IS_APP_FOREGROUND, false);
                // The flag is stored before posting, so getForegroundPackage in the event already
                // reflects this change.
                stateTracker.setFlag(userId, packageName, foreground);
                EventBus.getDefault().post(new ResultEvent(foreground, msg.what,
                        packageName, getForegroundPackage()));
                break;
            default:
                break;
        }
    }

    /**
     * Sends nothing if the guest never registered a Messenger.
     */
    private void sendToGuest(int userId, String packageName, int what, Bundle data) {
        Messenger guest = messengerRegistry.getMessenger(userId, packageName);
        if (guest == null) {
            return;
        }
        Message message = Message.obtain(null, what);
        message.setData(data);
        try {
            guest.send(message);
        } catch (RemoteException e) {
            // A failed send removes the guest's Messenger, so later replies to it are skipped
            // until it registers again.
            messengerRegistry.removeMessenger(userId, packageName);
        }
    }
}
