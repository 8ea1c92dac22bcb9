/*
 * Data access contract for Category rows; CategoryDaoImpl implements it.
 */
package app.feed.dao;

public interface CategoryDao {
}
