/*
 * Keeps the main-thread view of upload tasks. It caches task snapshots by unique id and holds
 * three listener sets: per task id, per pub type, and global. The static TaskCallback receives
 * state, update and removal events, posts each to the main thread, updates taskInfoMap and fans
 * the event out. While ready is false, lookups return null or an empty list and most events are
 * dropped. Creating the singleton calls loadTaskList, which starts the dispatcher's restoreTasks,
 * and later loadTaskList calls queue their callbacks until loading is done.
 */
package app.upload.task;

import android.util.SparseArray;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.config.UploadConfig;
import app.upload.holder.DescriptorHolder;
import app.upload.listener.UploadCallback;
import app.upload.listener.UploadObserver;
import app.upload.notify.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UploadTaskInfoManager implements UploadConfig {
    /**
     * Static entry to the lazily created singleton, the shared callback and listener removal.
     */
    public static final Companion companion = new Companion();

    public static final Lazy lazyInstance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    /**
     * Handed to the dispatcher's TaskNotifier. Each method rejects a null task, then does all its
     * work in a main-thread runnable, so the maps below are read and changed from the main thread
     * here.
     */
    public static TaskCallback callback = new TaskCallback() {

        @Override
        public void onUploadTaskStateChanged(final UploadTaskInfo taskInfo, final int state) {
            if (taskInfo == null) {
                Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
                throw null;
            }
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public final void run() {
                    // Events that arrive before the task list is loaded are dropped, not cached.
                    if (!companion.getInstance().ready) {
                        return;
                    }
                    // 这三种状态下缓存任务信息
                    int currentState = state;
                    UploadConfig.settings.getStateAdded();
                    if (currentState != 3) {
                        UploadConfig.settings.getStateRestored();
                        if (currentState != 4) {
                            UploadConfig.settings.getStateUpdated();
                            if (currentState == 5) {
                                companion.getInstance().taskInfoMap.put(taskInfo.getMUniqueId(), taskInfo);
                            }
                        } else {
                            companion.getInstance().taskInfoMap.put(taskInfo.getMUniqueId(), taskInfo);
                        }
                    } else {
                        companion.getInstance().taskInfoMap.put(taskInfo.getMUniqueId(), taskInfo);
                    }

                    List<UploadCallback> list = companion.getInstance().pubTypeListeners.get(taskInfo.getMPubType());
                    if (list != null) {
                        // Iterates over a copy, so a callback that adds or removes pub-type
                        // listeners while being called doesn't disturb this loop.
                        list = new ArrayList<>(list);
                        for (int i = 0, size = list.size(); i < size; i++) {
                            list.get(i).onUploadTaskStateChanged(taskInfo, state);
                        }
                    }
                }
            });
        }

        @Override
        public void onTaskUpdated(final UploadTaskInfo taskInfo) {
            if (taskInfo == null) {
                Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
                throw null;
            }
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public final void run() {
                    // There is no explicit ready check here because getTaskInfo already returns
                    // null until ready, which skips the whole update.
                    UploadTaskInfo task = companion.getInstance().getTaskInfo(taskInfo.getMUniqueId());
                    if (task != null) {
                        task.resetTaskInfo(taskInfo);
                        List<UploadObserver> list = companion.getInstance().uniqueIdListeners.get(task.getMUniqueId());
                        if (list != null) {
                            for (int i = 0, size = list.size(); i < size; i++) {
                                list.get(i).onTaskUpdated(task);
                            }
                        }
                        for (int i = companion.getInstance().globalListeners.size() - 1; i >= 0; i--) {
                            companion.getInstance().globalListeners.get(i).onTaskUpdated(task);
                        }
                    }
                }
            });
        }

        @Override
        public void onTaskRemoved(final UploadTaskInfo taskInfo) {
            if (taskInfo == null) {
                Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
                throw null;
            }
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public final void run() {
                    if (!companion.getInstance().ready) {
                        return;
                    }
                    // The cache entry is removed before callbacks run, so a callback that calls
                    // getTaskInfo for this id gets null.
                    companion.getInstance().taskInfoMap.remove(taskInfo.getMUniqueId());
                    List<UploadCallback> list = companion.getInstance().pubTypeListeners.get(taskInfo.getMPubType());
                    if (list != null) {
                        list = new ArrayList<>(list);
                        for (int i = 0, size = list.size(); i < size; i++) {
                            list.get(i).onTaskRemoved(taskInfo);
                        }
                    }
                }
            });
        }
    };

    /**
     * Callbacks waiting for the initial load, each wrapped in a DescriptorHolder. It stays null
     * until the first loadTaskList call, and the constructor's call adds a holder with a null
     * callback.
     */
    public List<DescriptorHolder> listeners;

    /**
     * Gates getTaskInfo, getAllTaskInfos and the state and removal callbacks; while false, lookups
     * return null or empty lists and those events are ignored.
     */
    public boolean ready;

    /**
     * Observers for one task, keyed by unique id and read by ProgressRunnable, StateChangeRunnable
     * and onTaskUpdated.
     */
    public final HashMap<String, List<UploadObserver>> uniqueIdListeners = new HashMap<>();

    /**
     * Keyed by pub type; an entry is removed when its list becomes empty, so a missing key means
     * no callbacks.
     */
    public final SparseArray<List<UploadCallback>> pubTypeListeners = new SparseArray<>();

    public final List<UploadObserver> globalListeners = new ArrayList<>();

    /**
     * Cache of task snapshots by unique id, filled only by the state callback for states 3, 4 and
     * 5 and emptied by onTaskRemoved.
     */
    public final HashMap<String, UploadTaskInfo> taskInfoMap = new HashMap<>();

    /**
     * Starts loading as soon as the singleton is first created, which also creates the dispatcher
     * singleton and calls restoreTasks.
     */
    public UploadTaskInfoManager() {
        loadTaskList(null);
    }

    public final UploadTaskInfo getTaskInfo(String uniqueId) {
        if (uniqueId == null) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            throw null;
        }
        return ready ? taskInfoMap.get(uniqueId) : null;
    }

    /**
     * Before loading finishes, only the first call triggers restoreTasks. Later calls just queue
     * their callback, and there a null callback throws. Once ready, the callback is answered
     * through queryTaskList on the main thread.
     */
    public final void loadTaskList(TaskListCallback<UploadTaskInfo> callback) {
        if (!ready) {
            if (listeners == null) {
                listeners = new ArrayList<>();
                listeners.add(new DescriptorHolder(callback));
                UploadTaskDispatcher.companion.getInstance().restoreTasks();
            } else {
                if (callback == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                listeners.add(new DescriptorHolder(callback));
            }
        } else {
            queryTaskList(callback);
        }
    }

    /**
     * Returns a new list each time, empty before ready, so callers can change it without touching
     * the cache.
     */
    public final List<UploadTaskInfo> getAllTaskInfos() {
        ArrayList<UploadTaskInfo> list = new ArrayList<>();
        if (!ready) {
            return list;
        }
        return new ArrayList<>(taskInfoMap.values());
    }

    /**
     * A null callback is ignored. The same callback added twice is kept twice and will be called
     * twice per event.
     */
    public final void addPubTypeListener(int pubType, UploadCallback uploadCallback) {
        if (uploadCallback == null) {
            return;
        }
        List<UploadCallback> list = pubTypeListeners.get(pubType);
        if (list == null) {
            list = new ArrayList<>();
            pubTypeListeners.put(pubType, list);
        }
        list.add(uploadCallback);
    }

    /**
     * The answer is always posted to the main thread, even when called from there. A null callback
     * makes it a no-op.
     */
    public final void queryTaskList(final TaskListCallback<UploadTaskInfo> callback) {
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    callback.onGetTaskList(getAllTaskInfos());
                }
            }
        });
    }

    /**
     * A null listener is ignored; duplicates are not filtered.
     */
    public final void addGlobalListener(UploadObserver listener) {
        if (listener == null) {
            return;
        }
        globalListeners.add(listener);
    }

    public interface TaskListCallback<T> {

        void onGetTaskList(List<? extends T> allTaskList);
    }

    public static final class Companion {

        public final UploadTaskInfoManager getInstance() {
            return (UploadTaskInfoManager) lazyInstance.getValue();
        }

        public final TaskCallback getCallback() {
            return callback;
        }

        /**
         * Removes one occurrence. When the list becomes empty its key is dropped, so later lookups
         * return null instead of an empty list.
         */
        public final void removePubTypeListener(int pubType, UploadCallback uploadCallback) {
            if (uploadCallback == null) {
                return;
            }
            List<UploadCallback> list = getInstance().pubTypeListeners.get(pubType);
            if (list != null) {
                list.remove(uploadCallback);
                if (list.isEmpty()) {
                    getInstance().pubTypeListeners.remove(pubType);
                }
            }
        }
    }

    /**
     * Lazy initializer for the singleton; invoke creates the manager, whose constructor starts
     * loadTaskList.
     */
    public static final class InstanceFactory extends Lambda<UploadTaskInfoManager>
            implements Function0<UploadTaskInfoManager> {
        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        public final UploadTaskInfoManager invoke() {
            return new UploadTaskInfoManager();
        }
    }
}
