/*
 * Keeps the start-up project in one shared instance reached through companion.getInstance().
 * start() does nothing until project has been set.
 */
package app.framework.launch.project;

/** Runs the current start-up project. */
public final class ProjectManager {
    public static final Companion companion = new Companion();
    private static final ProjectManager instance = new ProjectManager();

    public Project project;

    public void start() {
        if (project != null) {
            project.start();
        }
    }

    public static final class Companion {
        public final ProjectManager getInstance() {
            return instance;
        }
    }
}
