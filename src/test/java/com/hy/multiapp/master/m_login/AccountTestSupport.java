package com.hy.multiapp.master.m_login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.TestSupport;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.m_pay.OrderQueryManager;
import com.hy.multiapp.master.m_splash.StartupSplashActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * What the account, pay and share tests share: a backend replacement the app points at, the
 * app started the way a returning user starts it, waits for replies (they arrive on the main
 * looper), and WeChat's part: its reply delivered to the app's callback activity.
 */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /**
     * A new process: no login request sent yet, no order manager yet, and the device up for
     * longer than the 3 s request throttle (Robolectric's clock starts at 100 ms).
     */
    public static BackendServer startBackend() {
        BackendServer server = TestSupport.startBackend();
        setStatic(LoginManager.class, "lastRequestTime", 0L);
        setStatic(LoginManager.class, "lastSyncTime", 0L);
        setStatic(OrderQueryManager.class, "instance", null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        return server;
    }

    /**
     * Starts the launcher with the privacy agreement given earlier: the return to the foreground
     * logs the device in. Returns the launcher activity once the server's user is stored.
     */
    public static Activity startApp() {
        AppPrefs.setPrivacyAgreed(true);
        Activity activity = Robolectric.buildActivity(StartupSplashActivity.class).setup().get();
        await(() -> user() != null && user().getToken() != null);
        return activity;
    }

    public static UserInfo user() {
        return AppPrefs.getUserInfo();
    }

    public static void await(BooleanSupplier done) {
        TestSupport.await(done);
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public static Dialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogMessage() {
        TextView message = dialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Clicks the row at position on the user screen and returns the row's view. */
    public static View clickRow(Activity userScreen, int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = userScreen.findViewById(R.id.user_list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        return row;
    }

    public static String rowText(Activity userScreen, int position, int textId) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = userScreen.findViewById(R.id.user_list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    public static SendAuth.Resp auth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_demo";
        return resp;
    }

    /**
     * WeChat's part: sends its reply to the app the way WeChat does (the SDK's message channel,
     * signed with the SDK's checksum) and runs the callback activity it starts.
     */
    public static void replyFromWechat(Activity from, Class<? extends Activity> entry, BaseResp resp) {
        ShadowLooper.idleMainLooper(); // the request is sent first
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + from.getPackageName();
        assertTrue(MMessageActV2.send(from, args));
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!entry.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity(); // what the app sent to WeChat
        }
        Robolectric.buildActivity(entry, intent).setup();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Puts WeChat on the device, signed with the certificate that the WeChat SDK checks for (the
     * SDK keeps it as hex text in its class, where this reads it).
     */
    public static void installWechat() {
        String classText;
        try (InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class")) {
            classText = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Matcher certificate = Pattern.compile("3082[0-9a-f]{1000,}").matcher(classText);
        assertTrue(certificate.find());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(certificate.group())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
