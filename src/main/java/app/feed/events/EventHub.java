/*
 * Keeps three static registries, each a ConcurrentHashMap from an id to a set of listeners: item
 * like listeners, user follow listeners and article action listeners. Callers register with the
 * add methods or the static addListener overloads. They must remove the same listener under the
 * same id to stop receiving events. Item and article events are queued onto the Android main
 * thread through RxAndroid, while user relation changes and follow errors are delivered at once on
 * the calling thread. The maps are created in the static initializer together with the Companion
 * instance.
 */
package app.feed.events;

import com.garrovan.model.entity.User;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches item, user relation and article events to the listeners registered for an id.
 */
public final class EventHub {
    public static final Companion Companion;

    /**
     * Unlike the other two maps this field is not final; ItemUpdateNotifier and the item methods
     * read whatever map it holds at the time of the call.
     */
    public static ConcurrentHashMap<String, Set<ArticleLikeListener>> itemListeners;
    public static final ConcurrentHashMap<String, Set<FollowListener>> userListeners;
    public static final ConcurrentHashMap<String, Set<ArticleActionListener>> articleListeners;

    public static final class Companion {
        public Companion(final DefaultConstructorMarker marker) {
        }

        /**
         * Creates the id's set on first use with a get followed by a put, so a later add for the
         * same id reuses it. Adding a listener that is already in the set leaves it unchanged.
         */
        public final void addItemListener(final String itemId, final ArticleLikeListener listener) {
            Intrinsics.checkParameterIsNotNull(itemId, "itemId");
            Intrinsics.checkParameterIsNotNull(listener, "listener");

            Set<ArticleLikeListener> set = EventHub.itemListeners.get(itemId);
            if (set == null) {
                // androidx ArraySet iterates in hash-code order rather than registration order, so
                // listeners should not depend on being called in the order they were added.
                set = new androidx.collection.ArraySet<ArticleLikeListener>();
                EventHub.itemListeners.put(itemId, set);
            }
            set.add(listener);
        }

        /**
         * Removing from an unknown id, or removing a listener that was never added, does nothing;
         * an emptied set stays in the map under its id.
         */
        public final void removeItemListener(final String itemId, final ArticleLikeListener listener) {
            Intrinsics.checkParameterIsNotNull(itemId, "itemId");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            Set<ArticleLikeListener> set = EventHub.itemListeners.get(itemId);
            if (set == null) return;
            set.remove(listener);
        }

        /**
         * Only hands a Runnable to io.reactivex.android.schedulers.AndroidSchedulers.mainThread(). Listeners are looked up when it runs, so a
         * listener added or removed after posting but before it runs is already taken into
         * account.
         */
        public final void postItemUpdate(final ItemEvent itemEvent) {
            Intrinsics.checkParameterIsNotNull(itemEvent, "itemId");
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new ItemUpdateNotifier(itemEvent));
        }

        public final void addUserListener(final String userId, final FollowListener listener) {
            Intrinsics.checkParameterIsNotNull(userId, "userId");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            Set<FollowListener> set = EventHub.userListeners.get(userId);
            if (set == null) {
                set = new androidx.collection.ArraySet<FollowListener>();
                EventHub.userListeners.put(userId, set);
            }
            set.add(listener);
        }

        public final void removeUserListener(final String userId, final FollowListener listener) {
            Intrinsics.checkParameterIsNotNull(userId, "userId");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            Set<FollowListener> set = EventHub.userListeners.get(userId);
            if (set == null) return;
            set.remove(listener);
        }

        /**
         * Delivers synchronously on the calling thread, unlike the item and article posts, so
         * listeners must be ready for whatever thread calls this.
         */
        public final void updateUserRelation(final String userId, final int relation) {
            Intrinsics.checkParameterIsNotNull(userId, "userId");
            Set<FollowListener> set = EventHub.userListeners.get(userId);
            final User user = new User();
            user.setId(userId);
            user.setRelation(relation);
            if (set == null) return;
            for (FollowListener listener : set) {
                listener.onFollowChanged(userId, relation);
            }
        }

