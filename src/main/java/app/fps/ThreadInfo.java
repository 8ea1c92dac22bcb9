package app.fps;

public class ThreadInfo {
}
