package briririx;

import app.player.youtube.PlayControlView;
import app.video.meta.VideoMetaData;
import video.parse.Filter;

/*
给控制器数据
 */
public interface BririRix extends Filter<VideoMetaData, PlayControlView> {
}