        /**
         * Passes the failed relation value and the Throwable to each follow listener of userId,
         * also synchronously on the caller's thread; an id with no listeners is a no-op.
         */
        public final void notifyUserError(final String userId, final int relation, final Throwable e) {
            Intrinsics.checkParameterIsNotNull(userId, "userId");
            Intrinsics.checkParameterIsNotNull(e, "e");
            Set<FollowListener> set = EventHub.userListeners.get(userId);
            if (set == null) return;
            for (FollowListener listener : set) {
                listener.onFollowFailed(userId, relation, e);
            }
        }

        /**
         * Uses the same lazy set creation and duplicate handling as addItemListener, keyed by
         * article id.
         */
        public final void addArticleListener(final String articleId, final ArticleActionListener listener) {
            Intrinsics.checkParameterIsNotNull(articleId, "articleId");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            Set<ArticleActionListener> set = EventHub.articleListeners.get(articleId);
            if (set == null) {
                set = new androidx.collection.ArraySet<ArticleActionListener>();
                EventHub.articleListeners.put(articleId, set);
            }
            set.add(listener);
        }

        public final void removeArticleListener(final String articleId, final ArticleActionListener listener) {
            Intrinsics.checkParameterIsNotNull(articleId, "articleId");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            Set<ArticleActionListener> set = EventHub.articleListeners.get(articleId);
            if (set == null) return;
            set.remove(listener);
        }

        /**
         * Captures articleId and relation now and looks the listeners up only when the Runnable
         * runs on the main thread.
         */
        public final void postArticleRelation(final String articleId, final int relation) {
            Intrinsics.checkParameterIsNotNull(articleId, "articleId");
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new ArticleRelationNotifier(articleId, relation));
        }

        /**
         * Looks listeners up by itemEvent.id and passes them the like status and count.
         */
        private static final class ItemUpdateNotifier implements Runnable {

            private final ItemEvent itemEvent;

            ItemUpdateNotifier(final ItemEvent itemEvent) {
                this.itemEvent = itemEvent;
            }

            @Override
            public final void run() {
                // Each listener receives only likeStatus and likeCount, not the id, so a listener
                // registered for several ids cannot tell from the call alone which one changed.
                Set<ArticleLikeListener> set = EventHub.itemListeners.get(this.itemEvent.id);
                if (set == null) return;
                for (ArticleLikeListener listener : set) {
                    listener.onLikeChanged(itemEvent.likeStatus, itemEvent.likeCount);
                }
            }
        }

        /**
         * Carries articleId and the comment count (relation) unchanged to every
         * ArticleActionListener registered for articleId when run.
         */
        private static final class ArticleRelationNotifier implements Runnable {

            private final String articleId;

            private final int relation;

            ArticleRelationNotifier(final String articleId, final int relation) {
                this.articleId = articleId;
                this.relation = relation;
            }

            @Override
            public final void run() {
                Set<ArticleActionListener> set = EventHub.articleListeners.get(this.articleId);
                if (set == null) return;
                for (ArticleActionListener listener : set) {
                    listener.onCommentCountChanged(this.articleId, this.relation);
                }
            }
        }
    }

    // Static forms of the Companion calls, for Kotlin callers.
    public static void addListener(String userId, FollowListener listener) {
        // Overload resolution picks the registry from the listener's compile-time type, so an
        // argument whose static type implements more than one of these listener interfaces makes
        // the call ambiguous.
        Companion.addUserListener(userId, listener);
    }

    public static void addListener(String itemId, ArticleLikeListener listener) {
        Companion.addItemListener(itemId, listener);
    }

    public static void addListener(String articleId, ArticleActionListener listener) {
        Companion.addArticleListener(articleId, listener);
    }

    public static void removeListener(String userId, FollowListener listener) {
        Companion.removeUserListener(userId, listener);
    }

    public static void removeListener(String itemId, ArticleLikeListener listener) {
        Companion.removeItemListener(itemId, listener);
    }

    public static void removeListener(String articleId, ArticleActionListener listener) {
        Companion.removeArticleListener(articleId, listener);
    }

    static {
        // Companion is assigned before the maps, but its methods touch the maps only when called,
        // by which time the whole initializer has run.
        Companion = new Companion((DefaultConstructorMarker)null);
        itemListeners = new ConcurrentHashMap<String, Set<ArticleLikeListener>>();
        userListeners = new ConcurrentHashMap<String, Set<FollowListener>>();
        articleListeners = new ConcurrentHashMap<String, Set<ArticleActionListener>>();
    }
}
