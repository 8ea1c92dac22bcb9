package app.upload.holder;

import app.upload.task.UploadTaskManager;

/**
 * Desc ：一个存放调用者描述的wrapper类
 */
public final class DescriptorHolder {

    public UploadTaskManager.TaskListCallback<?> descriptor;

    public DescriptorHolder(final UploadTaskManager.TaskListCallback<?> descriptor) {
        this.descriptor = descriptor;
    }
}
