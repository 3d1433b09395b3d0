package com.google.android.gms.common.internal;

/**
 * Marker interface with no members.
 */
public interface a1 {}
