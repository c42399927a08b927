/*
 * Keeps a catalogue of in-app products in dataIAP, fills in their price, title and description
 * from product queries, starts buy flows, and hands each purchased item to SDKMethods.sendIAP for
 * validation. Results come back through isSendIAPSuccess and isSendIAPFailed; on success an item
 * whose isForever() is false is consumed, any other is marked bought, and the native side is told
 * through IAPDataBought. Only one purchase is validated at a time: isWaitingForOwnResponse and
 * processedPurchase mark the item in flight, later ones wait in pendingProcessedPurchase, and
 * tryNextPurchase releases the next. Initialzie must run before getInstance returns anything but
 * null.
 */
package com.dratatec.ownengine.sdk.iap;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.dratatec.ownconnectsdk.IAPListener;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.Callable;

import m2.c0_2;
import m2.c_2;
import m2.d_2;
import m2.e0_2;
import m2.e_2;
import m2.f;
import m2.g_2;
import m2.h_2;
import m2.i_2;
import m2.k_2;
import m2.l_2;
import m2.m0_2;
import m2.m_2;
import m2.n0_2;
import m2.n_2;
import m2.o_2;

import org.json.JSONArray;
import org.json.JSONObject;

import y3.j;

@Keep
public class IAPManager implements IAPListener, m_2
{
    /**
     * Set only by Initialzie; getInstance returns null until then.
     */
    private static IAPManager Instance = null;

    private c_2             mBillingClient = null;

    /**
     * Product entries registered but not yet queried; queryItem drains them when connected,
     * doQueryPendingItem otherwise.
     */
    private ArrayList<n_2.b_2>  pendingIapId = null;

    /**
     * Each of these strings is removed from every product title before the title is stored.
     */
    private String[] clearName;
    private OwnActivity activity;
    private String packageName;

    /**
     * Optional callback; told about mPurchaseData once validation succeeds.
     */
    private ValidatedBoughtIAP listenerBought = null;

    /**
     * The purchase last handed to sendIAP, passed on to listenerBought on success.
     */
    private Purchase mPurchaseData = null;

    /**
     * Flag from the most recent tryProsesPurchase call; tryNextPurchase passes it on, so a queued
     * purchase runs with that latest flag rather than the one it arrived with.
     */
    private boolean fromBuy = false;
    /**
     * True while one purchase awaits the SDK's answer; the callable in tryProsesPurchase queues
     * new purchases while it is set, and tryNextPurchase clears it.
     */
    private boolean isWaitingForOwnResponse = false;

    /**
     * The purchase in flight; the consume, success and failure callbacks read its first b() entry
     * as the SKU, so it must be set when they run.
     */
    private Purchase processedPurchase = null;

    /**
     * First-in first-out queue of purchases that arrived while another was in flight.
     */
    private Vector<Purchase> pendingProcessedPurchase = new Vector<>();

    /**
     * Sent with every sendIAP call; myGameId stays "-1" until setMyGameId is called.
     */
    String apiKey;
    String myGameId;

    /**
     * Written only by the connection listener; decides whether queryItem queries at once and
     * whether doQueryPendingItem runs now or is deferred.
     */
    private boolean billingServiceIsConnected;

    /**
     * Holds at most one deferred query; a second doQueryPendingItem call before connection
     * replaces the first.
     */
    private Runnable pendingTask = null;
    /**
     * SKU of the latest buy or validated purchase; a code 7 update in onPurchasesUpdated uses it
     * to pick the matching purchase.
     */
    private String lastSKU = "";

    /**
     * Raised by buyIAP and lowered at the end of every onPurchasesUpdated call; the already-owned
     * branch there only acts while it is set.
     */
    public boolean isProsesBuying = false;

    /**
     * One entry per product id, holding price, title, details and the requesting, bought and
     * pending flags.
     */
    private HashMap<String, IAPData> dataIAP = new HashMap<String, IAPData>();


