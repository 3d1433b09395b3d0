/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.google.android.gms.common.internal;

final class i0 {
}
