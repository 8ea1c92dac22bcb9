package app.fps;

public class FrameMonitor {
}
