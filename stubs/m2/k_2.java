// Stand-in for Play Billing's ProductDetailsResponseListener (obfuscated m2.k_2), not the real library.
package m2;

import java.util.List;

public interface k_2 {
    void a(g_2 billingResult, List<j> productDetails);
}
