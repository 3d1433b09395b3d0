/*
 * Tests ShareHelper's WeChat and QQ sharing in two stages. First the target app is not installed,
 * and the test expects a toast and nothing sent. Then a package under the app's name is installed,
 * and the test reads the intent handed to it. sentTo() drains the started-activity queues until it
 * meets an intent aimed at the package, so each call also consumes whatever it skips. For WeChat
 * the extras are parsed back into a SendMessageToWX.Req to check the title, description, URL,
 * thumbnail and scene.
 */
package com.hy.multiapp.master.m_share;

import static com.hy.multiapp.master.m_login.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.hy.multiapp.master.common.AppEnv;
import com.hy.multiapp.master.user.UserActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sharing a page to WeChat (chat and Moments, through the WeChat SDK) and to QQ (through the QQ
 * SDK stand-in); the test installs stand-in packages for the two apps and reads what they get.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    /**
     * A PackageInfo with only its name set makes the package manager report that package as
     * installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The next request the app handed to the package, as that app receives it. */
    private Intent sentTo(String packageName) {
        // Idles first so queued start calls run. Each loop pass tries the application's queue
        // before the activity's, and takes the target from the component's package or, when there
        // is no component, from the intent's package.
        ShadowLooper.idleMainLooper();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (intent = shadowOf(activity).getNextStartedActivity()) != null) {
            String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
            if (packageName.equals(target)) {
                return intent;
            }
        }
        // Returns null when no started intent targets the package, which the not-installed case
        // asserts.
        return null;
    }

    private SendMessageToWX.Req shareToWeChat(boolean session) {
        // A 48 by 48 bitmap gives a thumbnail, so the check below can require non-empty thumbData.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        new ShareHelper(activity).shareToWeChat("无限分身", "一个手机同时登录多个账号", "http://share.test/x", icon, session);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(sentTo("com.tencent.mm").getExtras());
        assertEquals("无限分身", req.message.title);
        assertEquals("一个手机同时登录多个账号", req.message.description);
        assertEquals("http://share.test/x", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
        // Every WeChat share must also leave the app flagged as making an inner jump.
        assertTrue(AppEnv.isInnerJump());
        return req;
    }

    @Test
    public void sharesAPageToWeChatChatAndMoments() {
        new ShareHelper(activity).shareToWeChat("t", "c", "http://share.test/x", null, true);
        assertEquals("您还没有安装微信", toast());
        assertNull(sentTo("com.tencent.mm"));

        install("com.tencent.mm");
        // Passing true gives the chat scene and false the Moments scene; each call installs
        // nothing new and reads a fresh intent.
        assertEquals(SendMessageToWX.Req.WXSceneSession, shareToWeChat(true).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shareToWeChat(false).scene);
    }

    @Test
    public void sharesAPageToQq() {
        new ShareHelper(activity).shareToQq("无限分身", "一个手机同时登录多个账号", "http://share.test/x", true);
        assertEquals("分享失败：没有安装QQ", toast());

        // After the package is installed, the same call must reach it with the page fields as
        // extras instead of the failure toast.
        install("com.tencent.mobileqq");
        new ShareHelper(activity).shareToQq("无限分身", "一个手机同时登录多个账号", "http://share.test/x", true);
        Intent toQq = sentTo("com.tencent.mobileqq");
        assertEquals("无限分身", toQq.getStringExtra("title"));
        assertEquals("一个手机同时登录多个账号", toQq.getStringExtra("summary"));
        assertEquals("http://share.test/x", toQq.getStringExtra("targetUrl"));
        assertEquals(2, toQq.getIntExtra("cflag", 0));
    }
}
