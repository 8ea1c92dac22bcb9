/*
 * Reads and writes upload atom rows in the upload_atom_infos table through Room. Each
 * UploadAtomInfo maps to one row of ten columns. The insertion adapter binds the object's fields
 * to those columns in a fixed order, and both query methods read them back by column name into new
 * UploadAtomInfo objects. Writes run inside a transaction on the shared RoomDatabase, and each
 * public method first asserts it is not running inside a suspending transaction.
 */
package app.upload.dao;

import android.database.Cursor;

import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UploadAtomDao implements UploadAtomStore {
    /**
     * Shared database that supplies the connection, transactions and compiled statements for every
     * method here.
     */
    public final RoomDatabase database;
    /**
     * Binds one UploadAtomInfo to the ten placeholders of an INSERT OR REPLACE, so a row that
     * conflicts with an existing key replaces that row instead of failing.
     */
    public final androidx.room.EntityInsertionAdapter<UploadAtomInfo> insertionAdapter;
    /**
     * Empties the whole table when executed; SharedSQLiteStatement keeps one compiled statement
     * for reuse between acquire and release.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Compiled delete keyed on unique_id, acquired, bound and released by deleteByUniqueId.
     */
    public final SharedSQLiteStatement deleteByUniqueIdStatement;

    public UploadAtomDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new androidx.room.EntityInsertionAdapter(database) {
            // Placeholder positions 1 to 10 follow the column list in createQuery, so adding or
            // reordering a column means changing both. Nullable string fields are bound as SQL
            // NULL because bindString does not take null, while numeric fields are bound directly.
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                UploadAtomInfo info = (UploadAtomInfo) item;
                if (info.getMId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, info.getMId());
                }
                if (info.getMUniqueId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, info.getMUniqueId());
                }
                statement.bindLong(3, info.getMResType());
                if (info.getMPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, info.getMPath());
                }
                statement.bindLong(5, info.getMResult());
                if (info.getMRespData() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, info.getMRespData());
                }
                statement.bindLong(7, info.getMIndex());
                statement.bindLong(8, info.getMFileSize());
                statement.bindLong(9, info.getMOffset());
                if (info.getMExtendMap() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, info.getMExtendMap());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `upload_atom_infos` (`id`,`unique_id`,`type`,`path`,`result`,`resp_data`,`index`,`file_size`,`offset`,`extend_map`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The deletion adapter is built but never kept.
        new androidx.room.EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                UploadAtomInfo info = (UploadAtomInfo) item;
                if (info.getMId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, info.getMId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `upload_atom_infos` WHERE `id` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from upload_atom_infos";
            }
        };
        deleteByUniqueIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from upload_atom_infos where unique_id = ?";
            }
        };
    }

    /**
     * Loads every row of the table, and an empty table gives an empty list rather than null. The
     * cursor is closed and the pooled query released in finally, even when a column lookup throws.
     */
    public List<UploadAtomInfo> queryAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from upload_atom_infos", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<UploadAtomInfo> list;
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if any of the ten columns is absent from the result.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int uniqueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unique_id");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int resultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            int respDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resp_data");
            int indexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "index");
            int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
            int offsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offset");
            int extendMapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extend_map");
            // The list is sized by row count, so 3 rows start it with capacity 3 and no regrowth.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UploadAtomInfo info = new UploadAtomInfo();
                info.setMId(cursor.getString(idIndex));
                info.setMUniqueId(cursor.getString(uniqueIdIndex));
                info.setMResType(cursor.getInt(typeIndex));
                info.setMPath(cursor.getString(pathIndex));
                info.setMResult(cursor.getInt(resultIndex));
                info.setMRespData(cursor.getString(respDataIndex));
                info.setMIndex(cursor.getInt(indexIndex));
                info.setMFileSize(cursor.getLong(fileSizeIndex));
                info.setMOffset(cursor.getLong(offsetIndex));
                info.setMExtendMap(cursor.getString(extendMapIndex));
                list.add(info);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Deletes every row sharing one unique id in its own transaction. A null id binds NULL, and
     * since unique_id = NULL is never true in SQL, nothing is deleted. On failure the transaction
     * ends without being marked successful, so it rolls back, and the statement is released before
     * the error is rethrown.
     */
    public void deleteByUniqueId(String uniqueId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByUniqueIdStatement.acquire();
        if (uniqueId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, uniqueId);
        }
        // The statement is bound before the transaction opens; the transaction wraps only the
        // execute step.
        database.beginTransaction();
        androidx.sqlite.db.SupportSQLiteStatement frameworkStatement = statement;
        try {
            frameworkStatement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            database.endTransaction();
            deleteByUniqueIdStatement.release(statement);
            throw e;
        }
        // On success the transaction commits here, and the statement is handed back so the next
        // acquire can reuse it.
        database.endTransaction();
        deleteByUniqueIdStatement.release(frameworkStatement);
    }

    /**
     * Writes the whole list in one transaction. If any row fails, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of this call. An empty list commits a
     * transaction that changes nothing.
     */
    public void insertAll(List<UploadAtomInfo> atomInfos) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(atomInfos);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Loads the rows for one unique id, mapping columns the same way as queryAll. Passing null
     * binds NULL, which matches no row, so the result is an empty list.
     */
    public List<UploadAtomInfo> queryByUniqueId(String uniqueId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from upload_atom_infos where unique_id = ?", 1);
        if (uniqueId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uniqueId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        List<UploadAtomInfo> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int uniqueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unique_id");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int resultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            int respDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resp_data");
            int indexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "index");
            int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
            int offsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "offset");
            int extendMapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extend_map");
            // The query has no ORDER BY, so callers get rows in whatever order SQLite returns them
            // and should not rely on it.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UploadAtomInfo info = new UploadAtomInfo();
                info.setMId(cursor.getString(idIndex));
                info.setMUniqueId(cursor.getString(uniqueIdIndex));
                info.setMResType(cursor.getInt(typeIndex));
                info.setMPath(cursor.getString(pathIndex));
                info.setMResult(cursor.getInt(resultIndex));
                info.setMRespData(cursor.getString(respDataIndex));
                info.setMIndex(cursor.getInt(indexIndex));
                info.setMFileSize(cursor.getLong(fileSizeIndex));
                info.setMOffset(cursor.getLong(offsetIndex));
                info.setMExtendMap(cursor.getString(extendMapIndex));
                list.add(info);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
