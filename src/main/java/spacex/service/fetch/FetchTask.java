package spacex.service.fetch;

import java.util.HashMap;

/** The experiment sync task: start() asks the listener for a sync; status records its outcome. */
public class FetchTask {
    public enum Status {
        INIT, SUCCESS, FAIL
    }

    public volatile Status status = Status.INIT;
    public final SyncListener listener;

    public FetchTask(SyncListener listener) {
        this.listener = listener;
    }

    public void start() {
        listener.syncExperiments(new HashMap<String, String>());
    }
}
