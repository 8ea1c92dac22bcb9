/*
 * Bundles a preload request with its video metadata, taken from request.source, and receives parse
 * results as a ParseCallback.
 */
package video.parse.strategy;

import app.video.meta.VideoMetaData;
import video.source.PreloadRequest;

public abstract class ParseTask implements ParseCallback {
	
	public PreloadRequest request;
	public VideoMetaData source;
	public boolean finished;
	
	public ParseTask(PreloadRequest request) {
		this.request = request;
		this.source = request.source;
	}
}
