// Stand-in for androidx.core's ContextCompat (obfuscated b0.a): b(context, id) reads a colour resource.
package b0;

import android.content.Context;

public class a_2 {
    public static int b(Context context, int id) {
        return context.getColor(id);
    }
}
