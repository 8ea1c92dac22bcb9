/*
 * A task named "delay" whose execute blocks its calling thread for 500 ms; an interrupt ends the
 * wait early.
 */
package app.launcher.splash;

import base.task.Task;

public final class DelayTask extends Task {

  public DelayTask() {
    super("delay", false, 0, 6);
  }

  @Override public void execute() {
    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
