/*
 * A Timber tree whose log method ignores every call, so planting it emits nothing.
 */
package com.hy.multiapp.master.common.logging;

import androidx.annotation.Nullable;

import timber.log.Timber;

public class NoOpTree extends Timber.Tree {
    @Override protected void log(int priority, @Nullable String tag, String message, @Nullable Throwable t) {

    }
}
