/*
 * Process-wide singleton that adds filters to the Chain registered for a given module in the
 * environment's StrategyRouter.
 */
package app.video;

import video.parse.Chain;
import video.parse.Filter;
import video.parse.StrategyRouter;

public class MuseDispatcher {

    public MuseEnvironment context;

    private MuseDispatcher() {

    }

    public void addListener(StrategyRouter.Module scene, Filter callback) {

        // context starts null and must be assigned before this call; a scene with no chain is
        // ignored.
        Chain chain = this.context.requestManager.chains.get(scene);
        if (chain != null) {
            chain.filters.add(callback);
        }
    }

    /**
     * single instance
     */
    public static class InstanceHolder {
        public static MuseDispatcher instance = new MuseDispatcher();

        public static MuseDispatcher getInstance() {
            return instance;
        }
    }
}
