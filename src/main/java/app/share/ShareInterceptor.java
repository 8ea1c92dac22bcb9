package app.share;

/**
 * Pre-hook a caller may give a share (IShare.setShareInterceptor); the strategies take it and call
 * nothing on it.
 */
public interface ShareInterceptor {
}
