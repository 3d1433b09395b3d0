/*
 * Wraps one ad returned by the server (its request id, position id and raw ad message) and turns
 * it into a cached, trackable creative. parse() reads the creative JSON into at most one media
 * description plus an optional icard, and derives the local file name and path from the creative
 * URL; parse() must run before cacheAd() or checkAdCache(), because both look the download up by
 * those values. cacheAd() reuses a completed download or starts a new one, and a per-file callback
 * hands the result to updateCacheMeterital(). That method checks and unpacks compression packages,
 * reports material events and then calls ICachedCallback. SspTracking fills URL macros for an
 * event and sends each tracking URL, dropping sends that have expired and retrying network
 * failures after a growing delay.
 */
package com.tencent.klevin.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.download.DownloadCallback;
import com.tencent.klevin.download.DownloadFileType;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.download.DownloadPriority;
import com.tencent.klevin.download.DownloadRequest;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.ads.template.AdTemplate;
import com.tencent.klevin.ads.template.AdTemplateUtils;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.base.report.AdEventReporter;
import com.tencent.klevin.base.http.HttpCall;
import com.tencent.klevin.base.http.HttpCallback;
import com.tencent.klevin.base.http.HttpClient;
import com.tencent.klevin.base.http.HttpRequest;
import com.tencent.klevin.base.http.HttpRequestUtils;
import com.tencent.klevin.base.http.HttpResponse;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.DownloadCacheManager;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.Md5Util;
import com.tencent.klevin.utils.NetworkUtils;
import com.tencent.klevin.utils.BackgroundExecutor;
import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.klevin.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Parcelable by writing and reading the same fields in the same order. isPresent and
 * isCached travel as ints, 1 for true and 0 for false.
 */
public class AdInfo implements Parcelable {

    private static final String TAG = "KLEVINSDK_adInfo";

    /**
     * Request id of the ad response, passed to every event report and tracking report.
     */
    private final String requestId;
    /**
     * Raw server ad; may be null, and every accessor below checks for that before reading its adm
     * or tracking part.
     */
    private final Sspservice.Ad ad;
    private long posId = -1;
    /** 广告缓存目录 */
    private File adCacheDir;
    /** 广告素材链接 */
    private String creativeUrl;
    /** 广告创意文件名 */
    private String creativeFileName;
    /** 广告创意文件绝对路径 */
    private String creativeLocalFile;
    /** 素材缓存是否成功 */
    private boolean isCached;
    /** 广告的加载时间 */
    private final long loadTime;
    /** 广告是否展示过 */
    private boolean isPresent;

    /**
     * parse() sets at most one of the three media fields, and getResType() derives the media type
     * from whichever is non-null; iCardInfo is set independently of them.
     */
    private AdVideoInfo videoInfo;
    private AdImageInfo imageInfo;
    private AdCompressionInfo compressionInfo;
    private AdICardInfo iCardInfo;

