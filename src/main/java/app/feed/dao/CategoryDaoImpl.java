/*
 * Room data access for the Category table. The constructor prepares an insert adapter and a shared
 * delete statement against the given RoomDatabase. findByParentId queries the table and turns each
 * cursor row into a Category by looking up columns by name. The query acquires a pooled statement,
 * binds its argument and reads the cursor, then closes the cursor and releases the statement in a
 * finally block, even when reading throws.
 */
package app.feed.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import feed.model.Category;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CategoryDaoImpl implements CategoryDao {
    /**
     * Every adapter and query in this class runs against this handle; it is set once in the
     * constructor.
     */
    public final RoomDatabase database;

    /**
     * Writes whole Category rows; because the insert uses OR REPLACE, a row that conflicts with an
     * existing key replaces it instead of failing.
     */
    public final EntityInsertionAdapter<Category> insertionAdapter;

    /**
     * Reusable statement that deletes every Category whose parent_id equals its single bound
     * argument.
     */
    public final SharedSQLiteStatement deleteByParentIdStatement;

    public CategoryDaoImpl(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Category>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Category` (`id`,`parent_id`,`title`,`type`,`url`,`icon`,`config`) VALUES (?,?,?,?,?,?,?)";
            }

            // Placeholder positions follow the column list in createQuery, from id at 1 to config
            // at 7. A null field is bound as SQL NULL, so every placeholder is always filled.
            @Override
            public void bind(final SupportSQLiteStatement statement, final Category value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getParent_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getParent_id());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getType());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUrl());
                }
                if (value.getIcon() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getIcon());
                }
                if (value.getConfig() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getConfig());
                }
            }
        };
        this.deleteByParentIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Category  WHERE parent_id = ?";
            }
        };
    }

    /**
     * Returns every Category whose parent_id equals parentId, or an empty list when none match.
     */
    public List<Category> findByParentId(String parentId) {
        final String sql = "select * from Category WHERE parent_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // A null parentId is bound as NULL, and parent_id = NULL is never true in SQL, so the
        // result is then empty, even for rows whose parent_id is NULL.
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        // Room throws here if this blocking query is called inside a transaction started from a
        // coroutine.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Each column index is looked up by name once, before the loop; a missing column
            // throws here, before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
            // The list is sized from the row count so it does not grow while it fills.
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Category _item;
                _item = new Category();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpParent_id;
                _tmpParent_id = _cursor.getString(_cursorIndexOfParentId);
                _item.setParent_id(_tmpParent_id);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpConfig;
                _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
                _item.setConfig(_tmpConfig);
                _result.add(_item);
            }
            return _result;
        } finally {
            // On every exit path the cursor is closed and the statement goes back to Room's pool;
            // the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }
}
