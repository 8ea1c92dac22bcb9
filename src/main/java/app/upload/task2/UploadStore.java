package app.upload.task2;

import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import java.util.List;

/**
 * 封装了上传任务实体类相关的CRUD接口，以及
 * 任务状态的更新、关联任务实体对象每一个上传路径(MPathEntitieMap)
 */
public interface UploadStore {

    /**
     * 创建新的上传任务
     *
     * @param taskInfo 需要创建的上传任务
     */
    int createTask(UploadTaskInfo taskInfo);

    /**
     * 取消上传任务
     *
     * @param taskInfo 取消上传的任务信息
     */
    void cancelTask(UploadTaskInfo taskInfo);

    /**
     * 暂停上传任务
     *
     * @param taskInfo  暂停的任务信息
     * @param errorCode 错误码
     */
    void stopTask(UploadTaskInfo taskInfo, int errorCode);

    /**
     * 任务失败
     *
     * @param taskInfo  错误的任务
     * @param errorCode 错误码
     */
    void failTask(UploadTaskInfo taskInfo, int errorCode);

    /**
     * 保存并合并指定任务的Atom集合
     *
     * @param atoms 指定的Task Atoms(a collection of UploadAtomInfo)
     */
    void saveAtoms(List<UploadAtomInfo> atoms);

    /**
     * 根据传入的Task uniqueId获取已保存的Atom Info集合
     *
     * @return Atom Info集合
     */
    List<UploadAtomInfo> getAtoms(String uniqueId);

    /**
     * 绑定路径与PathEntity
     *
     * @param taskInfo 任务信息
     */
    void bindPathEntities(UploadTaskInfo taskInfo);

    /**
     * 更新保存上传任务的总大小
     *
     * @param taskInfo  任务信息、或者为空
     * @param totalSize 上传任务的总大小
     */
    void updateTotalSize(UploadTaskInfo taskInfo, long totalSize);

    /**
     * 更新指定任务的状态
     *
     * @param taskInfo  任务信息
     * @param taskState 指定更新的任务状态
     * @return true 表示更新成功、false 表示更新失败
     */
    boolean updateState(UploadTaskInfo taskInfo, int taskState);
}
