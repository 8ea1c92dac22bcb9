package app.upload.listener;

public interface UploadObserver {
}
