/*
 * Contract for a view that resets its controls, sets title text and reflects the playing state,
 * video metadata and source type.
 */
package app.player.youtube;

import app.video.VideoSourceType;
import app.video.meta.VideoMetaData;

public interface PlayControlView {

  void resetControls();

  void setTitle(String title);

  void updateControls(boolean playing, VideoMetaData metaData);

  void setPlayerType(VideoSourceType type);

  void setTitleText(String url);
}
