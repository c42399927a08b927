/*
 * Client-side proxy for a remote Binder interface. u0 starts a request Parcel stamped with the
 * interface descriptor, the caller writes arguments into it, and o2 sends it under a transaction
 * code. o2 waits for the reply, rethrows any exception the remote side wrote, and recycles both
 * parcels, so the data Parcel must not be reused after the call.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class zaa implements IInterface {
    public final IBinder a;
    public final String b;

    @Override
    public final IBinder asBinder() {
        return this.a;
    }

    public final Parcel u0() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.b);
        return data;
    }

    public final void o2(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 makes this a blocking call that waits for the reply.
                this.a.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public zaa(IBinder remote, String descriptor) {
        this.a = remote;
        this.b = descriptor;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
