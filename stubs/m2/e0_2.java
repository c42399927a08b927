// Stand-in for Play Billing's table of fixed BillingResults (obfuscated m2.e0_2), not the real library:
// b = feature not supported, g = invalid purchase token (developer error), j = service disconnected.
package m2;

public class e0_2 {
    public static final g_2 b = new g_2(-2, "Client does not support this feature.");
    public static final g_2 g = new g_2(5, "Invalid purchase token.");
    public static final g_2 j = new g_2(-1, "Service disconnected.");
}
