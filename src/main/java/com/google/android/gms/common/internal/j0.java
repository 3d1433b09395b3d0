package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

/**
 * Keeps an unmodifiable view, so changes to the original set still show through a.
 */
public final class j0 {
    public final Set<Scope> a;

    public j0(Set<Scope> set) {
        Preconditions.checkNotNull(set);
        this.a = Collections.unmodifiableSet(set);
    }
}
