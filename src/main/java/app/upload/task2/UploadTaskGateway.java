/*
 * Marker interface with no members, implemented by UploadTaskManager.
 */
package app.upload.task2;

public interface UploadTaskGateway {
}
