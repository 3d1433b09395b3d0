/*
 * Checks WakeLockEvent's SafeParcel encoding and its tab-separated toString, that
 * WakeLockEventTracker accepts null and zero arguments, the numeric keys built by StatsEventKeys,
 * and how ServiceConnectionTracker adds and removes entries in its connections map. The bytes
 * helper marshals an event through its own parcel, while read rewinds a given parcel and decodes
 * it, so one parcel can be decoded more than once. The binding tests use Robolectric's package
 * manager and application shadows to make binds refuse, fail or throw.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PowerManager;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zzt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * Each call gets its own parcel and recycles it after marshalling, so the original and its
     * copy are encoded independently before their bytes are compared.
     */
    private static byte[] bytes(WakeLockEvent event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static WakeLockEvent read(Parcel parcel) {
        // The rewind lets a caller pass a parcel it has just written, and lets the sparse case
        // decode the same parcel twice.
        parcel.setDataPosition(0);
        return (WakeLockEvent) WakeLockEvent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void wakeLockEventRoundTripsAndPrintsItsFields() {
        WakeLockEvent event = new WakeLockEvent(1, 1000L,
                StatsEvent.Types.EVENT_TYPE_ACQUIRE_WAKE_LOCK, "lock", 1,
                Arrays.asList("p1", "p2"), "key", 50L, 2, null, "host", 0.5f, 3000L, null, true);
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        WakeLockEvent back = read(parcel);
        assertArrayEquals(bytes(event), bytes(back));
        // Fields print in a fixed order separated by tabs, with the event type as its int value
        // and the list joined by commas. The key "key", the time 50 and the 3000 don't appear in
        // the expected text.
        assertEquals("1000\t7\t-1\tlock\t1\tp1,p2\t2\t\thost\t0.5\t\ttrue", back.toString());

        // nulls are left out and read back as null; unknown ids are skipped
        WakeLockEvent sparse = new WakeLockEvent(0, 5L,
                StatsEvent.Types.EVENT_TYPE_RELEASE_WAKE_LOCK, null, 0, null, null, 0L,
                0, null, null, 0f, 0L, null, false);
        parcel = Parcel.obtain();
        sparse.writeToParcel(parcel, 0);
        assertArrayEquals(bytes(sparse), bytes(read(parcel)));
        // A null tag prints as the text null, while the null list and the other null strings print
        // as empty fields between tabs.
        assertEquals("5\t8\t-1\tnull\t0\t\t0\t\t\t0.0\t\tfalse", read(parcel).toString());
        parcel = Parcel.obtain();
        // A hand-built object holding field id 2 and an id the reader doesn't know, 99. Decoding
        // must skip 99 and still give a time of 9.
        int begin = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 2, 9L);
        SafeParcelWriter.writeString(parcel, 99, "unknown", false);
        SafeParcelWriter.finishObjectHeader(parcel, begin);
        assertEquals(9L, read(parcel).getTimeMillis());
    }

    @Test
    public void loggerNeverThrowsAndKeysComeFromTheirInputs() {
        // Every register overload is called with only nulls and zeros, so the test passes as long
        // as none of them throws.
        WakeLockEventTracker logger = WakeLockEventTracker.getInstance();
        logger.registerDeadlineEvent(null, null, null, null, 0, null, false, 0L);
        logger.registerEvent(null, null, 0, null, null, null, 0, null);
        logger.registerEvent(null, null, 0, null, null, null, 0, null, 0L);
        logger.registerReleaseEvent(null, null);
        logger.registerAcquireEvent(null, null, null, null, null, 0, null);

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("x");
        // The context-and-intent key puts the intent's identity hash in the low 32 bits and the
        // context's identity hash in the high 32 bits, then prints the result in decimal.
        long expected = System.identityHashCode(intent) | (long) System.identityHashCode(context) << 32;
        assertEquals(String.valueOf(expected), StatsEventKeys.getEventKey(context, intent));
        // A second Intent with the same action is a different object, so the key follows object
        // identity and not the intent's contents.
        assertNotEquals(StatsEventKeys.getEventKey(context, intent),
                StatsEventKeys.getEventKey(context, new Intent("x")));

        PowerManager.WakeLock lock = context.getSystemService(PowerManager.class)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "t");
        String key = StatsEventKeys.getEventKey(lock, "");
        // The wake-lock key puts the process id in the high 32 bits and the lock's identity hash
        // in the low bits. The tag is then appended as text, so an empty tag leaves the bare
        // number.
        assertEquals(String.valueOf((long) android.os.Process.myPid() << 32
                | System.identityHashCode(lock)), key);
        assertEquals(key + "tag", StatsEventKeys.getEventKey(lock, "tag"));
    }

    /** A connection that does nothing when (dis)connected. */
    public static class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {}

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    }

    @Test
    public void bindsUnlessStoppedAndTracksUntilUnbound() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceConnectionTracker tracker = ServiceConnectionTracker.getInstance();
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // FLAG_STOPPED on the installed package is what makes the tracker refuse this bind. The
        // refused connection must then be neither in the map nor bound on the application shadow.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);

        ServiceConnection refused = new Connection();
        Intent toStopped = new Intent().setComponent(new ComponentName(stopped.packageName, "S"));
        assertFalse(tracker.bindService(app, toStopped, refused, Context.BIND_AUTO_CREATE));
        assertFalse(tracker.connections.containsKey(refused));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        ComponentName service = new ComponentName("com.example.live", "S");
        ServiceConnection tracked = new Connection();
        // A bind to an ordinary component returns true and records the connection. unbindService
        // removes it again and passes it to the context, whose shadow lists it as unbound.
        assertTrue(tracker.bindService(app, new Intent().setComponent(service), tracked, 0));
        assertTrue(tracker.connections.containsKey(tracked));
        tracker.unbindService(app, tracked);
        assertFalse(tracker.connections.containsKey(tracked));
        assertEquals(Arrays.asList(tracked), shadowOf(app).getUnboundServiceConnections());

        // a refused or failing bind and a zzt connection leave nothing tracked
        shadowOf(app).declareComponentUnbindable(service);
        // After declareComponentUnbindable, the overload taking a name returns false and leaves
        // nothing tracked.
        assertFalse(tracker.bindService(app, "name", new Intent().setComponent(service), tracked, 0));
        assertFalse(tracker.connections.containsKey(tracked));
        // An intent with only an action makes the bind throw IllegalArgumentException. The
        // connection must still not be left in the map.
        assertThrows(IllegalArgumentException.class,
                () -> tracker.bindService(app, new Intent("implicit"), tracked, 0));
        assertFalse(tracker.connections.containsKey(tracked));
        class Untracked extends Connection implements zzt {}
        ServiceConnection untracked = new Untracked();
        // Setting a package is enough for the bind to succeed. A connection that implements zzt is
        // bound but never entered in the map.
        assertTrue(tracker.bindService(app, new Intent("a").setPackage("p"), untracked, 0));
        assertFalse(tracker.connections.containsKey(untracked));
    }

    @Test
    public void unbindingSwallowsItsExceptions() {
        // Each of the three runtime exception types thrown by the context's unbindService must be
        // swallowed by the tracker, and the connection must still be removed.
        for (RuntimeException error : new RuntimeException[] {new IllegalArgumentException(),
                new IllegalStateException(), new NoSuchElementException()}) {
            Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public void unbindService(ServiceConnection conn) {
                    throw error;
                }
            };
            ServiceConnection connection = new Connection();
            // getInstance returns the shared tracker, and each iteration uses a fresh connection,
            // so the map entries of earlier iterations don't affect the check.
            ServiceConnectionTracker tracker = ServiceConnectionTracker.getInstance();
            assertTrue(tracker.bindService(context, new Intent("a").setPackage("p"), connection, 0));
            tracker.unbindService(context, connection);
            assertFalse(tracker.connections.containsKey(connection));
        }
    }
}
