/*
 * Exercises LibNetwork against an in-process BackendServer that is started before each test and
 * stopped after it. setUp wires LibNetwork to delegates that read the static token, the server's
 * base URL and fixed device data, so a test switches users by assigning token between calls. call
 * sends one request and records which callback fired, and await polls while draining the main
 * looper until a callback arrives or 10 seconds pass. The tests cover device and phone login, an
 * order's paid state, how error codes are routed to callbacks, a cloud config download decrypted
 * by package name, and the statistics post.
 */
package com.hy.multiapp.libnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.hy.multiapp.libencryptor.EncryptUtil;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.libnetwork.bean.ReqInfo;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.delegate.CommonDataDelegate;
import com.hy.multiapp.libnetwork.delegate.DeviceInfoDelegate;
import com.hy.multiapp.libnetwork.delegate.HostDelegate;
import com.hy.multiapp.libnetwork.delegate.UserInfoDelegate;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;
import com.hy.multiapp.master.common.delegate.AppEncryptorDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import rxhttp.wrapper.utils.GsonUtil;

@RunWith(RobolectricTestRunner.class)
public class LibNetworkTest {
    private BackendServer server;
    /**
     * The field is static so the anonymous UserInfoDelegate reads whatever the current test last
     * assigned. setUp resets it to null so no test starts with a user.
     */
    private static String token;

    /** What reached a callback: "ok", "fail" or "token", with the envelope. */
    private static class Result {
        /**
         * Written inside set, which runs on the main looper while await drains it, so all three
         * fields are filled by the time await returns.
         */
        String kind;
        RespInfo resp;
        Throwable error;
    }

