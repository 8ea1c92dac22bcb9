package push.channel.callback;

/**
 * 标记其他跟业务相关的解析类
 */
public interface Marker<T> {
}
