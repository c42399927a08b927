// Stand-in for Play Billing's ConsumeParams (obfuscated m2.h_2), not the real library: a = purchase token.
package m2;

public class h_2 {
    public String a;
}
