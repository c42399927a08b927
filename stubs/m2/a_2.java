// Stand-in for Play Billing's AcknowledgePurchaseParams (obfuscated m2.a_2), not the real library:
// a = purchase token.
package m2;

public class a_2 {
    public String a;
}
