/*
 * Times one step from construction until markSuccess or markFailure, using elapsed realtime.
 * success stays null while the step runs. toString prints "-1", "1" or "0", a dot, then the
 * duration, for example "1.42".
 */
package app.net.timing;

import android.os.SystemClock;

public final class TimedStep {
  public Boolean success;
  public long startMs;
  public long durationMs;
  public TimedStep() {
    this.startMs = SystemClock.elapsedRealtime();
  }

  public final boolean isFinished() {
    return success != null;
  }

  public final void markFailure() {
    success = false;
    durationMs = SystemClock.elapsedRealtime() - startMs;
  }

  public final void markSuccess() {
    success = true;
    durationMs = SystemClock.elapsedRealtime() - startMs;
  }

  @Override
  public String toString() {
    // A step that is still running prints its status as -1 with a duration of 0.
    String status = success == null ? "-1" : (success == true ? "1" : "0");
    return status + "." + durationMs;
  }
}
