/*
 * Names the two screen modes, normal and fullscreen.
 */
package app.video;

public enum ScreenMode {
  NORMAL,
  FULLSCREEN;

}
