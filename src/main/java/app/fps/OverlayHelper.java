package app.fps;

public class OverlayHelper {
}
