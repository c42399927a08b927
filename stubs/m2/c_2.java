// Stand-in for Play Billing's BillingClient (obfuscated m2.c_2), not the real library:
// f = startConnection, a = consumeAsync, d = queryProductDetailsAsync, b = isReady,
// c = launchBillingFlow, e = queryPurchasesAsync.
package m2;

import android.app.Activity;

public abstract class c_2 {
    public abstract void f(e_2 listener);

    public abstract void a(h_2 params, i_2 listener);

    public abstract void d(n_2 params, k_2 listener);

    public abstract boolean b();

    public abstract g_2 c(Activity activity, f params);

    public abstract void e(o_2 params, l_2 listener);
}
