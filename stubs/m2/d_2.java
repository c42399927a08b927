// Stand-in for Play Billing's BillingClientImpl (obfuscated m2.d_2), not the real library. It talks to
// no store: it connects at once and keeps, for this process, a catalogue of one-time products and the
// purchases owned. Both start empty, so it answers unpaid: queries find nothing and a purchase flow
// ends with USER_CANCELED and no purchase. Only the static test hooks below add products or make the
// next flow buy; nothing in the app calls them. Callbacks run on the calling thread.
// Members the app's inlined acknowledge uses: l = connected and acknowledge supported, l(...) = run a
// service call (never times out here), g() = callback handler, i() = result of a call that could not
// be submitted, m(...) = log a failure.
package m2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2 extends c_2 {
    private static final Map<String, j> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Integer nextFlowState = null;
    private static d_2 lastClient = null;

    public boolean l = false;
    private boolean ready = false;
    private final m_2 listener;
    private Handler handler;

    public d_2(y3.j pendingPurchasesParams, Context context, m_2 listener) {
        this.listener = listener;
        lastClient = this;
    }

    /** Test hook: puts a one-time product in the store's catalogue. */
    public static synchronized void addProduct(String id, String title, String description,
                                               String formattedPrice, long priceMicros, String currencyCode) {
        catalogue.put(id, new j(id, title, description, new j.a_2(formattedPrice, priceMicros, currencyCode)));
    }

    /** Test hook: the store gets an owned, unacknowledged purchase (Purchase.PurchaseState) of a product. */
    public static synchronized Purchase addPurchase(String productId, int purchaseState) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + owned.size());
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", purchaseState == Purchase.PurchaseState.PENDING ? 4 : 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString(), "");
            owned.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the next purchase flow buys its product in this state (Purchase.PurchaseState). */
    public static synchronized void buyOnNextFlow(int purchaseState) {
        nextFlowState = purchaseState;
    }

    /** Test hook: a pending payment of the product completes; the app hears of it as an update. */
    public static void completePending(String productId) {
        Purchase done = replace(productId, "purchaseState", 0);
        if (done != null) {
            List<Purchase> list = new ArrayList<>();
            list.add(done);
            lastClient.listener.onPurchasesUpdated(new g_2(0, ""), list);
        }
    }

    /** Test hook: the purchase the store holds for a product, or null. */
    public static synchronized Purchase findPurchase(String productId) {
        for (Purchase p : owned) {
            if (p.b().contains(productId)) return p;
        }
        return null;
    }

    /** Test hook: empties the catalogue and the purchases. */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        nextFlowState = null;
    }

    private static synchronized Purchase replace(String productIdOrToken, String key, Object value) {
        for (int n = 0; n < owned.size(); n++) {
            Purchase p = owned.get(n);
            if (p.b().contains(productIdOrToken) || p.c.optString("purchaseToken").equals(productIdOrToken)) {
                try {
                    JSONObject json = new JSONObject(p.a);
                    json.put(key, value);
                    Purchase updated = new Purchase(json.toString(), p.b);
                    owned.set(n, updated);
                    return updated;
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    g_2 acknowledge(String token) {
        return replace(token, "acknowledged", true) != null ? new g_2(0, "") : new g_2(8, "Item not owned.");
    }

    @Override
    public void f(e_2 stateListener) {
        ready = true;
        l = true;
        stateListener.a(new g_2(0, ""));
    }

    @Override
    public boolean b() {
        return ready;
    }

    @Override
    public void a(h_2 params, i_2 consumeListener) {
        if (!ready) {
            consumeListener.a(e0_2.j, params.a);
            return;
        }
        boolean removed;
        synchronized (d_2.class) {
            removed = owned.removeIf(p -> p.c.optString("purchaseToken").equals(params.a));
        }
        consumeListener.a(removed ? new g_2(0, "") : new g_2(8, "Item not owned."), params.a);
    }

    @Override
    public void d(n_2 params, k_2 detailsListener) {
        List<j> found = new ArrayList<>();
        if (!ready) {
            detailsListener.a(e0_2.j, found);
            return;
        }
        synchronized (d_2.class) {
            for (n_2.b_2 product : params.a) {
                j details = catalogue.get(product.a);
                if (details != null && "inapp".equals(product.b)) found.add(details);
            }
        }
        detailsListener.a(new g_2(0, ""), found);
    }

    @Override
    public g_2 c(Activity activity, f params) {
        if (!ready) return e0_2.j;
        String productId = params.a.get(0).a.c;
        g_2 result;
        List<Purchase> bought = null;
        synchronized (d_2.class) {
            if (findPurchase(productId) != null) {
                result = new g_2(7, "Item already owned.");
            } else if (nextFlowState != null) {
                bought = new ArrayList<>();
                bought.add(addPurchase(productId, nextFlowState));
                nextFlowState = null;
                result = new g_2(0, "");
            } else {
                result = new g_2(1, "User canceled.");
            }
        }
        listener.onPurchasesUpdated(result, bought);
        return new g_2(0, "");
    }

    @Override
    public void e(o_2 params, l_2 purchasesListener) {
        List<Purchase> list = new ArrayList<>();
        if (!ready) {
            purchasesListener.a(e0_2.j, list);
            return;
        }
        synchronized (d_2.class) {
            if ("inapp".equals(params.a)) list.addAll(owned);
        }
        purchasesListener.a(new g_2(0, ""), list);
    }

    public Future<Object> l(Callable<Object> call, long timeoutMillis, Runnable onTimeout, Handler callbackHandler) {
        FutureTask<Object> task = new FutureTask<>(call);
        task.run();
        return task;
    }

    public Handler g() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public g_2 i() {
        return ready ? new g_2(6, "Service call could not be submitted.") : e0_2.j;
    }

    public void m(c0_2 entry) {
        Log.w("BillingClient", "Failure " + entry.reason + " in operation " + entry.operation + ": " + entry.result.a);
    }
}
