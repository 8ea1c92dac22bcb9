/*
 * Re-exports three string resource ids from R as int constants under this package.
 */
package app.databinding3;

import com.garrovan.id.R;

/**
 * String ids of the feed module.
 */
public final class StringIds {
    public static final int empty_default = R.string.empty_default;
    public static final int failed_to_connect_network = R.string.failed_to_connect_network;
    public static final int failed_to_connect_server = R.string.failed_to_connect_server;

    /**
     * Private, so the class is never instantiated.
     */
    private StringIds() {
    }
}
