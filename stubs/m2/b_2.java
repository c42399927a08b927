// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (obfuscated m2.b_2), not the real library.
package m2;

public interface b_2 {
    void a(g_2 billingResult);
}
