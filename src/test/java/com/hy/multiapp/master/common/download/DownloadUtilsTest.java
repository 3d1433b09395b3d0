/*
 * Tests DownloadUtils.download against a local backend: a fresh download, a resume after bytes
 * already on disk, decryption of an encrypted file both fresh and resumed, and a server error.
 * Every test goes through the download helper. It waits on the main looper for the single
 * callback, collects progress percentages into a list, and returns the error, or null on success.
 */
package com.hy.multiapp.master.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hy.multiapp.libencryptor.EncryptUtil;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.master.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;
    private final byte[] apk = new byte[300_000];

    @Before
    public void setUp() {
        server = BackendServer.start();
        // A fixed seed gives the same 300,000 bytes in every run.
        new Random(7).nextBytes(apk);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs DownloadUtils.download and waits on the main looper; returns the error, or null. */
    private ErrorInfo download(String url, File dest, List<Integer> progress) throws Exception {
        // Holds the ErrorInfo, or the marker string from onSuccess. It stays null until a callback
        // has run.
        final Object[] result = new Object[1];
        DownloadUtils.download(null, url, dest.getPath(), new DownloadUtils.DownloadListener2() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                result[0] = errorInfo;
            }

            @Override
            public void onSuccess() {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                result[0] = "ok";
            }

            @Override
            public void onProgress(int p, long current, long total) {
                progress.add(p);
            }
        });
        // Callbacks are posted to the main looper, which runs only when idled here, so the loop
        // sleeps and idles for up to ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result[0]);
        return result[0] instanceof ErrorInfo ? (ErrorInfo) result[0] : null;
    }

    @Test
    public void writesServedFileWithProgress() throws Exception {
        String url = server.putFile("plain.apk", apk, false);
        // The dir folder does not exist yet, so the download has to create it.
        File dest = new File(tmp.getRoot(), "dir/plain.temp");
        List<Integer> progress = new ArrayList<>();
        assertNull(download(url, dest, progress));
        assertArrayEquals(apk, Files.readAllBytes(dest.toPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(0, TestSupport.openDescriptors(dest)); // the written file is closed
    }

    @Test
    public void resumesAfterThePartOnDisk() throws Exception {
        String url = server.putFile("part.apk", apk, false);
        File dest = tmp.newFile("part.temp");
        byte[] kept = new byte[1000];
        Arrays.fill(kept, (byte) 1); // differs from the served bytes: only a resume keeps it
        Files.write(dest.toPath(), kept);
        List<Integer> progress = new ArrayList<>();
        assertNull(download(url, dest, progress));
        byte[] got = Files.readAllBytes(dest.toPath());
        // The kept bytes stay intact and the served bytes follow from offset 1000 on, which shows
        // the download continued from the file's current length.
        assertArrayEquals(kept, Arrays.copyOf(got, 1000));
        assertArrayEquals(Arrays.copyOfRange(apk, 1000, apk.length), Arrays.copyOfRange(got, 1000, got.length));
    }

    @Test
    public void decryptsAnEncryptedFileFreshAndResumed() throws Exception {
        String url = server.putFile("enc.apk", apk, true);
        // The decrypted result is the two APK_TAG bytes followed by the plain bytes, 300,002 bytes
        // in all.
        byte[] expected = new byte[apk.length + 2];
        System.arraycopy(EncryptUtil.APK_TAG, 0, expected, 0, 2);
        System.arraycopy(apk, 0, expected, 2, apk.length);

        File fresh = new File(tmp.getRoot(), "fresh.temp");
        assertNull(download(url, fresh, new ArrayList<>()));
        assertArrayEquals(expected, Files.readAllBytes(fresh.toPath()));

        File resumed = tmp.newFile("resumed.temp");
        // The partial file holds the first 5000 bytes of the decrypted result, and resuming from
        // it must give the same full file as the fresh run.
        Files.write(resumed.toPath(), Arrays.copyOf(expected, 5000));
        assertNull(download(url, resumed, new ArrayList<>()));
        assertArrayEquals(expected, Files.readAllBytes(resumed.toPath()));
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        File dest = new File(tmp.getRoot(), "missing.temp");
        ErrorInfo error = download(server.baseUrl() + "/files/missing.apk", dest, new ArrayList<>());
        assertNotNull(error);
        // The error text is passed as the assertion message so that a failure shows it.
        assertTrue(error.getErrorMsg(), error.getErrorMsg().contains("404"));
    }
}
