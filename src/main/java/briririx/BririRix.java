package briririx;

import com.app.video.control.PlayControlView;
import com.app.video.model.VideoMetaData;
import com.app.video.parse.Filter;

/*
给控制器数据
 */
public interface BririRix extends Filter<VideoMetaData, PlayControlView> {
}
