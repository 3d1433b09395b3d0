/*
 * Drives the app's real first start under Robolectric against a local backend and prints the
 * visible texts of each screen. The launcher class comes from the manifest. Clicks then agree to
 * privacy, refuse the permission, follow each started intent to the next screen and wait for a
 * logged-in user. Each stop goes through show, which idles the main looper so posted dialogs and
 * replies appear, collects texts depth first, and in native graphics mode draws the front window
 * to a PNG.
 */
package com.hy.multiapp.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start command (README): boots the app from its manifest, with the backend replacement
 * running and the app's hosts pointed at it, opens the launcher activity and goes through the
 * first start the way a user does, printing each screen's texts. With
 * -Drobolectric.graphicsMode=NATIVE each screen is also saved as a PNG in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        // Started first so the stored API base URL already points at this server when the app's
        // requests go out.
        BackendServer server = TestSupport.startBackend();
        // a device that has been up for a while (Robolectric's clock starts at 100 ms)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0).get(0);
            // targetActivity is set when the launcher entry is an activity alias, which is not a
            // class, so the class it targets is loaded instead.
            Class<?> first = classOf(entry.activityInfo.targetActivity != null
                    ? entry.activityInfo.targetActivity : entry.activityInfo.name);
            Activity activity = Robolectric.buildActivity(first.asSubclass(Activity.class)).setup().get();
            show(activity);

            Dialog privacy = ShadowDialog.getLatestDialog();
            privacy.findViewById(R.id.yes).performClick();
            // show idles the main looper, so work posted by the click, such as the next dialog,
            // has run before the latest dialog is read.
            show(activity);
            Dialog permission = ShadowDialog.getLatestDialog();
            permission.findViewById(R.id.no).performClick();

            activity = next(activity);
            show(activity);
            activity.findViewById(R.id.btnEnter).performClick();
            activity = next(activity);
            show(activity);
            // The login reply is handled on the main looper, so await keeps idling it for up to
            // ten seconds until user info is stored.
            TestSupport.await(() -> com.hy.multiapp.master.common.AppPrefs.getUserInfo() != null);
            System.out.println("logged in as device user " + com.hy.multiapp.master.common.AppPrefs.getUserInfo().getAccount());
        } finally {
            server.stop();
        }
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes, and so removes, the next intent the activity started, and builds its target with that
     * intent so the extras arrive. If nothing was started, the intent is null and getComponent
     * throws.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void show(Activity activity) throws IOException {
        ShadowLooper.idleMainLooper();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getName());
        System.out.print(texts);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            save(activity, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
        }
    }

    /**
     * Walks depth first in child order. An INVISIBLE or GONE view is skipped with its whole
     * subtree, and empty TextViews, buttons included, add nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(Activity activity, View view) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out has zero size, so 1080 by 1920 is used then.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        // Width is fixed to the screen, but height may shrink to the content, so a small dialog
        // gives a short image.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // nanoTime keeps two shots of one activity, such as before and after a dialog, from
        // overwriting each other.
        File file = new File(dir, activity.getClass().getSimpleName() + "-" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (saved " + file.getPath() + ")");
    }
}
