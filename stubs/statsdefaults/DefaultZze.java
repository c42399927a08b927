// Stand-in for the library's default stats zze (package statsdefaults), the value zzh starts with.
package statsdefaults;

import com.google.android.gms.internal.stats.zze;

public class DefaultZze implements zze {
}
