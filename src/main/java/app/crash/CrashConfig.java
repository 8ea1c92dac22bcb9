package app.crash;

/**
 * Crash handling settings. The exit listener runs before CrashHandler.exitWithRestart ends the
 * process; by default it does nothing.
 */
public final class CrashConfig {
    public static final CrashConfig instance = new CrashConfig();

    public interface ExitListener {
        void onExit();
    }

    public ExitListener exitListener = new ExitListener() {
        @Override
        public void onExit() {
        }
    };

    public ExitListener getExitListener() {
        return exitListener;
    }
}
