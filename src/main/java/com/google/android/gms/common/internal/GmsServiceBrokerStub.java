package com.google.android.gms.common.internal;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Adds no members of its own. It only gives IGmsServiceBroker.Stub a public constructor.
 */
@KeepForSdk
public abstract class GmsServiceBrokerStub extends IGmsServiceBroker.Stub {
    @KeepForSdk
    public GmsServiceBrokerStub() {
    }
}
