/*
 * Predicate that accepts or rejects a single content entity.
 */
package feed.card.matcher;

import com.uc.alibuy.feedbase.model.ContentEntity;

public interface CardTypeMatcher
{
    boolean matches(final ContentEntity contentEntity);
}
