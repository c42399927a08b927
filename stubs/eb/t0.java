// Stand-in for the coroutines empty job state (obfuscated eb.t0): a tells whether it is active.
package eb;

public final class t0 {
    public final boolean a;

    public t0(boolean active) {
        this.a = active;
    }
}
