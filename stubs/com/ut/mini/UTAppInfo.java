// Stand-in for the UT app-info callback: the channel and app version the host reports to analytics.
package com.ut.mini;

public interface UTAppInfo {
    String getChannel();

    String getAppVersion();
}
