/*
 * Supplies the cloud config from three places: memory, an encrypted string kept in AppPrefs and an
 * encrypted asset named after the package, each decrypted with the package name as first argument
 * to EncryptUtil.decrypt and parsed with Gson. downloadConfig fetches <package>.dat from the CDN
 * into app storage, parses it, keeps the result in memory and saves the encrypted text to AppPrefs
 * for later starts. setContext must run first, since every load path returns null without a
 * context.
 */
package com.hy.multiapp.master.common.cloudconfig;

import android.content.Context;

import com.hy.multiapp.libencryptor.EncryptUtil;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.libnetwork.utils.NetworkPathUtils;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rxhttp.wrapper.utils.GsonUtil;

public class CloudConfigManager {
    private static Context appContext;

    /**
     * Checked before downloadedInfo in getConfig, so whenever it is set it wins over every other
     * source.
     */
    private static CloudConfigInfo upgradeInfo;
    /**
     * Holds the last download result or the AppPrefs copy; a failed download sets it to null, so
     * the next getConfig reads AppPrefs again.
     */
    private static CloudConfigInfo downloadedInfo;

    /**
     * Requires getConfig to return a config, which needs setContext to have run and some source to
     * parse.
     */
    public static List<String> getClonePkgList() {
        return getConfig().getClone_pkg_list();
    }

    public static List<String> getBannedTipPkgList() {
        return getConfig().getBanned_tip_pkg_list();
    }

    // Order: in-memory configs, then the saved encrypted copy, then the bundled file.
    public static CloudConfigInfo getConfig() {
        if (upgradeInfo != null) {
            return upgradeInfo;
        } else if (downloadedInfo != null) {
            return downloadedInfo;
        } else {
            CloudConfigInfo cachedConfig = loadCachedConfig();
            // Caches the AppPrefs result even when null, so a null leaves the next call to try
            // AppPrefs again; the asset fallback is never cached and is read and decrypted again
            // on every call while no other copy exists.
            downloadedInfo = cachedConfig;
            if (cachedConfig != null) {
                return cachedConfig;
            } else {
                return loadLocalConfig();
            }
        }
    }

    private static CloudConfigInfo loadLocalConfig() {
        if (appContext == null) {
            return null;
        } else {
            String encryptedText = "";
            // Example: for package a.b the asset path is cloudconfig/a.b.dat, the same name the
            // download uses.
            String configPath = "cloudconfig" + File.separator + appContext.getPackageName() + ".dat";
            try {
                encryptedText = FileUtils.readAssetText(appContext, configPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String json = EncryptUtil.decrypt(appContext.getPackageName(), encryptedText);
            return GsonUtil.getObject(json, CloudConfigInfo.class);
        }
    }

    public static void setContext(Context appContext) {
        CloudConfigManager.appContext = appContext;
    }

    /**
     * Returns true regardless of any loaded config.
     */
    public static boolean isEnabledByDefault() {
        return true;
    }

    public static boolean isDisabledByDefault() {
        return false;
    }

    private static CloudConfigInfo loadCachedConfig() {
        if (appContext == null) {
            return null;
        }
        String cryptString = AppPrefs.getCloudCfgCryptString();
        String json = EncryptUtil.decrypt(appContext.getPackageName(), cryptString);
        return GsonUtil.getObject(json, CloudConfigInfo.class);
    }

    public static void downloadConfig() {
        if (appContext == null) {
            return;
        }
        String remoteBase = AppConfig.getCdnUrl();
        String url = NetworkPathUtils.joinUrlPath(remoteBase, appContext.getPackageName() + ".dat");
        // Saved under the app's files dir as hy_cloudconfig/<package>.dat, read back in onSuccess
        // through this same path.
        final String localPath = FileUtils.joinPaths(
                FileUtils.joinPaths(appContext.getFilesDir().getAbsolutePath(), "hy_cloudconfig"),
                appContext.getPackageName() + ".dat");
        LibNetwork.downloadFile(url, localPath, new LibNetwork.OnDownloadCallback() {
            @Override
            public void onProgress(int percent, long current, long total) {

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Drops only the in-memory copy; the AppPrefs string stays, so getConfig falls
                // back to it.
                downloadedInfo = null;
            }

            @Override
            public void onSuccess() {
                String encryptedText = "";
                try {
                    encryptedText = FileUtils.readFileTextByPath(appContext, localPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String json = EncryptUtil.decrypt(appContext.getPackageName(), encryptedText);
                CloudConfigInfo configInfo = GsonUtil.getObject(json, CloudConfigInfo.class);
                downloadedInfo = configInfo;
                if (configInfo != null) {
                    // Only text that parsed into a config is stored, so a download that fails to
                    // parse never replaces the saved copy; the decrypted JSON itself is never
                    // persisted.
                    AppPrefs.setCloudCfgCryptString(encryptedText);
                }
            }
        });

    }

}
