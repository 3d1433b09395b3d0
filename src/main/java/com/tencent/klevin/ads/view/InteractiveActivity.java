/*
 * Hosts an interactive (playable) reward ad in a full-screen activity: it loads an unpacked HTML
 * game into an InnerBrowser and talks to it over a JsBridge. Pages call named handlers (init,
 * scene start, impression, click, complete), and these drive the RewardAdListener callbacks and
 * tracking, while native code sends pause, resume, stop and mute requests back to the page. The
 * shared flags rewarded, muteState and sceneId link the JS handlers to the close button, the exit
 * dialog and skip tracking. onCreate must read the intent extras before building views, because
 * view setup and the init handler read template, muteState and interactiveFileName.
 */
package com.tencent.klevin.ads.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.core.AdListenerRegistry;
import com.tencent.klevin.ads.widget.ConfirmDialog;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.base.report.AdEventReporter;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.webview.message.BridgeMessage;
import com.tencent.klevin.base.webview.browser.InnerBrowser;
import com.tencent.klevin.base.webview.browser.InnerBrowserBuilder;
import com.tencent.klevin.base.webview.browser.WebViewListener;
import com.tencent.klevin.base.webview.js.handler.BridgeHandler;
import com.tencent.klevin.base.webview.js.handler.InitHandler;
import com.tencent.klevin.base.webview.js.JsBridge;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.klevin.utils.ClickFilter;
import com.tencent.klevin.utils.BackgroundExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also implements RewardAd.RewardAdListener, so JS bridge events reuse the same
 * onAdShow/onAdClick/onReward methods that forward to the host listener; adInfo, handler, position
 * and adHelper are not declared here and come from BaseActivity.
 */
public class InteractiveActivity extends BaseActivity implements RewardAd.RewardAdListener {

    /**
     * Read from the "adRewardTrigger" extra, with a default of 5, and sent as {AD_REWARD_TRIGGER}
     * in impression tracking.
     */
    protected int rewardTrigger = 5;

    /**
     * Last scene_id the page reported through klevin_start_scene; sent as {SCENE_ID} when the ad
     * is skipped, and it stays null if the page never reported one.
     */
    private String sceneId;
    /**
     * Set once the reward has been granted; it blocks a repeated reward and lets the close button
     * exit without the confirmation dialog.
     */
    private boolean rewarded;
    private RewardAd.RewardAdListener adListener;
    private ImageView closeButton;
    private ImageView soundButton;
    private TextView closeTipText;
    private LinearLayout waitingLayout;
    private RelativeLayout complianceLayout;
    private InnerBrowser interactiveBrowser;
    private InnerBrowser permissionBrowser;
    /**
     * True only after onPause reached the interactive web view, so onResume resumes the web views
     * only when a matching pause happened.
     */
    private boolean wasPaused;

    private FrameLayout interactiveContainer;
    private FrameLayout privacyContainer;
    private ConfirmDialog exitDialog;
    /**
     * Guards the one-time collapse of the app title row, so later layout passes do not redo it.
     */
    private boolean titleCollapsed;

    /**
     * Replaced by adInfo.getTemplate() in readIntentExtras; 302 gives a portrait layout and a
     * "vertical" init value, and any other value gives landscape and "horizontal".
     */
    private long template = 302;
    private String interactiveFileName;
    /**
     * "1" means the page is muted and "0" means sound is on; it changes only after the page
     * confirms a mute or unmute request.
     */
    private String muteState = "0";

