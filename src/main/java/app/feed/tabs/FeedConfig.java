package app.feed.tabs;

import java.util.Map;

import feed.card.matcher.CompositeCardMatcher;

/**
 * The card setup of one list: the card class for each card type, the matcher that keeps the
 * entities a list can show, and the transformer class for each list data type.
 */
public class FeedConfig {
    public Map<String, Class> cardTypes;
    public CompositeCardMatcher matcher;
    public Map<Integer, Class> transformers;
}
