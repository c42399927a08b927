// Stand-in for Play Billing's PurchasesUpdatedListener (obfuscated m2.m_2), not the real library.
package m2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface m_2 {
    void onPurchasesUpdated(g_2 billingResult, List<Purchase> purchases);
}
