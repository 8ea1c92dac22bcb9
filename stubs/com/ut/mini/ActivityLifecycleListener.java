// Stand-in for the UT activity lifecycle listener type (no callbacks are called on it in this project).
package com.ut.mini;

public interface ActivityLifecycleListener {
}
