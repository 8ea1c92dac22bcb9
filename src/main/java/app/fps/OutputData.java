package app.fps;

public class OutputData {
}
