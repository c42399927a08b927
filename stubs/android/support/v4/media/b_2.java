// Stand-in for an R8 outline helper (b_2): a StringBuilder started with the given text.
package android.support.v4.media;

public class b_2 {
    public static StringBuilder b(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }
}
