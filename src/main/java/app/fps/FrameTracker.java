package app.fps;

public class FrameTracker {
}
