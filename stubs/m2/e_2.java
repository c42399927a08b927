// Stand-in for Play Billing's BillingClientStateListener (obfuscated m2.e_2), not the real library:
// a = setup finished, b = service disconnected.
package m2;

public interface e_2 {
    void a(g_2 billingResult);

    void b();
}
