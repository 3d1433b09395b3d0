/*
 * Keeps a progress-bar button in step with the download of one ad's file. setAdInfo stores the ad,
 * shows the initial label, and calls checkDownloadStatus, which reads the saved DownloadInfo on a
 * background thread and picks a state. While the view is attached to a window, a DownloadCallback
 * registered with DownloadManager receives status changes for this ad's key and redraws the bar.
 * Every state method posts its redraw to the UI thread and prints any exception instead of
 * throwing it. handleClick passes the ad, the direct-download flag and the scene type to
 * AdDownloadHelper.
 */
package com.tencent.klevin.ads.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadCallback;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.nativ.view.LinearProgressBar;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.AppInfoUtils;
import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.BackgroundExecutor;

public class DownloadProgressBar extends LinearProgressBar {

    private AdInfo mAdInfo;
    /**
     * Only read by handleClick, which forwards it to AdDownloadHelper.
     */
    private boolean downloadDirectly;
    private String downloadSceneType = "ad_download";
    private Context context;
    /**
     * Set by a DELETE event and cleared by CREATE, so that a PAUSE arriving after a delete does
     * not replace the download label.
     */
    private boolean deleted;
    /**
     * Time of the last throttled progress redraw. It is only touched inside the listener's
     * UI-thread runnable.
     */
    private long lastUpdateTime;

    public DownloadProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Does nothing if no ad is set. The checks run in order, so a stale record falls through to
     * the download state. For example, INSTALLED with the package since removed matches none of
     * the later branches and shows download.
     */
    public void checkDownloadStatus() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (mAdInfo != null) {
                    // The second argument is the URL hash, which is the same key the listener
                    // compares against info.key.
                    DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(
                            mAdInfo.getDownloadUrl(),
                            StringUtils.getHash(mAdInfo.getDownloadUrl()));
                    if (downloadInfo != null && downloadInfo.status == DownloadStatus.INSTALLED &&
                            AppInfoUtils.isPackageInstalled(context, downloadInfo.packageName)) {
                        showOpenState();
                    } else if (downloadInfo != null && downloadInfo.status == DownloadStatus.COMPLETE &&
                            downloadInfo.isFileExists()) {
                        showInstallState();
                    } else if (downloadInfo != null && downloadInfo.status == DownloadStatus.PAUSE) {
                        setPauseStatus(downloadInfo.progress);
                    } else if (downloadInfo != null && downloadInfo.status == DownloadStatus.PROGRESS) {
                        setDownloadingStatus(downloadInfo.progress);
                    } else if (downloadInfo != null && downloadInfo.status == DownloadStatus.FAILED) {
                        showRetryState();
                    } else {
                        showDownloadState();
                    }
                }
            }
        });
    }
    
    /**
     * The download label is shown at once so the bar has text before the asynchronous check
     * finishes and possibly replaces it.
     */
    public void setAdInfo(AdInfo ad) {
        this.mAdInfo = ad;
        showDownloadState();
        checkDownloadStatus();
    }

    public void handleClick() {
        // Requires setAdInfo to have run and the view to be built with an Activity context,
        // because the cast and the getDownloadUrl call have no check.
        AdDownloadHelper.startDownloadOnThread((Activity) context,mAdInfo.getDownloadUrl(),mAdInfo,downloadDirectly,downloadSceneType);
    }

    /**
     * 处于下载未开始，展示“下载”
     */
    public void showDownloadState() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The download and retry states fill the bar to 100 with the default color,
                    // while the install and open states pass 0. All of them use text size 14.
                    setProgressAndText(100, "下载", 14,
                            context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_default_content_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载完成且准备安装，展示“安装”
     */
    public void showInstallState() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setProgressAndText(0, "安装", 14,
                            context.getResources().getColor(R.color.klevin_reward_install_progressbar_content_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载且安装完成，展示“打开”
     */
    public void showOpenState() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setProgressAndText(0, "打开", 14,
                            context.getResources().getColor(R.color.klevin_reward_install_progressbar_content_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载失败展示“重新开始”
     */
    public void showRetryState() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setProgressAndText(100, "重新开始", 14,
                            context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_default_content_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is only registered while attached, so status changes made while detached
        // are not seen until checkDownloadStatus runs again.
        DownloadManager.getInstance().addCallback(downloadListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener here stops the manager from keeping a reference to a view that is
        // no longer shown.
        DownloadManager.getInstance().removeCallback(downloadListener);
    }


    /**
     * Shows any caller-supplied text with the same full bar and color as the download state.
     */
    public void setDefaultStatus(final String text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setProgressAndText(100, text, 14,
                            context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_default_content_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setDownloadDirectly(boolean downloadDirectly) {
        this.downloadDirectly = downloadDirectly;
    }

    public void setDownloadSceneType(String downloadSceneType) {
        this.downloadSceneType = downloadSceneType;
    }

    public void setDownloadingStatus(final int progress) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses text size 11. For example, a progress of 42 draws a bar at 42 with the
                    // label "已下载42%".
                    setProgressAndText(progress, "已下载" + progress + "%", 11,
                            context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_content_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setPauseStatus(final int progress) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keeps the bar at the paused progress and swaps the percentage for the resume
                    // label.
                    setProgressAndText(progress, "恢复下载", 11,
                            context.getResources().getColor(R.color.klevin_reward_downloading_progressbar_content_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives every download's events from the manager. The hash check below limits it to this
     * ad.
     */
    private final DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onDownloadStatusChanged(final DownloadStatus status, final DownloadInfo info) {
            // Events for other URLs are ignored, as are all events when no ad is set.
            if (mAdInfo != null && info.key.equals(StringUtils.getHash(mAdInfo.getDownloadUrl()))) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == DownloadStatus.PROGRESS) {
                            // Throttle progress redraws: every 200 ms below 5%, every 1000 ms after
                            if (info.progress < 5) {
                                // At progress 0 or 1 the bar always shows 1 and lastUpdateTime is
                                // left unchanged. For 2 to 4, an update at 3% at t=0 redraws, and
                                // a 4% update at t=150 is skipped.
                                if (info.progress > 1 && System.currentTimeMillis() - lastUpdateTime > 200) {
                                    lastUpdateTime = System.currentTimeMillis();
                                    setDownloadingStatus(info.progress);
                                } else if (info.progress <= 1) {
                                    setDownloadingStatus(1);
                                }
                            } else if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                                lastUpdateTime = System.currentTimeMillis();
                                setDownloadingStatus(info.progress);
                            }
                        } else if (status == DownloadStatus.CREATE) {
                            // A new download starts the bar at 1% and clears the delete flag so
                            // its later pauses show again.
                            setDownloadingStatus(1);
                            deleted = false;
                        } else if (status == DownloadStatus.COMPLETE) {
                            showInstallState();
                        } else if (status == DownloadStatus.PAUSE) {
                            // Pauses that follow a delete are dropped so the bar stays on the
                            // download label.
                            if (!deleted) {
                                setPauseStatus(info.progress);
                            }
                        } else if (status == DownloadStatus.DELETE) {
                            // The flag is set before redrawing so that any PAUSE the manager sends
                            // afterward for the same key is suppressed.
                            deleted = true;
                            showDownloadState();
                        } else if (status == DownloadStatus.FAILED) {
                            showRetryState();
                        } else if (status == DownloadStatus.INSTALLED) {
                            showOpenState();
                        }
                    }
                });
            }
        }
    };
}
