/*
 * Kinds of video source, with UNKNOWN first and five generic EXTRA slots.
 */
package app.video;

public enum VideoSourceType {
  UNKNOWN,
  SYSTEM,
  APOLLO,
  YT_IFRAME,
  EXTRA1,
  EXTRA2,
  EXTRA3,
  EXTRA4,
  EXTRA5;

}
