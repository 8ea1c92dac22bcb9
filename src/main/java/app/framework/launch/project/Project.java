/*
 * Runs start-up work: a Builder collects tasks, complete() copies them into a new Project, and
 * start() runs them once on a dedicated worker thread. Progress reaches listeners as posts to the
 * main looper in a fixed order: started, then each finished task name, then all finished. Because
 * these are posts to one looper, listeners see them in that same order. The listener list and the
 * released flag are shared between threads and guarded by the Project's monitor.
 */
package app.framework.launch.project;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import base.task.Task;

/**
 * The start-up tasks, run one after another in the order they were added on a worker thread (main
 * thread tasks are handed to the main thread and waited for). A task that throws does not stop the
 * others. Listeners hear of each step on the main thread until release().
 */
public final class Project {
    public final List<Task> tasks = new ArrayList<>();
    public final List<ProjectListener> listeners = new ArrayList<>();
    /**
     * Main-thread tasks and every notification both go through this handler, so the order of
     * posting decides the order in which listeners are called.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by release(); a notification that was already posted checks it on the main thread and
     * drops itself.
     */
    private volatile boolean released;
    private boolean started;

    public synchronized void addListener(ProjectListener listener) {
        listeners.add(listener);
    }

    public synchronized void release() {
        released = true;
        listeners.clear();
    }

    public synchronized void start() {
        // A second start() does nothing, so the tasks never run twice.
        if (started) {
            return;
        }
        started = true;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runTasks();
            }
        }, "launch-project");
        worker.start();
    }

    private void runTasks() {
        // A null task name with allFinished false is the signal for onTasksStarted.
        notifyListeners(null, false);
        for (final Task task : tasks) {
            if (task.runOnMainThread) {
                // The latch blocks the worker until the main-thread task ends, which keeps tasks
                // strictly sequential across both threads.
                final CountDownLatch done = new CountDownLatch(1);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runSafely(task);
                        done.countDown();
                    }
                });
                try {
                    done.await();
                } catch (InterruptedException e) {
                    // An interrupt while waiting ends the run: later tasks are skipped and
                    // onAllTasksFinished is never sent.
                    return;
                }
            } else {
                runSafely(task);
            }
            notifyListeners(task.name, false);
        }
        notifyListeners(null, true);
    }

    private static void runSafely(Task task) {
        try {
            task.execute();
        } catch (Throwable e) {
            // Catching Throwable stops one failing task from ending the run; the task is still
            // reported as finished afterwards.
            e.printStackTrace();
        }
    }

    private void notifyListeners(final String taskName, final boolean allFinished) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ProjectListener> copy;
                synchronized (Project.this) {
                    if (released) {
                        return;
                    }
                    // Copying under the lock lets a listener call addListener or release while
                    // being notified without changing the list being iterated.
                    copy = new ArrayList<>(listeners);
                }
                for (ProjectListener listener : copy) {
                    if (allFinished) {
                        listener.onAllTasksFinished();
                    } else if (taskName != null) {
                        listener.onTaskFinished(taskName);
                    } else {
                        listener.onTasksStarted();
                    }
                }
            }
        });
    }

    /** Collects the tasks; complete() makes the project, reset() lets the builder start again. */
    public static final class Builder {
        public Project mProject;
        private final List<Task> pending = new ArrayList<>();

        public Builder addTask(Task task) {
            pending.add(task);
            return this;
        }

        public Builder complete() {
            Project project = new Project();
            // The project gets its own copy of the pending tasks, so later addTask calls do not
            // alter a project already made.
            project.tasks.addAll(pending);
            mProject = project;
            return this;
        }

        public void reset() {
            pending.clear();
            mProject = null;
        }
    }
}
