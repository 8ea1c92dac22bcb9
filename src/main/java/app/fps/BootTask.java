package app.fps;

public class BootTask {
}
