// Stand-in for Play Billing's ProductDetails (obfuscated m2.j), not the real library:
// c = product id, e = title, f = description, i = subscription offers (null for one-time products),
// a() = one-time purchase offer (a_2: a = formatted price, b = price in micros, c = currency code,
// d = offer token).
package m2;

public class j {
    public final String c;
    public final String e;
    public final String f;
    public final Object i = null;
    private final a_2 offer;

    public j(String id, String title, String description, a_2 offer) {
        c = id;
        e = title;
        f = description;
        this.offer = offer;
    }

    public a_2 a() {
        return offer;
    }

    public static class a_2 {
        public final String a;
        public final long b;
        public final String c;
        public final String d = null;

        public a_2(String formattedPrice, long priceMicros, String currencyCode) {
            a = formattedPrice;
            b = priceMicros;
            c = currencyCode;
        }
    }
}
