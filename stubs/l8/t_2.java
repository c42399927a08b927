// Stand-in for the obfuscated direct Executor of the Firebase tasks library: runs on the caller.
package l8;

import java.util.concurrent.Executor;

public enum t_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
