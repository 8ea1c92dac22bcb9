/*
 * Plain pairing of a SourcePreloadManager and a StrategyRouter, both stored as given, with no
 * behaviour of its own.
 */
package app.video.meta;

import video.parse.StrategyRouter;
import video.source.SourcePreloadManager;

public class VideoBinding {

    public SourcePreloadManager view;

    public StrategyRouter owner;

    public VideoBinding(SourcePreloadManager view, StrategyRouter owner) {
        this.view = view;
        this.owner = owner;
    }
}
