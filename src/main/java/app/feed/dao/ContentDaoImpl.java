/*
 * Room data access for the ContentEntity table, where the delete and update statements find a row
 * by the pair of id and chId. The constructor builds all statement objects up front against the
 * given database: an insert-or-replace adapter, a delete adapter, an update adapter and four
 * delete statements. Only the insert adapter, the delete adapter and two of the delete statements
 * are kept in fields. findByChId is the only query; it reads every row with a given chId into new
 * ContentEntity objects, borrowing a pooled statement that it releases in a finally block.
 */
package app.feed.dao;

import android.database.Cursor;

import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ContentDaoImpl implements ContentDao {
    /**
     * Every statement here is bound to this database; it is set once in the constructor.
     */
    public final RoomDatabase database;

    /**
     * Inserts whole ContentEntity rows and replaces any existing row that conflicts on a key.
     */
    public final EntityInsertionAdapter<ContentEntity> insertionAdapter;

    /**
     * Deletes the row that matches an entity's id and chId; the entity's other fields play no
     * part.
     */
    public final EntityDeletionOrUpdateAdapter<ContentEntity> deletionAdapter;

    /**
     * Deletes the rows of one chId whose keepType differs from the second argument, so rows with
     * that keepType survive. For chId "a" and keepType 1, rows in "a" with keepType 0 or 2 are
     * removed and rows with keepType 1 stay.
     */
    public final SharedSQLiteStatement deleteByChIdExceptKeepTypeStatement;

    /**
     * Deletes every ContentEntity row whatever its chId; the statement takes no arguments.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public ContentDaoImpl(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ContentEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ContentEntity` (`id`,`chId`,`dataType`,`keepType`,`card_type`,`biz_data`,`biz_clazz`,`user_id`,`timeStamp`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // There are nine placeholders, in column-list order. A missing nullable string is
            // bound as NULL. dataType, keepType and timeStamp are primitives, so they are always
            // bound; the two int fields are widened to long.
            @SuppressWarnings({ "unchecked", "deprecation" })
            @Override
            public void bind(final SupportSQLiteStatement statement, final ContentEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.chId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.chId);
                }
                statement.bindLong(3, value.dataType);
                statement.bindLong(4, value.keepType);
                if (value.cardType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.cardType);
                }
                if (value.bizDataJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.bizDataJson);
                }
                if (value.bizClazz == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.bizClazz);
                }
                if (value.userId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.userId);
                }
                statement.bindLong(9, value.timeStamp);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ContentEntity>(database) {
            @Override
            public String createQuery() {
                // Both key columns must match, so an entity with the right id but a different chId
                // deletes nothing.
                return "DELETE FROM `ContentEntity` WHERE `id` = ? AND `chId` = ?";
            }

            @SuppressWarnings({ "unchecked", "deprecation" })
            @Override
            public void bind(final SupportSQLiteStatement statement, final ContentEntity value) {
                // A null id or chId is bound as NULL, and = NULL never holds, so such an entity
                // deletes no row.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.chId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.chId);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<ContentEntity>(database) {
            @Override
            public String createQuery() {
                // The SET clause takes placeholders 1 to 9 and the WHERE clause takes 10 and 11.
                // OR REPLACE lets the update overwrite a row that the new key values would collide
                // with.
                return "UPDATE OR REPLACE `ContentEntity` SET `id` = ?,`chId` = ?,`dataType` = ?,`keepType` = ?,`card_type` = ?,`biz_data` = ?,`biz_clazz` = ?,`user_id` = ?,`timeStamp` = ? WHERE `id` = ? AND `chId` = ?";
            }

            @SuppressWarnings({ "unchecked", "deprecation" })
            @Override
            public void bind(final SupportSQLiteStatement statement, final ContentEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }
                if (value.chId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.chId);
                }
                statement.bindLong(3, value.dataType);
                statement.bindLong(4, value.keepType);
                if (value.cardType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.cardType);
                }
                if (value.bizDataJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.bizDataJson);
                }
                if (value.bizClazz == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.bizClazz);
                }
                if (value.userId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.userId);
                }
                statement.bindLong(9, value.timeStamp);
                // The WHERE key is bound from the entity's own id and chId, the same values
                // written at 1 and 2. The matched row keeps its key and only its other columns
                // change.
                if (value.id == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.id);
                }
                if (value.chId == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.chId);
                }
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ContentEntity WHERE chId = ?";
            }
        };
        this.deleteByChIdExceptKeepTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final StringBuilder _sql = new StringBuilder();
                _sql.append("DELETE FROM ContentEntity WHERE chId = ? AND keepType != ?");
                return _sql.toString();
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final StringBuilder _sql = new StringBuilder();
                _sql.append("DELETE FROM ContentEntity");
                return _sql.toString();
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ContentEntity WHERE id = ?";
            }
        };
    }

    /**
     * Returns every ContentEntity whose chId equals the argument, or an empty list if none match.
     * A null chId always gives an empty list, because it is bound as NULL and chId = NULL never
     * holds.
     */
    public List<ContentEntity> findByChId(String chId) {
        final String _sql = "SELECT * FROM ContentEntity WHERE chId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (chId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chId);
        }
        // Room throws here if this blocking read is called inside a transaction started from a
        // coroutine.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Each index is looked up by column name once. card_type, biz_data, biz_clazz and
            // user_id fill cardType, bizDataJson, bizClazz and userId, and a missing column throws
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChId = CursorUtil.getColumnIndexOrThrow(_cursor, "chId");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfKeepType = CursorUtil.getColumnIndexOrThrow(_cursor, "keepType");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
            final int _cursorIndexOfBizDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_data");
            final int _cursorIndexOfBizClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_clazz");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContentEntity _item;
                _item = new ContentEntity();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpChId;
                _tmpChId = _cursor.getString(_cursorIndexOfChId);
                _item.chId = _tmpChId;
                final int _tmpDataType;
                // Numeric columns are read with getInt and getLong, matching the int and long
                // fields the insert bound them from.
                _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                _item.dataType = _tmpDataType;
                final int _tmpKeepType;
                _tmpKeepType = _cursor.getInt(_cursorIndexOfKeepType);
                _item.keepType = _tmpKeepType;
                final String _tmpCardType;
                _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
                _item.cardType = _tmpCardType;
                final String _tmpBizDataJson;
                _tmpBizDataJson = _cursor.getString(_cursorIndexOfBizDataJson);
                _item.bizDataJson = _tmpBizDataJson;
                final String _tmpBizClazz;
                _tmpBizClazz = _cursor.getString(_cursorIndexOfBizClazz);
                _item.bizClazz = _tmpBizClazz;
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.userId = _tmpUserId;
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.timeStamp = _tmpTimeStamp;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement returned even when mapping a row
            // throws; the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }
}
