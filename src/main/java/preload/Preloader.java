package preload;

import app.video.meta.VideoMetaData;
import video.parse.Filter;

/**
 * 预加载器
 */
public interface Preloader extends Filter<VideoMetaData, PreloadTask> {

}
