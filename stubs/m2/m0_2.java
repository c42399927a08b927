// Stand-in for Play Billing's acknowledge call (obfuscated m2.m0_2), not the real library:
// acknowledges the token in the client's store and answers the listener.
package m2;

import java.util.concurrent.Callable;

public class m0_2 implements Callable<Object> {
    private final d_2 client;
    private final a_2 params;
    private final b_2 listener;

    public m0_2(d_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(client.acknowledge(params.a));
        return null;
    }
}
