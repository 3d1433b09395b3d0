/*
 * Sets up each process of the app and then reacts to app-wide foreground, background and status
 * events. attachBaseContext uses the process name to pick per-process work: ad pre-init in the
 * main process, RePlugin where isNeedRepluginProcess allows it, and VirtualCore startup everywhere
 * with virtualConfig. onCreate registers this object on EventBus, gives VirtualCore
 * per-process-type callbacks, and prepares MMKV and config managers outside the addon process.
 * ActivityStackManager callbacks then handle each return to the foreground: a clock-jump check,
 * the hide-mode redirect, or a hot splash ad before the login-state check. The subscribers refresh
 * the launcher alias and start the event log.
 */
package com.hy.multiapp.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import com.hy.lib_statistics.EventLog;
import com.hy.lib_statistics.IFinishPostCallback;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.shim.NoopBridge;
import com.hy.multiapp.master.calculator.CalculatorActivity;
import com.hy.multiapp.master.common.AppEnv;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.OaidManager;
import com.hy.multiapp.master.common.adconfig.AdConfigManager;
import com.hy.multiapp.master.common.cloudconfig.CloudConfigManager;
import com.hy.multiapp.master.common.events.CloseEvent;
import com.hy.multiapp.master.common.events.FlagEvent;
import com.hy.multiapp.master.common.events.NotifyEvent;
import com.hy.multiapp.master.common.events.RestartEvent;
import com.hy.multiapp.master.common.events.ResultEvent;
import com.hy.multiapp.master.common.logging.NoOpTree;
import com.hy.multiapp.master.common.manager.ActivityStackManager;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.common.delegate.AppCommonDataDelegate;
import com.hy.multiapp.master.common.delegate.AppDeviceInfoDelegate;
import com.hy.multiapp.master.common.delegate.AppEncryptorDelegate;
import com.hy.multiapp.master.common.network.delegate.AppHostDelegate;
import com.hy.multiapp.master.common.network.delegate.AppUserInfoDelegate;
import com.hy.multiapp.master.common.utils.AliasManager;
import com.hy.multiapp.master.common.util.DeviceIdUtils;
import com.hy.multiapp.master.launch.LaunchController;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_ad.VAppAdLockActivity;
import com.hy.multiapp.master.m_ad.skip.AdSkipController;
import com.hy.multiapp.master.m_applock.baidusearch.SearchLockActivity;
import com.hy.multiapp.master.m_hide.FakeCalculatorActivity;
import com.hy.multiapp.master.m_hide.ImportantFuncUsageActivity;
import com.hy.multiapp.master.m_login.LoginManager;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_splash.StartupSplashActivity;
import com.hy.multiapp.master.m_switchicon.AliasApkHelper;
import com.hy.multiapp.master.m_va.ExtToMainEntryActivity;
import com.hy.multiapp.master.m_va.VAppBackEntryActivity;
import com.hy.multiapp.master.m_va.delegate.AppTaskDescriptionDelegate;
import com.hy.multiapp.master.m_va.delegate.MessengerService;
import com.hy.multiapp.master.m_va.delegate.VAppRequestListener;
import com.hy.multiapp.master.m_va.delegate.VirtualAppCallback;
import com.hy.multiapp.master.stat.UsageTracker;
import com.lody.virtual.client.core.SettingConfig;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.preview.CustomPreviewActivity;
import com.lody.virtual.helper.compat.BuildCompat;
import com.lody.virtual.helper.utils.VLog;
import com.lxj.xpopup.XPopup;
import com.pksmo.lib_ads.ISpashCallBack;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginConfig;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import io.busniess.va.BackHomeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Process-wide singleton: instance is assigned at the start of onCreate, so getInstance returns
 * null before then, for example inside attachBaseContext.
 */
public class App extends Application {
    private static final String TAG = "App";
    private static App instance;

