// Stand-in for the coroutines marker symbol (obfuscated q8.l0_2): a unique object named a.
package q8;

public final class l0_2 {
    public final String a;

    public l0_2(String symbol) {
        this.a = symbol;
    }

    @Override
    public String toString() {
        return "<" + a + ">";
    }
}
