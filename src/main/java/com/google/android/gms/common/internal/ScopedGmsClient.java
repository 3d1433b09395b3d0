package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.util.VisibleForTesting;

import java.util.Collections;
import java.util.Set;

/**
 * Caches the account and scopes from the settings at construction. Later changes to the settings
 * object do not reach getAccount() or getScopes().
 */
@KeepForSdk
public abstract class ScopedGmsClient<T extends IInterface> extends BaseGmsClient<T> implements Api.Client, zaj {
    @Nullable
    private final Account account;
    private final Set<Scope> scopes;
    private final GmsClientSettings clientSettings;

    @KeepForSdk
    @VisibleForTesting
    protected ScopedGmsClient(@RecentlyNonNull Context context, @RecentlyNonNull Handler handler, int serviceId, @RecentlyNonNull GmsClientSettings clientSettings) {
        // This Handler variant passes no callbacks, no listener, and no value from
        // clientSettings.getRealClientClassName().
        super(context, handler, GmsClientSupervisor.getInstance(context), GoogleApiAvailability.getInstance(), serviceId, null, null);
        this.clientSettings = Preconditions.checkNotNull(clientSettings);
        this.account = clientSettings.getAccount();
        // checkScopes calls the overridable validateScopes from a constructor, so an override runs
        // before subclass fields are set and must not depend on them.
        this.scopes = checkScopes(clientSettings.getAllRequestedScopes());
    }

    /**
     * validateScopes may only keep or drop scopes. Input {A, B} with result {A} passes. A result
     * of {A, C} throws IllegalStateException.
     */
    private final Set<Scope> checkScopes(@NonNull Set<Scope> set) {
        Set<Scope> expanded = validateScopes(set);
        for (Scope scope : expanded) {
            if (!set.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        return expanded;
    }

    @Override
    @NonNull
    @KeepForSdk
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        // Returns scopes only when requiresSignIn() holds, otherwise an empty set.
        return requiresSignIn() ? this.scopes : Collections.emptySet();
    }

    @KeepForSdk
    protected ScopedGmsClient(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, int serviceId, @RecentlyNonNull GmsClientSettings clientSettings) {
        this(context, looper, GmsClientSupervisor.getInstance(context), GoogleApiAvailability.getInstance(), serviceId, clientSettings, null, null);
    }

    @Deprecated
    @KeepForSdk
    protected ScopedGmsClient(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, int serviceId, @RecentlyNonNull GmsClientSettings clientSettings, @RecentlyNonNull GoogleApiClient.ConnectionCallbacks callbacks, @RecentlyNonNull GoogleApiClient.OnConnectionFailedListener listener) {
        this(context, looper, serviceId, clientSettings, (ConnectionCallbacks) callbacks, (OnConnectionFailedListener) listener);
    }

    @KeepForSdk
    protected ScopedGmsClient(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, int serviceId, @RecentlyNonNull GmsClientSettings clientSettings, @RecentlyNonNull ConnectionCallbacks callbacks, @RecentlyNonNull OnConnectionFailedListener listener) {
        // callbacks and listener go through Preconditions.checkNotNull before being wrapped.
        this(context, looper, GmsClientSupervisor.getInstance(context), GoogleApiAvailability.getInstance(), serviceId, clientSettings, Preconditions.checkNotNull(callbacks), Preconditions.checkNotNull(listener));
    }

    @VisibleForTesting
    protected ScopedGmsClient(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, @RecentlyNonNull GmsClientSupervisor gmsClientSupervisor, @RecentlyNonNull GoogleApiAvailability availability, int serviceId, @RecentlyNonNull GmsClientSettings clientSettings, @Nullable ConnectionCallbacks callbacks, @Nullable OnConnectionFailedListener listener) {
        // A null callbacks or listener passes null to the base instead of an adapter around null.
        super(context, looper, gmsClientSupervisor, availability, serviceId, callbacks == null ? null : new zah(callbacks), listener == null ? null : new zai(listener), clientSettings.getRealClientClassName());
        this.clientSettings = clientSettings;
        this.account = clientSettings.getAccount();
        this.scopes = checkScopes(clientSettings.getAllRequestedScopes());
    }

    /**
     * The default returns the input unchanged. An override must return a subset; see checkScopes.
     */
    @NonNull
    @KeepForSdk
    protected Set<Scope> validateScopes(@RecentlyNonNull Set<Scope> set) {
        return set;
    }

    @Override
    @RecentlyNullable
    public final Account getAccount() {
        return this.account;
    }

    @Override
    @RecentlyNonNull
    @KeepForSdk
    protected final Set<Scope> getScopes() {
        return this.scopes;
    }

    @Override
    @RecentlyNonNull
    @KeepForSdk
    public Feature[] getRequiredFeatures() {
        // By default no features are declared: an empty array, not null.
        return new Feature[0];
    }

    @RecentlyNonNull
    @KeepForSdk
    protected final GmsClientSettings getClientSettings() {
        return this.clientSettings;
    }
}
