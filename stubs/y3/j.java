// Stand-in for Play Billing's PendingPurchasesParams (obfuscated y3.j), not the real library:
// whether pending one-time products and pending prepaid plans are enabled.
package y3;

public class j {
    public final boolean a;
    public final boolean b;

    public j(boolean oneTimeProducts, boolean prepaidPlans, Object unused) {
        a = oneTimeProducts;
        b = prepaidPlans;
    }
}
