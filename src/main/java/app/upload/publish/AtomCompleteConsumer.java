/*
 * Receives a response string, stamps it onto each stored atom that shares the task's unique id,
 * then completes the task group.
 */
package app.upload.publish;

import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;

import java.util.List;

/**
 * 创建TaskInfo原子状态成功消费器
 */
public final class AtomCompleteConsumer<T> implements io.reactivex.functions.Consumer {

    public final UploadTaskGroup task;

    public AtomCompleteConsumer(UploadTaskGroup uploadTaskGroup) {
        this.task = uploadTaskGroup;
    }

    @Override
    public final void accept(Object obj) {
        String respData = (String) obj;
        boolean hasAtoms = true;
        UploadTaskGroup uploadTaskGroup = this.task;
        // Atoms are fetched from the group's store by the unique id of its current task info.
        List<UploadAtomInfo> queryByUniqueId = uploadTaskGroup.mUploadStore.getAtoms(uploadTaskGroup.mUploadTaskInfo.getMUniqueId());
        // A null or empty atom list skips the loop, but the task is still completed below.
        if (queryByUniqueId == null || queryByUniqueId.isEmpty()) {
            hasAtoms = false;
        }
        if (hasAtoms) {
            for (UploadAtomInfo uploadAtomInfo : queryByUniqueId) {
                uploadAtomInfo.complete(respData);
            }
        }
        this.task.completeTask();
    }
}
