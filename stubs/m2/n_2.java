// Stand-in for Play Billing's QueryProductDetailsParams (obfuscated m2.n_2), not the real library.
// a_2 is its builder (a = set product list); b_2 is one product (a = id, b = type) with builder b_2.a_2.
package m2;

import java.util.ArrayList;
import java.util.List;

public class n_2 {
    public final List<b_2> a;

    public n_2(a_2 builder) {
        a = new ArrayList<>(builder.b);
    }

    public static class a_2 {
        List<b_2> b = new ArrayList<>();

        public a_2 a(List<b_2> productList) {
            b = productList;
            return this;
        }
    }

    public static class b_2 {
        public final String a;
        public final String b;

        b_2(a_2 builder) {
            a = builder.a;
            b = builder.b;
        }

        public static class a_2 {
            public String a;
            public String b;

            public b_2 a() {
                return new b_2(this);
            }
        }
    }
}
