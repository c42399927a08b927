// Stand-in for Play Billing's QueryPurchasesParams (obfuscated m2.o_2) and its builder a_2,
// not the real library: a = product type.
package m2;

public class o_2 {
    public final String a;

    o_2(a_2 builder) {
        a = builder.a;
    }

    public static class a_2 {
        public String a;

        public o_2 a() {
            return new o_2(this);
        }
    }
}
