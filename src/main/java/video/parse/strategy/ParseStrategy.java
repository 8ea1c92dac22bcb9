package video.parse.strategy;

import app.video.meta.VideoMetaData;
import video.parse.Filter;

/**
 * <h1>两个功能</h1>
 * <ol>
 *     <li>判断能不能处理该事件</li>
 *     <li>处理事件</li>
 * </ol>
 */
public interface ParseStrategy extends Filter<VideoMetaData, ParseTask> {

	
}
