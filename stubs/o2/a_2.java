// Stand-in for the Facebook SDK's AccessToken (R8 name o2.a_2). Nobody is signed in until a test's
// own call passes a token to c(); the profile values answer a Graph request's fields in order.
package o2;

public class a_2 {
    private static a_2 current;

    public final String token;
    public final String[] profile;

    public a_2(String token, String... profile) {
        this.token = token;
        this.profile = profile;
    }

    public static a_2 b() {
        return current;
    }

    public static void c(a_2 token) {
        current = token;
    }

    // Expired: a stand-in token does not expire.
    public boolean d() {
        return false;
    }
}