    /**
     * Passed to VirtualCore.startup in attachBaseContext; isNeedRepluginProcess and isAddonProcess
     * also read its addon package name when classifying the current process.
     */
    private SettingConfig virtualConfig = new SettingConfig() {

        @Override
        public String getExtPackageName() {
            return AppConfig.ADDON_PACKAGE_NAME;
        }

        @Override
        public String getMainPackageName() {
            return AppConfig.MAIN_PACKAGE_NAME;
        }

        @Override
        public boolean isOutsidePackage(String packageName) {
            return false;
        }

        // Only the one listed package runs from its real APK path; every other package returns
        // false.
        @Override
        public boolean isUseRealApkPath(String packageName) {
            if (packageName.equals("com.seeyon.cmp")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isEnableVirtualSdcardAndroidData() {
            // The virtual sdcard Android/data directory follows BuildCompat.isQ(), so older
            // platform levels run without it.
            return BuildCompat.isQ();
        }

        @Override
        public boolean isHideForegroundNotification() {
            return true;
        }

        @Override
        public boolean isUnProtectAction(String action) {
            // Actions with the VA_BroadcastTest_ prefix are always unprotected; any other action
            // falls back to the default rule.
            if (action.startsWith("VA_BroadcastTest_")) {
                return true;
            }
            return super.isUnProtectAction(action);
        }

        @Override
        public Intent onHandleLauncherIntent(Intent intent) {
            // The incoming intent is ignored: every launcher request becomes a new-task intent for
            // BackHomeActivity in the main package.
            Intent launcherIntent = new Intent();
            launcherIntent.setComponent(new ComponentName(getMainPackageName(), BackHomeActivity.class.getName()));
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launcherIntent;
        }

        @Override
        public boolean isAllowCreateShortcut() {
            return false;
        }

        @Override
        public boolean isUseRealDataDir(String packageName) {
            return false;
        }

        @Override
        public boolean isEnableIORedirect() {
            return true;
        }

        @Override
        public boolean resumeInstrumentationInMakeApplication(String packageName) {
            // Only this one package resumes instrumentation in makeApplication; all others take
            // the default answer.
            if (packageName.equals("com.ss.android.ugc.aweme.lite")) {
                return true;
            }
            return super.resumeInstrumentationInMakeApplication(packageName);
        }

        @Override
        public boolean isHostIntent(Intent intent) {
            // Only intents whose data URI uses the market scheme count as host intents; no data,
            // or any other scheme, gives false.
            Uri uri = intent.getData();
            if (uri != null) {
                if ("market".equals(uri.getScheme())) {
                    return true;
                }
            }
            return false;
        }

    };

    public static App getInstance() {
        return instance;
    }

    /**
     * 获取当前运行的进程名
     */
    public static String getCurrentProcessName(Application context) {
        // The running-process list is searched for the entry whose pid equals this process's pid;
        // when the service is missing or no entry matches, the name is read from
        // /proc/self/cmdline instead.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            int pid = android.os.Process.myPid();
            if (runningApps == null) {
                // With no process list the name is read from /proc below.
                runningApps = Collections.emptyList();
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        String processName = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/self/cmdline")));
            try {
                // String.trim removes every character at or below U+0020, which also strips the
                // NUL bytes that end each cmdline argument.
                processName = reader.readLine().trim();
                reader.close();
            } catch (Exception e) {
                reader.close();
            }
        } catch (final IOException e) {
            // 读取失败时返回 null
        }
        return processName;
    }

    private boolean isMainProcess() {
        // This requires an exact match with the package name, so suffixed processes such as ":vap"
        // are not the main process.
        return TextUtils.equals(getApplicationInfo().packageName, getCurrentProcessName(this));
    }

    private boolean isNeedRepluginProcess() {
        String currentProcessName = getCurrentProcessName(this);
        boolean isMain = TextUtils.equals(getApplicationInfo().packageName, currentProcessName);
        boolean isRppProcess = currentProcessName.indexOf(":rpp") > 0;
        boolean isVapProcess = currentProcessName.indexOf(":vap") > 0;
        boolean isAddonProcess = currentProcessName.contains(virtualConfig.getExtPackageName());
        // Example with the shown package names: "com.hy.multiapp.master.wxfs:vap" gives true,
        // while "com.hy.multiapp.master.wxfs.addon:vap" gives false because it contains the addon
        // package name. The indexOf > 0 checks need the suffix after at least one character.
        boolean isNeedRepluginProcess = !isAddonProcess && (isMain || isRppProcess || isVapProcess);
        VLog.e(TAG, "isNeedRepluginProcess()==> isNeedRepluginProcess=" + String.valueOf(isNeedRepluginProcess) + " currentProcessName=" + currentProcessName);
        return isNeedRepluginProcess;
    }

    private boolean isExcludedActivity(Activity activity) {
        // Matching is by exact class name, so subclasses of these activities are not excluded. The
        // foreground handler uses this list: in hide mode these activities never trigger the
        // redirect, and otherwise they go straight to continueAfterSplash without a splash ad.
        String activityClassName = activity.getClass().getName();
        return activityClassName.equals("com.hy.multiapp.master.CalculatorAlias")
                || activityClassName.equals(CalculatorActivity.class.getName())
                || activityClassName.equals(FakeCalculatorActivity.class.getName())
                || activityClassName.equals(SearchLockActivity.class.getName())
                || activityClassName.equals("com.lody.virtual.client.stub.WindowPreviewActivity")
                || activityClassName.equals(CustomPreviewActivity.class.getName())
                || activityClassName.equals(VAppAdLockActivity.class.getName())
                || activityClassName.equals(VAppBackEntryActivity.class.getName())
                || activityClassName.equals(ImportantFuncUsageActivity.class.getName())
                || activityClassName.equals(ExtToMainEntryActivity.class.getName())
                ;
    }

    private boolean isAddonProcess() {
        String currentProcessName = getCurrentProcessName(this);
        boolean isAddonProcess = currentProcessName.equals(virtualConfig.getExtPackageName());
        // This is true for the addon package itself or any of its ':'-suffixed processes, so
        // "com.hy.multiapp.master.wxfs.addon:vap" counts but "com.hy.multiapp.master.wxfs:vap"
        // does not. The va_helper and vap flags only feed the log line.
        isAddonProcess = isAddonProcess || currentProcessName.startsWith(virtualConfig.getExtPackageName() + ":");
        boolean isVaHelperProcess = currentProcessName.indexOf(":va_helper") > 0;
        boolean isVapProcess = currentProcessName.indexOf(":vap") > 0;

        VLog.e(TAG, "isAddonProcess()==>" + String.valueOf(isAddonProcess)
                + ", isVaHelperProcess()" + String.valueOf(isVaHelperProcess)
                + ", isVapProcess()==>" + String.valueOf(isVapProcess)
                + ", currentProcessName=" + currentProcessName);
        return isAddonProcess;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This must come first: isMainProcess and isNeedRepluginProcess call getApplicationInfo
        // and getSystemService, which work only once the base context is attached.
        super.attachBaseContext(base);
        if (isMainProcess()) {
            AdManager.preInit(this);
        }

        Timber.plant(new NoOpTree());

        if (isNeedRepluginProcess()) {
            RePlugin.App.attachBaseContext(this, createRepluginConfig());
            RePlugin.enableDebugger(base, false);
        }
        VLog.OPEN_LOG = false;
        try {
            // Startup runs in every process, and any Throwable is printed and swallowed, so
            // onCreate still runs if the virtual core fails to start.
            VirtualCore.get().startup(base, virtualConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected, so a subclass can supply a different config. Plugin signature checking is turned
     * off here.
     */
    protected RePluginConfig createRepluginConfig() {
        RePluginConfig config = new RePluginConfig();
        config.setUseHostClassIfNotFound(true); //如果插件自身找不到类，寻找宿主的
        config.setVerifySign(false);
        return config;
    }

    /**
     * 配置发生修改时，Host/Plugin都会被通知到
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded only where RePlugin was attached in attachBaseContext. onCreate, onLowMemory
        // and onTrimMemory repeat the same check, and each call re-reads the process name.
        if (isNeedRepluginProcess()) {
            RePlugin.App.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and all other setup, so the callbacks below that use
        // getInstance see this object.
        instance = this;
        super.onCreate();
        // Registered for the whole process life; this is how onVaStatusChanged and onInitEventLog
        // receive their events.
        EventBus.getDefault().register(this);
        AppEnv.init(this);
        if (isNeedRepluginProcess()) {
            RePlugin.App.onCreate();
        }

        VirtualCore virtualCore = VirtualCore.get();
        // VirtualCore picks which callback runs for the current process type; only the
        // main-process and virtual-process callbacks do any work.
        virtualCore.initialize(new VirtualCore.VirtualInitializer() {
            @Override
            public void onMainProcess() {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
                Once.initialise(App.getInstance());
                // The receiver is registered only in the main process; gmsInitReceiver is created
                // as a field initialiser, so it already exists at this point.
                App.this.registerReceiver(
                        App.this.gmsInitReceiver,
                        new IntentFilter("android.intent.action.GMS_INITIALIZED"));
                UMConfigure.preInit(App.getInstance(), AppEnv.getUmengAppKey(), AppEnv.getChannel());
                LibNetwork.init(App.getInstance(),
                        new AppCommonDataDelegate(App.getInstance()),
                        new AppUserInfoDelegate(App.getInstance()),
                        new AppHostDelegate(App.getInstance()),
                        new AppDeviceInfoDelegate(App.getInstance()),
                        new AppEncryptorDelegate(App.getInstance()));
                LibNetwork.setEnableLog(false);

                // This is checked again inside the main-process callback, so the addon process
                // never sets the XPopup primary colour.
                if (!isAddonProcess()) {
                    XPopup.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                }
                // A failure to start MessengerService is printed and does not stop the rest of
                // initialisation.
                try {
                    App.this.startService(new Intent(App.this, MessengerService.class));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @RequiresApi(17)
            @Override
            public void onVirtualProcess() {
                // The app callback and the task-description delegate are set in every virtual
                // process. The request listener is set only when the process belongs to the main
                // package.
                virtualCore.setAppCallback(new VirtualAppCallback(App.getInstance()));
                virtualCore.setTaskDescriptionDelegate(new AppTaskDescriptionDelegate());
                if (VirtualCore.get().isMainPackage()) {
                    virtualCore.setAppRequestListener(new VAppRequestListener(App.getInstance()));
                }
            }

            @Override
            public void onServerProcess() {
            }

            @Override
            public void onChildProcess() {
            }
        });

        VLog.e(TAG, "currentProcessName()==> currentProcessName=" + getCurrentProcessName(this));

        // Skipped only in the addon process. Any Throwable here is logged, so the activity-stack
        // setup below still runs.
        if (!isAddonProcess()) {
            try {
                String rootDir = MMKV.initialize(this);
                VLog.d(TAG, "MMKV.initialize()==> rootDir=" + rootDir);
                CloudConfigManager.setContext(this);
                AdConfigManager.setContext(this);
                // Before privacy agreement no network work starts. After it, NoopBridge is
                // registered in every non-addon process, while the OAID fetch and config downloads
                // run only in the main process. Once the OAID callback fires it posts NotifyEvent,
                // which triggers onInitEventLog.
                if (AppPrefs.isPrivacyAgreed()) {
                    NoopBridge.registerActivity(instance, StartupSplashActivity.class);
                    if (isMainProcess()) {
                        OaidManager.getInstance(this).fetchOaid(oaid -> EventBus.getDefault().post(new NotifyEvent()));
                        CloudConfigManager.downloadConfig();
                        AdConfigManager.fetchConfig();
                    }
                }
            } catch (Throwable e) {
                VLog.e(TAG, e);
            }
        }

        // The stack is cleared and the callbacks are registered in every process, the addon
        // process included.
        ActivityStackManager.getInstance(getInstance()).clear();
        ActivityStackManager.getInstance(getInstance()).setLogLevel(1);
        ActivityStackManager.getInstance(getInstance()).registerActivityLifecycleCallbacks(
                getInstance(),
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                        // Each creation of MainActivity counts as one launch; the foreground
                        // handler also counts one when MainActivity is the activity that returns.
                        if (activity.getClass().getName().equals(MainActivity.class.getName())) {
                            AppPrefs.incrementLaunchCount();
                        }
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        // Every resumed activity, excluded or not, is passed to AdSkipController.
                        AdSkipController.getInstance().onActivityResumed(activity);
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

                    }
                }
        );

        ActivityStackManager.getInstance(getInstance()).registerApplicationLifecycleCallbacks(
                new ActivityStackManager.ApplicationLifecycleCallbacks() {
                    @Override
                    public void onApplicationForeground(@NonNull Activity activity) {
                        UsageTracker.getInstance().onForeground();
                        long currentTime = System.currentTimeMillis();
                        long currentElapsedTime = SystemClock.elapsedRealtime();
                        // The wall-clock gap and the elapsed-realtime gap since going to
                        // background should match. For example, 10 minutes of elapsed time against
                        // 70 minutes of wall-clock change gives a 60-minute difference. That is
                        // over the 60 s limit, so RestartEvent is posted, and CloseEvent follows
                        // if the server-time request succeeds. The > 0 checks skip the first
                        // foreground, before any background time exists.
                        long elapsedTimeDiff = absDiff(currentTime, backgroundTimeMillis);
                        long spendTime = absDiff(currentElapsedTime, backgroundElapsedMillis);
                        long diffSpendAbs = absDiff(elapsedTimeDiff, spendTime);
                        if (diffSpendAbs > 60 * 1000 && backgroundTimeMillis > 0 && backgroundElapsedMillis > 0) {
                            EventBus.getDefault().post(new RestartEvent());
                            ServerApi.getServerTime(new OnNetworkCallback() {
                                @Override
                                public void onFailure(Throwable e, RespInfo info) {
                                    VLog.e(TAG, "getServerTime failure...");
                                }

                                @Override
                                public void onSuccess(RespInfo info) {
                                    VLog.e(TAG, "getServerTime success...");
                                    EventBus.getDefault().post(new CloseEvent());
                                }
                            });
                        }

                        if (activity.getClass().getName().equals(MainActivity.class.getName())) {
                            AppPrefs.incrementLaunchCount();
                        }

                        long toBackgroundTime = AppPrefs.getToBackgroundTime();
                        long now = System.currentTimeMillis();
                        if (AppPrefs.isHideMode()) {
                            // In hide mode, a non-excluded activity is covered by the launch
                            // activity when the app was away for more than 30 s or the return was
                            // not an inner jump. hotStart reports whether the gap was over 3 s.
                            // Example: coming back after 10 s from outside launches it with
                            // hotStart true; an inner jump back after 2 s launches nothing.
                            long toBackgroundDiff = now - toBackgroundTime;
                            boolean hotStart = toBackgroundDiff > 3000;
                            if (!isExcludedActivity(activity)) {
                                if (toBackgroundDiff > 30000 || !AppEnv.isInnerJump()) {
                                    Intent intent = new Intent(App.this, LaunchController.getMainActivityClass());
                                    intent.putExtra(LaunchController.HOT_START_EXTRA, hotStart);
                                    activity.startActivityForResult(intent, 1013);
                                }
                            }
                        } else {
                            if (!isExcludedActivity(activity)) {
                                // A splash ad needs all of the following: a stored background
                                // time, more than 3 s away, MainActivity on the stack, hot splash
                                // enabled, either not VIP or VIP ads enabled, and an ad ready. The
                                // ad path continues only on dismiss or on the no-ad error; every
                                // other branch continues at once.
                                boolean isDiffMoreTime = toBackgroundTime > 0 && now - toBackgroundTime > 3000;
                                if (isDiffMoreTime && ActivityStackManager.getInstance(App.getInstance()).isActivityExist(MainActivity.class)) {
                                    if (AppEnv.isHotSplashEnabled() && (!AppEnv.isVip() || AppEnv.isVipAdEnabled()) && AppEnv.isAdReady()) {
                                        AdManager.showSplashAd(activity, new ISpashCallBack() {
                                            @Override
                                            public void onSplashAdTick(long millisUntilFinished) {

                                            }

                                            @Override
                                            public void onSplashAdShow(double ecpm) {

                                            }

                                            @Override
                                            public void onSplashAdDismiss(double ecpm) {
                                                continueAfterSplash(activity);
                                            }

                                            @Override
                                            public void onSplashNoAdError(String error) {
                                                continueAfterSplash(activity);
                                            }

                                            @Override
                                            public void onSplashAdLoaded() {

                                            }

                                            @Override
                                            public void onSplashAdClick(double ecpm) {

                                            }
                                        });
                                    } else {
                                        continueAfterSplash(activity);
                                    }
                                } else {
                                    continueAfterSplash(activity);
                                }
                            } else {
                                continueAfterSplash(activity);
                            }
                        }

                        // The inner-jump flag is cleared after each foreground, so it applies only
                        // to the next return; FlagEvent(true) is posted on every foreground.
                        AppEnv.setInnerJump(false);
                        EventBus.getDefault().post(new FlagEvent(true));
                    }

                    @Override
                    public void onApplicationBackground(@NonNull Activity activity) {
                        UsageTracker.getInstance().onBackground();
                        // Both clocks are kept in memory for the jump check, and the wall time is
                        // also persisted because the hide-mode and splash delays read it through
                        // AppPrefs.
                        backgroundTimeMillis = System.currentTimeMillis();
                        backgroundElapsedMillis = SystemClock.elapsedRealtime();
                        AppPrefs.setToBackgroundTime(System.currentTimeMillis());

                        // A non-empty foreground package from MessengerService means a virtual app
                        // is in front, which suppresses both the launcher refresh and
                        // FlagEvent(false).
                        boolean vaRunning = !TextUtils.isEmpty(MessengerService.getForegroundPackage());
                        if (AppPrefs.isNeedChangeMultiState()
                                && ActivityStackManager.getInstance(App.getInstance()).isActivityExist(MainActivity.class)) {
                            if (!AppEnv.isInnerJump() && !vaRunning) {
                                AliasManager.refreshLauncher(activity);
                            }
                        }
                        if (TextUtils.isEmpty(MessengerService.getForegroundPackage())) {
                            EventBus.getDefault().post(new FlagEvent(false));
                        }
                    }
                });

        // While AliasManager reports the version unlocked, the alias APK directory is cleared at
        // each process start.
        if (AliasManager.isVersionUnlocked()) {
            AliasApkHelper.clearAliasApkDir();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (isNeedRepluginProcess()) {
            RePlugin.App.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isNeedRepluginProcess()) {
            RePlugin.App.onTrimMemory(level);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVaStatusChanged(ResultEvent event) {
        // For each ResultEvent on the main thread: success always posts FlagEvent(true), while
        // failure posts whether the main process is in front. An empty event.data means no virtual
        // app is in front. Only when that holds and the main process is also not in front is the
        // alias refreshed, through the top activity, and only if one exists.
        boolean isMainProcessFrontRunning = ActivityStackManager.getInstance(getInstance()).isMainProcessFrontRunning();

        if (event.success) {
            EventBus.getDefault().post(new FlagEvent(true));
        } else {
            EventBus.getDefault().post(new FlagEvent(isMainProcessFrontRunning));
        }

        boolean isAllVaBackground = TextUtils.isEmpty(event.data);
        VLog.e(TAG, "onNoticeVaApplicationStatusChanged()==>isMainProcessFrontRunning=" + String.valueOf(isMainProcessFrontRunning)
                + ", isAllVaBackground=" + String.valueOf(isAllVaBackground));

        if (!isMainProcessFrontRunning && isAllVaBackground) {
            Activity topActivity = ActivityStackManager.getInstance(getInstance()).getTopActivity();
            if (topActivity != null) {
                VLog.e(TAG, "onNoticeVaApplicationStatusChanged()==>switchHideIfNeed()==>");
                AliasManager.refreshLauncher(topActivity);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitEventLog(NotifyEvent event) {
        // Init is attempted only while EventLog.mIsInit is false.
        if (!EventLog.mIsInit) {
            String deviceID = DeviceIdUtils.getDeviceId(getApplicationContext());
            String productId = AppEnv.getProductId();
            String channelId = AppEnv.getChannelId();
            String appId = AppEnv.getAppId();
            String secretKey = AppEnv.getSecretKey();
            AppEnv.getVersionName();
            String host = AppEnv.getHost();
            EventLog.init(getApplicationContext(), AppConfig.EVENT_LOG_URL, deviceID,
                    productId, channelId, appId, secretKey, host, AppConfig.VERSION_NAME,
                    new IFinishPostCallback() {
                        @Override
                        public void onInitResult(boolean success, String result) {
                            // The ad SDK is initialised whether or not the event-log init
                            // succeeded. A non-empty result is used as the referrer and also goes
                            // to NoopBridge.initChannel; an empty or null result passes a null
                            // referrer and skips the channel call.
                            VLog.e(TAG, "EventLog.init()==>onInitResult:" + String.valueOf(success));
                            String referrer = null;
                            if (!TextUtils.isEmpty(result)) {
                                referrer = result;
                            }
                            AdManager.initSdk(getInstance(), referrer, AppEnv.getChannel());
                            if (!TextUtils.isEmpty(referrer)) {
                                NoopBridge.initChannel(App.getInstance(), referrer);
                            }
                        }

                        @Override
                        public void onPostSuccess(String result) {
                            VLog.e(TAG, "onPostSuccess:" + result);
                        }
                    });
        }
    }

    // 墙上时间与开机时间的变化量不一致时，说明系统时间被修改过
    private long backgroundTimeMillis = 0;
    /**
     * Both fields stay 0 until the first background, which lets the foreground check skip the
     * comparison on the first return.
     */
    private long backgroundElapsedMillis = 0;

    private long absDiff(long firstParam, long secondParam) {
        // Compares magnitudes: for example, absDiff(5, 8) and absDiff(8, -5) both give 3. With the
        // non-negative times used here it is a plain distance.
        return Math.abs(Math.abs(firstParam) - Math.abs(secondParam));
    }

    private void continueAfterSplash(Activity activity) {
        // 回到前台: 校验登录态 (not before the privacy agreement, which forces the first sync)
        if (AppPrefs.isPrivacyAgreed()) {
            LoginManager.syncLoginState(activity, false);
        }
    }

    private BroadcastReceiver gmsInitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The layout is inflated without a parent and used as the toast's custom view; any
            // Throwable from show is printed and ignored.
            View contentView = LayoutInflater.from(context).inflate(R.layout.content_gms_init, null);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(contentView);
            try {
                toast.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    private long lastPauseTimeMillis = 0;
    private long lastPauseElapsedMillis = 0;
}
