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
public final class f_2 {
    @Nullable
    private final Account a_4;
    private final Set<Scope> b;
    private final Set<Scope> c;
    private final Map<Api<?>, j0> d;
    private final int e_4;
    @Nullable
    private final View f;
    private final String g;
    private final String h;
    private final SignInOptions i;
    private Integer j;

    @KeepForSdk
    public f_2(@RecentlyNonNull Account account, @RecentlyNonNull Set<Scope> set, @RecentlyNonNull Map<Api<?>, j0> map, int i, @Nullable View view, @RecentlyNonNull String name, @RecentlyNonNull String secondName, @Nullable SignInOptions config) {
        this(account, set, map, i, view, name, secondName, config, false);
    }

    @RecentlyNonNull
    @KeepForSdk
    public static f_2 a(@RecentlyNonNull Context context) {
        return new a().b(context.getPackageName()).e(context.getClass().getName()).a();
    }

    @Deprecated
    @RecentlyNullable
    @KeepForSdk
    public String c() {
        Account account = this.a_4;
        if (account != null) {
            return account.name;
        }
        return null;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Account d() {
        Account account = this.a_4;
        // With no account, each call returns a new placeholder Account of type "com.google" rather
        // than null. Use b() to tell the no-account case apart.
        return account != null ? account : new Account("<<default account>>", "com.google");
    }

    @RecentlyNonNull
    @KeepForSdk
    public Set<Scope> f(@RecentlyNonNull Api<?> api) {
        j0 scopeSet = this.d.get(api);
        // A missing or empty per-API entry returns the shared required set itself. Otherwise it
        // returns a new mutable union: required {A} plus per-API {B} gives {A, B}.
        if (scopeSet == null || scopeSet.a.isEmpty()) {
            return this.b;
        }
        HashSet hashSet = new HashSet(this.b);
        hashSet.addAll(scopeSet.a);
        return hashSet;
    }

    public f_2(@Nullable Account account, @RecentlyNonNull Set<Scope> set, @RecentlyNonNull Map<Api<?>, j0> map, int i, @Nullable View view, @RecentlyNonNull String name, @RecentlyNonNull String secondName, @Nullable SignInOptions config, boolean flag) {
        this.a_4 = account;
        // A null set becomes an empty set. A non-null set is wrapped as an unmodifiable view, so
        // later changes to the caller's set show through i(). The map is kept exactly as passed.
        this.b = set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
        this.d = map == null ? Collections.emptyMap() : map;
        this.f = view;
        this.e_4 = i;
        this.g = name;
        this.h = secondName;
        // A null config falls back to the same default the builder starts with, so m() never
        // returns null.
        this.i = config == null ? SignInOptions.zaa : config;
        // This union is a snapshot. Map entries added later are missed by e() but still seen by
        // f(), which reads d on each call.
        HashSet hashSet = new HashSet(this.b);
        Iterator<j0> it = this.d.values().iterator();
        while (it.hasNext()) {
            hashSet.addAll(it.next().a);
        }
        this.c = Collections.unmodifiableSet(hashSet);
    }

    @RecentlyNullable
    @KeepForSdk
    public Account b() {
        return this.a_4;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Set<Scope> e() {
        return this.c;
    }

    @KeepForSdk
    public int g() {
        return this.e_4;
    }

    @RecentlyNonNull
    @KeepForSdk
    public String h() {
        return this.g;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Set<Scope> i() {
        return this.b;
    }

    @RecentlyNullable
    @KeepForSdk
    public View j() {
        return this.f;
    }

    @RecentlyNonNull
    public final Map<Api<?>, j0> k() {
        return this.d;
    }

    @RecentlyNullable
    public final String l() {
        return this.h;
    }

    @RecentlyNonNull
    public final SignInOptions m() {
        return this.i;
    }

    /**
     * Null until o has been called.
     */
    @RecentlyNullable
    public final Integer n() {
        return this.j;
    }

    public final void o(@RecentlyNonNull Integer num) {
        this.j = num;
    }

    /**
     * Builder. a() passes a null map, 0, and a null view, so the built settings have no per-API
     * scopes and e() holds the same scopes as i().
     */
    @KeepForSdk
    public static final class a {
        @Nullable
        private Account a_4;
        private ArraySet<Scope> b;
        private String c;
        private String d;
        private SignInOptions e_4 = SignInOptions.zaa;

        @RecentlyNonNull
        @KeepForSdk
        public a b(@RecentlyNonNull String name) {
            this.c = name;
            return this;
        }

        @RecentlyNonNull
        public final a c(@Nullable Account account) {
            this.a_4 = account;
            return this;
        }

        @RecentlyNonNull
        public final a e(@RecentlyNonNull String secondName) {
            this.d = secondName;
            return this;
        }

        @RecentlyNonNull
        public final a d(@RecentlyNonNull Collection<Scope> collection) {
            // Created lazily. If d is never called, b stays null and the constructor turns it into
            // an empty set.
            if (this.b == null) {
                this.b = new ArraySet<>();
            }
            // ArraySet drops duplicates. Repeated calls add to what is already there.
            this.b.addAll(collection);
            return this;
        }

        @RecentlyNonNull
        @KeepForSdk
        public f_2 a() {
            // The builder's set is wrapped, not copied. Calling d after a() changes i() of
            // settings already built, but not their e().
            return new f_2(this.a_4, this.b, null, 0, null, this.c, this.d, this.e_4, false);
        }
    }
}
