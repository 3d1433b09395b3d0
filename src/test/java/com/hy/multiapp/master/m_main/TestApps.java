package com.hy.multiapp.master.m_main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.hy.multiapp.master.App;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.m_splash.StartupSplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Input and steps shared by the main-screen tests: device apps, the start, waiting, views. */
public final class TestApps {

    /** Puts an app with a launcher activity on the device. */
    public static void installOnDevice(String packageName, String label) {
        App app = (App) RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Starts the app from its launcher screen, with privacy, permission and introduction done. */
    public static ActivityController<MainActivity> startMain() throws InterruptedException {
        AppPrefs.setPrivacyAgreed(true);
        AppPrefs.setStoragePermRequested(true);
        AppPrefs.setReadIntroduction(true);
        Robolectric.buildActivity(StartupSplashActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class.getName())).setup();
    }

    /** The next activity the app started (waiting for it, bounded); it must be of the given class. */
    public static Intent nextStarted(String className) throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ComponentName component = intent[0].getComponent();
        assertTrue(intent[0].toString(), component != null && className.equals(component.getClassName()));
        return intent[0];
    }

    /** Runs the main looper's work (layout frames included) for a moment. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits (bounded, about 10 s) for work done off the main thread or by the local server. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
            settle();
        }
        throw new AssertionError("timed out");
    }

    /** The TextViews showing text under root, in layout order. */
    public static List<TextView> findTexts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findTexts(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The first view showing text, or the nearest clickable view around it. */
    public static View clickable(View root, String text) {
        View view = findTexts(root, text).get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void click(View root, String text) {
        clickable(root, text).performClick();
    }

    /** The text of the last toast (utilcode's toasts carry it in their own view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
