// Stand-in for Kotlin's Intrinsics (obfuscated w.b_2): p is checkNotNullExpressionValue, A is
// stringPlus.
package w;

public final class b_2 {
    public static void p(String value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static String A(String self, String other) {
        return self + other;
    }
}
