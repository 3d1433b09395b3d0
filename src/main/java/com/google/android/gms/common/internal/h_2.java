package com.google.android.gms.common.internal;

/**
 * Adds no members of its own. It only gives p.a a public constructor.
 */
@com.google.android.gms.common.annotation.a
public abstract class h_2 extends p.a {
    @com.google.android.gms.common.annotation.a
    public h_2() {
    }
}
