// Stand-in for androidx AppCompatActivity (R8 name g.f): an Activity.
package g;

import android.app.Activity;

public class f extends Activity {
}
