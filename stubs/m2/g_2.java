// Stand-in for Play Billing's BillingResult (obfuscated m2.g_2), not the real library:
// a = response code, b = debug message.
package m2;

public class g_2 {
    public int a;
    public String b;

    public g_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
