// Stand-in for an androidx compat Activity base class: an Activity.
package compat;

import android.app.Activity;

public class CompatActivity extends Activity {
}
