// Stand-in for Play Billing's acknowledge timeout (obfuscated m2.n0_2), not the real library:
// answers the listener with a timeout result.
package m2;

public class n0_2 implements Runnable {
    private final b_2 listener;

    public n0_2(d_2 client, b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(new g_2(-3, "Timeout communicating with service."));
    }
}
