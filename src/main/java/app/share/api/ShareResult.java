package app.share.api;

/**
 * 分享结果
 */
public interface ShareResult {
}
