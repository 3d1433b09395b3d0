package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

/**
 * Keeps an unmodifiable view, so changes to the original set still show through scopes.
 */
public final class ApiScopes {
    public final Set<Scope> scopes;

    public ApiScopes(Set<Scope> set) {
        Preconditions.checkNotNull(set);
        this.scopes = Collections.unmodifiableSet(set);
    }
}
