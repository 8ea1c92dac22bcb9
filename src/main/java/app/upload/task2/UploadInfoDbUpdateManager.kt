/*
 * Keeps upload tasks and their atoms in a Room database next to the in-memory caches inherited
 * from LocalUploadCache. Each override calls super first to update the cache and then writes
 * through the DAOs. createTask and buildAtoms write on the calling thread, while removals, saves
 * and state changes are queued through workScheduler. The constructor queues UploadInfoInitializer
 * on that same executor, which fills the caches from the database and then sets cacheLoaded. Until
 * then, getTaskInfo and getAtoms fall back to direct DAO queries on a cache miss. parseExtendInfo
 * flattens the extend map into mExtendInfo before tasks are written.
 */
package app.upload.task2

import android.text.TextUtils
import app.json.GsonHolder
import app.upload.config.UploadConfig
import app.upload.notify.TaskNotifier
import app.upload.queue.SerialExecutor
import app.upload.task.UploadTaskInfoManager
import com.uc.sdk.ulog.LogInternal
import com.garrovan.business.ugc.publish.upload.dao.UploadInfoDatabase
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo

/**
 * 基于Room实现的task，atom储存
 * 增加队列优化耗时数据库IO
 */
class UploadInfoDbUpdateManager(callbackManager: TaskNotifier) :
    LocalUploadCache(callbackManager) {
    private val workScheduler = SerialExecutor()
    /**
     * Wraps the executor as an RxJava Scheduler and schedules the runnable directly, so the
     * initializer and every queued database job go through this one executor.
     */
    fun runAsync(runnable: Runnable) {
        io.reactivex.schedulers.Schedulers.from(workScheduler)
            .scheduleDirect(runnable)
    }

    /**
     * Set to true by UploadInfoInitializer once both caches are filled; while it is false, cache
     * misses are answered from the database.
     */
    var cacheLoaded = false

    private val taskDao = UploadInfoDatabase.instance.taskDao
    private val atomDao = UploadInfoDatabase.instance.atomDao

    object UploadAtomIndexComparator : Comparator<UploadAtomInfo> {
        override fun compare(o1: UploadAtomInfo, o2: UploadAtomInfo): Int {
            // Orders atoms ascending by mIndex, so atoms with indices 2, 0, 1 sort to 0, 1, 2.
            return if (o1.mIndex > o2.mIndex) 1 else if (o1.mIndex < o2.mIndex) -1 else 0
        }
    }

    val atomComparator = UploadAtomIndexComparator


    init {
        // The load runs asynchronously, so calls made right after construction can find the caches
        // empty and use the DAO fallbacks instead.
        runAsync(UploadInfoInitializer(this))
    }

    override fun getTaskInfo(uniqueId: String): UploadTaskInfo? {
        var taskInfo = super.getTaskInfo(uniqueId)
        if (taskInfo == null && !cacheLoaded) {
            // The row is read on the calling thread and cached under the requested id.
            taskInfo = taskDao.findByUniqueId(uniqueId)
            taskInfoMap[uniqueId] = taskInfo
        }
        return taskInfo
    }

    //添加task，存数据库
    override fun createTask(taskInfo: UploadTaskInfo?): Int {
        val ret = super.createTask(taskInfo)
        val computeCacheFreq = UploadConfig.settings.getComputeCacheFreq()
        // Only a result of 3 from super persists the task: the goods list is stored as JSON in
        // mGoods, the extend map is flattened, and the row is inserted synchronously.
        if (3 == ret) {
            if (taskInfo!!.mGoodsInfos != null) {
                taskInfo.mGoods = GsonHolder.toJson(taskInfo.mGoodsInfos)
            }
            parseExtendInfo(taskInfo)
            taskDao.insertTask(taskInfo)
        }

        return ret
    }

    override fun buildAtoms(taskInfo: UploadTaskInfo): List<UploadAtomInfo> {
        val atoms = super.buildAtoms(taskInfo)
        if (atoms.isNotEmpty()) {
            // Atoms are inserted on the calling thread; an empty list skips the database.
            atomDao.insertAll(atoms)
        }

        return atoms
    }

    /**
     * clear atoms of the task
     */
    override fun removeAtoms(taskInfo: UploadTaskInfo?): List<UploadAtomInfo> {
        if (null == taskInfo) {
            return emptyList()
        }
        val removed = super.removeAtoms(taskInfo)
        // The cache removal takes effect at once, while the database rows are deleted later on the
        // executor.
        runAsync {
            atomDao.deleteByUniqueId(taskInfo.mUniqueId)
        }
        return removed
    }

    private fun parseExtendInfo(taskInfo: UploadTaskInfo) {
        // An empty map returns early and leaves the existing mExtendInfo unchanged.
        if (taskInfo.mExtendInfoMap.isEmpty()) {
            return
        }
        val builder = StringBuilder()
        for ((key, value) in taskInfo.mExtendInfoMap) {
            LogInternal.d("UploadInfoDBUpdateManager", "parseExtendInfos extend map, key: $key, value: $value")
            // Entries with an empty key or value, or with a key outside getExtendInfoKeys, are
            // dropped. For example, with separators "=" and ";" and both keys allowed, the map
            // {a→1, b→""} yields "a=1;", keeping the trailing item separator.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue
            }
            if (!UploadConfig.settings.getExtendInfoKeys().contains(key)) {
                continue
            }
            builder.append(key)
                .append(UploadConfig.settings.getExtendKvSeparator())
                .append(value)
                .append(UploadConfig.settings.getExtendItemSeparator())
        }

        val extendInfo = builder.toString()
        LogInternal.d("UploadInfoDBUpdateManager", "parseExtendInfos extend info: $extendInfo")
        taskInfo.mExtendInfo = extendInfo
    }


    override fun getAtoms(uniqueId: String): List<UploadAtomInfo>? {
        var atoms = super.getAtoms(uniqueId)
        // A null or empty cached list triggers a query; an empty result is returned but not
        // cached, so the next call queries again.
        if ((atoms == null || atoms.isEmpty()) && !cacheLoaded) {
            atoms = atomDao.queryByUniqueId(uniqueId)
            if (!atoms.isEmpty()) {
                atomMap[uniqueId] = atoms
            }
        }
        return atoms
    }

    /**
     * Groups all stored atoms by mUniqueId in DAO order and adds each group to atomMap where no
     * atoms are cached for that id yet; UploadInfoInitializer sorts each list later.
     */
    fun initAtomInfoCache() {
        val atomInfoMap = HashMap<String, MutableList<UploadAtomInfo>>()
        val dbAtomList = atomDao.queryAll()
        if (!dbAtomList.isEmpty()) {
            for (ui in dbAtomList) {
                var list = atomInfoMap[ui.mUniqueId]
                if (list == null) {
                    list = ArrayList()
                    atomInfoMap[ui.mUniqueId] = list
                }
                list.add(ui)
            }
        }
        LogInternal.d("UploadInfoDBUpdateManager", "initUploadAtomInfoList successed, size: " + atomInfoMap.size)

        //更新缓存
        for ((key, list) in atomInfoMap) {
            // Lists already cached for an id are kept, and database rows only fill the gaps.
            if (atomMap[key] == null) {
                atomMap[key] = list
            }
        }
    }

    /**
     * Adds all stored tasks to taskInfoMap where no task is cached for that id yet; a later row
     * with the same mUniqueId overwrites an earlier one.
     */
    fun initTaskInfoCache() {
        val uploadTaskMap = HashMap<String, UploadTaskInfo>()
        val uploadTaskCacheList = taskDao.findAll()
        if (!uploadTaskCacheList.isEmpty()) {
            for (ui in uploadTaskCacheList) {
                uploadTaskMap[ui.mUniqueId] = ui
            }
        }
        LogInternal.d("UploadInfoDBUpdateManager", "initUploadTaskInfoList successed, size: " + uploadTaskMap.size)

        //更新缓存
        for ((key, task) in uploadTaskMap) {
            if (taskInfoMap[key] == null) {
                taskInfoMap[key] = task
            }
        }
    }

    /**
     * cancel task
     */
    override fun cancelTask(taskInfo: UploadTaskInfo?) {
        if (null == taskInfo) {
            return
        }
        super.cancelTask(taskInfo)
        // The task row and its atom rows are deleted together in one queued job.
        runAsync {
            taskDao.deleteTask(taskInfo)
            atomDao.deleteByUniqueId(taskInfo.mUniqueId)
        }
    }

    override fun updateTotalSize(taskInfo: UploadTaskInfo?, totalSize: Long) {
        if (null == taskInfo) {
            return
        }
        super.updateTotalSize(taskInfo, totalSize)
        // The job reads taskInfo when it runs, so changes made to the object before then are saved
        // as well.
        runAsync {
            parseExtendInfo(taskInfo)
            taskDao.saveTask(taskInfo)
        }
    }


    fun queryAllTasks(mc: UploadTaskInfoManager.TaskListCallback<UploadTaskInfo>?) {
        // The callback is invoked on the executor's thread, not on the caller's.
        runAsync {
            mc?.onGetTaskList(getAllTasks())
        }
    }

    override fun saveAtoms(atomList: List<UploadAtomInfo>?) {
        super.saveAtoms(atomList)

        // super still receives a null or empty list; only the database write is skipped.
        if (atomList.isNullOrEmpty())
            return

        runAsync {
            atomDao.insertAll(atomList)
        }
    }

    override fun updateState(taskInfo: UploadTaskInfo?, state: Int): Boolean {
        if (null == taskInfo) {
            return false
        }
        // Nothing is queued unless super reports that the state changed.
        val updated = super.updateState(taskInfo, state)
        if (!updated) {
            return false
        }

        runAsync {
            var savedTask = taskInfo
            try {
                parseExtendInfo(taskInfo)
                // On upload or publish success, the task object itself is saved.
                if (taskInfo.isUploadSuccess || taskInfo.isPublishSuccess) {
                } else if (taskInfo.isError) {
                    // An errored task is kept as stopped (5) with no error code.
                    var errorTask = taskInfo.clone() as UploadTaskInfo
                    errorTask.mState = 5
                    errorTask.mErrCode = -1
                    savedTask = errorTask
                } else {
                    // Any other state is not written to the database.
                    return@runAsync
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@runAsync;
            }

            try {
                taskDao.saveTask(savedTask)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return updated

    }

    override fun failTask(taskInfo: UploadTaskInfo?, errorCode: Int) {
        if (null == taskInfo) {
            return
        }
        super.failTask(taskInfo, errorCode)
        runAsync {
            // Stores the failed task with its extend info flattened, on the executor.
            parseExtendInfo(taskInfo)
            taskDao.saveTask(taskInfo)
        }
    }

    override fun stopTask(taskInfo: UploadTaskInfo?, reason: Int) {
        if (null == taskInfo) {
            return
        }
        super.stopTask(taskInfo, reason)
        runAsync {
            // Same queued save as failTask, applied after super has recorded the stop.
            parseExtendInfo(taskInfo)
            taskDao.saveTask(taskInfo)
        }
    }
}
