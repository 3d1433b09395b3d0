/*
 * Package-private final class that declares no members.
 */
package com.google.android.gms.common.internal;

final class a2 {}
