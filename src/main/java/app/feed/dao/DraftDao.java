/*
 * Data access contract for stored drafts; DraftDaoImpl implements it.
 */
package app.feed.dao;

public interface DraftDao {
}
