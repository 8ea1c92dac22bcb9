/*
 * Runnable that stops its upload group with state 3, the state the group logs as a completed
 * upload.
 */
package app.upload.publish;

public final class FinishRunnable implements Runnable {
    public final UploadTaskGroup group;

    public FinishRunnable(UploadTaskGroup taskGroup) {
        group = taskGroup;
    }

    @Override
    public final void run() {
        UploadTaskGroup.access$stopAction(group, 3);
    }
}
