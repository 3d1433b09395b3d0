package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;

public class AccountAccessorStub extends IAccountAccessor.Stub {

    /**
     * Reads the {@link Account} from the given accessor with the calling identity cleared.
     *
     * @param accountAccessor The account accessor to obtain the account from.
     *
     * @return the {@link Account} held by the accessor, or null if the accessor is null or the
     * call failed.
     */
    @RecentlyNullable
    @KeepForSdk
    public static Account getAccountBinderSafe(@RecentlyNonNull IAccountAccessor accountAccessor) {
        // A null accessor returns null without any binder call.
        if (accountAccessor != null) {
            // Runs the accessor call under this process's identity. The finally block restores the
            // caller's identity whether the call returns or throws.
            long clearCallingIdentity = Binder.clearCallingIdentity();
            try {
                // A RemoteException is swallowed, and the method falls through to return null.
                return accountAccessor.zzb();
            } catch (RemoteException unused) {
            } finally {
                Binder.restoreCallingIdentity(clearCallingIdentity);
            }
        }
        return null;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    @RecentlyNonNull
    public final Account zzb() {
        throw null;
    }
}
