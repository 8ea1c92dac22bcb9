package briririx;

import app.video.VideoSourceType;
import video.parse.Filter;

/*
通过视频源类型来区分使用什么播放器来播放
 */
public interface PlayerTypeStrategy extends Filter<String, VideoSourceType> {
}
