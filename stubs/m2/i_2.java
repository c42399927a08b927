// Stand-in for Play Billing's ConsumeResponseListener (obfuscated m2.i_2), not the real library.
package m2;

public interface i_2 {
    void a(g_2 billingResult, String purchaseToken);
}
