/*
 * Drives IAPManager as native code would, with the d_2 billing library as the store. NativeIAP
 * records the native callbacks, and SentIAP records each sendIAP instead of contacting a server.
 * Each test answers those sends itself through isSendIAPSuccess or isSendIAPFailed. launch()
 * clears all three records and then launches, so the queries and owned-purchase checks made at
 * startup see only what a test adds afterwards. launchGame and loadProducts are static so that
 * IAPManagerServerTest can reuse them.
 */
package com.dratatec.ownengine.sdk.iap;

import static com.dratatec.pocongoutbreak.NativeShadows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.android.billingclient.api.Purchase;
import com.dratatec.pocongoutbreak.NativeShadows;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.pocongoutbreak.MainActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import m2.d_2;

/**
 * In-app purchases through IAPManager as MainActivity sets it up and as native code calls it, on the
 * billing stand-in. The server step is played by calling isSendIAPSuccess/isSendIAPFailed as
 * SDKMethods does; IAPManagerServerTest goes through the OwnConnect server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IAPManagerTest.NativeIAP.class, IAPManagerTest.SentIAP.class})
public class IAPManagerTest {

    /** What reached native code. */
    @Implements(IAPManager.class)
    public static class NativeIAP {
        /**
         * Synchronized because query results arrive on another thread while the test polls the
         * list with waitFor.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void IAPDataFinish(String iapId, String iapPrice) {
            calls.add("finish " + iapId + " " + iapPrice);
        }

        @Implementation
        protected void IAPDataBought(String iapId, int pendingProcessed) {
            calls.add("bought " + iapId + " " + pendingProcessed);
        }
    }

    /** What IAPManager handed to SDKMethods.sendIAP. */
    @Implements(SDKMethods.class)
    public static class SentIAP {
        /**
         * Kept in parameter order. The tests read index 0 and 1 as a purchase's JSON and
         * signature, 4 as the product id, 5 as the amount, 6 as the currency code and 7 as the
         * purchase token.
         */
        static final List<Object[]> sent = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void sendIAP(String orderAPI, String orderGateaway, String userCode, String productCode,
                               String currencyType, int currencyAmount, String receipt, String signature) {
            sent.add(new Object[]{orderAPI, orderGateaway, userCode, productCode, currencyType, currencyAmount,
                    receipt, signature});
        }
    }

    IAPManager iap;

    @Before
    public void launch() throws Exception {
        d_2.reset();
        NativeIAP.calls.clear();
        SentIAP.sent.clear();
        iap = launchGame();
    }

    @After
    public void leave() throws Exception {
        NativeShadows.reset();
    }

    /** Launches MainActivity as a first start and returns the IAPManager it made. */
    static IAPManager launchGame() throws Exception {
        NativeShadows.launch();
        return IAPManager.getInstance();
    }

    /** Native side: registers products, queries them and waits for their details. */
    static void loadProducts(IAPManager iap, String... ids) throws InterruptedException {
        for (String id : ids) {
            // Only "noads" is registered with the second argument true; later tests check it as
            // the one product that isForever and is kept after purchase.
            iap.addItemToQuery(id, id.equals("noads"));
        }
        iap.doQueryPendingItem();
        // purchaseList turns non-null once the query answers off the test thread; an id that d_2
        // does not sell then fails the loaded check below.
        waitFor(() -> iap.purchaseList != null);
        for (String id : ids) {
            assertTrue(id + " loaded", iap.getIAPData(id).isFinishLoaded());
        }
    }

    static void addStoreProducts() {
        d_2.addProduct("gems", "100 Gems (Pocong Buster King (POBK))", "A pile of gems", "$0.99", 990000, "USD");
        // Here the symbol follows the amount after a no-break space, which the price test turns
        // into "0,99 EUR".
        d_2.addProduct("coins", "Coins", "Coins", "0,99\u00A0\u20AC", 990000, "EUR");
        d_2.addProduct("noads", "No Ads", "Removes ads", "$2.99", 2990000, "USD");
    }

    String tokenOf(Purchase p) {
        return p.c.optString("purchaseToken");
    }

    @Test
    public void productDetailsAndPricesReachNativeCode() throws Exception {
        addStoreProducts();
        iap.addItemToQuery("gems", false);
        iap.addItemToQuery("coins", false);
        // Before any query, a registered product reports "N/A" as its price and an empty title.
        assertEquals("N/A", iap.getIAPData("coins").getPrice());
        assertEquals("", iap.getIAPDataTitle("gems"));

        iap.doQueryPendingItem();
        // One finish call is made per queried product, carrying the store's price text unchanged.
        waitFor(() -> NativeIAP.calls.size() == 2);

        assertTrue(NativeIAP.calls.containsAll(Arrays.asList("finish gems $0.99", "finish coins 0,99\u00A0\u20AC")));
        // the currency code takes the symbol's place, before or after the amount
        assertEquals("USD0.99", iap.getIAPDataPrice("gems"));
        assertEquals("0,99 EUR", iap.getIAPDataPrice("coins"));
        // The store title is cut at the parenthesis, so only "100 Gems" reaches the game.
        assertEquals("100 Gems", iap.getIAPDataTitle("gems"));
        assertEquals("A pile of gems", iap.getIAPDataDesc("gems"));
        assertEquals("N/A", iap.getIAPDataPrice("unknown"));
    }

    @Test
    public void priceAndQueryItemFetchDetailsOfProductsNotYetLoaded() throws Exception {
        addStoreProducts();
        iap.addItemToQuery("gems", false);
        // addItemToQuery alone queries nothing; the price call starts the query. What it returns
        // races that query's thread, so only the fetched details are checked.
        iap.getIAPDataPrice("gems");
        waitFor(() -> NativeIAP.calls.contains("finish gems $0.99"));
        assertEquals("USD0.99", iap.getIAPDataPrice("gems"));

        iap.queryItem("noads", true);
        waitFor(() -> NativeIAP.calls.contains("finish noads $2.99"));
        assertTrue(iap.getIAPData("noads").isForever());

        // a product the store does not sell stays without details
        iap.queryItem("ghost", false);
        assertEquals("N/A", iap.getIAPDataPrice("ghost"));
        // The pause gives the query time to answer; no native call may then name "ghost".
        Thread.sleep(100);
        assertFalse(NativeIAP.calls.toString().contains("ghost"));
    }

    @Test
    public void boughtConsumableIsAcknowledgedSentConsumedAndReported() throws Exception {
        addStoreProducts();
        loadProducts(iap, "gems");

        d_2.buyOnNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.buyIAP("gems");

        // Before the server answers, the purchase is already acknowledged and sent once, yet it is
        // still owned and the product stays requesting.
        Purchase owned = d_2.findPurchase("gems");
        assertTrue("acknowledged", owned.c.optBoolean("acknowledged"));
        assertEquals(1, SentIAP.sent.size());
        Object[] sent = SentIAP.sent.get(0);
        assertEquals(tokenOf(owned), tokenOf(new Purchase((String) sent[0], (String) sent[1])));
        assertEquals("gems", sent[4]);
        assertEquals(99, sent[5]);
        assertEquals("USD", sent[6]);
        assertEquals(tokenOf(owned), sent[7]);
        assertTrue(iap.getIAPData("gems").isRequesting());

        // A [1] answer counts as success: native code gets "bought gems 0", the consumable is
        // consumed, and it is left neither bought nor requesting.
        iap.isSendIAPSuccess(new JSONArray("[1]"));
        assertEquals("bought gems 0", NativeIAP.calls.get(NativeIAP.calls.size() - 1));
        assertNull("consumed", d_2.findPurchase("gems"));
        assertFalse(iap.getIAPData("gems").isBought());
        assertFalse(iap.getIAPData("gems").isRequesting());
    }

    @Test
    public void boughtForeverProductIsKeptAndMarkedBought() throws Exception {
        addStoreProducts();
        loadProducts(iap, "noads");

        d_2.buyOnNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.buyIAP("noads");
        iap.isSendIAPSuccess(new JSONArray("[1]"));

        assertTrue(NativeIAP.calls.contains("bought noads 0"));
        assertTrue(iap.getIAPData("noads").isBought());
        // A forever product is not consumed, so recekBoughtIAP finds it bought afterwards.
        assertTrue(iap.recekBoughtIAP("noads"));
        assertTrue("not consumed", d_2.findPurchase("noads") != null);
    }

    @Test
    public void pendingPurchaseIsReportedOnlyOnceItIsPaid() throws Exception {
        addStoreProducts();
        loadProducts(iap, "gems");

        d_2.buyOnNextFlow(Purchase.PurchaseState.PENDING);
        iap.buyIAP("gems");
        // A pending purchase is only marked and not sent; completing it triggers the send, and the
        // final native call carries 1 as its second argument.
        assertTrue(iap.getIAPData("gems").isPendingProcessed());
        assertEquals(0, SentIAP.sent.size());

        d_2.completePending("gems");
        assertEquals(1, SentIAP.sent.size());
        iap.isSendIAPSuccess(new JSONArray("[1]"));
        assertTrue(NativeIAP.calls.contains("bought gems 1"));
        assertFalse(iap.getIAPData("gems").isPendingProcessed());
    }

    @Test
    public void secondPurchaseWaitsForTheServerAnswerOfTheFirst() throws Exception {
        addStoreProducts();
        loadProducts(iap, "gems", "coins");

        d_2.buyOnNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.buyIAP("gems");
        d_2.buyOnNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.buyIAP("coins");
        // While gems waits for its answer, coins is held back; the success answer releases it, so
        // there are two sends.
        assertEquals(1, SentIAP.sent.size());

        iap.isSendIAPSuccess(new JSONArray("[1]"));
        assertEquals(2, SentIAP.sent.size());
        assertEquals("coins", SentIAP.sent.get(1)[4]);
        assertEquals("EUR", SentIAP.sent.get(1)[6]);
        iap.isSendIAPSuccess(new JSONArray("[1]"));

        List<String> bought = new ArrayList<>(NativeIAP.calls);
        bought.removeIf(c -> !c.startsWith("bought"));
        assertEquals(Arrays.asList("bought gems 0", "bought coins 0"), bought);
        assertNull(d_2.findPurchase("coins"));
    }

    @Test
    public void ownedPurchaseLeftByAServerFailureIsResentOnResponse7() throws Exception {
        addStoreProducts();
        Purchase owned = d_2.addPurchase("gems", Purchase.PurchaseState.PURCHASED);
        loadProducts(iap, "gems");
        // details loaded: owned purchases are re-checked and sent
        waitFor(() -> SentIAP.sent.size() == 1);
        assertEquals(tokenOf(owned), SentIAP.sent.get(0)[7]);

        // A failure clears requesting, so buyIAP sends the owned purchase again even though no
        // buyOnNextFlow was set.
        iap.isSendIAPFailed("server down");
        assertFalse(iap.getIAPData("gems").isRequesting());

        iap.buyIAP("gems");
        assertEquals(2, SentIAP.sent.size());
        iap.isSendIAPSuccess(new JSONArray("[1]"));
        assertTrue(NativeIAP.calls.contains("bought gems 0"));
        assertNull(d_2.findPurchase("gems"));
    }

    @Test
    public void eiap1FailureKeepsTheProductFromBeingSentAgain() throws Exception {
        addStoreProducts();
        loadProducts(iap, "gems", "coins");
        d_2.buyOnNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.buyIAP("gems");
        d_2.buyOnNextFlow(Purchase.PurchaseState.PURCHASED);
        iap.buyIAP("coins");

        // After the "eiap1" answer, recekBoughtIAP and onResume add no third send, and gems stays
        // requesting.
        iap.isSendIAPFailed("eiap1");
        // the queue still moves on
        assertEquals("coins", SentIAP.sent.get(1)[4]);
        iap.isSendIAPSuccess(new JSONArray("[1]"));

        iap.recekBoughtIAP("gems");
        iap.onResume();
        assertEquals(2, SentIAP.sent.size());
        assertTrue(iap.getIAPData("gems").isRequesting());
    }

    @Test
    public void restoringFindsOwnedPurchasesAndProcessesThem() throws Exception {
        addStoreProducts();
        iap.addItemToQuery("noads", true);
        iap.addItemToQuery("gems", false);
        Purchase noAds = d_2.addPurchase("noads", Purchase.PurchaseState.PURCHASED);

        // recekBoughtIAP answers false while the owned noads purchase is still unconfirmed, but it
        // starts the send; after the success answer it answers true.
        assertFalse(iap.recekBoughtIAP("noads"));
        assertEquals(tokenOf(noAds), SentIAP.sent.get(0)[7]);
        iap.isSendIAPSuccess(new JSONArray("[1]"));
        assertTrue(iap.recekBoughtIAP("noads"));
        assertTrue(NativeIAP.calls.contains("bought noads 0"));

        Purchase gems = d_2.addPurchase("gems", Purchase.PurchaseState.PURCHASED);
        d_2.addPurchase("coins", Purchase.PurchaseState.PENDING);
        // onResume sends noads again first, sends gems only after that answer, and never sends the
        // pending coins, so the total ends at 3.
        iap.onResume();
        // the forever product is still owned and goes first, the bought gems wait, the pending coins stay out
        assertEquals(2, SentIAP.sent.size());
        iap.isSendIAPSuccess(new JSONArray("[1]"));
        assertEquals(tokenOf(gems), SentIAP.sent.get(2)[7]);
        iap.isSendIAPSuccess(new JSONArray("[1]"));
        assertEquals(3, SentIAP.sent.size());
        assertTrue(NativeIAP.calls.contains("bought gems 0"));
        assertNull(d_2.findPurchase("gems"));
    }

    @Test
    public void nothingIsBoughtWithoutATestsOwnCall() throws Exception {
        iap.addItemToQuery("gems", false);
        iap.doQueryPendingItem();
        iap.onResume();
        // With nothing added to d_2, the query loads nothing, and the purchaseList it leaves is
        // empty.
        assertTrue(iap.purchaseList.isEmpty());
        assertFalse(iap.recekBoughtIAP("gems"));
        assertFalse(iap.getIAPData("gems").isFinishLoaded());

        d_2.addProduct("coins", "Coins", "Coins", "$0.99", 990000, "USD");
        iap.queryItem("coins", false);
        waitFor(() -> iap.getIAPData("coins").isFinishLoaded());
        // Without buyOnNextFlow, buying creates no purchase, so nothing is sent and only the
        // finish call reaches native code.
        iap.buyIAP("coins");

        assertEquals(0, SentIAP.sent.size());
        assertNull(d_2.findPurchase("coins"));
        assertEquals(Collections.singletonList("finish coins $0.99"), NativeIAP.calls);
    }
}
