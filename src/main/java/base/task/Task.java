package base.task;

/**
 * One step of the start-up project. execute() runs on the project's worker thread, or on the main
 * thread when runOnMainThread is set.
 */
public abstract class Task {
    public final String name;
    public final boolean runOnMainThread;
    public final int priority;

    public Task(String name) {
        this(name, false, 0, 6);
    }

    /**
     * The Kotlin-style form with defaults: bit 2 of mask takes false for runOnMainThread, bit 4
     * takes 0 for priority.
     */
    public Task(String name, boolean runOnMainThread, int priority, int mask) {
        this.name = name;
        this.runOnMainThread = (mask & 2) == 0 && runOnMainThread;
        this.priority = (mask & 4) != 0 ? 0 : priority;
    }

    public abstract void execute();
}
