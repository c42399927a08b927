// Stand-in for Play Core's internal logger: messages under the "PlayCore" tag, each with a prefix.
package playcore;

import android.util.Log;

import java.util.Locale;

public class PlayCoreLogger {
    public final String prefix;

    public PlayCoreLogger(String name) {
        this.prefix = "UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] " + name;
    }

    public static String format(String prefix, String message, Object[] args) {
        if (args.length > 0) {
            message = String.format(Locale.US, message, args);
        }
        return prefix + " : " + message;
    }

    public void info(String message, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(prefix, message, args));
        }
    }
}
