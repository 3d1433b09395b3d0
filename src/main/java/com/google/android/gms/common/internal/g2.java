package com.google.android.gms.common.internal;

import androidx.annotation.Nullable;

public final class g2 {
    private final String b;
    @Nullable
    private final String a;
    private final int c;
    private final boolean d;

    /**
     * flag is accepted but not stored. subtag may be null. Only name, subtag, type and enabled are
     * kept.
     */
    public g2(String name, @Nullable String subtag, boolean flag, int type, boolean enabled) {
        this.b = name;
        this.a = subtag;
        this.c = type;
        this.d = enabled;
    }

    @Nullable
    final String a() {
        return this.a;
    }

    final String b() {
        return this.b;
    }

    final int c() {
        return this.c;
    }

    final boolean d() {
        return this.d;
    }
}
