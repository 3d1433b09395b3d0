/*
 * Checks the first-start screens one by one: the splash's privacy dialog and its agreement link,
 * the permission dialog, the introduction pager, the welcome screen and the permission dialog on
 * its own. Each test builds its activity with Robolectric and clicks views directly. Results are
 * read from the preference flags in AppPrefs and from the intents the activities start, which the
 * shadow hands out in order and removes once read.
 */
package com.hy.multiapp.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_permission.PermissionDialog;
import com.hy.multiapp.master.m_splash.IntroductionActivity;
import com.hy.multiapp.master.m_splash.PrivacyDialog;
import com.hy.multiapp.master.m_splash.StartupSplashActivity;
import com.hy.multiapp.master.m_splash.WelcomeVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher flow of a first start: privacy agreement, storage permission, introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {

    private Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // Only an activity alias carries a targetActivity, so this also checks that the launcher
        // entry is an alias pointing at the splash, which is then built by class.
        assertEquals(StartupSplashActivity.class.getName(), launcher.activityInfo.targetActivity);
        return Robolectric.buildActivity(StartupSplashActivity.class).setup().get();
    }

    /**
     * findViewById casts to TextView here, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void privacyDialogLinksAndAgreementLeadToTheIntroduction() {
        Activity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        assertEquals("用户协议与隐私政策", text(privacy, R.id.title).getText().toString());
        assertEquals("同意", text(privacy, R.id.yes).getText().toString());
        assertEquals("不同意", text(privacy, R.id.no).getText().toString());

        Spanned message = (Spanned) text(privacy, R.id.message).getText();
        int at = message.toString().indexOf("《用户协议》");
        // The span covering the first character of the quoted link text is the link. Clicking it
        // must start WebViewActivity with that title and the url the page then loads.
        ClickableSpan[] links = message.getSpans(at, at + 1, ClickableSpan.class);
        links[0].onClick(text(privacy, R.id.message));
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The WebView shadow records loads, so this checks that the page loads exactly the url
        // passed in the intent extra.
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        text(privacy, R.id.yes).performClick();
        assertTrue(AppPrefs.isPrivacyAgreed());
        assertTrue(AppPrefs.isNeedChangeMultiState());
        assertFalse(AppPrefs.isHideMode());

        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission instanceof PermissionDialog);
        assertEquals("权限申请", text(permission, R.id.title).getText().toString());
        // Refusing still marks the storage permission as requested, and the splash then moves on
        // to the introduction and finishes.
        text(permission, R.id.no).performClick();
        assertTrue(AppPrefs.isStoragePermRequested());
        assertEquals(IntroductionActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        Activity splash = launch();
        text(ShadowDialog.getLatestDialog(), R.id.no).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AppPrefs.isPrivacyAgreed());
        // Disagreeing finishes the splash without starting anything, so the app closes.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreedStartWithIntroductionReadGoesToTheMainScreen() {
        // With all three flags already set, the splash shows no dialog and skips the introduction,
        // so its first started activity is the main screen.
        AppPrefs.setPrivacyAgreed(true);
        AppPrefs.setStoragePermRequested(true);
        AppPrefs.setReadIntroduction(true);
        Activity splash = launch();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introductionDotsFollowThePagesAndEnterMarksItRead() {
        ActivityController<IntroductionActivity> controller = Robolectric.buildActivity(IntroductionActivity.class).setup();
        IntroductionActivity intro = controller.get();
        ViewPager2 pager = intro.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getItemCount());
        // Goes to page index 2 without smooth scrolling. Idling delivers the page change, and the
        // dots are numbered from 1, so the third dot is the selected one while the first is back
        // to normal.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        int selected = intro.getResources().getColor(R.color.dot_selected);
        int normal = intro.getResources().getColor(R.color.dot_normal);
        assertEquals(selected, color(intro.findViewById(R.id.viewDot3)));
        assertEquals(normal, color(intro.findViewById(R.id.viewDot1)));

        intro.findViewById(R.id.btnEnter).performClick();
        assertTrue(AppPrefs.isReadIntroduction());
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // Cleared again so that the welcome screen's start button is what sets the flag this time.
        AppPrefs.setReadIntroduction(false);
        WelcomeVideoActivity welcome = Robolectric.buildActivity(WelcomeVideoActivity.class).setup().get();
        welcome.findViewById(R.id.btnStart).performClick();
        assertTrue(AppPrefs.isReadIntroduction());
        assertTrue(welcome.isFinishing());
    }

    private static int color(View view) {
        // Expects a plain color background; any other drawable throws ClassCastException.
        return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void permissionDialogShowsItsTextsHidesNullOnesAndFiresItsListeners() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialog dialog = new PermissionDialog(host);
        // An array is used because the lambdas may only capture effectively final locals. Slot 0
        // records yes and slot 1 records no.
        boolean[] clicked = new boolean[2];
        dialog.setMessageText("需要存储权限");
        dialog.setYesButton("好", () -> clicked[0] = true);
        dialog.setNoButton("不", () -> clicked[1] = true);
        dialog.show();
        // No title was set, so the dialog hides the title view as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, text(dialog, R.id.title).getVisibility());
        assertEquals("需要存储权限", text(dialog, R.id.message).getText().toString());
        assertEquals("好", text(dialog, R.id.yes).getText().toString());
        text(dialog, R.id.yes).performClick();
        text(dialog, R.id.no).performClick();
        assertTrue(clicked[0] && clicked[1]);
    }
}
