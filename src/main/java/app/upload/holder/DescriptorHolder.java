/*
 * Wraps one task-list callback in a public, reassignable field so holders can share or swap it.
 */
package app.upload.holder;

import app.upload.task.UploadTaskInfoManager;

/**
 * Desc ：一个存放调用者描述的wrapper类
 */
public final class DescriptorHolder {

    public UploadTaskInfoManager.TaskListCallback<?> descriptor;

    public DescriptorHolder(final UploadTaskInfoManager.TaskListCallback<?> descriptor) {
        this.descriptor = descriptor;
    }
}
