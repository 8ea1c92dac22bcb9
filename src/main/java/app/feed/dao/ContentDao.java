/*
 * Data access contract for ContentEntity rows; ContentDaoImpl implements it.
 */
package app.feed.dao;

public interface ContentDao {
}
