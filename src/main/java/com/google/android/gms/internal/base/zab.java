/*
 * Server-side Binder stub tied to one interface descriptor. onTransact first offers system codes
 * above LAST_CALL_TRANSACTION to Binder's own handling. For user codes it checks the caller's
 * descriptor, and anything not already handled goes to D2.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
    public boolean D2(int code, Parcel data, Parcel reply, int flags) {
        throw new NullPointerException();
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public zab(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the caller's interface token differs
            // from this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return D2(code, data, reply, flags);
    }
}
