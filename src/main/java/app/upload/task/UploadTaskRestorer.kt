/*
 * Copies a list of restored tasks into the shared UploadTaskInfoManager instance, keyed by
 * mUniqueId, and then marks the manager ready. After that it asks the manager to load the task
 * list for each registered listener whose descriptor is a TaskListCallback. The map is filled and
 * ready is set before any listener is served.
 */
package app.upload.task

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo

class UploadTaskRestorer(private val tasks: List<UploadTaskInfo>) : Runnable {
    override fun run() {
        val taskManager = UploadTaskInfoManager.companion.getInstance()
        // put tasks to taskInfoMap
        for (task in tasks) {
            // A later task with the same mUniqueId replaces an earlier one, and any entry already
            // in the map is overwritten.
            taskManager.taskInfoMap[task.mUniqueId] = task
        }
        taskManager.ready = true

        // notify loader
        val listenerArr = taskManager.listeners
        if (listenerArr != null && !listenerArr.isEmpty()) {
            for (holder in listenerArr) {
                // Only TaskListCallback listeners get the task list; other descriptors are
                // skipped.
                if (holder.descriptor is UploadTaskInfoManager.TaskListCallback<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val callback = holder.descriptor as UploadTaskInfoManager.TaskListCallback<UploadTaskInfo>
                    taskManager.loadTaskList(callback)
                }
            }
        }
    }
}
