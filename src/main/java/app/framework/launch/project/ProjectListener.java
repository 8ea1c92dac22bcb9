package app.framework.launch.project;

/** Hears a start-up project's progress, always on the main thread. */
public interface ProjectListener {
    void onTasksStarted();

    void onTaskFinished(String taskName);

    void onAllTasksFinished();
}
