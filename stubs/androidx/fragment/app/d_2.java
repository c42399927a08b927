// Stand-in for an R8-merged helper (d_2) giving the Facebook SDK's request code for a callback
// offset: the first offset is the SDK's base request code 0xface.
package androidx.fragment.app;

public class d_2 {
    public static int b(int offset) {
        return 0xface + offset - 1;
    }
}
