/*
 * Runnable that stops its upload group with state 6, which the group logs and persists as deleted.
 */
package app.upload.publish;

public final class DeleteRunnable implements Runnable {
    public final UploadTaskGroup group;

    public DeleteRunnable(UploadTaskGroup taskGroup) {
        group = taskGroup;
    }

    @Override
    public final void run() {
        UploadTaskGroup.access$stopAction(group, 6);
    }
}
