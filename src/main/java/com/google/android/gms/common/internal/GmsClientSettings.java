package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.content.Context;
import android.view.View;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.collection.ArraySet;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.signin.SignInOptions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

@KeepForSdk
@VisibleForTesting
public final class GmsClientSettings {
    @Nullable
    private final Account account;
    private final Set<Scope> requiredScopes;
    private final Set<Scope> allRequestedScopes;
    private final Map<Api<?>, ApiScopes> apiScopes;
    private final int gravityForPopups;
    @Nullable
    private final View viewForPopups;
    private final String realClientPackageName;
    private final String realClientClassName;
    private final SignInOptions signInOptions;
    private Integer sessionId;

    @KeepForSdk
    public GmsClientSettings(@RecentlyNonNull Account account, @RecentlyNonNull Set<Scope> requiredScopes, @RecentlyNonNull Map<Api<?>, ApiScopes> apiScopes, int gravityForPopups, @Nullable View viewForPopups, @RecentlyNonNull String realClientPackageName, @RecentlyNonNull String realClientClassName, @Nullable SignInOptions signInOptions) {
        this(account, requiredScopes, apiScopes, gravityForPopups, viewForPopups, realClientPackageName, realClientClassName, signInOptions, false);
    }

    @RecentlyNonNull
    @KeepForSdk
    public static GmsClientSettings createDefault(@RecentlyNonNull Context context) {
        return new Builder().setRealClientPackageName(context.getPackageName())
                .setRealClientClassName(context.getClass().getName()).build();
    }

    @Deprecated
    @RecentlyNullable
    @KeepForSdk
    public String getAccountName() {
        Account account = this.account;
        if (account != null) {
            return account.name;
        }
        return null;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Account getAccountOrDefault() {
        Account account = this.account;
        // With no account, each call returns a new placeholder Account of type "com.google" rather
        // than null. Use getAccount() to tell the no-account case apart.
        return account != null ? account : new Account("<<default account>>", "com.google");
    }

    @RecentlyNonNull
    @KeepForSdk
    public Set<Scope> getApplicableScopes(@RecentlyNonNull Api<?> api) {
        ApiScopes scopeSet = this.apiScopes.get(api);
        // A missing or empty per-API entry returns the shared required set itself. Otherwise it
        // returns a new mutable union: required {A} plus per-API {B} gives {A, B}.
        if (scopeSet == null || scopeSet.scopes.isEmpty()) {
            return this.requiredScopes;
        }
        HashSet hashSet = new HashSet(this.requiredScopes);
        hashSet.addAll(scopeSet.scopes);
        return hashSet;
    }

    public GmsClientSettings(@Nullable Account account, @RecentlyNonNull Set<Scope> requiredScopes, @RecentlyNonNull Map<Api<?>, ApiScopes> apiScopes, int gravityForPopups, @Nullable View viewForPopups, @RecentlyNonNull String realClientPackageName, @RecentlyNonNull String realClientClassName, @Nullable SignInOptions signInOptions, boolean flag) {
        this.account = account;
        // A null set becomes an empty set. A non-null set is wrapped as an unmodifiable view, so
        // later changes to the caller's set show through getRequiredScopes(). The map is kept
        // exactly as passed.
        this.requiredScopes = requiredScopes == null ? Collections.emptySet() : Collections.unmodifiableSet(requiredScopes);
        this.apiScopes = apiScopes == null ? Collections.emptyMap() : apiScopes;
        this.viewForPopups = viewForPopups;
        this.gravityForPopups = gravityForPopups;
        this.realClientPackageName = realClientPackageName;
        this.realClientClassName = realClientClassName;
        // A null signInOptions falls back to the same default the builder starts with, so
        // getSignInOptions() never returns null.
        this.signInOptions = signInOptions == null ? SignInOptions.zaa : signInOptions;
        // This union is a snapshot. Map entries added later are missed by getAllRequestedScopes()
        // but still seen by getApplicableScopes(), which reads the map on each call.
        HashSet hashSet = new HashSet(this.requiredScopes);
        Iterator<ApiScopes> it = this.apiScopes.values().iterator();
        while (it.hasNext()) {
            hashSet.addAll(it.next().scopes);
        }
        this.allRequestedScopes = Collections.unmodifiableSet(hashSet);
    }

    @RecentlyNullable
    @KeepForSdk
    public Account getAccount() {
        return this.account;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Set<Scope> getAllRequestedScopes() {
        return this.allRequestedScopes;
    }

    @KeepForSdk
    public int getGravityForPopups() {
        return this.gravityForPopups;
    }

    @RecentlyNonNull
    @KeepForSdk
    public String getRealClientPackageName() {
        return this.realClientPackageName;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Set<Scope> getRequiredScopes() {
        return this.requiredScopes;
    }

    @RecentlyNullable
    @KeepForSdk
    public View getViewForPopups() {
        return this.viewForPopups;
    }

    @RecentlyNonNull
    public final Map<Api<?>, ApiScopes> getApiScopes() {
        return this.apiScopes;
    }

    @RecentlyNullable
    public final String getRealClientClassName() {
        return this.realClientClassName;
    }

    @RecentlyNonNull
    public final SignInOptions getSignInOptions() {
        return this.signInOptions;
    }

    /**
     * Null until setSessionId has been called.
     */
    @RecentlyNullable
    public final Integer getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(@RecentlyNonNull Integer sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Builder. build() passes a null map, 0, and a null view, so the built settings have no
     * per-API scopes and getAllRequestedScopes() holds the same scopes as getRequiredScopes().
     */
    @KeepForSdk
    public static final class Builder {
        @Nullable
        private Account account;
        private ArraySet<Scope> requiredScopes;
        private String realClientPackageName;
        private String realClientClassName;
        private SignInOptions signInOptions = SignInOptions.zaa;

        @RecentlyNonNull
        @KeepForSdk
        public Builder setRealClientPackageName(@RecentlyNonNull String realClientPackageName) {
            this.realClientPackageName = realClientPackageName;
            return this;
        }

        @RecentlyNonNull
        public final Builder setAccount(@Nullable Account account) {
            this.account = account;
            return this;
        }

        @RecentlyNonNull
        public final Builder setRealClientClassName(@RecentlyNonNull String realClientClassName) {
            this.realClientClassName = realClientClassName;
            return this;
        }

        @RecentlyNonNull
        public final Builder addAllRequiredScopes(@RecentlyNonNull Collection<Scope> collection) {
            // Created lazily. If addAllRequiredScopes is never called, requiredScopes stays null
            // and the constructor turns it into an empty set.
            if (this.requiredScopes == null) {
                this.requiredScopes = new ArraySet<>();
            }
            // ArraySet drops duplicates. Repeated calls add to what is already there.
            this.requiredScopes.addAll(collection);
            return this;
        }

        @RecentlyNonNull
        @KeepForSdk
        public GmsClientSettings build() {
            // The builder's set is wrapped, not copied. Calling addAllRequiredScopes after build()
            // changes getRequiredScopes() of settings already built, but not their
            // getAllRequestedScopes().
            return new GmsClientSettings(this.account, this.requiredScopes, null, 0, null,
                    this.realClientPackageName, this.realClientClassName, this.signInOptions, false);
        }
    }
}
