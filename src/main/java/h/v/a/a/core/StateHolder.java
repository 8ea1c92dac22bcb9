/*
 * Holds the handlers that share the one ReportData passed in at construction. getConfigHandler
 * creates the config handler on its first call and returns the same one afterwards. The event and
 * log handlers are created on demand by AttributionManager.
 */
package h.v.a.a.core;

import h.v.a.a.core.ActiveHandler;
import h.v.a.a.core.ConfigHandler;
import h.v.a.a.core.DauHandler;
import h.v.a.a.core.EventHandler;
import h.v.a.a.core.LogHandler;

public class StateHolder {

    public ReportData reportData;

    public EventHandler eventHandler;

    public ActiveHandler activeHandler;

    public DauHandler dauHandler;

    public ConfigHandler getConfigHandler() {
        if (configHandler == null) {
            configHandler = new ConfigHandler(reportData);
        }
        return configHandler;
    }

    public ConfigHandler configHandler;

    public LogHandler logHandler;

    public StateHolder(ReportData reportData) {
        this.reportData = reportData;
    }
}
