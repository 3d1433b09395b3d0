/*
 * Calls two ConfigApi requests against a local backend and checks the parsed replies. Each request
 * gets a one-slot array as its reply box. into fills the slot from onSuccess and fails on
 * onFailure. await idles the main looper until the slot is set or ten seconds pass, and returns
 * null in that case.
 */
package com.hy.multiapp.master.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigApiTest {

    private static RespInfo await(RespInfo[] reply) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (reply[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        return reply[0];
    }

    private static OnNetworkCallback into(RespInfo[] reply) {
        return new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo info) {
                reply[0] = info;
            }

            @Override
            public void onFailure(Throwable e, RespInfo info) {
                throw new AssertionError(e);
            }
        };
    }

    @Test
    public void versionAndHotfixRepliesComeBackToTheCallback() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // Saved first so that the version request, which takes no host, goes to this server.
            AppPrefs.saveString(AppPrefs.Keys.API_BASE_URL, server.baseUrl());
            RespInfo[] version = new RespInfo[1];
            ConfigApi.requestVersionDefaultHost("2.0.3", "huawei", into(version));
            VersionInfo info = await(version).getDataObject(VersionInfo.class);
            assertEquals("2.0.9", info.getApp_ver());
            assertTrue(info.isNeed_update());

            RespInfo[] hotfix = new RespInfo[1];
            ConfigApi.requestHotfixVersions(server.baseUrl(), "2.0.9", "huawei", 0, 0, into(hotfix));
            Map<?, ?> data = await(hotfix).getDataObject(Map.class);
            // The assertion expects numbers in the untyped map as Double, so it compares 1.0
            // rather than the integer 1.
            assertEquals(1.0, data.get("hookmonVer"));
            assertEquals(1.0, data.get("hookJsonVer"));
        } finally {
            server.stop();
        }
    }
}
