// Stand-in for Play Billing's PurchasesResponseListener (obfuscated m2.l_2), not the real library.
package m2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface l_2 {
    void a(g_2 billingResult, List<Purchase> purchases);
}
