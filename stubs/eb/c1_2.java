// Stand-in for the coroutines job-state box (obfuscated eb.c1_2): a holds the boxed state.
package eb;

public final class c1_2 {
    public final Object a;

    public c1_2(Object state) {
        this.a = state;
    }
}
