package app.thread2;

public class ThreadUtils {
}