    /**
     * Fields are assigned before the null check, but a null activity still ends in
     * IllegalArgumentException, so no instance is produced.
     */
    private IAPManager (OwnActivity a, String packName, String[] trashClearName, String apiKey)
    {
        activity = a;
        packageName = packName;
        clearName = trashClearName;
        this.apiKey = apiKey;
        myGameId = "-1";

        pendingIapId = new ArrayList<>();

        billingServiceIsConnected = false;

        j pendingPurchasesParams = new j(true, false, null);

        if (a != null)
        {
            // The manager itself is handed to the client as its m_2 implementation.
            mBillingClient = new d_2(pendingPurchasesParams, a, this);

            // Callback a marks the service connected whatever code billingResult carries, then
            // starts any deferred pendingTask on its own thread and drops it so it runs once;
            // callback b clears the flag.
            mBillingClient.f(new e_2()
            {
                @Override
                public void a(g_2 billingResult)
                {
                    billingServiceIsConnected = true;
                    if (pendingTask != null) {
                        new Thread(pendingTask).start();
                        pendingTask = null;
                    }
                }

                @Override
                public void b() {
                    billingServiceIsConnected = false;
                }
            });
        }
        else
        {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
    }

    /**
     * Each call builds a fresh instance, replaces the previous one, and registers it as the SDK's
     * iapListener so the SDK can call isSendIAPSuccess and isSendIAPFailed on it.
     */
    public static void Initialzie(OwnActivity a, String packName, String[] trashClearName, String apiKey)
    {
        Instance = new IAPManager(a, packName, trashClearName, apiKey);
        SDKMethods.instance.iapListener = Instance;
    }

    public static IAPManager getInstance()
    {
        return Instance;
    }

    /**
     * Sends the token to the client's a call; the answer arrives later in the listener, which
     * reports the SKU of processedPurchase and then advances the queue.
     */
    private boolean tryConsume (final java.lang.String purchaseToken, final String userData)
    {
        try
        {

            // A null token is rejected before any request; the exception is caught below and only
            // logged.
            if (purchaseToken == null)
            {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            h_2 consumeParams = new h_2();
            consumeParams.a = purchaseToken;
            i_2 listener = new i_2() {
                @Override
                public void a(g_2 billingResult, String purchaseToken) {
                    Log.d("CHECK_IAP_BUG", "CONSUME RESPONSE: " + billingResult.b + " " + purchaseToken);

                    // The SKU comes from processedPurchase at callback time, not from the returned
                    // token; this holds because only one purchase is in flight.
                    String sku = processedPurchase.b().get(0);

                    switch (billingResult.a)
                    {
                        // OK
                        case 0:

                            // The second argument is 1 when the item was earlier seen in the
                            // PENDING state, 0 otherwise; clearing the flag afterwards makes any
                            // later report for the same SKU send 0.
                            IAPDataBought(sku, dataIAP.get(sku).isPendingProcessed()?1:0);

                            dataIAP.get(sku).setPendingProcessed(false);

                            break;

                        // item already owned
                        case 7:
                            // Handled like success, so the native side still learns the item is
                            // held.
                            IAPDataBought(sku, dataIAP.get(sku).isPendingProcessed()?1:0);

                            dataIAP.get(sku).setPendingProcessed(false);

                            break;
                    }

                    // Runs for every result code, failures included, so the queue keeps moving.
                    tryNextPurchase();
                }
            };
            mBillingClient.a(consumeParams, listener);
        }
        catch (Exception e)
        {
            Log.d("CHECK_IAP_BUG", "CONSUME EXCEPTION: " + e.getMessage());

            e.printStackTrace();
        }
        return false;

    }

    /**
     * Acts only while a purchase is in flight. The flag is cleared first so the callable in
     * tryProsesPurchase sends the next item instead of queuing it again. Example: with P2 and P3
     * queued after P1 finishes, P2 is removed and processed and sets the flag again, while P3
     * waits; once the queue is empty, processedPurchase becomes null.
     */
    private void tryNextPurchase ()
    {
        if (isWaitingForOwnResponse)
        {
            isWaitingForOwnResponse = false;
            if (pendingProcessedPurchase.size() > 0) {
                processedPurchase = pendingProcessedPurchase.get(0);
                pendingProcessedPurchase.remove(0);
                tryProsesPurchase(processedPurchase, fromBuy);
            }
            else {
                processedPurchase = null;
            }
        }
    }

    /**
     * The data array is only logged. An item whose isForever() is false is reported and advanced
     * by the consume callback; any other item is marked bought, reported and advanced here.
     */
    @Override
    public void isSendIAPSuccess(JSONArray data) {

        try
        {
            String sku = processedPurchase.b().get(0);
            IAPData iapData = dataIAP.get(sku);
            Log.d("CHECK_IAP_BUG", "Data Received: " + data.toString()+" " + sku);
            if (iapData != null)
            {

                // Clearing the flag lets tryProsesPurchase accept this SKU again later.
                iapData.setRequesting(false);

                if (listenerBought != null)
                {
                    listenerBought.onPurchaseValidated(mPurchaseData);
                }

                if (!iapData.isForever())
                {

                    iapData.setBought(false);

                    // lastToken and lastPayload were stored for the same purchase as
                    // processedPurchase, since only one is in flight.
                    tryConsume(lastToken, lastPayload);
                }
                else
                {
                    iapData.setBought(true);
                    IAPDataBought(sku, dataIAP.get(sku).isPendingProcessed()?1:0);
                    dataIAP.get(sku).setPendingProcessed(false);
                    tryNextPurchase();
                }
            }

        }
        catch (Exception err)
        {
            // Errors such as a null processedPurchase are only printed.
            err.printStackTrace();
        }

    }

    /**
     * The refund callbacks below accept their input and do nothing.
     */
    public void isCekTokenRefundSuccess(JSONArray data)
    {

    }

    public void notifySuccessRefundSuccess(JSONArray data)
    {

    }

    public void isCekTokenRefundFailed(String error)
    {

    }

    public void notifySuccessRefundFailed(String error)
    {

    }

    /**
     * For the error "eiap1" the requesting flag stays set, so tryProsesPurchase keeps returning
     * early for that SKU; any other error clears it so a later recheck can send the purchase
     * again. Both paths advance the queue.
     */
    @Override
    public void isSendIAPFailed(String error) {
        Log.d("IAP SENDING", "FAILED: " + error);

        String sku = processedPurchase.b().get(0);
        if (error.compareTo("eiap1") != 0)
        {

            if (lastSKU != null) {

                IAPData iapData = dataIAP.get(sku);

                if (iapData != null)
                {
                    iapData.setRequesting(false);
                }
            }
        }
        tryNextPurchase();
    }

    /**
     * Product data from the SDK is not used; prices come from the client's product queries
     * instead.
     */
    @Override
    public void loadIAPData(JSONArray data) {
    }

    @Override
    public void isGetIAPDataFailed(String error) {
    }



    /**
     * Implemented in native code through JNI; IAPDataFinish reports a product's price string once
     * its details are stored, and IAPDataBought(id, flag) reports an owned item.
     */
    public native void IAPDataFinish(String iapId, String iapPrice);
    public native void IAPDataBought(String iapId, int pendingProcessed);
    public native void IAPDataBought();



    /**
     * Registers and queues an id without querying it. Repeated ids are ignored, so the first
     * isReplacedForever value is the one kept.
     */
    public void addItemToQuery(String key, boolean isReplacedForever)
    {
        IAPData tempdata = dataIAP.get(key);
        if (tempdata == null)
        {
            tempdata = new IAPData(key, isReplacedForever);
            dataIAP.put(key, tempdata);

            n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
            productBuilder.a = key;
            productBuilder.b = "inapp";
            pendingIapId.add(productBuilder.a());
        }

    }

    /**
     * Returns "N/A" for a null or unknown id. For a known id whose price is still "N/A", it starts
     * a background query for that product alone and returns at once, usually still with "N/A"; the
     * real price arrives later through IAPDataFinish or a later call.
     */
    public String getIAPDataPrice(String IAPId)
    {
        if (IAPId == null) return "N/A";

        String ret = "N/A";

        IAPData tempdata = dataIAP.get(IAPId);
        if (tempdata != null)
        {
            ret = tempdata.getPrice();
            if (ret.compareTo("N/A") == 0)
            {
                final String sku = IAPId;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        n_2.a_2 builder = new n_2.a_2();

                        n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
                        productBuilder.a = sku;
                        productBuilder.b = "inapp";

                        builder.a(com.google.common.collect.c_2.n(productBuilder.a()));

                        n_2 queryParams = new n_2(builder);
                        mBillingClient.d(queryParams, new k_2() {
                            @Override
                            public void a(g_2 billingResult, java.util.List<m2.j> list) {
                                switch (billingResult.a)
                                {
                                    // OK
                                    case 0:

                                        if (list.size() > 0)
                                        {
                                            // Process the result.
                                            for (m2.j skuDetails : list) {
                                                // The entry is found by the id in the result, so
                                                // results for ids missing from dataIAP are skipped.
                                                String iapId = skuDetails.c;

                                                m2.j.a_2 pdata = skuDetails.a();

                                                String price = pdata.a;

                                                IAPData tempdata = dataIAP.get(iapId);
                                                if (tempdata != null)
                                                {
                                                    // The finish flag is set last, after title,
                                                    // description and details are stored, and the title
                                                    // and description getters return "" until it is set.
                                                    tempdata.setPriceData(pdata.c, pdata.b);
                                                    tempdata.setPrice(price, pdata.c);

                                                    String title = skuDetails.e;
                                                    String desc = skuDetails.f;
                                                    // Example: a title "Gold (Game)" with clearName
                                                    // holding "(Game)" becomes "Gold ".
                                                    for (String trash : clearName) {
                                                        title = title.replace(trash, "");
                                                    }
                                                    tempdata.setTitle(title);
                                                    tempdata.setDesc(desc);
                                                    tempdata.setProductDetails(skuDetails);
                                                    tempdata.setFinishLoaded(true);

                                                    IAPDataFinish(iapId, price);
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                    }
                }).start();
            }
            // The stored price is read again rather than returning ret.
            return tempdata.getPrice();
        }
        return ret;
    }

    /**
     * Returns "" for an unknown id or for one whose details have not loaded yet.
     */
    public String getIAPDataTitle(String IAPId)
    {
        String ret = "";

        IAPData tempdata = dataIAP.get(IAPId);
        if (tempdata != null && tempdata.isFinishLoaded())
        {
            ret = tempdata.getTitle();
        }
        return ret;
    }

    /**
     * Like getIAPDataTitle, "" until the details are loaded.
     */
    public String getIAPDataDesc(String IAPId)
    {
        String ret = "";

        IAPData tempdata = dataIAP.get(IAPId);
        if (tempdata != null && tempdata.isFinishLoaded())
        {
            ret = tempdata.getDesc();
        }
        return ret;
    }



    /**
     * Does nothing for an id already in dataIAP. While disconnected, the id is only queued; once
     * connected, this id and everything queued go out in one request. Example: with A and B
     * queued, queryItem(C) queries C, A, B and empties the queue.
     */
    public void queryItem(String IAPId, boolean isReplacedForever)
    {
        IAPData tempdata = dataIAP.get(IAPId);
        if (tempdata == null)
        {
            tempdata = new IAPData(IAPId, isReplacedForever);
            dataIAP.put(IAPId, tempdata);
            if (!billingServiceIsConnected)
            {
                n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
                productBuilder.a = IAPId;
                productBuilder.b = "inapp";
                pendingIapId.add(productBuilder.a());

            }
            else
            {
                // A separate list lets pendingIapId be emptied at once on the caller's thread
                // while the request runs on a worker thread.
                final ArrayList<n_2.b_2>  finalPendingIapId = new ArrayList<>();
                n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
                productBuilder.a = IAPId;
                productBuilder.b = "inapp";
                finalPendingIapId.add(productBuilder.a());


                if (pendingIapId.size() > 0)
                {
                    for (n_2.b_2 pedata : pendingIapId)
                    {
                        finalPendingIapId.add(pedata);
                    }
                    pendingIapId.clear();
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try
                        {
                            if (finalPendingIapId.size() > 0)
                            {

                                n_2.a_2 builder = new n_2.a_2();
                                builder.a(com.google.common.collect.c_2.o(finalPendingIapId));
                                n_2 queryParams = new n_2(builder);

                                mBillingClient.d(queryParams, new k_2() {
                                    @Override
                                    public void a(g_2 billingResult, java.util.List<m2.j> list) {
                                        switch (billingResult.a)
                                        {
                                            // OK
                                            case 0:

                                                if (list.size() > 0)
                                                {
                                                    // Process the result.
                                                    for (m2.j skuDetails : list) {
                                                        String iapId = skuDetails.c;

                                                        m2.j.a_2 pdata = skuDetails.a();

                                                        String price = pdata.a;

                                                        IAPData tempdata = dataIAP.get(iapId);
                                                        if (tempdata != null)
                                                        {

                                                            tempdata.setPriceData(pdata.c, pdata.b);
                                                            tempdata.setPrice(price, pdata.c);

                                                            String title = skuDetails.e;
                                                            String desc = skuDetails.f;
                                                            for (String trash : clearName) {
                                                                title = title.replace(trash, "");
                                                            }
                                                            tempdata.setTitle(title);
                                                            tempdata.setDesc(desc);
                                                            tempdata.setProductDetails(skuDetails);
                                                            tempdata.setFinishLoaded(true);

                                                            IAPDataFinish(iapId, price);
                                                        }
                                                    }
                                                    finalPendingIapId.clear();

                                                }
                                                break;

                                        }
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        }

    }


    /**
     * If the product's details are not loaded yet, this only starts a query and returns without a
     * buy flow, so the caller has to call buyIAP again after IAPDataFinish. An unknown id throws
     * inside the try and is only printed.
     */
    public void buyIAP(final String iapId)
    {
        isProsesBuying = true;
        try
        {
            lastSKU = iapId;
            final IAPData iapData = dataIAP.get(iapId);

            if (iapData.getProductDetails() == null)
            {
                // When b() reports false, a fresh listener is handed to f and the query runs only
                // if its callback gets code 0; otherwise the query runs straight away.
                if (!mBillingClient.b())
                {
                    mBillingClient.f(new e_2()
                    {
                        @Override
                        public void a(g_2 billingResult)
                        {
                            // OK
                            if (billingResult.a == 0)
                            {
                                queryItem(iapData.getIapID(), iapData.isForever());
                            }
                        }

                        @Override
                        public void b() {

                        }
                    });

                }
                else
                {
                    queryItem(iapData.getIapID(), iapData.isForever());
                }
                return;
            }

            // The builder carries the stored details and, when a() is present, its d string as the
            // offer token.
            f.b_2.a_2 builder = new f.b_2.a_2();
            m2.j productDetails = iapData.getProductDetails();
            builder.a = productDetails;
                    if (productDetails.a() != null) {
                        String offerToken = productDetails.a().d;
                        if (offerToken != null) {
                            builder.b = offerToken;
                        }
                    }
            // These checks throw when details are missing, or when the details' i field is set
            // without an offer token; the exception is caught below and the flow is not started.
            Objects.requireNonNull(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
            if (builder.a.i != null) {
                Objects.requireNonNull(builder.b,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }

            com.google.common.collect.c_2 prod = com.google.common.collect.c_2.n(
                    new f.b_2(builder)
            );

            f.a_2 flowBuilder = new f.a_2();
            flowBuilder.a = new ArrayList<>(prod);
            f flowParams = flowBuilder.a();

            mBillingClient.c(activity, flowParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Token and payload of the purchase last handed to validation; isSendIAPSuccess passes them to
     * tryConsume.
     */
    String lastToken;
    private String lastPayload;

    /**
     * Latest list from a purchase query; onPurchasesUpdated falls back to it when a code 7 update
     * has no list.
     */
    public List<Purchase> purchaseList = null;

    /**
     * Queries "inapp" purchases and runs every PURCHASED one through tryProsesPurchase with
     * fromBuying true; the requesting flag stops an SKU that is already being validated from being
     * sent twice.
     */
    public void onResume ()
    {
        if (mBillingClient != null)
        {

            o_2.a_2 builder = new o_2.a_2();
            builder.a = "inapp";
            o_2 p = builder.a();
            mBillingClient.e(p, new l_2() {
                @Override
                public void a(g_2 result, List<Purchase> list) {

                    // OK
                    if (result.a == 0)
                    {
                        purchaseList = list;

                        for (Purchase pur : list) {


                            if (pur.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                tryProsesPurchase(pur, true);
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Runs at once on a new thread when connected, otherwise waits as pendingTask until the
     * connection callback starts it. With nothing queued it does nothing, not even the purchase
     * recheck.
     */
    public void doQueryPendingItem ()
    {
        Runnable doQueryPending = new Runnable() {
            @Override
            public void run()
            {

                try
                {
                    if (pendingIapId.size() > 0)
                    {

                        n_2.a_2 builder = new n_2.a_2();
                        builder.a(com.google.common.collect.c_2.o(pendingIapId));
                        n_2 queryParams = new n_2(builder);
                        mBillingClient.d(queryParams, new k_2() {
                            @Override
                            public void a(g_2 billingResult, java.util.List<m2.j> list) {
                                switch (billingResult.a)
                                {
                                    // OK
                                    case 0:

                                        if (list.size() > 0)
                                        {
                                            // Process the result.
                                            for (m2.j skuDetails : list) {
                                                String iapId = skuDetails.c;

                                                m2.j.a_2 pdata = skuDetails.a();

                                                String price = pdata.a;

                                                IAPData tempdata = dataIAP.get(iapId);
                                                if (tempdata != null)
                                                {

                                                    tempdata.setPriceData(pdata.c, pdata.b);
                                                    tempdata.setPrice(price, pdata.c);

                                                    String title = skuDetails.e;
                                                    String desc = skuDetails.f;
                                                    for (String trash : clearName) {
                                                        title = title.replace(trash, "");
                                                    }
                                                    tempdata.setTitle(title);
                                                    tempdata.setDesc(desc);
                                                    tempdata.setProductDetails(skuDetails);
                                                    tempdata.setFinishLoaded(true);

                                                    IAPDataFinish(iapId, price);
                                                }
                                            }
                                            pendingIapId.clear();
                                            // Rechecking only after details are stored means the
                                            // price parse in tryProsesPurchase sees a real price
                                            // rather than "N/A", which would become "FAILED N/A"
                                            // with an amount of 0.
                                            recekPurchasedItems(false );

                                        }
                                        break;

                                }
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        };

        if (billingServiceIsConnected)
        {
            new Thread(doQueryPending).start();
        }
        else
        {
            pendingTask = doQueryPending;
        }
    }

    /**
     * Like onResume, but the stored list is replaced only when non-null and the caller's fromBuy
     * value is passed on.
     */
    private void recekPurchasedItems (final boolean fromBuy)
    {
        o_2.a_2 builder = new o_2.a_2();
        builder.a = "inapp";
        o_2 queryParam = builder.a();
        mBillingClient.e(queryParam, new l_2() {
            @Override
            public void a(g_2 result, List<Purchase> list) {

                Log.d("CHECK_IAP_BUG", "Response: " + result.b + " " + (list == null));


                if (list != null) purchaseList = list;

                // OK
                if (result.a == 0) {
                    for (Purchase pur: list) {
                        if (pur.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            tryProsesPurchase(pur, fromBuy);
                        }
                    }
                }
            }
        });
    }


    /**
     * Posts the query to the UI thread and returns false at once, before any result. Each purchase
     * whose first b() entry equals IAPId goes through tryProsesPurchase with fromBuying false.
     */
    public boolean recekBoughtItem (final String IAPId, final boolean processConsume)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                o_2.a_2 builder = new o_2.a_2();
                builder.a = "inapp";
                o_2 queryParam = builder.a();
                mBillingClient.e(queryParam, new l_2() {
                    @Override
                    public void a(g_2 result, List<Purchase> list) {
                        purchaseList = list;
                        for (Purchase pur: list)
                        {
                            if (pur.b().get(0).compareTo(IAPId) == 0)
                            {
                                tryProsesPurchase(pur, false);
                            }
                        }

                    }
                });
            }
        });

        return false;
    }

    /**
     * Returns the current bought flag. If it is false, an asynchronous recheck starts, so a later
     * call may return true once a forever item passes validation; items whose isForever() is false
     * are set back to not bought after validation.
     */
    public boolean recekBoughtIAP (final String IAPId)
    {
        IAPData iapData = dataIAP.get(IAPId);
        if (iapData != null)
        {
            if (!iapData.isBought())
            {
                recekBoughtItem(IAPId, false);
            }
            return iapData.isBought();
        }
        return false;
    }



    /**
     * Central step for every purchase source. It reads the JSON, signature, SKU, token and
     * payload; drops the purchase if its SKU is already being validated; acknowledges it first
     * when the JSON says it is unacknowledged; and then either queues it or sends it to sendIAP
     * through the callable.
     */
    public void tryProsesPurchase (final Purchase pData, boolean fromBuying)
    {
        fromBuy = fromBuying;

        final String originalJson = pData.a;
        final String signature = pData.b;

        final String skuId = pData.b().get(0);
        final JSONObject data = pData.c;
        // Prefers the "token" key and falls back to "purchaseToken"; with neither present
        // optString yields "".
        final String purchaseToken = data.optString("token", data.optString("purchaseToken"));
        final String dataPayload = data.optString("developerPayload");


        final IAPData iapData = dataIAP.get(skuId);
        if (iapData != null)
        {
            // Dropped here, before the callable, so the purchase is not queued either; a later
            // recheck can bring it back.
            if (iapData.isRequesting())
            {
                return;
            }
        }

        final Callable prosesPurchase = new Callable() {
            @Override
            public Object call() {
                if (isWaitingForOwnResponse)
                {
                    pendingProcessedPurchase.add((Purchase)pData);
                }
                else
                {
                    isWaitingForOwnResponse = true;
                    processedPurchase = pData;


                    // the price's digits give the amount, its other non-separator characters the currency text
                    String price;
                    String digits = "";
                    String raw = "";
                    int real = 0;
                    try
                    {
                        price = dataIAP.get(skuId).getPrice();
                        try
                        {
                            // Example: "Rp 15.000" gives digits "15000", raw "Rp" and real 15000;
                            // "$0.99" gives digits "099", raw "$" and real 99. When digits are
                            // empty or too long for an int, parseInt throws, raw becomes "FAILED "
                            // plus the price, and real stays 0.
                            for (int i = 0; i < price.length(); i++)
                            {
                                if (Character.isDigit(price.charAt(i)))
                                {
                                    digits += price.charAt(i);
                                }
                                else
                                {
                                    if (price.charAt(i) != ' ' && price.charAt(i) != ',' && price.charAt(i) != '.')
                                    {
                                        raw += price.charAt(i);
                                    }
                                }
                            }

                            real = Integer.parseInt(digits);
                        }
                        catch (Exception e)
                        {
                            raw = "FAILED " + price;
                        }
                    }
                    catch (Exception e)
                    {
                        // Reached when the SKU has no entry in dataIAP, so the value sent becomes
                        // "FAILED 0".
                        price = "0";
                        raw = "FAILED " + price;
                    }

                    // Stored before posting so the success handler can consume with the right
                    // token and tell listenerBought about the right purchase.
                    lastSKU = skuId;
                    lastToken = purchaseToken;
                    lastPayload = dataPayload;
                    mPurchaseData = pData;

                    RemoteConfigManager.getInstance().getBoolean("cek_iap_cpp");


                    final int realPrice = real;
                    final String realPriceRaw = raw;
                    // The requesting flag and sendIAP both run on the UI thread; lastToken is read
                    // when the runnable runs, and it still belongs to pData because only this
                    // in-flight branch writes it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            if (iapData != null)
                            {
                                iapData.setRequesting(true);
                            }

                            SDKMethods.instance.sendIAP(
                                    originalJson,
                                    signature,
                                    apiKey,
                                    myGameId,
                                    skuId,
                                    realPrice,
                                    realPriceRaw,
                                    lastToken
                            );
                        }
                    });
                }

                return null;
            }
        };


        // A JSON without the "acknowledged" key counts as acknowledged.
        if (!data.optBoolean("acknowledged", true))
        {
            if (purchaseToken == null)
            {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            m2.a_2 acknowledgePurchaseParams = new m2.a_2();
            acknowledgePurchaseParams.a = purchaseToken;
            // billingResult is ignored, so the purchase goes on to validation even when
            // acknowledging fails.
            m2.b_2 listener = new m2.b_2() {
                @Override
                public void a(g_2 billingResult)
                {
                    try {
                        prosesPurchase.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


            final c_2 client = mBillingClient;

            // The cast holds because the constructor always creates the client as d_2.
            d_2 clientImpl = (d_2) client;


            // acknowledge the purchase; the listener processes it once the result arrives
            if (!clientImpl.b()) {
                // Each branch reports a result through m and then calls the listener directly, so
                // the callable also runs on every early exit.
                g_2 disconnectedResult = e0_2.j;
                clientImpl.m(c0_2.a(2, 3, disconnectedResult));
                listener.a(disconnectedResult);
            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                zzb.e("BillingClient", "Please provide a valid purchase token.");
                g_2 invalidTokenResult = e0_2.g;
                clientImpl.m(c0_2.a(26, 3, invalidTokenResult));
                listener.a(invalidTokenResult);
            } else if (!clientImpl.l) {
                g_2 unsupportedResult = e0_2.b;
                clientImpl.m(c0_2.a(27, 3, unsupportedResult));
                listener.a(unsupportedResult);
            } else if (clientImpl.l(new m0_2(clientImpl, acknowledgePurchaseParams, listener), 30000L, new n0_2(clientImpl, listener), clientImpl.g()) == null) {
                g_2 failedResult = clientImpl.i();
                clientImpl.m(c0_2.a(25, 3, failedResult));
                listener.a(failedResult);
            }

        }
        else
        {
            try {
                prosesPurchase.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    /**
     * Replaces any earlier listener; null turns the notification off.
     */
    public void setListenerBought(ValidatedBoughtIAP listenerBought)
    {
        this.listenerBought = listenerBought;
    }

    /**
     * Returns null for ids never added through addItemToQuery or queryItem.
     */
    public IAPData getIAPData(String id)
    {
        if (dataIAP.containsKey(id))
        {
            return dataIAP.get(id);
        }
        return null;
    }

    /**
     * Takes effect on the next sendIAP call.
     */
    public void setMyGameId(String myGameId)
    {
        this.myGameId = myGameId;
    }

    /**
     * With code 0, PURCHASED items are processed as buys, and PENDING items are flagged so their
     * later IAPDataBought report carries 1. With code 7, and only after buyIAP, the purchase
     * matching lastSKU is processed again.
     */
    @Override
    public void onPurchasesUpdated(g_2 billingResult, List<Purchase> list) {
        Log.d("CHECK_IAP_BUG", "purchase updated " + isProsesBuying);

        int response = billingResult.a;
        // OK
        if (response == 0 && list != null)
        {
            Log.d("CHECK_IAP_BUG", "purchase size: " + list.size());

            for (Purchase pur : list)
            {

                if (pur.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    Log.d("CHECK_IAP_BUG", "processing: " + pur.b().get(0));

                    tryProsesPurchase(pur, true);
                }
                else if (pur.getPurchaseState() == Purchase.PurchaseState.PENDING)
                {
                    String skuPending = pur.b().get(0);
                    IAPData pendingdata = dataIAP.get(skuPending);
                    if (pendingdata != null)
                    {
                        pendingdata.setPendingProcessed(true);
                    }
                }
            }

        }
        // item already owned
        else if (response == 7)
        {

            if (isProsesBuying)
            {
                // This local shadows the field; tryProsesPurchase stores the value into the field.
                boolean fromBuy = true;
                List<Purchase> pur = list;

                // With no list in the update, the last queried list is used and the purchase
                // counts as not coming from a buy.
                if (list == null) {
                    fromBuy = false;
                    pur = purchaseList;
                }



                if (pur != null)
                {

                    Log.d("CHECK_IAP_BUG", "purchase updated owned " + lastSKU);

                    for (int i = 0; i < pur.size(); i++)
                    {
                        Purchase itemPurchase = pur.get(i);
                        if (itemPurchase.b().get(0).compareTo(lastSKU) == 0)
                        {
                            if (pur.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                            {
                                Log.d("CHECK_IAP_BUG", "purchase updated owned processed " + lastSKU);

                                tryProsesPurchase(itemPurchase, fromBuy);
                            }

                        }
                    }
                }


            }
        }
        // Reset on every result, errors included, so a later code 7 update without a new buyIAP is
        // ignored.
        isProsesBuying = false;
    }
}
