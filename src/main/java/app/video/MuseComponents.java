/*
 * Plain holder for the callbacks and environment config a host hands to MuseEnvironment, which
 * installs each one into a global slot.
 */
package app.video;

import app.callback.ConfigSink;
import app.callback.EnvConfig;
import app.callback.LogSink;
import app.log.Logger;

public class MuseComponents {

    public LogSink mainCallback;

    public ConfigSink statistics;

    public app.sdk.stat.StatListener dataSink;

    public Logger.LogListener logger;

    public EnvConfig environment;  //environment config

}
