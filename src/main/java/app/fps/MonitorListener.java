package app.fps;

public interface MonitorListener {
}
