/*
 * Drives the update notice end to end under Robolectric, with a local backend serving the APK and
 * a MainActivity hosting the dialog. Each test shows the notice through showNotice, whose update
 * callback calls downloadApk, clicks the update button, then waits through waitFor for the
 * download to finish. One test follows a good download into the install prompt and the started
 * view intent. The other points at a path the server lacks and checks the error toast and the
 * restored buttons. The tests read UpdateDialogHelper's static dialogView, updateDialog and
 * progressText, so they always see the dialog shown most recently.
 */
package com.hy.multiapp.master.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.hy.multiapp.master.R;
import com.hy.multiapp.master.TestSupport;
import com.hy.multiapp.master.m_main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogHelperTest {
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which tearDown stops.
        server = BackendServer.start();
        TestSupport.clearFileProviderRoots();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.addPackageInstaller(activity.getPackageManager());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Names the shared wait for this class; how long and how often it polls is up to
     * TestSupport.await.
     */
    private static void waitFor(BooleanSupplier done) {
        TestSupport.await(done);
    }

    /** Shows the notice; its update button downloads url, as a caller's onUpdate does. */
    private View showNotice(String url, boolean force) {
        // The force flag is passed straight through; the tests show that false leaves
        // tv_update_back visible and true hides it.
        UpdateDialogHelper.showUpdateNotice(activity, "2.1.0", "新版本", "修复了一些问题", force,
                new UpdateDialogHelper.UpdateCallback() {
                    @Override
                    public void onUpdate() {
                        UpdateDialogHelper.downloadApk(activity, url);
                    }

                    @Override
                    public void onLater() {
                    }
                });
        // Idling the main looper lets the dialog finish showing before its static view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // dialogView is a static field of the helper, so it holds the view of the latest notice.
        View dialog = UpdateDialogHelper.dialogView;
        assertEquals("2.1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        return dialog;
    }

    @Test
    public void downloadShowsProgressAndEndsInTheInstallPrompt() throws Exception {
        // The exact size matters: it is compared with the length of the file written to the cache
        // directory at the end.
        byte[] apk = new byte[200_000];
        String url = server.putFile("multiapp-2.1.0.apk", apk, false);
        View dialog = showNotice(url, false);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_back).getVisibility());
        dialog.findViewById(R.id.tv_update_now).performClick();
        // Clicking update switches the notice to its progress layout at once, before any bytes
        // arrive.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_progress).getVisibility());

        // The download has ended once the latest alert dialog is no longer the update notice; that
        // newer dialog is the install prompt.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != UpdateDialogHelper.updateDialog);
        // The label shows the full percentage only after every byte has arrived.
        assertEquals("正在更新，请耐心等待...100%", UpdateDialogHelper.progressText.getText().toString());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        // Confirming the prompt starts a view intent on the downloaded APK.
        prompt.findViewById(R.id.yes).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString().endsWith("multiapp-2.1.0.apk"));
        assertEquals(apk.length, new File(activity.getCacheDir(), "multiapp-2.1.0.apk").length());
        // isInstalling reports true after the install intent has been started.
        assertTrue(UpdateDialogHelper.isInstalling());
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersTheButtonsAgain() throws Exception {
        // missing.apk is never put on the server, so the request fails; force true hides the back
        // button.
        View dialog = showNotice(server.baseUrl() + "/files/missing.apk", true);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_back).getVisibility());
        dialog.findViewById(R.id.tv_update_now).performClick();
        // Waits for the first toast instead of a fixed delay, since the failure arrives
        // asynchronously.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // After the error the update buttons come back and the progress bar is hidden, so the user
        // can try again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_update).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_progress).getVisibility());
    }
}
