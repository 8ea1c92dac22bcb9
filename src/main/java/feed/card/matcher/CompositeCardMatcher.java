/*
 * Combines several matchers into one that accepts an entity when any registered matcher accepts
 * it. Matchers are kept in a list in the order they were added. The check stops at the first
 * match, and with no matchers it rejects everything. A null entity or a null matcher throws
 * through the Kotlin null check.
 */
package feed.card.matcher;

import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CompositeCardMatcher implements CardTypeMatcher
{
    public final List<CardTypeMatcher> matchers;
    
    public CompositeCardMatcher()
    {
        matchers = new ArrayList<CardTypeMatcher>();
    }
    
    public final void addMatcher(final CardTypeMatcher cardTypeMatcher)
    {
        if (cardTypeMatcher != null) {
            this.matchers.add(cardTypeMatcher);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "aCardTypeMatcher");
        throw null;
    }
    
    @Override
    public boolean matches(final ContentEntity contentEntity)
    {
        if (contentEntity != null) {
            // Matchers added last are asked first.
            for (int n = this.matchers.size() - 1; n >= 0; --n) {
                if (this.matchers.get(n).matches(contentEntity)) {
                    return true;
                }
            }
            // Reached when the list is empty or when no matcher accepted the entity.
            return false;
        }
        Intrinsics.checkNotNullParameter(null, "contentEntity");
        throw null;
    }
}
