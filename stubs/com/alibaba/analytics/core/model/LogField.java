// Stand-in for the UT analytics log field names: the keys a hit map is built from.
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3, CHANNEL, APPVERSION
}
