// Stand-in for the shrinker's helper for enums turned into ints (obfuscated u.g_2): such an enum's
// constants are the ordinals 1..n, and e(n) gives a new array of them.
package u;

public final class g_2 {
    public static int[] e(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
