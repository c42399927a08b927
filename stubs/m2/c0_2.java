// Stand-in for Play Billing's failure log entry builder (obfuscated m2.c0_2), not the real library:
// a(reason, operation, result) makes the entry that BillingClient's m() logs.
package m2;

public class c0_2 {
    public final int reason;
    public final int operation;
    public final g_2 result;

    private c0_2(int reason, int operation, g_2 result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static c0_2 a(int reason, int operation, g_2 result) {
        return new c0_2(reason, operation, result);
    }
}
