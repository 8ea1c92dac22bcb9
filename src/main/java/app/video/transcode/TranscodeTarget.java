/*
 * Empty interface declaring no methods; TranscodeHolder implements it.
 */
package app.video.transcode;

public interface TranscodeTarget {

}
