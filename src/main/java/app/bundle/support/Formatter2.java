package app.bundle.support;

/**
 * 格式化接口.
 *
 */
public interface Formatter2 {

}
