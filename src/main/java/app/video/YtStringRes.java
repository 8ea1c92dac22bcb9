/*
 * Holds a single string resource ID as a literal integer instead of reading it from R.
 */
package app.video;

import com.garrovan.id.R;

public final class YtStringRes {

  public static final int ytplayer = 2131820547;
}
