package app.shared;

import app.core.api.TaskCallback;

public class SharedHolder {

    /**
     * Single eagerly created instance shared by every caller.
     */
    public static final SharedHolder instance = new SharedHolder();

    /**
     * Starts null; any caller may read or replace it at any time.
     */
    public TaskCallback cache;

}