    @Before
    public void setUp() {
        server = BackendServer.start();
        token = null;
        Application app = RuntimeEnvironment.getApplication();
        // The host delegate reads server.baseUrl() at each call, so the port of the server started
        // just above is used.
        LibNetwork.init(app,
                new CommonDataDelegate(app) {
                    @Override
                    public Map<String, Object> getCommonData() {
                        // The common data names the same package whose key the cloud config test
                        // decrypts with.
                        return Collections.singletonMap("package_name", "com.hy.multiapp.master.wxfs");
                    }
                },
                new UserInfoDelegate(app) {
                    @Override
                    public String getToken() {
                        return token;
                    }
                },
                new HostDelegate(app) {
                    @Override
                    public String getHost() {
                        return server.baseUrl();
                    }
                },
                new TestDevice(app), new AppEncryptorDelegate(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static class TestDevice extends DeviceInfoDelegate {
        TestDevice(Context context) {
            super(context);
        }

        /**
         * This fixed id is what a device login echoes back as device_id.
         */
        @Override public String getDeviceId() { return "dev-1"; }
        @Override public String getImei() { return ""; }
        @Override public String getIdfa() { return ""; }
        @Override public String getModel() { return "m"; }
        @Override public String getManufacture() { return "f"; }
        @Override public String getBrand() { return "b"; }
        @Override public String getOsVersion() { return "15"; }
        @Override public String getOaid() { return "oaid-1"; }
        @Override public String getAndroidId() { return "aid-1"; }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 seconds. Each pass sleeps 5 ms and then idles the main looper,
        // because callbacks are posted there and don't run until it is drained. The final assert
        // turns a timeout into a "no callback" failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", done.getAsBoolean());
    }

    private Result call(String method, ReqInfo req, boolean withUser) throws InterruptedException {
        Result r = new Result();
        LibNetwork.request(method, req, withUser, new OnNetworkCallbackWithTokenInvalidate() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                set("ok", respInfo, null);
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                set("fail", respInfo, throwable);
            }

            @Override
            public void onTokenInvalidate(RespInfo respInfo) {
                set("token", respInfo, null);
            }

            private void set(String kind, RespInfo resp, Throwable error) {
                // Every callback must be delivered on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                r.resp = resp;
                r.error = error;
                r.kind = kind;
            }
        });
        // Returns once any one of the three callbacks has set kind.
        await(() -> r.kind != null);
        return r;
    }

    private static ReqInfo req() {
        // The URL is null, so the method name given to LibNetwork.request selects the endpoint;
        // the statistics test passes a full URL instead.
        return new ReqInfo(ReqInfo.Method.POST, null);
    }

    @Test
    public void deviceLoginGivesUserAndTokenForLaterCalls() throws Exception {
        Result login = call("user.login", req().addBody("login_type", "device").addBody("channel", "c1"), true);
        assertEquals("ok", login.kind);
        JsonObject user = login.resp.getDataObject(JsonObject.class);
        assertEquals("dev-1", user.get("device_id").getAsString());
        // The server is new for each test, so this first login for dev-1 counts 1.
        assertEquals(1, user.get("login_count").getAsInt());
        // The client's idea of server time stays within 5 s of the response's ts, and time is ts
        // in whole seconds, e.g. ts 12345678 gives time 12345.
        assertTrue(Math.abs(LibNetwork.getServerTimeMillis() - login.resp.getTs()) < 5_000);
        assertEquals(login.resp.getTs() / 1000, login.resp.getTime());

        // Once the token is stored in the static field, the later calls with withUser true send
        // it.
        token = user.get("token").getAsString();
        Result order = call("user.pay", req().addBody("itemid", 1).addBody("pay_channel", "alipay"), true);
        assertEquals("ok", order.kind);
        String no = order.resp.getDataObject(JsonObject.class).get("out_trade_no").getAsString();

        // a new order stays unpaid; only test code marks it paid, and then it gives VIP
        Result query = call("user.order_query", req().addBody("out_trade_no", no), true);
        assertEquals(1, query.resp.getDataObject(JsonObject.class).get("state").getAsInt());
        assertEquals("", query.resp.getDataObject(JsonObject.class).get("vip_expire_time").getAsString());
        // The order is looked up by the out_trade_no returned from user.pay. State 3 is set
        // straight on the server's record, after which vip_expire_time is no longer empty.
        server.orders().get(no).state = 3;
        query = call("user.order_query", req().addBody("out_trade_no", no), true);
        assertFalse(query.resp.getDataObject(JsonObject.class).get("vip_expire_time").getAsString().isEmpty());
    }

    @Test
    public void errorCodesReachTheirCallbacks() throws Exception {
        token = "stale";
        // With withUser true, a token the server doesn't know reaches onTokenInvalidate rather
        // than onFailure.
        assertEquals("token", call("user.verify_code", req().addBody("mobile", "13800000000"), true).kind);

        // without user the token is not sent, so the call goes through
        assertEquals("ok", call("user.get_login_code", req().addBody("mobile", "13800000000"), false).kind);
        // The test takes the code from the server's own store.
        String code = server.loginCode("13800000000");
        Result login = call("user.login", req().addBody("login_type", "phone_num")
                .addBody("phone_num", "13800000000").addBody("code", code).addBody("AccessToken", null), true);
        assertEquals("ok", login.kind);
        Result again = call("user.login", req().addBody("login_type", "phone_num")
                .addBody("phone_num", "13800000000").addBody("code", code), true);
        // Reusing a code that was already consumed gives CODE_BAD_CODE, routed to onFailure with
        // both a throwable and the response envelope.
        assertEquals("fail", again.kind);
        assertEquals(BackendServer.CODE_BAD_CODE, again.resp.getCode());
        assertNotNull(again.error);

        // another user binding the same mobile: 10020, msg starting with the mobile
        token = null;
        // device_id dev-2 in the body logs in a second user, distinct from the dev-1 login that
        // bound the mobile.
        Result other = call("user.login", req().addBody("login_type", "device").addBody("device_id", "dev-2"), true);
        token = other.resp.getDataObject(JsonObject.class).get("token").getAsString();
        Result bound = call("user.verify_code", req().addBody("mobile", "13800000000"), true);
        assertEquals(BackendServer.CODE_MOBILE_BOUND, bound.resp.getCode());
        // The message starts with the 11-digit mobile, so its first 11 characters equal it.
        assertEquals("13800000000", bound.resp.getMsg().substring(0, 11));
    }

    @Test
    public void cloudConfigDownloadDecryptsWithThePackageKey() throws Exception {
        String pkg = "com.hy.multiapp.master.wxfs";
        File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hy_cloudconfig");
        // A one-element array lets the anonymous callback assign a result: an ErrorInfo on error
        // or the text ok on success.
        final Object[] done = new Object[1];
        LibNetwork.downloadFile(server.baseUrl() + "/config/" + pkg + ".dat", dest.getPath(), new LibNetwork.OnDownloadCallback() {
            @Override
            public void onProgress(int percent, long current, long total) {
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                done[0] = errorInfo;
            }

            @Override
            public void onSuccess() {
                done[0] = "ok";
            }
        });
        await(() -> done[0] != null);
        assertEquals("ok", done[0]);
        String text = new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8);
        // The file holds encrypted text. Decrypting with the package name yields JSON with a
        // non-empty clone_pkg_list, while another name yields text that parses to null.
        JsonObject config = GsonUtil.getObject(EncryptUtil.decrypt(pkg, text), JsonObject.class);
        assertTrue(config.getAsJsonArray("clone_pkg_list").size() > 0);
        assertNull(GsonUtil.getObject(EncryptUtil.decrypt("other.pkg", text), JsonObject.class));
    }

    @Test
    public void statisticsLogPostsTheDataField() throws Exception {
        final RespInfo[] got = new RespInfo[1];
        LibNetwork.requestStatisticsLog(new ReqInfo(ReqInfo.Method.POST, server.baseUrl() + "/stats")
                .addBody("data", "{\"a\":1}"), new OnNetworkCallbackWithTokenInvalidate() {
            @Override public void onTokenInvalidate(RespInfo respInfo) { }
            @Override public void onSuccess(RespInfo respInfo) { got[0] = respInfo; }
            @Override public void onFailure(Throwable throwable, RespInfo respInfo) { }
        });
        await(() -> got[0] != null);
        // The server records only the value of the data field, exactly as it was sent.
        assertEquals(Collections.singletonList("{\"a\":1}"), server.stats());
    }
}