    /**
     * loadTime is taken here and later bounds how long tracking URLs may still be sent. The cache
     * directory comes from DownloadCacheManager, and parse() places the creative file inside it.
     */
    public AdInfo(String requestId, long posId, Sspservice.Ad ad) {
        this.requestId = requestId;
        this.posId = posId;
        this.ad = ad;
        this.isPresent = false;
        this.isCached = false;
        this.loadTime = System.currentTimeMillis();
        this.adCacheDir = DownloadCacheManager.getInstance().getCacheDir();
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side only corrupts every value read after it.
     */
    protected AdInfo(Parcel in) {
        requestId = in.readString();
        posId = in.readLong();
        ad = in.readParcelable(Sspservice.Ad.class.getClassLoader());
        videoInfo = in.readParcelable(AdVideoInfo.class.getClassLoader());
        imageInfo = in.readParcelable(AdImageInfo.class.getClassLoader());
        compressionInfo = in.readParcelable(AdCompressionInfo.class.getClassLoader());
        iCardInfo = in.readParcelable(AdICardInfo.class.getClassLoader());
        creativeUrl = in.readString();
        creativeFileName = in.readString();
        creativeLocalFile = in.readString();
        loadTime = in.readLong();
        isPresent = in.readInt() == 1;
        isCached = in.readInt() == 1;
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    /**
     * Adds webp_download (1 when WebP download is enabled in AdConfig, else 0) only for image
     * creatives; other types get no such key.
     */
    private void addWebpDownloadToJSON(JSONObject bundle) throws JSONException {
        if ("image".equals(getResType())) {
            boolean enableWebp = AdConfig.getInstance().isWebpDownloadEnabled();
            bundle.put("webp_download", enableWebp ? 1 : 0);
        }
    }

    /**
     * Null-safe access to the ad markup; the getters below return null (or 0) when the ad or its
     * adm is missing.
     */
    private Sspservice.Adm getAdm() {
        return ad != null ? ad.adm : null;
    }

    private Sspservice.Tracking getTracking() {
        return ad != null ? ad.tracking : null;
    }

    private String getCreativeContent() {
        return getAdm() != null ? getAdm().creativeContent : null;
    }

    /**
     * Each tracking URL getter returns null when the ad has no tracking block;
     * SspTracking.tracking() then sends nothing for that event.
     */
    private String[] getImp_track_urls() {
        return getTracking() != null ? getTracking().impTrackUrls : null;
    }

    private String[] getImp_end_track_urls() {
        return getTracking() != null ? getTracking().impEndTrackUrls : null;
    }

    private String[] getClick_track_urls() {
        return getTracking() != null ? getTracking().clickTrackUrls : null;
    }

    public String[] getDownload_track_urls() {
        return getTracking() != null ? getTracking().downloadTrackUrls : null;
    }

    public String[] getInstall_track_urls() {
        return getTracking() != null ? getTracking().installTrackUrls : null;
    }

    private String[] getClose_track_urls() {
        return getTracking() != null ? getTracking().closeTrackUrls : null;
    }

    private String[] getPlay_track_urls() {
        return getTracking() != null ? getTracking().playTrackUrls : null;
    }

    private String[] getInteract_ad_track_urls() {
        return getTracking() != null ? getTracking().interactAdTrackUrls : null;
    }

    /**
     * Checks image first, then video, then compression. It returns an empty string before parse()
     * or when the creative had none of those keys. The result drives the download type and the
     * materital_type report field.
     */
    public String getResType() {
        if (imageInfo != null) {
            return "image";
        }
        if (videoInfo != null) {
            return "video";
        }
        if (compressionInfo != null) {
            return "compression";
        }
        return "";
    }

    /**
     * Compression packages and creatives of unknown type both download as NORMAL.
     */
    private DownloadFileType getDownloadType() {
        switch (getResType()) {
            case "image":
                return DownloadFileType.IMAGE;
            case "video":
                return DownloadFileType.VIDEO;
            default:
                return DownloadFileType.NORMAL;
        }
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Template id, or 0 when there is no adm; AdTemplateUtils.fromTemplateId converts it for
     * report types.
     */
    public long getTemplate() {
        return getAdm() != null ? getAdm().template : 0;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getPosId() {
        return posId;
    }

    public String getCreativeUrl() {
        return creativeUrl;
    }

    public AdVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public AdImageInfo getImageInfo() {
        return imageInfo;
    }

    public AdCompressionInfo getCompressionInfo() {
        return compressionInfo;
    }

    public AdICardInfo getICardInfo() {
        return iCardInfo;
    }

    public String getAppName() {
        return getAdm() != null ? getAdm().appName : null;
    }

    public String getAppIconUrl() {
        return getAdm() != null ? getAdm().appIconUrl : null;
    }

    public String getAppVersion() {
        return getAdm() != null ? getAdm().appVersion : null;
    }

    public String getAppUpdateTime() {
        return getAdm() != null ? getAdm().appUpdateTime : null;
    }

    public String getPermissionDescUrl() {
        return getAdm() != null ? getAdm().permissionDescUrl : null;
    }

    public String getPrivacyPolicyUrl() {
        return getAdm() != null ? getAdm().privacyPolicyUrl : null;
    }

    public String getDeveloper() {
        return getAdm() != null ? getAdm().developer : null;
    }

    public String getAppPackageName() {
        return getAdm() != null ? getAdm().packageName : null;
    }

    public String getApkMd5() {
        return getAdm() != null ? getAdm().apkMd5 : null;
    }

    public String getLandingPage() {
        return getAdm() != null ? getAdm().landingPage : null;
    }

    public String getDownloadUrl() {
        return getAdm() != null ? getAdm().downloadUrl : null;
    }

    /**
     * Only video creatives have a cover; image and compression ads always give null.
     */
    public String getCoverInfoUrl() {
        String coverUrl = null;
        if (videoInfo != null) {
            AdVideoInfo.CoverInfo coverInfo = videoInfo.getCoverInfo();
            coverUrl = coverInfo != null ? coverInfo.getUrl() : null;
        }
        return coverUrl;
    }

    public String getCreativeFileName() {
        return creativeFileName;
    }

    public String getCreativeLocalFile() {
        return creativeLocalFile;
    }

    public boolean isCached() {
        return isCached;
    }

    public boolean isPresent() {
        return isPresent;
    }

    /**
     * One-way flag; nothing in this class sets isPresent back to false.
     */
    public void setPresent() {
        isPresent = true;
    }

    public boolean isCreativeFileExists() {
        return FileUtils.fileExists(creativeLocalFile);
    }

    /**
     * Builds a new Position on each call, with adCount fixed at 1 and this ad's posId, for
     * attaching to event reports.
     */
    private Sspservice.Position getPosition() {
        Sspservice.Position position = new Sspservice.Position();
        position.adCount = 1;
        position.posId = posId;
        return position;
    }

    /**
     * Returns true once the creative JSON parses, even if it had no image, video or compression
     * key, and false when there is no creative content or the JSON is invalid (the error is
     * logged). A sub-object constructor that throws JSONException also leads to false, and any
     * fields already assigned stay set.
     */
    public boolean parse() {
        String creativeContent = getCreativeContent();
        if (creativeContent != null) {
            try {
                JSONObject creativeJSONObject = new JSONObject(creativeContent);
                // Uses else-if, so a creative carrying both image and video keys is treated as
                // image only.
                if (creativeJSONObject.has("image")) {
                    imageInfo = new AdImageInfo(creativeJSONObject.getJSONObject("image"));
                    creativeUrl = imageInfo.getUrl();
                } else if (creativeJSONObject.has("video")) {
                    videoInfo = new AdVideoInfo(creativeJSONObject.getJSONObject("video"));
                    creativeUrl = videoInfo.getUrl();
                } else if (creativeJSONObject.has("compression")) {
                    compressionInfo = new AdCompressionInfo(creativeJSONObject.getJSONObject("compression"));
                    creativeUrl = compressionInfo.getUrl();
                }
                if (creativeJSONObject.has("icard")) {
                    iCardInfo = new AdICardInfo(creativeJSONObject.getJSONObject("icard"));
                }
                // The file name is the text after the last slash. For a URL ending in /a/b/abc.mp4
                // it is abc.mp4, and the local file is abc.mp4 inside adCacheDir. A URL with no
                // slash gives index -1 + 1 = 0, so the whole URL becomes the name. Without a
                // creative URL both stay null.
                if (creativeUrl != null) {
                    creativeFileName = creativeUrl.substring(creativeUrl.lastIndexOf("/") + 1);
                    creativeLocalFile = new File(adCacheDir, creativeFileName).getAbsolutePath();
                }
                return true;
            } catch (JSONException e) {
                ARMLog.e(TAG, "parse ad exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A new SspTracking is created per event, so retry intervals are never shared between events.
     */
    public void trackingEvent(int event, Map<String, Object> params) {
        new SspTracking(event, this, params).tracking();
    }

    /**
     * True for the three types getDownloadType() can return, so status updates are accepted for
     * every creative this class downloads.
     */
    private boolean isMateritalType(DownloadFileType downloadFileType) {
        return downloadFileType == DownloadFileType.IMAGE || downloadFileType == DownloadFileType.VIDEO
                || downloadFileType == DownloadFileType.NORMAL;
    }

    /**
     * Starts a fresh download of the creative. It sends a meterial_request report immediately,
     * registers a status callback keyed by creativeFileName, then enqueues a resumable,
     * high-priority download into the cache directory. The callback routes success to
     * updateCacheMeterital() and failure to a meterial_fail report plus onFailed().
     */
    private void downloadMaterital(final AdTemplate adTemplate, final ICachedCallback callback) {

        // Fallback start time for durations when no START status has arrived yet for this
        // download.
        final long startTime = System.currentTimeMillis();
        DownloadCallback downloadCallback = new DownloadCallback() {

            // Time of the first START status seen by this callback instance; later START statuses,
            // such as a resumed download, do not reset it.
            private long downloadTime = 0;

            @Override
            public void onDownloadStatusChanged(DownloadStatus downloadStatus, DownloadInfo downloadInfo) {
                // Ignores statuses reported for any other file name.
                if (!downloadInfo.fileName.equals(creativeFileName)) {
                    return;
                }
                if (isMateritalType(downloadInfo.fileType) && downloadStatus == DownloadStatus.START) {
                    if (downloadTime == 0) {
                        downloadTime = System.currentTimeMillis();
                    }
                }
                // Elapsed milliseconds from the first START, or from the enqueue time if no START
                // arrived. For example, START 1,000 ms after enqueue and COMPLETE 4,000 ms after
                // START gives a duration of 4,000 − 1,000 − ... measured from START, i.e. 3,000 ms
                // if COMPLETE lands at 4,000 ms after enqueue.
                int duration = (int) (System.currentTimeMillis() - (downloadTime == 0 ? startTime : downloadTime));
                if (isMateritalType(downloadInfo.fileType) && downloadStatus == DownloadStatus.COMPLETE
                        && downloadInfo.isSuccess()) {
                    // 素材下载成功
                    ARMLog.s(TAG, "素材下载成功,素材大小:" + downloadInfo.fileSize / 1024 + "KB");
                    // Unregistered first, so a re-download after an md5 mismatch registers its own
                    // callback.
                    AdDownloadHelper.unregisterDownloadCallback(creativeFileName);
                    // isCached=false marks a fresh download, so the success report carries
                    // hit_cache 0.
                    updateCacheMeterital(downloadInfo, callback, false, duration);
                } else if (isMateritalType(downloadInfo.fileType) && downloadStatus == DownloadStatus.FAILED) {
                    // Unregisters before reporting, so no further statuses for this file reach
                    // this callback.
                    AdDownloadHelper.unregisterDownloadCallback(creativeFileName);
                    JSONObject extJsonObj = new JSONObject();
                    String extInfoStr = "";
                    try {
                        extJsonObj.put("template", getTemplate());
                        extJsonObj.put("materital_type", getResType());
                        addWebpDownloadToJSON(extJsonObj);
                        extInfoStr = extJsonObj.toString();
                        ARMLog.s(TAG, "下载失败，发生异常:" + downloadInfo.error.toString());
                        // Report carries the download error code and message plus template,
                        // material type and the WebP flag; a failure while building it is only
                        // printed.
                        AdEventReporter.report(AdTemplateUtils.toReportType(adTemplate), getRequestId(),
                                "meterial_fail", downloadInfo.error.code, downloadInfo.error.message, extInfoStr, 0,
                                "", "error", getPosition(), duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try block, so the caller is told about the failure even if
                    // building or sending the report throws.
                    callback.onFailed();
                }
            }
        };
        // The request report's extra JSON holds only the WebP flag, and only for image creatives.
        String extJson = "";
        try {
            JSONObject extJsonObj = new JSONObject();
            addWebpDownloadToJSON(extJsonObj);
            extJson = extJsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 素材请求事件上报
        AdEventReporter.reportImmediately(AdTemplateUtils.toReportType(adTemplate), getRequestId(), "meterial_request",
                0, "", extJson, 0, "", "start", getPosition(), 0);
        // Registered before enqueue, so the callback is in place before the download is queued.
        AdDownloadHelper.registerDownloadCallback(creativeFileName, downloadCallback);
        DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder(creativeUrl)
                .setFileName(creativeFileName)
                .setSavePath(adCacheDir.getAbsolutePath()).setResumable(true)
                .setFileType(getDownloadType()).setPriority(DownloadPriority.HIGH);
        // WebP is requested only for image downloads and only when the same config flag reported
        // as webp_download is on.
        if (getDownloadType() == DownloadFileType.IMAGE) {
            if (AdConfig.getInstance().isWebpDownloadEnabled()) {
                builder.useWebp();
            }
        }
        DownloadManager.getInstance().enqueue(builder.build());
    }

    /**
     * Sends meterial_success with size (already in KB as passed in), template, material type and
     * hit_cache (1 when an existing download was reused); a JSON error leaves the extra info
     * empty.
     */
    private void reportMeterialSuccess(long fileSize, int duration, boolean isCached) {
        String extInfoStr = "";
        JSONObject extInfoJsonObj = new JSONObject();
        try {
            extInfoJsonObj.put("template", getTemplate());
            extInfoJsonObj.put("materital_type", getResType());
            extInfoJsonObj.put("material_size", fileSize);
            extInfoJsonObj.put("hit_cache", isCached ? 1 : 0);
            addWebpDownloadToJSON(extInfoJsonObj);
            extInfoStr = extInfoJsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventReporter.report(AdTemplateUtils.toReportType(AdTemplateUtils.fromTemplateId(getTemplate())),
                getRequestId(), "meterial_success", 0, "", extInfoStr, 0, "", "success", getPosition(), duration);
    }

    /**
     * Finishes caching after a completed download. It registers the file with the cache manager,
     * then, for compression packages, compares the file MD5 with the expected one. On a mismatch
     * it deletes the file and downloads again, returning without calling the callback; the
     * callback fires only when that new download ends. On a match it unpacks the archive keyed by
     * the MD5.
     */
    private void updateCacheMeterital(DownloadInfo downloadInfo, AdInfo.ICachedCallback callback, boolean isCached, int duration) {
        DownloadCacheManager.getInstance().addFile(creativeLocalFile);
        if (getResType().equals("compression")) {
            String md5 = Md5Util.getFileMd5(new File(creativeLocalFile));
            if (!compressionInfo.getMd5().equals(md5)) {
                // 包文件md5不符，则删除下载资源，并重新下载资源
                FileUtils.deleteFilePath(creativeLocalFile);
                downloadMaterital(AdTemplateUtils.fromTemplateId(getTemplate()), callback);
                return;
            } else {
                // 将素材加压缓存
                try {
                    ZipUtils.unzipToCache(creativeLocalFile, compressionInfo.getMd5());
                } catch (Exception e) {
                    // An unpack error is reported as file_access with the exception text and ends
                    // in onFailed(); no success report is sent and isCached stays false.
                    AdEventReporter.report(AdTemplateUtils.toReportType(AdTemplateUtils.fromTemplateId(getTemplate())),
                            getRequestId(), "file_access", 0, e.toString(), "", 0, "", "success", getPosition(), 0);
                    callback.onFailed();
                    return;
                }
            }
        }
        // Integer division, so 2,500,000 bytes is reported as 2,441 KB and anything under 1,024
        // bytes as 0.
        reportMeterialSuccess(downloadInfo.fileSize / 1024, duration, isCached);
        // Set before onCached(), so a callback that reads isCached() sees true.
        this.isCached = true;
        callback.onCached(AdInfo.this);
    }

    /**
     * Runs on the background executor. If DownloadManager already holds a completed download for
     * this URL and file name, it goes straight to updateCacheMeterital() with hit_cache set and
     * duration 0; otherwise it starts a download. Any exception thrown while doing so ends in
     * onFailed().
     */
    public void cacheAd(final ICachedCallback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadInfo downloadInfo =
                            DownloadManager.getInstance().getDownloadInfo(creativeUrl, creativeFileName);
                    if (AdDownloadHelper.isDownloadComplete(downloadInfo)) {
                        ARMLog.s(TAG, "素材已存在");
                        updateCacheMeterital(downloadInfo, callback, true, 0);
                    } else {
                        downloadMaterital(AdTemplateUtils.fromTemplateId(getTemplate()), callback);
                    }
                } catch (Exception e) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Checks only, on the background executor: onCached() when a completed download exists,
     * onFailed() otherwise or on any exception. It downloads nothing, checks no MD5, sends no
     * report and does not set isCached.
     */
    public void checkAdCache(final ICachedCallback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadInfo downloadInfo =
                            DownloadManager.getInstance().getDownloadInfo(creativeUrl, creativeFileName);
                    if (AdDownloadHelper.isDownloadComplete(downloadInfo)) {
                        callback.onCached(AdInfo.this);
                    } else {
                        callback.onFailed();
                    }
                } catch (Exception e) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract for the Parcel constructor; keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeLong(posId);
        dest.writeParcelable(ad, flags);
        dest.writeParcelable(videoInfo, flags);
        dest.writeParcelable(imageInfo, flags);
        dest.writeParcelable(compressionInfo, flags);
        dest.writeParcelable(iCardInfo, flags);
        dest.writeString(creativeUrl);
        dest.writeString(creativeFileName);
        dest.writeString(creativeLocalFile);
        dest.writeLong(loadTime);
        dest.writeInt(isPresent ? 1 : 0);
        dest.writeInt(isCached ? 1 : 0);
    }

    /**
     * 广告上报功能类
     *
     * <p>上报类型：</p>
     * <ul>
     * <li>展示上报：{@link #EVENT_TRACKING_IMP}</li>
     * <li>点击上报：{@link #EVENT_TRACKING_CLICK}</li>
     * <li>下载上报：{@link #EVENT_TRACKING_DOWNLOAD}</li>
     * <li>安装上报：{@link #EVENT_TRACKING_INSTALL}</li>
     * <li>关闭上报：{@link #EVENT_TRACKING_CLOSE}</li>
     * <li>播放上报：{@link #EVENT_TRACKING_PLAY}</li>
     * <li>互动广告上报：{@link #EVENT_TRACKING_INTERACT_AD}</li>
     * <li>曝光结束上报：{@link #EVENT_TRACKING_IMPEND}</li>
     * </ul>
     */
    public static class SspTracking {

        public static final int EVENT_TRACKING_IMP          = 0x01;     // 展示上报
        public static final int EVENT_TRACKING_CLICK        = 0x02;     // 点击上报
        public static final int EVENT_TRACKING_DOWNLOAD     = 0x03;     // 下载上报
        public static final int EVENT_TRACKING_INSTALL      = 0x04;     // 安装上报
        public static final int EVENT_TRACKING_CLOSE        = 0x05;     // 关闭上报
        public static final int EVENT_TRACKING_PLAY         = 0x06;     // 播放上报
        public static final int EVENT_TRACKING_INTERACT_AD  = 0x07;     // 互动广告上报
        public static final int EVENT_TRACKING_IMPEND       = 0x08;     // 曝光结束上报

        /**
         * Retry delay in seconds, read from config when the instance is built; it doubles after
         * each network failure, and a value of 0 or less turns retries off.
         */
        private int reportInterval;
        private AdInfo adInfo;
        private int event;
        /**
         * The caller's map when one is given, so the defaults and common macros written by
         * tracking() end up in that map too.
         */
        private Map<String, Object> params;

        /**
         * Literal placeholders searched for in tracking URLs; each key present in params is
         * replaced by the text of its value.
         */
        public static final String MACRO_AD_WIDTH = "{AD_WIDTH}";
        public static final String MACRO_AD_HEIGHT = "{AD_HEIGHT}";
        public static final String MACRO_IMP_EVENT_TYPE = "{IMP_EVENT_TYPE}";
        public static final String MACRO_CLICK_EVENT_TYPE = "{CLICK_EVENT_TYPE}";
        public static final String MACRO_DOWNLOAD_EVENT_TYPE = "{DOWNLOAD_EVENT_TYPE}";
        public static final String MACRO_DOWNLOAD_SCENE_TYPE = "{DOWNLOAD_SCENE_TYPE}";
        public static final String MACRO_INSTALL_EVENT_TYPE = "{INSTALL_EVENT_TYPE}";
        public static final String MACRO_PLAY_EVENT_TYPE = "{PLAY_EVENT_TYPE}";
        public static final String MACRO_SKIP_EVENT_TYPE = "{SKIP_EVENT_TYPE}";
        public static final String MACRO_EVENT_TYPE = "{EVENT_TYPE}";
        public static final String MACRO_EVENT_PARAM = "{EVENT_PARAM}";
        public static final String MACRO_PLAY_DURATION = "{PLAY_DURATION}";
        public static final String MACRO_IMP_DURATION = "{IMP_DURATION}";
        public static final String MACRO_AD_VIDEO_REMAIN = "{AD_VIDEO_REMAIN}";
        public static final String MACRO_AD_REWARD_TRIGGER = "{AD_REWARD_TRIGGER}";
        public static final String MACRO_CLIENT_TIME = "{CLIENT_TIME}";
        public static final String MACRO_NETWORK = "{NETWORK}";
        public static final String MACRO_SCENE_ID = "{SCENE_ID}";

        SspTracking(int event, AdInfo adInfo, Map<String, Object> params) {
            this.event = event;
            this.adInfo = adInfo;
            this.params = params;
            this.reportInterval = AdConfig.getInstance().getTrackingRetryInterval();
        }

        /**
         * Chooses the URL list for the event and fills in that event's default macros. INSTALL,
         * PLAY and INTERACT_AD add no defaults, and an unknown event code leaves the list null, so
         * nothing is sent.
         */
        public void tracking() {
            if (params == null) {
                params = new HashMap<>();
            }
            String[] trackingUrls = null;
            switch (event) {
                case EVENT_TRACKING_IMP:
                    trackingUrls = adInfo.getImp_track_urls();
                    trackingImp(params);
                    break;
                case EVENT_TRACKING_CLICK:
                    trackingUrls = adInfo.getClick_track_urls();
                    trackingClick(params);
                    break;
                case EVENT_TRACKING_DOWNLOAD:
                    trackingUrls = adInfo.getDownload_track_urls();
                    trackingDownload(params);
                    break;
                case EVENT_TRACKING_INSTALL:
                    trackingUrls = adInfo.getInstall_track_urls();
                    break;
                case EVENT_TRACKING_CLOSE:
                    trackingUrls = adInfo.getClose_track_urls();
                    trackingClose(params);
                    break;
                case EVENT_TRACKING_PLAY:
                    trackingUrls = adInfo.getPlay_track_urls();
                    break;
                case EVENT_TRACKING_INTERACT_AD:
                    trackingUrls = adInfo.getInteract_ad_track_urls();
                    break;
                case EVENT_TRACKING_IMPEND:
                    trackingUrls = adInfo.getImp_end_track_urls();
                    trackingImpEnd(params);
                    break;
            }
            // Client time and network are written only when there is something to send. They are
            // rewritten on every call; a retry resends the failed URL as it was first sent.
            if (trackingUrls != null && trackingUrls.length != 0) {
                trackingCommon(params);
                for (String url : trackingUrls) {
                    trackingUrl(replaceMacro(url, params));
                }
            }
        }

        /**
         * Defaults apply only to keys the caller did not supply: event type ad_imp and width and
         * height of -1.
         */
        private void trackingImp(Map<String, Object> params) {
            if (!params.containsKey(MACRO_IMP_EVENT_TYPE)) {
                params.put(MACRO_IMP_EVENT_TYPE, "ad_imp");
            }
            if (!params.containsKey(MACRO_AD_WIDTH)) {
                params.put(MACRO_AD_WIDTH, -1);
            }
            if (!params.containsKey(MACRO_AD_HEIGHT)){
                params.put(MACRO_AD_HEIGHT, -1);
            }
        }

        /**
         * Play duration defaults to 0 when the caller gave none.
         */
        private void trackingImpEnd(Map<String, Object> params) {
            if (!params.containsKey(MACRO_PLAY_DURATION)) {
                params.put(MACRO_PLAY_DURATION, 0);
            }
        }

        /**
         * Download scene defaults to ad_download.
         */
        private void trackingDownload(Map<String, Object> params) {
            if (!params.containsKey(MACRO_DOWNLOAD_SCENE_TYPE)) {
                params.put(MACRO_DOWNLOAD_SCENE_TYPE, "ad_download");
            }
        }

        /**
         * Click event type defaults to ad_click and play duration to 0.
         */
        private void trackingClick(Map<String, Object> params) {
            if (!params.containsKey(MACRO_CLICK_EVENT_TYPE)) {
                params.put(MACRO_CLICK_EVENT_TYPE, "ad_click");
            }
            if (!params.containsKey(MACRO_PLAY_DURATION)) {
                params.put(MACRO_PLAY_DURATION, 0);
            }
        }

        /**
         * Close fills play duration and remaining video both with 0 when missing.
         */
        private void trackingClose(Map<String, Object> params) {
            if (!params.containsKey(MACRO_PLAY_DURATION)) {
                params.put(MACRO_PLAY_DURATION, 0);
            }
            if (!params.containsKey(MACRO_AD_VIDEO_REMAIN)) {
                params.put(MACRO_AD_VIDEO_REMAIN, 0);
            }
        }

        /**
         * Client time is in milliseconds. If the network lookup throws, the error is printed and
         * NETWORK keeps whatever value the map already had, or stays unset, leaving {NETWORK}
         * literal in the URL.
         */
        private void trackingCommon(Map<String, Object> params) {
            params.put(MACRO_CLIENT_TIME, System.currentTimeMillis());
            try {
                params.put(MACRO_NETWORK, NetworkUtils.getNetworkType(KlevinSdk.getInstance().getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces every occurrence of each key. A null value becomes the text "null", and a
         * placeholder with no matching key stays as written. For example, ...&t={CLIENT_TIME} with
         * CLIENT_TIME 12345 becomes ...&t=12345.
         */
        private String replaceMacro(String url, Map<String, Object> params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url = url.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return url;
        }

        /**
         * Checked again on every retry, so a retry that fires after the expiry window is dropped.
         * Whole seconds are used: with a 3,600 s limit, an ad loaded 3,599.9 s ago still sends,
         * since 3,599 < 3,600.
         */
        public void trackingUrl(final String url) {

            // 判断action是否已经过期，过期的不再上报
            if ((System.currentTimeMillis() - adInfo.getLoadTime()) / 1000
                    >= AdConfig.getInstance().getTrackingExpireSeconds()) {
                ARMLog.i(TAG, "sendRequest expire: " + url);
                return;
            }

            try {
                ARMLog.i(TAG, "sendRequest:" + url);
                // A plain GET with the timeout set to 5 through HttpRequestUtils; the response is
                // handled asynchronously in the callback below.
                HttpRequest request = new HttpRequest.Builder().url(url).get().build();
                HttpRequestUtils.setTimeout(request, 5);
                HttpClient.newCall(request).enqueue(new HttpCallback() {

                    @Override
                    public void onFailure(HttpCall call, IOException e) {
                        ARMLog.e(TAG, "上报失败: " + e.toString());
                        // Every network failure is reported with code −1 and the exception message
                        // before any retry is scheduled.
                        reportTracking(-1, e.getMessage(), url);
                        // Only network errors are retried, never non-success HTTP responses. A
                        // retry sends again only to the URL that failed.
                        synchronized (SspTracking.this) {
                            if (reportInterval > 0) {
                                // 失败后延迟重试，间隔每次翻倍
                                ThreadUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        trackingUrl(url);
                                    }
                                }, reportInterval * 1000);
                                // The interval belongs to this SspTracking instance, so it keeps
                                // growing across retries: 5 s, then 10 s, then 20 s. Several failing
                                // URLs each double it again, one at a time.
                                reportInterval = 2 * reportInterval;
                            }
                        }
                    }

                    @Override
                    public void onResponse(HttpCall call, HttpResponse response) {
                        // Both outcomes are reported: code 0 for success, or the HTTP status code
                        // and message otherwise.
                        if (response.isSuccessful()) {
                            ARMLog.v(TAG, "上报成功");
                            reportTracking(0, "", url);
                        } else {
                            ARMLog.e(TAG, "上报失败：" + response.code());
                            reportTracking(response.code(), response.message(), url);
                        }
                    }
                });
            } catch (Exception e){
                // A request that cannot be built or enqueued is only logged; it is neither
                // reported nor retried.
                ARMLog.e(TAG, "catch url:" + url + " Error: " + e.toString());
            }
        }

        /**
         * Sends the tracking result at once with the template-derived report type, request id,
         * result code and message, the URL and this ad's position.
         */
        private void reportTracking(int code, String message, String url) {
            AdEventReporter.reportImmediately(
                    AdTemplateUtils.toReportType(AdTemplateUtils.fromTemplateId(adInfo.getTemplate())),
                    adInfo.getRequestId(), "tracking", code, message, "", 4, url, "error", adInfo.getPosition(), 0);
        }
    }

    /**
     * Outcome of cacheAd() or checkAdCache(); called from the background executor or the download
     * status callback. For a compression package whose MD5 did not match, it is called only after
     * the re-download ends.
     */
    public interface ICachedCallback {
        void onCached(AdInfo adInfo);
        void onFailed();
    }
}
