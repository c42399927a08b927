/*
 * Tests zaa and zab against Service, which records each code passed to D2, reads one int, and
 * answers with an IllegalStateException when that int is negative. call writes the value into the
 * parcel got from u0 and hands it with the code to o2. The tests check that the value arrives,
 * that an exception in the reply is rethrown to the caller, and that a descriptor mismatch throws
 * SecurityException before D2 runs. They also check that Binder's own codes are answered before
 * D2. The last test checks the starting values of the static fields of zat, zzh and zao.
 */
package com.google.android.gms.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.stats.zzh;

import defaults.DefaultZaq;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import statsdefaults.DefaultZze;

import support.SupportBase;

@RunWith(RobolectricTestRunner.class)
public class BinderFragmentsTest {
    private static final String DESCRIPTOR = "test.IService";

    // Records each D2 call and answers with the value read plus one, or an exception when asked.
    private static final class Service extends zab {
        final List<Integer> codes = new ArrayList<>();
        int received;

        Service() {
            super(DESCRIPTOR);
        }

        @Override
        public boolean D2(int code, Parcel data, Parcel reply, int flags) {
            codes.add(code);
            received = data.readInt();
            // A negative value makes the reply carry an exception; errorsComeBackToTheCaller sends
            // -1 to reach this branch.
            if (received < 0) {
                reply.writeException(new IllegalStateException("refused"));
            } else {
                reply.writeNoException();
            }
            return true;
        }
    }

    private static void call(zaa proxy, int code, int value) {
        Parcel data = proxy.u0();
        data.writeInt(value);
        proxy.o2(code, data);
    }

    @Test
    public void proxyTransactReachesStub() {
        Service service = new Service();
        zaa proxy = new zaa(service, DESCRIPTOR);
        // asBinder on both sides gives the same Service object, so the call stays in-process.
        assertSame(service, proxy.asBinder());
        assertSame(service, service.asBinder());
        call(proxy, 7, 41);
        assertEquals(List.of(7), service.codes);
        assertEquals(41, service.received);
    }

    @Test
    public void errorsComeBackToTheCaller() {
        Service service = new Service();
        try {
            call(new zaa(service, DESCRIPTOR), 1, -1);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("refused", e.getMessage());
        }
        try {
            // A proxy built with another descriptor gets SecurityException, and codes still holds
            // only the 1 from the first call, so D2 was not entered this time.
            call(new zaa(service, "other.IService"), 1, 5);
            fail();
        } catch (SecurityException expected) {
            assertEquals(List.of(1), service.codes);
        }
        try {
            // A zab that does not override D2 makes the call end in NullPointerException.
            call(new zaa(new zab(DESCRIPTOR), DESCRIPTOR), 1, 5);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void codesAboveUserRangeTrySuperFirst() throws Exception {
        Service service = new Service();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION is answered with the descriptor without D2 being called.
        assertTrue(service.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        assertEquals(DESCRIPTOR, reply.readString());
        assertTrue(service.codes.isEmpty());
        // super does not know this code, so D2 gets it without an interface check
        data.setDataPosition(0);
        data.writeInt(3);
        // 0x01000000 is one past Binder's LAST_CALL_TRANSACTION (0x00ffffff), outside the user
        // code range.
        assertTrue(service.transact(0x01000000, data, reply, 0));
        assertEquals(List.of(0x01000000), service.codes);
        data.recycle();
        reply.recycle();
    }

    @Test
    public void holdersStartWithTheirDefaults() {
        assertTrue(zat.a instanceof DefaultZaq);
        assertSame(zat.a, zat.b);
        assertTrue(zzh.a instanceof DefaultZze);
        assertSame(zzh.a, zzh.b);
        // zao.b starts at 0, and zao extends SupportBase directly.
        assertEquals(0, zao.b);
        assertEquals(SupportBase.class, zao.class.getSuperclass());
    }
}
