/*
 * Fetches recommended-app lists per scene and turns one recommendation into an AppItem.
 * fetchRecommendApps answers from a timed in-memory cache or requests the list with the scene's
 * number, then stores the result in that cache and in preferences. resolveAppItem takes the first
 * available source in order: an app already in VirtualCore, a host-installed package, a previously
 * downloaded APK, or a new download. Downloads are written to a .temp file under the app's files
 * directory and renamed to .apk on success.
 */
package com.hy.multiapp.master.m_addapp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hy.multiapp.libencryptor.EncryptUtil;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.App;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.download.DownloadUtils;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_main.item.AppItem;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.helper.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 推荐应用管理器，统一处理添加应用页和首页推广位的推荐应用逻辑。
 * 负责下载、加载、缓存等通用操作。
 */
public class RecommendAppManager {
    private static final String TAG = "RecommendAppManager";
    
    /** 缓存有效期：3分钟 */
    private static final long CACHE_EXPIRE_MS = 180000L;
    /** 推荐应用缓存 key 前缀 */
    private static final String RECOMMEND_CACHE_KEY = "RECOMMEND_APPS";

    /**
     * 推荐场景枚举
     */
    public enum RecommendScene {
        /** 添加应用页 */
        ADD_APP(0),
        /** 首页虚拟设备区域 */
        MAIN_VIRTUAL_DEVICE(1),
        /** 首页顶部推广位 */
        MAIN_TOP(2);

        /**
         * These numbers are sent to the server by fetchRecommendApps.
         */
        private int value;

