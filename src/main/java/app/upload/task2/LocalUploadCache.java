/*
 * In-memory UploadStore that keeps tasks in taskInfoMap and their atom lists in atomMap, both
 * keyed by the task's unique id. createTask sums the files' sizes, builds atoms through buildAtoms
 * and only then registers the task, returning 1 for a null task, 2 when the id already exists and
 * 3 on creation. saveAtoms merges later atom lists into the stored ones, and bindPathEntities
 * turns each path's JSON data into an image or video entity. The state-changing methods write a
 * numeric state onto the task object and report it through the shared TaskNotifier.
 */
package app.upload.task2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.engine.upload.ImageUploadInfo;
import com.garrovan.business.ugc.publish.upload.api.VideoUploadRequestBody;
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.json.GsonHolder;
import app.upload.task.UploadInfoFactory;
import app.upload.config.UploadConfig;
import app.upload.config.UploadTagB;
import app.upload.notify.TaskNotifier;
import app.util.SystemUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public class LocalUploadCache implements UploadStore, UploadTagB {

    /**
     * Receives the deleted, info-changed, state-changed and progress events raised by the methods
     * below.
     */
    public TaskNotifier cbManager;
    /**
     * Filled only by createTask and emptied per id only by cancelTask.
     */
    public Map<String, UploadTaskInfo> taskInfoMap;
    /**
     * Written by buildAtoms and saveAtoms and cleared per id by removeAtoms, which cancelTask
     * calls.
     */
    public Map<String, List<UploadAtomInfo>> atomMap;

    /**
     * A null notifier fails at once inside checkNotNullParameter, so the throw after it is never
     * reached.
     */
    public LocalUploadCache(TaskNotifier cbManager) {
        if (cbManager == null) {
            Intrinsics.checkNotNullParameter(cbManager, "mCBManager");
            throw null;
        }
        this.cbManager = cbManager;
        taskInfoMap = new HashMap();
        atomMap = new HashMap();
    }

    @Override
    public List<UploadAtomInfo> getAtoms(String uniqueId) {
        if (uniqueId == null) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            throw null;
        }
        return atomMap.get(uniqueId);
    }

    public UploadTaskInfo getTaskInfo(String uniqueId) {
        if (uniqueId == null) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            throw null;
        }
        // An empty id gives null without a map lookup.
        return !TextUtils.isEmpty(uniqueId) ? this.taskInfoMap.get(uniqueId) : null;
    }

    @Override
    public void bindPathEntities(UploadTaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        List<UploadAtomInfo> atoms = atomMap.get(taskInfo.getMUniqueId());
        boolean noAtoms;
        if (atoms != null && !atoms.isEmpty()) {
            noAtoms = false;
        } else {
            noAtoms = true;
        }

        // With no atoms the task's existing entity map stays as it was.
        if (noAtoms) {
            return;
        }

        HashMap entityMap = new HashMap();
        ArrayList uploadPaths = taskInfo.getMUploadPaths();
        List<Integer> resTypes = taskInfo.getMResTypes();
        int size = uploadPaths.size();

        for (int i = 0; i < size; ++i) {
            Object item = uploadPaths.get(i);

            Intrinsics.checkExpressionValueIsNotNull(item, "uploadPaths[i]");

            String path = (String) item;
            String pathData = taskInfo.getPathData(path);

            // Paths with null or empty path data get no entry.
            if (!TextUtils.isEmpty(pathData)) {
                item = resTypes.get(i);

                Intrinsics.checkExpressionValueIsNotNull(item, "uploadTypes[i]");

                int resType = ((Number) item).intValue();
                Object entity = null;
                Object parsed;
                Class entityClass;
                Gson gson;
                if (pathData != null) {
                    UploadConfig.settings.getResTypeImage();
                    if (resType == 1) {
                        gson = GsonHolder.instance;
                        entityClass = ImageUploadInfo.class;
                        parsed = gson.fromJson(pathData, (Type) entityClass);
                        // Primitives.wrap leaves these non-primitive classes as they are, so the
                        // cast only checks the parsed object's type.
                        entity = Primitives.wrap(entityClass).cast(parsed);
                        item = entity;
                    } else {
                        UploadConfig.settings.getResTypeVideo();
                        if (resType == 2) {
                            gson = GsonHolder.instance;
                            entityClass = VideoUploadRequestBody.class;
                            parsed = gson.fromJson(pathData, (Type) entityClass);
                            entity = Primitives.wrap(entityClass).cast(parsed);
                            item = entity;
                        } else {
                            // Resource types other than 1 (image) and 2 (video) leave item null,
                            // so nothing is added for that path.
                            item = null;
                        }
                    }
                } else {
                    item = null;
                }

                if (item != null) {
                    entityMap.put(path, item);
                }
            }
        }

        // The whole map is replaced, so paths that were skipped above lose any entity they had
        // before.
        taskInfo.setMPathEntitieMap(entityMap);
    }

    @Override
    public int createTask(UploadTaskInfo taskInfo) {
        int result = 1;
        if (taskInfo == null) {
            UploadConfig.settings.getResultInvalidTask();
            return result;
        }

        UploadTaskInfo existing = getTaskInfo(taskInfo.getMUniqueId());

        // For a duplicate id the incoming object is reset from the stored one and 2 is returned;
        // the stored task and its atoms stay as they were.
        if (existing != null) {
            taskInfo.resetTaskInfo(existing);
            UploadConfig.settings.getResultTaskExists();
            return 2;
        }
        List<String> uploadPaths = taskInfo.getMUploadPaths();
        boolean noPaths;
        if (uploadPaths != null && !uploadPaths.isEmpty()) {
            noPaths = false;
        } else {
            noPaths = true;
        }

        // The total is the sum of SystemUtil.getFileLength over all paths, e.g. files of 2,097,152
        // and 3,145,728 bytes give 5,242,880. With no paths the task keeps whatever total size it
        // had.
        if (!noPaths) {
            long totalSize = 0L;
            int size = taskInfo.getMUploadPaths().size();

            for (int i = 0; i < size; ++i) {
                Object item = taskInfo.getMUploadPaths().get(i);
                Intrinsics.checkExpressionValueIsNotNull(item, "taskInfo.mUploadPaths[i]");
                String path = (String) item;
                totalSize += SystemUtil.getFileLength(path);
            }

            LogInternal.d("UpCacheUpdateManager", "initTaskInfo totalSize: " + totalSize);
            taskInfo.setMTotalSize(totalSize);
        }

        // Atoms are built before the task is put in taskInfoMap; buildAtoms stores them only when
        // path and type counts match.
        buildAtoms(taskInfo);
        taskInfoMap.put(taskInfo.getMUniqueId(), taskInfo);
        UploadConfig.settings.getResultCreated();
        // 3 is the value CreateTaskRunnable and UploadTaskManager treat as newly created.
        return 3;
    }

    /**
     * Turns each existing file into one or more atoms. Missing paths or types give an empty list
     * that is not stored, and so do differing path and type counts; files that do not exist are
     * skipped, but the list is still stored even if it ends up empty.
     */
    public List<UploadAtomInfo> buildAtoms(UploadTaskInfo taskInfo) {
        if (taskInfo == null) {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }

        List<String> uploadPaths = taskInfo.getMUploadPaths();
        List<Integer> resTypes = taskInfo.getMResTypes();
        ArrayList atoms = new ArrayList();
        boolean noPaths;
        if (uploadPaths != null && !uploadPaths.isEmpty()) {
            noPaths = false;
        } else {
            noPaths = true;
        }

        if (noPaths) {
            return atoms;
        }
        boolean noTypes;
        if (resTypes != null && !resTypes.isEmpty()) {
            noTypes = false;
        } else {
            noTypes = true;
        }

        if (noTypes) {
            return atoms;
        }

        if (uploadPaths.size() == resTypes.size()) {
            int size = uploadPaths.size();

            for (int index = 0; index < size; ++index) {
                Object item = uploadPaths.get(index);
                Intrinsics.checkExpressionValueIsNotNull(item, "uploadPaths[i]");
                String path = (String) item;
                if (SystemUtil.fileExists(path)) {
                    // An image task gets one atom per file, carrying that path's own resource type
                    // and its index.
                    if (taskInfo.isImageType()) {
                        UploadInfoFactory factory = UploadInfoFactory.INSTANCE;
                        Object type = resTypes.get(index);
                        Intrinsics.checkExpressionValueIsNotNull(type, "sourceTypes[i]");
                        // 0, 16: the last parameter keeps its default value
                        atoms.add(factory.createAtomInfo(taskInfo, path, ((Number) type).intValue(), index, 0));
                    } else if (taskInfo.isVideoType()) {
                        Object type = resTypes.get(index);
                        Intrinsics.checkExpressionValueIsNotNull(type, "sourceTypes[i]");
                        int resType = ((Number) type).intValue();
                        int partCount;
                        UploadConfig.settings.getResTypeVideo();
                        if (resType == 2) {
                            long fileSize = SystemUtil.getFileLength(path);
                            // Thresholds in bytes are 1 MiB, 15 MiB and 40 MiB, giving 1, 3, 5 or
                            // 7 parts; e.g. 10,000,000 bytes falls under 15 MiB and gets 3 parts.
                            if (fileSize <= 1048576L) {
                                partCount = 1;
                            } else if (fileSize <= 15728640L) {
                                partCount = 3;
                            } else if (fileSize <= 41943040L) {
                                partCount = 5;
                            } else {
                                partCount = 7;
                            }

                            StringBuilder log = new StringBuilder();
                            log.append("video parts: ");
                            log.append(partCount);
                            log.append(", fileSize: ");
                            log.append(fileSize);
                            LogInternal.d("UpCacheUpdateManager", log.toString());
                            // Every video path writes this, so a task with several videos keeps
                            // the count of the last one.
                            taskInfo.setMVideoPart(partCount);
                            // Integer division: for 10,000,000 bytes in 3 parts, partSize is
                            // 3,333,333 and the offsets are 0, 3,333,333 and 6,666,666.
                            long partSize = fileSize / (long) partCount;

                            int lastPart = partCount - 1;
                            int part = 0;
                            long offset = 0;

                            // part numbers start at 1, offsets add up the truncated part size
                            while (part <= lastPart) {
                                UploadConfig.settings.getResTypeVideo();
                                UploadAtomInfo atom = UploadAtomInfo.Companion.create(taskInfo.getMUniqueId(), path, 2, part + 1, offset);

                                StringBuilder id = new StringBuilder();
                                id.append(taskInfo.getMUniqueId());
                                id.append('_');
                                id.append(part + 1);
                                // The atom id is the task id, an underscore and the 1-based part
                                // number, e.g. T_1, T_2, T_3.
                                atom.setMId(id.toString());
                                offset += partSize;
                                atoms.add(atom);
                                ++part;
                            }
                        } else {
                            UploadConfig.settings.getResTypeImage();
                            if (resType == 1) {
                                UploadInfoFactory factory = UploadInfoFactory.INSTANCE;
                                UploadConfig.settings.getResTypeImage();
                                atoms.add(factory.createAtomInfo(taskInfo, path, 1, index, 0));
                            }
                        }
                    }

                }

            }

            // Replaces any atoms stored earlier for this task.
            atomMap.put(taskInfo.getMUniqueId(), atoms);
        }

        return atoms;
    }

    public List<UploadAtomInfo> removeAtoms(UploadTaskInfo taskInfo) {
        // A null task gives an empty list; an id without stored atoms gives null.
        return taskInfo == null ? (List) EmptyList.INSTANCE : atomMap.remove(taskInfo.getMUniqueId());
    }

    @Override
    public void saveAtoms(List<UploadAtomInfo> atoms) {
        boolean noAtoms;
        if (atoms != null && !atoms.isEmpty()) {
            noAtoms = false;
        } else {
            noAtoms = true;
        }

        if (noAtoms) {
            return;
        }
        UploadAtomInfo first = atoms.get(0);

        String uniqueId = first.getMUniqueId();
        List<UploadAtomInfo> saved = this.atomMap.get(uniqueId);
        if (saved == null) {
            // The caller's list is copied, so later changes to it do not reach the cache.
            ArrayList copy = new ArrayList(atoms);
            this.atomMap.put(uniqueId, copy);
        } else {
            ArrayList merged = new ArrayList(atoms);

            if (!saved.isEmpty()) {
                noAtoms = false;
            } else {
                noAtoms = true;
            }

            if (!noAtoms) {
                // keep the saved atoms that the new list does not contain
                ArrayList missing = new ArrayList(saved.size());
                Iterator iterator = saved.iterator();

                while (true) {
                    Object item;
                    do {
                        if (!iterator.hasNext()) {
                            merged.addAll(missing);
                            merged.size();
                            this.atomMap.put(uniqueId, merged);
                            return;
                        }

                        item = iterator.next();
                    } while (merged.indexOf((UploadAtomInfo) item) >= 0);

                    missing.add(item);
                }
            }

            // An empty saved list is simply replaced by the new atoms.
            this.atomMap.put(uniqueId, merged);
        }
    }

    @Override
    public void cancelTask(UploadTaskInfo task) {
        if (task == null) {
            return;
        }
        // State 6 stays on the task object for anyone still holding it, even though the cache
        // drops it.
        task.setMState(6);
        taskInfoMap.remove(task.getMUniqueId());
        removeAtoms(task);
        cbManager.notifyTaskDeleted(task);
    }

    @Override
    public void updateTotalSize(UploadTaskInfo task, long size) {
        if (task == null) {
            return;
        }
        task.setMTotalSize(size);
        cbManager.notifyTaskInfoChanged(task);
    }

    @Override
    public void failTask(UploadTaskInfo taskInfo, int errorCode) {
        if (taskInfo == null) {
            return;
        }
        // State 9 marks failure; the error code is stored beside it.
        taskInfo.setMState(9);
        taskInfo.setMErrCode(errorCode);
        cbManager.notifyTaskStateChanged(taskInfo);
    }

    public List<UploadTaskInfo> getAllTasks() {
        // Returns a snapshot, so later map changes do not show in the list.
        return new ArrayList(taskInfoMap.values());
    }

    @Override
    public void stopTask(UploadTaskInfo taskInfo, int errorCode) {
        if (taskInfo == null) {
            return;
        }
        // State 4 marks a stop; the error code tells why.
        taskInfo.setMState(4);
        taskInfo.setMErrCode(errorCode);
        cbManager.notifyTaskStateChanged(taskInfo);
    }

    @Override
    public boolean updateState(UploadTaskInfo taskInfo, int taskState) {
        if (taskInfo == null) {
            return false;
        }
        if (taskInfo.getMState() == taskState) {
            return false;
        }
        taskInfo.setMState(taskState);
        taskInfo.setMErrCode(-1);
        if (taskInfo.isStoped()) {
            // Both values come from the same uploaded size, so the two progress arguments are
            // equal.
            float progress = taskInfo.getProgress(taskInfo.getMUploadedSize());
            float uploadedProgress = taskInfo.getProgress(taskInfo.getMUploadedSize());
            cbManager.notifyTaskProgress(taskInfo, progress, uploadedProgress);
        }
        cbManager.notifyTaskStateChanged(taskInfo);
        return true;
    }

    /**
     * Exposes the live map, not a copy.
     */
    public final Map<String, List<UploadAtomInfo>> getAtomMap() {
        return this.atomMap;
    }

    /**
     * Exposes the live map, not a copy.
     */
    public final Map<String, UploadTaskInfo> getTaskInfoMap() {
        return this.taskInfoMap;
    }
}
