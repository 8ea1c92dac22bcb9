/*
 * Callback through which a share reports cancellation, an error with code and message, or success.
 */
package app.share.api;

/**
 * 分享结果
 */
public interface ShareResult {
    void onCancel();

    void onError(int errorCode, String errorMsg);

    void onSuccess();
}
