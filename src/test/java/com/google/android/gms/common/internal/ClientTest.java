/*
 * Tests the client-side Play-services helpers. GmsClientSettings is checked for how it joins
 * required and per-API scopes, ScopedGmsClient for refusing scopes beyond its settings, and
 * GmsServiceSupervisor for binding through ServiceConnectionTracker. Small holders are checked for
 * keeping exactly what they are given. set and api build fresh scope sets and Api instances, and
 * client builds a ScopedGmsClient whose validateScopes and requiresSignIn return the values passed
 * in.
 */
package com.google.android.gms.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.stats.ServiceConnectionTracker;
import com.google.android.gms.common.stats.StatsTest;
import com.google.android.gms.signin.SignInOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    /**
     * Three distinct scopes: a serves as the required scope, b as a per-API or extra scope, and c
     * as one no settings grant.
     */
    private final Scope a = new Scope("a");
    private final Scope b = new Scope("b");
    private final Scope c = new Scope("c");

    private static Set<Scope> set(Scope... scopes) {
        return new HashSet<>(Arrays.asList(scopes));
    }

    /**
     * Each call makes a new Api with its own ClientKey, so api("two") is never a key in the
     * per-API map.
     */
    private static Api<Api.ApiOptions.NoOptions> api(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {},
                new Api.ClientKey<>());
    }

    @Test
    public void clientSettingsJoinScopes() {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("me", "com.google");
        // Built with an account and one required scope, so getAccountOrDefault returns that
        // account and the requested scopes are just {a}.
        GmsClientSettings built = new GmsClientSettings.Builder().setAccount(account)
                .addAllRequiredScopes(Arrays.asList(a)).setRealClientPackageName("pkg")
                .setRealClientClassName("Cls").build();
        assertEquals(account, built.getAccountOrDefault());
        assertEquals(set(a), built.getAllRequestedScopes());
        // createDefault sets no account, so the default placeholder account of type com.google is
        // returned. The real client package is the application's own.
        assertEquals(new Account("<<default account>>", "com.google"),
                GmsClientSettings.createDefault(app).getAccountOrDefault());
        assertEquals(app.getPackageName(),
                GmsClientSettings.createDefault(app).getRealClientPackageName());

        Api<?> withScopes = api("one");
        Map<Api<?>, ApiScopes> perApi = new HashMap<>();
        perApi.put(withScopes, new ApiScopes(set(b)));
        GmsClientSettings settings =
                new GmsClientSettings(null, set(a), perApi, 0, null, "pkg", "Cls", null, false);
        // The requested scopes are the union of the required scopes and every per-API set: {a}
        // plus {b} gives {a, b}.
        assertEquals(set(a, b), settings.getAllRequestedScopes());
        // An API found in the per-API map adds its scopes to the required ones. Any other API gets
        // only the required {a}.
        assertEquals(set(a, b), settings.getApplicableScopes(withScopes));
        assertEquals(set(a), settings.getApplicableScopes(api("two")));
        assertSame(SignInOptions.zaa, settings.getSignInOptions());
    }

    /**
     * The returned set stands in for the scopes the client validates. requiresSignIn decides which
     * scopes are reported for connectionless use.
     */
    private static ScopedGmsClient<IInterface> client(GmsClientSettings settings,
            Set<Scope> validated, boolean signIn) {
        return new ScopedGmsClient<IInterface>(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), 1,
                settings) {
            @Override
            protected Set<Scope> validateScopes(Set<Scope> set) {
                return validated;
            }

            @Override
            public boolean requiresSignIn() {
                return signIn;
            }

            @Override
            protected IInterface createServiceInterface(IBinder binder) {
                return null;
            }

            @Override
            protected String getServiceDescriptor() {
                return "descriptor";
            }

            @Override
            protected String getStartServiceAction() {
                return "action";
            }
        };
    }

    @Test
    public void clientMayOnlyNarrowScopes() {
        Account account = new Account("me", "com.google");
        GmsClientSettings settings = new GmsClientSettings.Builder().setAccount(account)
                .addAllRequiredScopes(Arrays.asList(a, b)).build();
        // {a} is a subset of the settings' {a, b}, so construction succeeds. With sign-in
        // required, the connectionless scopes are the validated {a}.
        ScopedGmsClient<IInterface> signIn = client(settings, set(a), true);
        assertEquals(set(a), signIn.getScopesForConnectionlessNonSignIn());
        assertEquals(account, signIn.getAccount());
        assertEquals(0, signIn.getRequiredFeatures().length);
        // The same validated set with sign-in off is expected to give an empty set of
        // connectionless scopes.
        assertTrue(client(settings, set(a), false).getScopesForConnectionlessNonSignIn().isEmpty());
        // {a, c} adds c, which the settings never granted, so the constructor itself throws.
        // Narrowing is allowed; expanding is not.
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> client(settings, set(a, c), true));
        assertEquals("Expanding scopes is not permitted, use implied scopes instead",
                error.getMessage());
    }

    @Test
    public void supervisorBindsThroughTheTracker() {
        Application app = RuntimeEnvironment.getApplication();
        GmsServiceSupervisor supervisor = GmsServiceSupervisor.getInstance(app);
        // getInstance returns the same supervisor for the same application.
        assertSame(supervisor, GmsServiceSupervisor.getInstance(app));
        ServiceConnection connection = new StatsTest.Connection();
        ComponentName service = new ComponentName("com.example", "S");
        // Binding registers the connection in ServiceConnectionTracker.connections, and unbinding
        // with the same component, connection and tag removes it.
        assertTrue(supervisor.bindService(service, connection, "tag"));
        assertTrue(ServiceConnectionTracker.getInstance().connections.containsKey(connection));
        supervisor.unbindService(service, connection, "tag");
        assertFalse(ServiceConnectionTracker.getInstance().connections.containsKey(connection));

        // Binding by action sends an Intent with that action aimed at the com.google.android.gms
        // package. The last started service is that Intent.
        assertTrue(supervisor.bindService("com.example.ACTION", connection, "tag"));
        List<Intent> started = shadowOf(app).getAllStartedServices();
        Intent bound = started.get(started.size() - 1);
        assertEquals("com.example.ACTION", bound.getAction());
        assertEquals("com.google.android.gms", bound.getPackage());
    }

    @Test
    public void smallHoldersKeepWhatTheyGet() {
        // A new parcel is expected not to downgrade until setShouldDowngrade(true) is called.
        DowngradeableSafeParcel parcel = new DowngradeableSafeParcel() {
            @Override
            protected boolean prepareForClientVersion(int i) {
                return false;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {}
        };
        assertFalse(parcel.shouldDowngrade());
        parcel.setShouldDowngrade(true);
        assertTrue(parcel.shouldDowngrade());
        // No unparcel client version is set, so the getter returns null and canUnparcelSafely
        // accepts any class name.
        assertNull(DowngradeableSafeParcel.getUnparcelClientVersion());
        assertTrue(DowngradeableSafeParcel.canUnparcelSafely("any"));

        // The holder returns each constructor value unchanged, including the null action.
        StartServiceInfo holder = new StartServiceInfo("name", null, true, 3, true);
        assertEquals("name", holder.getPackageName());
        assertNull(holder.getAction());
        assertEquals(3, holder.getBindFlags());
        assertTrue(holder.getUseDynamicLookup());

        Set<Scope> scopes = set(a);
        // ApiScopes keeps a read-only view of the set it is given. The later add of b to the
        // original shows through, but adding through view.scopes throws.
        ApiScopes view = new ApiScopes(scopes);
        scopes.add(b);
        assertEquals(set(a, b), view.scopes);
        assertThrows(UnsupportedOperationException.class, () -> view.scopes.add(c));
        // A null set is refused at construction with NullPointerException, not later when it is
        // used.
        assertThrows(NullPointerException.class, () -> new ApiScopes(null));
    }
}
