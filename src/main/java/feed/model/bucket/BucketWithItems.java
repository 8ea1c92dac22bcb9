package feed.model.bucket;

import feed.model.Category;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Bucket entry that also carries a list of categories. The list starts null and setItems stores
 * the given reference without copying it. The class has its own serialization version id and an
 * empty companion.
 */
public final class BucketWithItems extends BucketEntry
{
    public static final long serialVersionUID = -8443550600057225135L;
    public static final BucketWithItemsCompanion Companion;
    public List<Category> items;

    static {
        Companion = new BucketWithItemsCompanion(null);
    }

    public static final class BucketWithItemsCompanion
    {
        public BucketWithItemsCompanion(final DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public final List<Category> getItems()
    {
        return items;
    }

    public final void setItems(List<Category> items) {
        this.items = items;
    }
}
