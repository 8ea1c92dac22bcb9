package app.fps;

public class ScoreCalculator {
}
