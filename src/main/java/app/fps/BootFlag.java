package app.fps;

public class BootFlag {
}
