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
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

/**
 * Caches the account and scopes from the settings at construction. Later changes to the settings
 * object do not reach z() or G().
 */
@com.google.android.gms.common.annotation.a
public abstract class i_2<T extends IInterface> extends e_2<T> implements com.google.android.gms.common.api.a.f_2, r0 {
    @Nullable
    private final Account K0;
    private final Set<Scope> J0;
    private final f_2 I0;

    @com.google.android.gms.common.annotation.a
    @com.google.android.gms.common.util.d0
    protected i_2(@RecentlyNonNull Context context, @RecentlyNonNull Handler handler, int i, @RecentlyNonNull f_2 clientSettings) {
        // This Handler variant passes no callbacks, no listener, and no value from
        // clientSettings.l().
        super(context, handler, j_2.b(context), com.google.android.gms.common.e_2.x(), i, null, null);
        this.I0 = u.k(clientSettings);
        this.K0 = clientSettings.b();
        // o0 calls the overridable n0 from a constructor, so an override runs before subclass
        // fields are set and must not depend on them.
        this.J0 = o0(clientSettings.e());
    }

    /**
     * n0 may only keep or drop scopes. Input {A, B} with result {A} passes. A result of {A, C}
     * throws IllegalStateException.
     */
    private final Set<Scope> o0(@NonNull Set<Scope> set) {
        Set<Scope> expanded = n0(set);
        for (Scope scope : expanded) {
            if (!set.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        return expanded;
    }

    @Override
    @NonNull
    @com.google.android.gms.common.annotation.a
    public Set<Scope> n() {
        // Returns scopes only when l() holds, otherwise an empty set.
        return l() ? this.J0 : Collections.emptySet();
    }

    @com.google.android.gms.common.annotation.a
    protected i_2(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, int i, @RecentlyNonNull f_2 clientSettings) {
        this(context, looper, j_2.b(context), com.google.android.gms.common.e_2.x(), i, clientSettings, null, null);
    }

    @Deprecated
    @com.google.android.gms.common.annotation.a
    protected i_2(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, int i, @RecentlyNonNull f_2 clientSettings, @RecentlyNonNull com.google.android.gms.common.api.k_2.b callbacks, @RecentlyNonNull com.google.android.gms.common.api.k_2.c_2 listener) {
        this(context, looper, i, clientSettings, (com.google.android.gms.common.api.internal.f_2) callbacks, (com.google.android.gms.common.api.internal.q) listener);
    }

    @com.google.android.gms.common.annotation.a
    protected i_2(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, int i, @RecentlyNonNull f_2 clientSettings, @RecentlyNonNull com.google.android.gms.common.api.internal.f_2 callbacks, @RecentlyNonNull com.google.android.gms.common.api.internal.q listener) {
        // callbacks and listener go through u.k before being wrapped.
        this(context, looper, j_2.b(context), com.google.android.gms.common.e_2.x(), i, clientSettings, u.k(callbacks), u.k(listener));
    }

    @com.google.android.gms.common.util.d0
    protected i_2(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper, @RecentlyNonNull j_2 gmsClientSupervisor, @RecentlyNonNull com.google.android.gms.common.e_2 availability, int i, @RecentlyNonNull f_2 clientSettings, @Nullable com.google.android.gms.common.api.internal.f_2 callbacks, @Nullable com.google.android.gms.common.api.internal.q listener) {
        // A null callbacks or listener passes null to the base instead of an adapter around null.
        super(context, looper, gmsClientSupervisor, availability, i, callbacks == null ? null : new p0(callbacks), listener == null ? null : new q0(listener), clientSettings.l());
        this.I0 = clientSettings;
        this.K0 = clientSettings.b();
        this.J0 = o0(clientSettings.e());
    }

    /**
     * The default returns the input unchanged. An override must return a subset; see o0.
     */
    @NonNull
    @com.google.android.gms.common.annotation.a
    protected Set<Scope> n0(@RecentlyNonNull Set<Scope> set) {
        return set;
    }

    @Override
    @RecentlyNullable
    public final Account z() {
        return this.K0;
    }

    @Override
    @RecentlyNonNull
    @com.google.android.gms.common.annotation.a
    protected final Set<Scope> G() {
        return this.J0;
    }

    @Override
    @RecentlyNonNull
    @com.google.android.gms.common.annotation.a
    public Feature[] i() {
        // By default no features are declared: an empty array, not null.
        return new Feature[0];
    }

    @RecentlyNonNull
    @com.google.android.gms.common.annotation.a
    protected final f_2 m0() {
        return this.I0;
    }
}
