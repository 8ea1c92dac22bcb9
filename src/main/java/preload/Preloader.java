package preload;

import com.app.video.model.VideoMetaData;
import com.app.video.parse.Filter;

/**
 * 预加载器
 */
public interface Preloader extends Filter<VideoMetaData, PreloadTask> {

}
