package push.channel.storage;

/**
 * 设置存储接口
 */
public interface SettingsStore {

}
