package app.fps;

public class MonitorCore {
}