    /**
     * Only onPageFinished acts, hiding the waiting overlay once the game page has loaded; every
     * other page event is ignored.
     */
    private WebViewListener pageListener = new WebViewListener() {

        @Override
        public void onClose() {

        }

        @Override
        public void onProgressChanged(int progress) {

        }

        @Override
        public void onPageFinished(String url) {
            waitingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedTitle(String url) {

        }

        @Override
        public void onUrlChanged(String url) {

        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {

        }

        // Returns false for file chooser requests and does nothing with the callback.
        @Override
        public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent fileChooserParams) {
            return false;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, Intent fileChooserParams) {

        }
    };

    /**
     * If BaseActivity left adInfo null, the method returns before setContentView, so no views,
     * browser or handlers are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adInfo == null) {
            return;
        }
        setContentView(R.layout.klevin_activity_ad_webview);
        // The host's listener is taken from a static registry at creation, and onDestroy clears
        // that registry.
        adListener = AdListenerRegistry.getRewardAdListener();
        // Must come before initViews, which reads template, muteState and interactiveFileName to
        // pick orientation, the sound icon and the page URL.
        readIntentExtras();
        initViews();
        hideSystemUi();
    }

    /**
     * Destroys both browsers, then deletes the unpacked game from the interactive directory on a
     * background thread, using the name without its extension; if that name is empty, it only
     * logs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdListenerRegistry.clearRewardAdListener();
        if (interactiveBrowser != null) {
            interactiveBrowser.destroy();
        }
        if (permissionBrowser != null) {
            permissionBrowser.destroy();
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(interactiveFileName)) {
                    FileUtils.deleteFile(new File(FileUtils.getInteractiveDir(InteractiveActivity.this), interactiveFileName));
                } else {
                    ARMLog.i("KLEVINSDK_interactive", "delete interactive file fail");
                }
            }
        });
        ARMLog.i("KLEVINSDK_interactive", "广告关闭");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Calls the WebView's own onPause by reflection on its runtime class; any failure, such as a
     * missing method, is caught and logged so the lifecycle goes on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (interactiveBrowser.getWebView() != null) {
                interactiveBrowser.getWebView().getClass().getMethod("onPause").invoke(interactiveBrowser.getWebView(), (Object[]) null);
                // Recorded only for the interactive view, so a permission browser alone never
                // triggers the resume path.
                wasPaused = true;
            }
            if (permissionBrowser != null && permissionBrowser.getWebView() != null) {
                permissionBrowser.getWebView().getClass().getMethod("onPause").invoke(permissionBrowser.getWebView(), (Object[]) null);
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_interactive", " InnerBrowser onPause err" + e);
        }
    }

    /**
     * hideSystemUi runs again on every resume because returning to the activity can bring the
     * system bars back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        try {
            if (wasPaused) {
                if (interactiveBrowser.getWebView() != null) {
                    interactiveBrowser.getWebView().getClass().getMethod("onResume").invoke(interactiveBrowser.getWebView(), (Object[]) null);
                }
                if (permissionBrowser != null && permissionBrowser.getWebView() != null) {
                    permissionBrowser.getWebView().getClass().getMethod("onResume").invoke(permissionBrowser.getWebView(), (Object[]) null);
                }
                wasPaused = false;
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_interactive", " InnerBrowser onResume err" + e);
        }
    }

    /**
     * Stops adHelper, which onAdShow started; showPermissionOverlay stops it the same way.
     */
    @Override
    protected void onStop() {
        super.onStop();
        adHelper.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Keeps the text before the last dot, e.g. "game.zip" gives "game" and "a.b.zip" gives "a.b";
     * null or empty input returns null.
     */
    private String stripExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.substring(0, url.lastIndexOf('.'));
    }

    /**
     * Registers the handlers the page calls on the native side; this runs before loadUrl so they
     * exist when the page starts talking.
     */
    private void registerJsHandlers() {
        // The init reply carries the current mute state, "0" if AdConfig has this template enabled
        // and "1" otherwise, and the orientation string taken from template.
        interactiveBrowser.getJsBridge().registerHandler("klevin_init", new InitHandler(muteState,
                AdConfig.getInstance().isTemplateEnabled(adInfo.getTemplate()) ? "0" : "1", template == 302 ? "vertical" : "horizontal"));
        // Parses the message data as JSON for scene_id, then switches the compliance bar on the UI
        // thread, because bridge callbacks may arrive off it.
        interactiveBrowser.getJsBridge().registerHandler("klevin_start_scene", new BridgeHandler() {
            @Override
            public void handle(BridgeMessage message, JsBridge.ResponseCallback callback) {
                try {
                    JSONObject jsonObject = new JSONObject(message.data.toString());
                    sceneId = jsonObject.optString("scene_id");
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For template 301 the bar hides when "prePage" starts and shows again
                            // on "resultPage"; other templates only react to "resultPage", and the
                            // visibility checks skip changes that would do nothing.
                            if (template == 301 && "prePage".equals(sceneId) && complianceLayout.getVisibility() == View.VISIBLE) {
                                complianceLayout.setVisibility(View.GONE);
                            } else if ("resultPage".equals(sceneId) && complianceLayout.getVisibility() == View.GONE) {
                                complianceLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ARMLog.e("KLEVINSDK_interactive", "JS_2_NATIVE_EVENT_START_SCENE onFailure : " + errMsg);
            }
        });
        interactiveBrowser.getJsBridge().registerHandler("klevin_impression", new BridgeHandler() {
            @Override
            public void handle(BridgeMessage message, JsBridge.ResponseCallback callback) {
                onAdShow();
            }

            @Override
            public void onFailure(String errMsg) {
                ARMLog.e("KLEVINSDK_interactive", "JS_2_NATIVE_EVENT_IMPRESSION onFailure : " + errMsg);
            }
        });
        interactiveBrowser.getJsBridge().registerHandler("klevin_ad_click", new BridgeHandler() {
            @Override
            public void handle(BridgeMessage message, JsBridge.ResponseCallback callback) {
                onAdClick();
            }

            @Override
            public void onFailure(String errMsg) {
                ARMLog.e("KLEVINSDK_interactive", "JS_2_NATIVE_EVENT_AD_CLICK onFailure : " + errMsg);
            }
        });
        // The rewarded check makes a repeated completion message grant the reward once.
        interactiveBrowser.getJsBridge().registerHandler("klevin_complete", new BridgeHandler() {
            @Override
            public void handle(BridgeMessage message, JsBridge.ResponseCallback callback) {
                if (!rewarded) {
                    onReward();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ARMLog.e("KLEVINSDK_interactive", "JS_2_NATIVE_EVENT_COMPLETE onFailure : " + errMsg);
            }
        });
    }

    /**
     * The argument is the current state, so "1" (muted) asks the page to unmute and anything else
     * asks it to mute.
     */
    private void toggleMute(String mute) {
        if ("1".equals(mute)) {
            unmute();
        } else {
            mute();
        }
    }

    /**
     * autoMute true maps to muteState "1", which initViews turns into the muted icon and the init
     * handler passes to the page.
     */
    private void readIntentExtras() {
        rewardTrigger = getIntent().getIntExtra("adRewardTrigger", 5);
        if (adInfo != null) {
            template = adInfo.getTemplate();
        }

        muteState = getIntent().getBooleanExtra("autoMute", false) ? "1" : "0";

        // interactiveFileName is the base name of the creative's local file without its extension;
        // FileUtils later resolves the index URL and the delete target from it.
        interactiveFileName = stripExtension(new File(adInfo.getCreativeLocalFile()).getName());
    }

    /**
     * Binds controls, sets orientation and the app info panel, then creates the interactive
     * browser, registers the JS handlers and loads the game.
     */
    private void initViews() {
        closeButton = findViewById(R.id.klevin_ad_iv_close);
        soundButton = findViewById(R.id.klevin_iv_sound);
        closeTipText = findViewById(R.id.tv_close_tip);
        complianceLayout = findViewById(R.id.rl_compliance);
        privacyContainer = findViewById(R.id.fl_privacy_permission_container);

        if ("1".equals(muteState)) {
            soundButton.setImageResource(R.mipmap.klevin_mute);
        } else {
            soundButton.setImageResource(R.mipmap.klevin_filling);
        }
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickFilter drops taps that come too quickly after the last one, so a double tap
                // cannot send two mute requests or open the dialog twice.
                if (ClickFilter.isFastClick()) {
                    return;
                }
                toggleMute(muteState);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isFastClick()) {
                    return;
                }
                // Once rewarded, closing skips straight out; before that, the confirmation dialog
                // is shown and the game is paused.
                if (rewarded) {
                    skipAd();
                } else {
                    showExitDialog();
                }
            }
        });

        waitingLayout = findViewById(R.id.ll_waiting);
        // Template 302 also shows the compliance bar from the start; for other templates it stays
        // as laid out until a resultPage scene arrives.
        if (template == 302) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            complianceLayout.setVisibility(View.VISIBLE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        final TextView appName = findViewById(R.id.tv_app_name);
        appName.setText(adInfo.getAppName());
        final TextView appVersion = findViewById(R.id.tv_app_version_desc);
        appVersion.setText(adInfo.getAppVersion());
        TextView appDeveloper = findViewById(R.id.tv_app_developer);
        appDeveloper.setText(adInfo.getDeveloper());
        findViewById(R.id.tv_permission_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionDesc();
            }
        });
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });
        final LinearLayout appNameLayout = findViewById(R.id.ll_app_name);
        final TextView appNameTitle = findViewById(R.id.tv_app_name_title);
        final TextView split = findViewById(R.id.tv_split);
        final TextView versionTitle = findViewById(R.id.tv_app_version_title);
        final LinearLayout appDescLayout = findViewById(R.id.ll_app_desc);
        final TextView versionDescSpare = findViewById(R.id.tv_app_version_desc_spare);
        // Move the version to a second line once the title row gets too wide
        appNameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The total width of the five title-row views is compared with 90% of the row, in
                // integer steps: a 1005 px row gives 1005 / 10 * 9 = 900, so 901 px of content
                // triggers the collapse.
                int width = appNameTitle.getWidth() + appName.getWidth() + split.getWidth() +
                        versionTitle.getWidth() + appVersion.getWidth();
                if (!titleCollapsed && width > appNameLayout.getWidth() / 10 * 9) {
                    // On collapse the split, version title and version value leave the row, and
                    // the version text moves to the spare view in the second line.
                    split.setVisibility(View.GONE);
                    versionTitle.setVisibility(View.GONE);
                    appVersion.setVisibility(View.GONE);
                    appDescLayout.setVisibility(View.VISIBLE);
                    versionDescSpare.setText(adInfo.getAppVersion());
                    titleCollapsed = true;
                }
            }
        });

        interactiveContainer = findViewById(R.id.fl_interactive_container);
        // The game's WebView fills the container; handlers and the page listener are attached
        // before loadUrl, so early page calls and the finish event are not lost.
        interactiveBrowser = new InnerBrowserBuilder(this, adInfo).build();
        interactiveContainer.addView(interactiveBrowser.getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        registerJsHandlers();
        interactiveBrowser.setWebViewListener(pageListener);
        String uri = FileUtils.getInteractiveIndexUrl(this, interactiveFileName);
        if (!TextUtils.isEmpty(uri)) {
            interactiveBrowser.loadUrl(uri);
        } else {
            ARMLog.i("KLEVINSDK_interactive", "uri is empty");
        }
    }

    /**
     * The dialog is built on first use and reused afterwards; its positive button gives up the
     * reward through skipAd, and its negative button resumes the game.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle("确认退出");
            builder.setMessage("完成试玩即可获得奖励\n确定要退出吗?\n");
            builder.setPositiveButton("放弃奖励退出",
                    new ConfirmDialog.PositiveCallback() {
                        @Override
                        public void onClick() {
                            skipAd();
                        }
                    });
            builder.setNegativeButton("继续试玩",
                    new ConfirmDialog.NegativeCallback() {
                        @Override
                        public void onClick() {
                            resumeInteractive();
                        }
                    });
            exitDialog = builder.build();
        }
        exitDialog.show(this);
        // The page is told to pause after the dialog opens, and it resumes only through the
        // dialog's negative button.
        pauseInteractive();
    }

    /**
     * Order matters: the page is stopped first, then skip tracking and the skip callback run, then
     * closeAd reports the close and finishes the activity.
     */
    private void skipAd() {
        stopInteractive();
        onAdSkip();
        closeAd();
    }

    private void closeAd() {
        onAdClosed();
        finish();
    }

    /**
     * Each of the three helpers below sends one named event to the page and does nothing if the
     * browser was never created.
     */
    private void resumeInteractive() {
        if (interactiveBrowser != null) {
            interactiveBrowser.getJsBridge().dispatchEvent("klevin_resume");
        }
    }

    private void pauseInteractive() {
        if (interactiveBrowser != null) {
            interactiveBrowser.getJsBridge().dispatchEvent("klevin_pause");
        }
    }

    private void stopInteractive() {
        if (interactiveBrowser != null) {
            interactiveBrowser.getJsBridge().dispatchEvent("klevin_stop");
        }
    }

    /**
     * Asks the page to mute; only a JSON reply with code "0" switches the icon and sets muteState
     * to "1", so a failed or non-JSON reply leaves the state as it was and is logged.
     */
    private void mute() {
        if (interactiveBrowser != null) {
            interactiveBrowser.getJsBridge().callHandler("klevin_mute", null, new JsBridge.ResponseCallback() {
                @Override
                public void onCallback(Object object) {
                    try {
                        JSONObject data = new JSONObject(object.toString());
                        String status = data.optString("code");
                        String msg = data.optString("msg");
                        if ("0".equals(status)) {
                            soundButton.setImageResource(R.mipmap.klevin_mute);
                            muteState = "1";
                        } else {
                            ARMLog.e("KLEVINSDK_interactive", "h5 mute failed , code " + status + "---msg:" + msg);
                        }
                    } catch (JSONException e) {
                        ARMLog.e("KLEVINSDK_interactive", "mute（）:" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * The reverse of mute: a reply with code "0" restores the sound icon and sets muteState to
     * "0".
     */
    private void unmute() {
        if (interactiveBrowser != null) {
            interactiveBrowser.getJsBridge().callHandler("klevin_unmute", null, new JsBridge.ResponseCallback() {
                @Override
                public void onCallback(Object object) {
                    try {
                        JSONObject data = new JSONObject(object.toString());
                        String status = data.optString("code");
                        String msg = data.optString("msg");
                        if ("0".equals(status)) {
                            soundButton.setImageResource(R.mipmap.klevin_filling);
                            muteState = "0";
                        } else {
                            ARMLog.e("KLEVINSDK_interactive", "h5 unmute failed , code " + status + "---msg:" + msg);
                        }
                    } catch (JSONException e) {
                        ARMLog.e("KLEVINSDK_interactive", "unmute()：" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * Both links open the same overlay browser and only differ in the URL taken from adInfo.
     */
    private void showPrivacyPolicy() {
        showPermissionOverlay();
        permissionBrowser.loadUrl(adInfo.getPrivacyPolicyUrl());
    }

    private void showPermissionDesc() {
        showPermissionOverlay();
        permissionBrowser.loadUrl(adInfo.getPermissionDescUrl());
    }

    /**
     * The overlay browser is made once, without adInfo, and reused; removeAllViews clears the
     * container before the same WebView is added again, because a view with a parent cannot be
     * added twice.
     */
    private void showPermissionOverlay() {
        if (permissionBrowser == null) {
            permissionBrowser = new InnerBrowserBuilder(this, null).build();
        }
        interactiveContainer.setVisibility(View.GONE);
        privacyContainer.setVisibility(View.VISIBLE);
        privacyContainer.removeAllViews();
        privacyContainer.addView(permissionBrowser.getWebView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // While the overlay covers the game, adHelper is stopped and the page paused;
        // onBackPressed resumes the page.
        adHelper.stop();
        pauseInteractive();
    }

    /**
     * The host callback is posted through handler and guarded, so a listener exception is logged
     * and never stops the click tracking and report that follow synchronously.
     */
    @Override
    public void onAdClick() {
        ARMLog.i("KLEVINSDK_interactive", "ad click");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_interactive", "ad click listener:" + e.getMessage());
                }
            }
        });
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("{CLICK_EVENT_TYPE}", "ad_click");
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLICK, params);
            AdEventReporter.report("EncourageAD",
                    adInfo.getRequestId(),
                    "click_ad",
                    0,
                    "",
                    "",
                    0,
                    "",
                    "success",
                    position,
                    0);
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_interactive", "ad click:" + e.getMessage());
        }
    }

    @Override
    public void onAdClosed() {
        ARMLog.i("KLEVINSDK_interactive", "ad close");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_interactive", "ad closed listener:" + e.getMessage());
                }
            }
        });
    }

    /**
     * An error also closes the ad, so the host gets onAdError followed by onAdClosed, and the
     * activity finishes.
     */
    @Override
    public void onAdError(final int errorCode, final String errorMessage) {
        ARMLog.i("KLEVINSDK_interactive", "ad error: " + errorCode + ", " + errorMessage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdError(errorCode, errorMessage);
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_interactive", "ad error listener:" + e.getMessage());
                }
            }
        });
        closeAd();
    }

    /**
     * Called from klevin_impression; besides the callback, it sends impression tracking with the
     * reward trigger, reports show_success and starts adHelper, all inside one try, so a failure
     * in tracking also skips adHelper.start.
     */
    @Override
    public void onAdShow() {
        ARMLog.i("KLEVINSDK_interactive", "ad show");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_interactive", "ad show listener:" + e.getMessage());
                }
            }
        });
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("{IMP_EVENT_TYPE}", "ad_imp");
            params.put("{AD_REWARD_TRIGGER}", rewardTrigger);
            adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMP, params);
            AdEventReporter.report("EncourageAD",
                    adInfo.getRequestId(),
                    "show_success",
                    0,
                    "",
                    "",
                    0,
                    "",
                    "success",
                    position,
                    0);
            adHelper.start();
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_interactive", "ad show:" + e.getMessage());
        }
    }

    /**
     * Skip tracking sends a skip type of 1 with the last scene id, which is null if the page
     * reported no scene.
     */
    @Override
    public void onAdSkip() {
        ARMLog.i("KLEVINSDK_interactive", "ad skip");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onAdSkip();
                    }
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_interactive", "ad skip listener:" + e.getMessage());
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("{SKIP_EVENT_TYPE}", 1);
        params.put("{SCENE_ID}", sceneId);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_CLOSE, params);
    }

    /**
     * rewarded is set before the callback is posted, so a second completion that arrives before
     * the post runs is still ignored; the close tip text changes inside the same guarded runnable.
     */
    @Override
    public void onReward() {
        ARMLog.i("KLEVINSDK_interactive", "send reward");
        rewarded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adListener != null) {
                        adListener.onReward();
                    }
                    closeTipText.setText("激励已发放");
                } catch (Exception e) {
                    ARMLog.e("KLEVINSDK_interactive", "ad reward listener:" + e.getMessage());
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("{PLAY_EVENT_TYPE}", "ad_apk_play_reward");
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_PLAY, params);
    }

    @Override
    public void onVideoComplete() {
    }

    /**
     * When the privacy or permission overlay is showing, back returns to the game and resumes the
     * page, after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (privacyContainer.getVisibility() == View.VISIBLE) {
            interactiveContainer.setVisibility(View.VISIBLE);
            privacyContainer.setVisibility(View.GONE);
            resumeInteractive();
        }
    }
}