        RecommendScene(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    /** 推荐应用存储目录名 */
    private static final String RECOMMEND_DIR_NAME = "recommendApp";

    /**
     * 应用项回调，加载完成后返回 AppItem
     */
    public interface AppReadyCallback {
        void onAppReady(AppItem appItem);
    }

    /**
     * 拉取推荐应用列表回调
     */
    public interface RecommendListCallback {
        void onLoaded(List<RecommendAppData> list);
    }

    /**
     * 获取本地推荐应用存储目录，不存在时创建
     */
    private static File getApkDir() {
        // mkdir creates only this last level and relies on the files directory itself existing; a
        // null return makes every path helper below return null.
        String dirPath = App.getInstance().getFilesDir().getAbsolutePath() + File.separator + RECOMMEND_DIR_NAME;
        File apkDir = new File(dirPath);
        if (!apkDir.exists() && !apkDir.mkdir()) {
            return null;
        }
        return apkDir;
    }

    private static String getBaseApkPath(RecommendAppData recommendAppData) {
        File apkDir = getApkDir();
        if (apkDir == null) {
            return null;
        }
        String url = recommendAppData.down_url;
        // A missing URL is hashed as an empty string, so a file name is still formed.
        if (TextUtils.isEmpty(url)){
            url = "";
        }
        String urlHash = EncryptUtil.hash(url).toLowerCase().replace(" ", "");
        // Package, version and URL hash together name the file, so a new version or a changed
        // download URL gets its own file instead of reusing an older APK.
        String fileName = recommendAppData.package_name + "_" + recommendAppData.version + "_" + urlHash;
        try {
            String dirCanonical = apkDir.getCanonicalPath();
            String fileCanonical = new File(apkDir, fileName).getCanonicalPath();
            // Rejects names that resolve outside the directory, such as a package_name containing
            // separators and "..", and callers then treat the path as unavailable.
            if (!fileCanonical.startsWith(dirCanonical + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return apkDir.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * 获取推荐应用的本地APK路径
     */
    private static String getApkPath(RecommendAppData recommendAppData) {
        String basePath = getBaseApkPath(recommendAppData);
        if (basePath == null) {
            return null;
        }
        return basePath + ".apk";
    }

    /**
     * 缓存 key 按场景区分
     */
    private static String getCacheKey(RecommendScene scene) {
        // The enum's name is appended, so ADD_APP uses the key RECOMMEND_APPSADD_APP; the same key
        // serves both the timed cache and preferences.
        return RECOMMEND_CACHE_KEY + scene;
    }

    /**
     * 从本地加载缓存
     */
    public static List<RecommendAppData> loadCachedRecommends(RecommendScene scene) {
        // Reads the list that cacheRecommendApps saved to preferences, which is written without an
        // expiry, unlike the timed cache.
        return AppPrefs.getRecommendAppList(getCacheKey(scene));
    }

    /**
     * 获取缓存的推荐列表
     */
    public static List<RecommendAppData> getCachedRecommends(RecommendScene scene) {
        // fetchRecommendApps treats a null result here as a miss and goes to the network.
        return (List<RecommendAppData>) AppConfig.getCache(getCacheKey(scene));
    }

    private static String getTempApkPath(RecommendAppData data) {
        String basePath = getBaseApkPath(data);
        if (basePath == null) {
            return null;
        }
        // Downloads are written here first, so a partially written file never carries the .apk
        // name that isApkDownloaded checks.
        return basePath + ".temp";
    }


    private static boolean renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        return oldFile.renameTo(newFile);
    }

    public static void resolveAppItem(Activity activity, RecommendAppData data,
                                       int colorIndex, AppReadyCallback callback) {
        // The package is already inside VirtualCore, so the item gets no path or icon and the
        // callback runs at once.
        if (VirtualCore.get().isAppInstalled(data.package_name)) {

            AppItem appItem = new AppItem(0, data.package_name, null,
                    data.app_name, colorIndex, false);
            callback.onAppReady(appItem);
        } else {
            // When is_install is nonzero, the host device's installed packages are searched by
            // exact package name before anything is downloaded.
            if (data.is_install != 0) {
                PackageManager pm = App.getInstance().getPackageManager();
                List<PackageInfo> packageList = pm.getInstalledPackages(0);
                boolean isInstalled = false;
                PackageInfo packageInfo = null;
                for (PackageInfo installedPkgInfo : packageList) {
                    if (installedPkgInfo.packageName.equals(data.package_name)) {
                        isInstalled = true;
                        packageInfo = installedPkgInfo;
                        break;
                    }
                }

                if (isInstalled) {
                    AppItem appItem = new AppItem(0, data.package_name, null,
                            data.app_name, colorIndex, false);
                    appItem.path = packageInfo.applicationInfo.sourceDir;
                    appItem.icon = packageInfo.applicationInfo.loadIcon(App.getInstance().getPackageManager());
                    callback.onAppReady(appItem);
                } else {
                    downloadAndLoad(activity, data, colorIndex, callback);
                }
            } else {
                // With is_install equal to 0, the host's packages are never checked, and the APK
                // comes from downloadAndLoad, which reuses an existing file.
                downloadAndLoad(activity, data, colorIndex, callback);
            }
        }
    }

    /**
     * 下载 APK 并构建 AppItem
     *
     * @param activity   上下文
     * @param data       推荐应用数据
     * @param colorIndex 颜色索引
     * @param callback   完成回调
     */
    private static void downloadAndLoad(Activity activity, RecommendAppData data,
                                        int colorIndex, AppReadyCallback callback) {
        // A finished .apk from an earlier download is reused, and the callback runs synchronously.
        if (isApkDownloaded(data)) {
            buildAndDeliverItem(data, colorIndex, callback);
        } else {
            String tempPath = getTempApkPath(data);
            // An unusable path, from an uncreated directory or a rejected name, ends here with a
            // toast, and the callback is never called.
            if (tempPath == null) {
                ToastUtils.showShort("下载失败");
                VLog.e(TAG, "下载失败:invalid apk path");
                return;
            }
            DownloadUtils.download(activity, data.down_url, tempPath, new DownloadUtils.DownloadListener2() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    ToastUtils.showShort("下载失败");
                    VLog.e(TAG, "下载失败:" + errorInfo.getErrorMsg());
                }

                @Override
                public void onSuccess() {
                    // The paths are recomputed from the same data, giving the same names that were
                    // used for the download.
                    renameFile(getTempApkPath(data), getApkPath(data));
                    // 构建 AppItem 并回调
                    buildAndDeliverItem(data, colorIndex, callback);
                }
            });
        }

    }

    /**
     * 构建 AppItem 并通过回调返回
     */
    private static void buildAndDeliverItem(RecommendAppData data,
                                             int colorIndex, AppReadyCallback callback) {
        String path = getApkPath(data);

        // 构建 AppItem
        AppItem appItem = new AppItem(0, data.package_name, null,
                data.app_name, colorIndex, false);
        appItem.path = path;

        // 加载图标
        PackageManager pm = App.getInstance().getPackageManager();
        try {
            // getPackageArchiveInfo returns null for a file it cannot parse; the resulting
            // exception is swallowed, and the item is delivered without an icon.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
            appItem.icon = packageInfo.applicationInfo.loadIcon(pm);
        } catch (Throwable ignore) {
        }
        // Unlike the direct delivery paths in resolveAppItem, a null callback is tolerated here.
        if (callback != null) {
            callback.onAppReady(appItem);
        }
    }

    /**
     * 拉取推荐应用列表，优先使用缓存，缓存过期后自动从网络获取
     *
     * @param scene    推荐场景
     * @param callback 加载完成回调
     */
    public static void fetchRecommendApps(RecommendScene scene, RecommendListCallback callback) {
        List<RecommendAppData> list = getCachedRecommends(scene);
        if (list == null) {
            // On a cache miss, the scene's number (0, 1 or 2) selects the list on the server.
            ServerApi.getAgentList(scene.getValue(), new OnNetworkCallback() {
                @Override
                public void onFailure(Throwable e, RespInfo respInfo) {
                    // Failure delivers null, so callbacks must handle a missing list.
                    callback.onLoaded(null);
                }

                @Override
                public void onSuccess(RespInfo respInfo) {
                    List<RecommendAppData> data = respInfo.getDataObject(
                            new TypeToken<List<RecommendAppData>>() {
                            }.getType());
                    callback.onLoaded(data);
                    // The callback receives the list before it is cached, and whatever
                    // getDataObject returned is cached as it is.
                    cacheRecommendApps(scene, data);
                }
            });
        } else {
            callback.onLoaded(list);
        }
    }

    /**
     * 缓存推荐应用列表，限时缓存有效期3分钟，同时保存到本地
     */
    private static void cacheRecommendApps(RecommendScene scene, List<RecommendAppData> list) {
        String cacheKey = getCacheKey(scene);
        AppConfig.putCache(cacheKey, list, CACHE_EXPIRE_MS);
        // The timed entry lasts CACHE_EXPIRE_MS and is what fetchRecommendApps reads; the
        // preferences copy is what loadCachedRecommends reads.
        AppPrefs.saveRecommendAppList(cacheKey, list);
    }

    /**
     * 判断推荐应用APK是否已下载
     */
    private static boolean isApkDownloaded(RecommendAppData data) {
        String path = getApkPath(data);
        if (path == null) {
            return false;
        }
        // Only the final .apk name counts; a leftover .temp file from an interrupted download does
        // not count as downloaded.
        return new File(path).exists();
    }
}
