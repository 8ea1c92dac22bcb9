package app.upload.dao;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import java.util.List;

/**
 * Rows of upload_task_infos, one per task, keyed by unique_id.
 */
public interface UploadTaskDao {
    UploadTaskInfo findByUniqueId(String uniqueId);

    List<UploadTaskInfo> findAll();

    void insertTask(UploadTaskInfo taskInfo);

    void deleteTask(UploadTaskInfo taskInfo);

    void saveTask(UploadTaskInfo taskInfo);
}
