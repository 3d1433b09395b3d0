/*
 * Runnable example that uses the bundled Play-services pieces and prints what they return. It
 * writes a TelemetryData with one MethodInvocation to a Parcel and reads it back, builds
 * GmsClientSettings with one required scope and no account, then binds and unbinds a service
 * through the GmsServiceSupervisor singleton.
 */
package com.google.android.gms.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GmsClientSettings;
import com.google.android.gms.common.internal.GmsServiceSupervisor;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** README example: a caller of the bundled Play-services pieces (run with -Dtest=GmsExample). */
@RunWith(RobolectricTestRunner.class)
public class GmsExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // Built with config version 1 and a null invocation list; addMethodInvocation then adds
        // the single entry that is expected to survive the round trip.
        TelemetryData data = new TelemetryData(1, null);
        data.addMethodInvocation(new MethodInvocation(7, 0, 0, 100L, 250L, "module", null, 1));
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The parcel's position sits at its end after writing, so it must be rewound to 0 before
        // CREATOR reads it.
        parcel.setDataPosition(0);
        TelemetryData back = TelemetryData.CREATOR.createFromParcel(parcel);
        System.out.println("telemetry v" + back.getTelemetryConfigVersion()
                + ", invocations read back: " + back.getMethodInvocations().size());

        // No account is set, so getAccountOrDefault falls back to the default account rather than
        // returning null.
        GmsClientSettings settings = new GmsClientSettings.Builder()
                .addAllRequiredScopes(Arrays.asList(new Scope("email")))
                .setRealClientPackageName("com.example").build();
        System.out.println("scopes " + settings.getAllRequestedScopes() + " for account "
                + settings.getAccountOrDefault().name);

        // The connection ignores both callbacks; it only serves as the key that bind and unbind
        // must share.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {}

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        };
        ComponentName service = new ComponentName("com.example", "com.example.Svc");
        boolean bound =
                GmsServiceSupervisor.getInstance(context).bindService(service, connection, "example");
        System.out.println("bound " + service.flattenToShortString() + ": " + bound);
        // Unbind must pass the same component, connection and tag that were given to bindService.
        GmsServiceSupervisor.getInstance(context).unbindService(service, connection, "example");
    }
}
