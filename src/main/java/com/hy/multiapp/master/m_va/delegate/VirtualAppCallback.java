/*
 * Connects a virtualized app process to a service in the host package over Messenger IPC and keeps
 * that link tied to the app's activities. afterApplicationCreate must run first: it stores the
 * Application and creates the ActivityStackManager that the other methods dereference. When the
 * running-activity count reaches one, the callback binds to MessengerService and starts a
 * one-second tick that sends a heartbeat every 60 ticks; when the count drops to zero it unbinds
 * and stops the tick. Foreground and background changes are reported with the same message code
 * and a boolean extra. Host replies arrive on the main looper and go to handleHostMessage, which
 * can send the user back to the host or forward a type to a private-space handler via reflection.
 */
package com.hy.multiapp.master.m_va.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.multiapp.master.common.constants.AppConstants;
import com.hy.multiapp.master.common.manager.ActivityStackManager;
import com.hy.multiapp.master.m_va.hook.ClipboardHook;
import com.lody.virtual.client.core.AppCallback;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.helper.utils.VLog;
import com.lody.virtual.os.VUserHandle;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class VirtualAppCallback implements AppCallback {

    static String TAG = "com.hy.multiapp.master.m_va.delegate.i";
    /**
     * Heartbeats go out every 60 ticks of TICK_INTERVAL_MS, so once per minute of activity time.
     */
    private static final int HEARTBEAT_INTERVAL_SEC = 60;
    private static final long TICK_INTERVAL_MS = 1000L;
    /**
     * Counts ticks since the last startHeartbeat; both startHeartbeat and stopHeartbeat reset it
     * to 0.
     */
    private int aliveSeconds = 0;
    /**
     * Non-null from the moment a bind starts until unbindHost clears it, which is what stops
     * initConnection from binding twice.
     */
    private ServiceConnection serviceConnection;
    /**
     * Receives the host's replies; it is attached as replyTo on every outgoing message.
     */
    private Messenger replyMessenger;
    /**
     * Set only once the service connects; while it is null, sendMessageToHost drops messages.
     */
    private Messenger hostMessenger;
    /**
     * Runs on the main looper, like replyMessenger's handler, so the tick and message handling
     * share one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tickRunnable = null;
    private Application initialApplication;
    /**
     * Set in afterApplicationCreate; initConnection, unbindHost and sendMessageToHost all
     * dereference it.
     */
    private Application application;
    private ActivityStackManager stackManager;

    public VirtualAppCallback(Application mInitialApplication) {
        initialApplication = mInitialApplication;

        VLog.e(TAG,"VaAppCallback()==>packageName="+mInitialApplication.getPackageName()+", processName="+ VirtualCore.get().getProcessName());
    }

    @Override
    public void beforeActivityOnCreate(Activity activity) {

    }

    @Override
    public void beforeActivityOnStart(Activity activity) {

    }

    @Override
    public void beforeActivityOnResume(Activity activity) {

    }

    @Override
    public void beforeActivityOnStop(Activity activity) {

    }

    @Override
    public void beforeActivityOnDestroy(Activity activity) {

    }

    @Override
    public void afterActivityOnCreate(Activity activity) {

    }

    @Override
    public void afterActivityOnStart(Activity activity) {

    }

    @Override
    public void afterActivityOnResume(Activity activity) {

    }

    @Override
    public void afterActivityOnStop(Activity activity) {

    }

    @Override
    public void afterActivityOnDestroy(Activity activity) {

    }

    @Override
    public void beforeApplicationCreate(String packageName, String processName, Application application) {
        VLog.e(TAG,"beforeApplicationCreate()==>packageName=" + packageName + ", processName=" + processName);
    }

    @Override
    public void afterApplicationCreate(String packageName, String processName, Application mainApplication) {
        VLog.e(TAG,"afterApplicationCreate()==>packageName=" + packageName + ", processName=" + processName);
        this.application = mainApplication;
        stackManager = new ActivityStackManager(application);
        stackManager.registerActivityLifecycleCallbacks(application, new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // A count of 1 marks the move from no activities to one; initConnection returns
                // early if a bind is already in progress, and startHeartbeat restarts the tick
                // from 0.
                if (stackManager.getRunningActivityCount() == 1){
                    initConnection();
                    startHeartbeat();

                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Reaching zero activities tears down both the binding and the tick, so the next
                // first activity sets them up again.
                if (stackManager.getRunningActivityCount() <= 0){
                    unbindHost();
                    stopHeartbeat();
                }
            }
        });

        stackManager.registerApplicationLifecycleCallbacks(new ActivityStackManager.ApplicationLifecycleCallbacks() {
            @Override
            public void onApplicationForeground(Activity activity) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean(AppConstants.ServiceExtras.EXTRA_IS_APP_FOREGROUND, true);
                sendMessageToHost(AppConstants.ErrorCodes.MSG_APP_FOREGROUND, mBundle);
            }

            @Override
            public void onApplicationBackground(Activity activity) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean(AppConstants.ServiceExtras.EXTRA_IS_APP_FOREGROUND, false);
                sendMessageToHost(AppConstants.ErrorCodes.MSG_APP_FOREGROUND, mBundle);
            }
        });

        // The clipboard hook is installed after lifecycle tracking is registered, using the
        // package name and Application passed in.
        ClipboardHook.hookClipboard(packageName, mainApplication);
    }

    private void initConnection() {

        VLog.e(TAG,"InitConnection" );

        // A second call while bound, or while binding, would leak another connection, so it
        // returns early instead.
        if (serviceConnection != null){
            VLog.e(TAG,"InitConnection mConn != null" );
            return;
        }

        replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                handleHostMessage(msg);
            }
        });

        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                VLog.e(TAG,"onServiceConnected");
                hostMessenger = new Messenger(service);
                // The registration message carries replyMessenger as replyTo. The foreground
                // report follows it because binding only starts when an activity is created.
                sendMessageToHost(AppConstants.ErrorCodes.MSG_REGISTER_MESSENGER, new Bundle());

                Bundle mBundle = new Bundle();
                mBundle.putBoolean(AppConstants.ServiceExtras.EXTRA_IS_APP_FOREGROUND, true);
                sendMessageToHost(AppConstants.ErrorCodes.MSG_APP_FOREGROUND, mBundle);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                VLog.e(TAG,"onServiceDisconnected");
                // replyMessenger is kept, so sending stays off until a reconnect sets
                // hostMessenger again.
                hostMessenger = null;
            }
        };

        String hostPack = VirtualCore.get().getHostPkg();
        Intent mIntent = new Intent();
        mIntent.setComponent(new ComponentName(hostPack, MessengerService.class.getName()));
        // BIND_AUTO_CREATE starts the host service if it is not running. onServiceConnected fires
        // later on the main thread.
        application.bindService(mIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void handleHostMessage(@NonNull Message msg) {
        // Message.getData never returns null: it creates an empty Bundle when none was set. The
        // boolean lookups can therefore use their default values safely.
        Bundle data = msg.getData();

        VLog.e("VaAppCallback","onHandleHostResponseMessage()==>msg.what="+msg.what);

        switch (msg.what){
            case AppConstants.ErrorCodes.MSG_HEARTBEAT_REPLY:
                //Is lock state
                if (data.getBoolean(AppConstants.ServiceExtras.EXTRA_IS_AD_LOCK, false)){
                    stackManager.isMainProcessFrontRunning();
                }
                break;
            case AppConstants.ErrorCodes.MSG_EXIT_TO_HOST:
                // Unbinding and stopping the tick come first, so no heartbeat reaches the host
                // while the app closes.
                unbindHost(); //unbind from the host service
                stopHeartbeat();// stop send aliveTime
                Intent mIntent = new Intent();
                mIntent.setComponent(new ComponentName(VirtualCore.get().getHostPkg(), "com.hy.multiapp.master.m_va.VAppBackEntryActivity"));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The host entry activity must be started from a still-live top activity, so this
                // happens before finishAll. Passing 0,0 to overridePendingTransition suppresses
                // the transition animation.
                stackManager.getTopActivity().startActivity(mIntent);
                stackManager.getTopActivity().overridePendingTransition(0,0);
                stackManager.finishAll();
                break;
            case AppConstants.ErrorCodes.MSG_PRIVATE_SPACE_MESSAGE:
                if (data != null) {
                    // A missing key yields -1, and only non-negative types are forwarded to the
                    // handler.
                    int messageType = data.getInt("messageType", -1);
                    if (messageType >= 0) {
                        invokePrivateSpaceMessage(messageType, null);
                    }

                }
                break;
        }

    }

    private void startHeartbeat() {
        // Clearing any pending post first ensures only one tick chain runs, even if the activity
        // count reaches 1 again.
        stopHeartbeat();
        aliveSeconds = 0;
        // The runnable is built once and reused, so removeCallbacks in stopHeartbeat always
        // targets the instance that was posted.
        if (tickRunnable == null) {


            this.tickRunnable = new Runnable() {


                @Override
                public void run() {
                    aliveSeconds++;
                    VLog.e(TAG,"mTickCountRunnable:" + aliveSeconds);

                    // For example, at ticks 60 and 120 the remainder is 0, so the host gets
                    // interval 60 with alive time 60, then 120. Ticks 1 to 59 only log.
                    if (aliveSeconds % VirtualAppCallback.HEARTBEAT_INTERVAL_SEC == 0) {

                        Bundle heartbeat = new Bundle();
                        heartbeat.putInt(AppConstants.ServiceExtras.EXTRA_HEART_BEAT_INTERVAL_SEC,
                                VirtualAppCallback.HEARTBEAT_INTERVAL_SEC);
                        heartbeat.putInt(AppConstants.ServiceExtras.EXTRA_ALIVE_TIME_SEC, aliveSeconds);
                        sendMessageToHost(AppConstants.ErrorCodes.MSG_HEARTBEAT, heartbeat);

                    }
                    // Each run re-posts itself, so the chain stops only when removeCallbacks
                    // catches a pending post.
                    handler.postDelayed(this, VirtualAppCallback.TICK_INTERVAL_MS);
                }
            };
        }
        handler.postDelayed(this.tickRunnable, VirtualAppCallback.TICK_INTERVAL_MS);
    }


    private void stopHeartbeat() {
        aliveSeconds = 0;
        // The runnable posts its next tick only from inside run, so removing the pending post ends
        // the chain.
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
    }

    private void unbindHost() {
        try {
            // Any exception is ignored, for example when the service was never bound or
            // serviceConnection is already null.
            application.unbindService(serviceConnection);
        }catch (Throwable e){}
        // unbindService does not call onServiceDisconnected, so both are cleared here: the next
        // first activity binds again and nothing more is sent until it connects.
        serviceConnection = null;
        hostMessenger = null;
    }

    @Override
    public void beforeStartApplication(String packageName, String processName, Context context) {
        VLog.e(TAG,"beforeStartApplication()==>packageName="+packageName+", processName="+processName);
    }

    /**
     * It starts unsuccessful with an empty map; a successful invoke replaces the map with null.
     */
    public static class InvokeResult {
        private boolean success = false;
        private Map<String,Object> data = new HashMap<String,Object>();
        public Map<String,Object> getData() {
            return data;
        }
        public boolean isSuccess() {
            return success;
        }
        public void setData(Map<String,Object> data) {
            this.data = data;
        }
        public void setSuccess(boolean success) {
            this.success = success;
        }
     };

    public InvokeResult invokePrivateSpaceMessage(int messageType, Map<String, Object> args) {
        VLog.e("VaAppCallback","invokeMessage_PrivateSpace()==>start...messageType="+messageType);
         InvokeResult result = new  InvokeResult();
        try {
            // The class is resolved with the app's own class loader, then its static getInstance
            // result receives sendMessage(int) with the given type.
            Class messageHandlerClass = com.hy.multiapp.master.common.utils.ReflectionUtils.loadClass("com.wahyao.privatespace.view.PrivateMessageHandler", application.getClassLoader());
            Method getInstanceMethod = messageHandlerClass.getMethod("getInstance");
            Object messageHandler = getInstanceMethod.invoke(null);
            Method sendMessageMethod = messageHandlerClass.getDeclaredMethod("sendMessage", int.class);
            sendMessageMethod.invoke(messageHandler,messageType);

            result.setSuccess(true);
            result.setData(null);
            VLog.e("VaAppCallback","invokeMessage_PrivateSpace()==>success...messageType="+messageType);
        } catch (Throwable e) {
            e.printStackTrace();
            result.setSuccess(false);
            VLog.e("VaAppCallback","invokeMessage_PrivateSpace()==>faliure...messageType="+messageType);
        }
        return result;
    }

    public void sendMessageToHost(int what, Bundle data) {
        VLog.e(TAG,"sendMessageToHost cmd:" + what);
        // Both messengers are needed: one to reach the host and one to carry the reply path.
        if (hostMessenger == null || replyMessenger == null) {
            VLog.e(TAG,"sendMessageToHost error!!!");
            return;
        }

        Message msg = Message.obtain(null, what, null);
        msg.replyTo = replyMessenger;
        if (data != null) {
            // This writes into the caller's bundle, adding the virtual user id and package name.
            // With a null bundle the message is sent with no extras at all.
            data.putInt(AppConstants.ServiceExtras.EXTRA_VIRTUAL_USER_ID, VUserHandle.myUserId());
            data.putString(AppConstants.ServiceExtras.EXTRA_PACKAGE_NAME, application.getPackageName());
            msg.setData(data);
        }
        try {
            // A RemoteException is only printed, so a dead host loses this message without
            // notifying the caller.
            hostMessenger.send(msg);
        } catch (RemoteException e) {

            e.printStackTrace();
        }

    }



}
