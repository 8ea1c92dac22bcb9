package app.net.timing;

public interface DownloadListener {
}
