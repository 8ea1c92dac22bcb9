/*
 * Apollo player variant that resets its playback state and stops on every setOptions, applies
 * scaling mode 3, and always allows seeking.
 */
package app.video.player

import android.content.Context
import android.os.Bundle
import app.player.youtube.ApolloPlayer
import com.uc.apollo.widget.VideoView

class FillVideoPlayer(context: Context) : ApolloPlayer(context) {
    override fun setOptions(videoInfo: Bundle) {
        prepared = false
        completed = false
        startSeconds = 0
        stop()
        (videoView as VideoView).setVideoScalingMode(3)
    }

    override fun canSeek(): Boolean {
        return true
    }
}
