/*
 * Implements TranscodeTarget by creating and exposing one Mp4Transcoder built from the Context
 * given to the constructor.
 */
package app.video.transcode;

import android.content.Context;

import audio.transcode.Mp4Transcoder;

public class TranscodeHolder implements TranscodeTarget {

    public Mp4Transcoder transcoder;

    public TranscodeHolder(Context context) {
        transcoder = new Mp4Transcoder(context);
    }


}
