/*
 * Both stores are built with the same notifier, so task events look the same whichever one holds
 * the task. selectCache runs on every call, so a BEFORE_POST task whose ready-to-post flag turns
 * true is sent to persistCache from then on, while nothing here moves its entries out of
 * memoryCache.
 */
package app.upload.task2;

import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.log.UploadLogger;
import app.upload.notify.TaskNotifier;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes each UploadStore call to memoryCache or persistCache, chosen per task by
 * selectCache. Lookups by id try memory first.
 */
public final class UploadRouter implements UploadStore {

    /**
     * Holds tasks in BEFORE_POST source mode that are not yet ready to post.
     */
    public final LocalUploadCache memoryCache;
    /**
     * Holds every other task.
     */
    public final UploadInfoDbUpdateManager persistCache;

    @Override
    public List<UploadAtomInfo> getAtoms(String uniqueId) {
        if (uniqueId == null) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            throw null;
        }
        UploadTaskInfo taskInfo = findTaskInfo(uniqueId);
        // An id known to neither store gives a new empty list rather than null.
        return taskInfo != null ? selectCache(taskInfo).getAtoms(taskInfo.getMUniqueId()) : (List) (new ArrayList());
    }

    public UploadTaskInfo getTaskInfo(String uniqueId) {
        if (uniqueId == null) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            throw null;
        }

        return findTaskInfo(uniqueId);
    }

    @Override
    public void cancelTask(UploadTaskInfo taskInfo) {
        UploadStore cache = selectCache(taskInfo);
        cache.cancelTask(taskInfo);
    }

    @Override
    public void updateTotalSize(UploadTaskInfo taskInfo, long totalSize) {
        UploadStore cache = selectCache(taskInfo);
        cache.updateTotalSize(taskInfo, totalSize);
    }

    @Override
    public void saveAtoms(List<UploadAtomInfo> atoms) {
        // Null or empty lists, and atoms whose task neither store knows, are dropped without
        // notice.
        if (atoms == null) {
            return;
        }
        UploadAtomInfo atom = (UploadAtomInfo) kotlin.collections.CollectionsKt.firstOrNull(atoms);
        if (atom == null) {
            return;
        }

        String uniqueId = atom.getMUniqueId();

        UploadTaskInfo taskInfo = findTaskInfo(uniqueId);
        if (taskInfo != null) {
            UploadStore cache = selectCache(taskInfo);
            cache.saveAtoms(atoms);
        }
    }

    @Override
    public boolean updateState(UploadTaskInfo taskInfo, int taskState) {
        return selectCache(taskInfo).updateState(taskInfo, taskState);
    }

    public final UploadTaskInfo findTaskInfo(String uniqueId) {
        // If both stores hold the id, the in-memory task wins.
        UploadTaskInfo info = this.memoryCache.getTaskInfo(uniqueId);
        if (info == null) {
            info = this.persistCache.getTaskInfo(uniqueId);
        }

        return info;
    }

    @Override
    public void bindPathEntities(UploadTaskInfo taskInfo) {
        selectCache(taskInfo).bindPathEntities(taskInfo);
    }

    @Override
    public void failTask(UploadTaskInfo taskInfo, int errorCode) {
        UploadStore cache = selectCache(taskInfo);
        cache.failTask(taskInfo, errorCode);
    }

    @Override
    public int createTask(UploadTaskInfo taskInfo) {
        // Logs before delegating; the returned code comes from whichever store is selected.
        UploadLogger.INSTANCE.logTaskInfo("createUploadTask", taskInfo);

        UploadStore cache = selectCache(taskInfo);
        int code = cache.createTask(taskInfo);

        return code;
    }

    @Override
    public void stopTask(UploadTaskInfo taskInfo, int errorCode) {
        UploadStore cache = selectCache(taskInfo);
        cache.stopTask(taskInfo, errorCode);
    }

    public final UploadStore selectCache(UploadTaskInfo taskInfo) {
        if (taskInfo == null) {
            // A null task goes to memoryCache, which ignores it or, for createTask, returns 1.
            return this.memoryCache;
        } else {
            return taskInfo.getMSourceUploadMode() == UploadTaskInfo.TASK_SOURCE_UPLOAD_MODE_BEFORE_POST && !taskInfo.getMReadyToPost() ? this.memoryCache : this.persistCache;
        }
    }


    public UploadRouter(TaskNotifier cbManager) {
        if (cbManager == null) {
            Intrinsics.checkNotNullParameter(cbManager, "cbManager");
            throw null;
        } else {
            this.memoryCache = new LocalUploadCache(cbManager);
            this.persistCache = new UploadInfoDbUpdateManager(cbManager);
        }
    }
}
