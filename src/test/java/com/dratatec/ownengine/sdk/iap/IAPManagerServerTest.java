/*
 * Runs one purchase end to end. d_2 sells "gems", IAPManager sends the purchase through SDKMethods
 * to a running OwnConnectServer, and the server's queued reply lets the purchase reach native code
 * and be consumed. start() clears the billing state and the recorded native calls before starting
 * the server, and stop() closes the server before resetting the launch.
 */
package com.dratatec.ownengine.sdk.iap;

import com.dratatec.pocongoutbreak.NativeShadows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import m2.d_2;
import ownconnect.server.OwnConnectServer;

/** A purchase validated by the OwnConnect server stand-in through SDKMethods.sendIAP. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IAPManagerTest.NativeIAP.class)
public class IAPManagerServerTest {
    OwnConnectServer server;

    @Before
    public void start() throws Exception {
        d_2.reset();
        IAPManagerTest.NativeIAP.calls.clear();
        server = OwnConnectServer.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        NativeShadows.reset();
    }

    @Test
    public void boughtProductIsValidatedByTheServerAndThenConsumed() throws Exception {
        IAPManager iap = IAPManagerTest.launchGame();
        d_2.addProduct("gems", "Gems", "Gems", "$0.99", 990000, "USD");
        IAPManagerTest.loadProducts(iap, "gems");

        // The reply is queued before buying, because buyIAP itself triggers the send that takes
        // it.
        server.reply("[1,\"ok\"]");
        d_2.buyOnNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.buyIAP("gems");
        String token = d_2.findPurchase("gems").c.optString("purchaseToken");

        // Native code is told from another thread, so the test polls for the call before taking
        // the request.
        NativeShadows.waitFor(() -> IAPManagerTest.NativeIAP.calls.contains("bought gems 0"));
        OwnConnectServer.Request request = server.take();
        assertTrue(request.values.contains(token));
        assertTrue(request.values.contains("gems"));
        // The 990000 given to addProduct reaches the server as 99.
        assertTrue(request.values.contains(99));
        assertNull("consumed", d_2.findPurchase("gems"));
        assertEquals(0, server.pending());
    }
}
