package app.fps;

public class PerfConfig {
}
