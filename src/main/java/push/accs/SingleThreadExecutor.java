package push.accs;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the manager's ACCS tasks one at a time on one worker thread. */
public final class SingleThreadExecutor implements Executor {
    private final AccsPushManager manager;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public SingleThreadExecutor(AccsPushManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute(Runnable command) {
        worker.execute(command);
    }
}
