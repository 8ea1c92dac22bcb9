package app.callback;

import app.http.HttpService;

/**
 * The host's main callback for the video player: it runs the player's HTTP requests (source
 * parsing, VPS). HttpFetcher is the default.
 */
public interface LogSink extends HttpService {
}
