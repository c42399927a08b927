// Stand-in for Play Billing's BillingFlowParams (obfuscated m2.f), not the real library.
// a_2 is its builder (a = product list); b_2 is ProductDetailsParams (a = product details,
// b = offer token) with builder b_2.a_2.
package m2;

import java.util.ArrayList;

public class f {
    public final ArrayList<b_2> a;

    f(a_2 builder) {
        a = builder.a;
    }

    public static class a_2 {
        public ArrayList<b_2> a;

        public f a() {
            return new f(this);
        }
    }

    public static class b_2 {
        public final j a;
        public final String b;

        public b_2(a_2 builder) {
            a = builder.a;
            b = builder.b;
        }

        public static class a_2 {
            public j a;
            public String b;
        }
    }
}
