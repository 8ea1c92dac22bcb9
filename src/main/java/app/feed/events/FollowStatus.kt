package app.feed.events

/** The viewer's relation to a user: 0 none, 1 following (2, mutual, counts as following). */
class FollowStatus {
    companion object {
        @JvmStatic
        fun isFollowing(relation: Int?): Boolean = relation != null && relation > 0
    }
}
