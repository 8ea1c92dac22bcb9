// Stand-in for the AIPC serialization error.
package lib.ipc.core.exception;

public class RenderListener extends Exception {
    public RenderListener(String message, Throwable cause) {
        super(message, cause);
    }
}
