// Stand-in for the library's default zaq (package defaults), the value zat starts with.
package defaults;

import com.google.android.gms.internal.base.zaq;

public class DefaultZaq implements zaq {
}
