package briririx;

import app.video.meta.VideoMetaData;
import video.parse.Filter;
import app.video.view.PlayerControl;

/*
播放器样式,数据源设置逻辑
 */
public interface PlayerViewStrategy extends Filter<VideoMetaData, PlayerControl> {
}
