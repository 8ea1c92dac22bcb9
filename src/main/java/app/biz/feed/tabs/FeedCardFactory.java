package app.biz.feed.tabs;

import app.card.CardViewFactory;
import feed.config.FeedCardRegistry;

/** The feed lists' card factory: it knows FeedCardRegistry's card types from the start. */
public class FeedCardFactory extends CardViewFactory {
    @SuppressWarnings("unchecked")
    public FeedCardFactory() {
        registerCardViews((java.util.Map) FeedCardRegistry.FACTORY.create().cardTypes);
    }
}
