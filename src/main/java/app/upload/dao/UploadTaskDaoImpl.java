/*
 * Stores upload task records in the upload_task_infos table through Room. The constructor builds
 * three statement adapters: insert-or-replace, delete by unique_id, and full-row update. It also
 * builds a delete-all statement. Each write method runs its adapter inside its own transaction.
 * The read methods turn each cursor row back into a new UploadTaskInfo column by column, the
 * reverse of the 14-value binding the writers use. Three things must stay in step: the column
 * order in every SQL string, the bind indexes, and the cursor column names, so adding a column
 * means editing all three.
 */
package app.upload.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import java.util.ArrayList;
import java.util.List;

public final class UploadTaskDaoImpl implements UploadTaskDao {
    /**
     * Database every query and statement runs against; it also supplies the begin, mark-successful
     * and end transaction calls the write methods wrap around each adapter.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<UploadTaskInfo> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<UploadTaskInfo> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<UploadTaskInfo> updateAdapter;
    /**
     * Shared statement for emptying the table, built once and reused on each acquire.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only stores the database and builds the adapters; each adapter prepares its SQL from
     * createQuery when a statement is first acquired, not here.
     */
    public UploadTaskDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Binds fields in the order of the column list in createQuery, from index 1 for
                // unique_id to index 14 for extend_map; null strings get bindNull and numeric
                // fields are bound as longs.
                UploadTaskInfo info = (UploadTaskInfo) entity;
                if (info.getMUniqueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, info.getMUniqueId());
                }
                statement.bindLong(2, info.getMState());
                statement.bindLong(3, info.getMTotalSize());
                if (info.getMContent() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, info.getMContent());
                }
                statement.bindLong(5, info.getMCreateTime());
                statement.bindLong(6, info.getMErrCode());
                if (info.getMPubRespData() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, info.getMPubRespData());
                }
                statement.bindLong(8, info.getMTaskType());
                statement.bindLong(9, info.getMPubType());
                if (info.getMToken() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, info.getMToken());
                }
                statement.bindLong(11, info.getMVideoPart());
                // The boolean is stored as 1 for true and 0 for false; the readers below treat any
                // non-zero value as true.
                statement.bindLong(12, (long) (info.getMCompressed() ? 1 : 0));
                if (info.getMGoods() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, info.getMGoods());
                }
                if (info.getMExtendInfo() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, info.getMExtendInfo());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any existing row that would break a unique or
                // primary-key constraint and then insert this one, so inserting a task that
                // clashes overwrites the old row instead of throwing.
                return "INSERT OR REPLACE INTO `upload_task_infos` (`unique_id`,`state`,`total_size`,`content`,`create_tm`,`err_code`,`pub_resp_data`,`task_type`,`pub_type`,`token`,`video_part`,`compressed`,`goods`,`extend_map`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Only unique_id is bound, for the single placeholder of the DELETE; every other
                // field of the entity is ignored, and a null id compares against NULL, which
                // matches no row.
                UploadTaskInfo info = (UploadTaskInfo) entity;
                if (info.getMUniqueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, info.getMUniqueId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `upload_task_infos` WHERE `unique_id` = ?";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Binds the same 14 SET values in the same order as the insert adapter, then
                // repeats unique_id once more as the WHERE value.
                UploadTaskInfo info = (UploadTaskInfo) entity;
                if (info.getMUniqueId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, info.getMUniqueId());
                }
                statement.bindLong(2, info.getMState());
                statement.bindLong(3, info.getMTotalSize());
                if (info.getMContent() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, info.getMContent());
                }
                statement.bindLong(5, info.getMCreateTime());
                statement.bindLong(6, info.getMErrCode());
                if (info.getMPubRespData() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, info.getMPubRespData());
                }
                statement.bindLong(8, info.getMTaskType());
                statement.bindLong(9, info.getMPubType());
                if (info.getMToken() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, info.getMToken());
                }
                statement.bindLong(11, info.getMVideoPart());
                statement.bindLong(12, (long) (info.getMCompressed() ? 1 : 0));
                if (info.getMGoods() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, info.getMGoods());
                }
                if (info.getMExtendInfo() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, info.getMExtendInfo());
                }
                // Parameter 15 is the WHERE clause's unique_id
                if (info.getMUniqueId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, info.getMUniqueId());
                }
            }

            @Override
            public String createQuery() {
                // The row is chosen by the task's unique_id, so a task with no stored row changes
                // nothing; OR REPLACE only acts if the new values clash with another row's unique
                // or primary key, and that other row is then deleted.
                return "UPDATE OR REPLACE `upload_task_infos` SET `unique_id` = ?,`state` = ?,`total_size` = ?,`content` = ?,`create_tm` = ?,`err_code` = ?,`pub_resp_data` = ?,`task_type` = ?,`pub_type` = ?,`token` = ?,`video_part` = ?,`compressed` = ?,`goods` = ?,`extend_map` = ? WHERE `unique_id` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so running it removes every row in the table.
                return "delete from upload_task_infos";
            }
        };
    }

    /**
     * Returns the first row whose unique_id equals the argument, or null when none does; a null
     * argument is bound as SQL NULL, which equality never matches, so it also yields null.
     */
    public UploadTaskInfo findByUniqueId(String uniqueId) {
        // Takes a pooled query with one argument slot; it must go back to the pool through release
        // in the finally block below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from upload_task_infos where unique_id = ? limit 1", 1);
        if (uniqueId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uniqueId);
        }
        // Room's check that throws if this blocking read is made from inside a suspending
        // coroutine transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        UploadTaskInfo info;
        try {
            // Each index is looked up by name once, before any row is read; a lookup throws if the
            // result lacks that column.
            int uniqueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unique_id");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int totalSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_size");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_tm");
            int errCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "err_code");
            int pubRespDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pub_resp_data");
            int taskTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_type");
            int pubTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pub_type");
            int tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            int videoPartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_part");
            int compressedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compressed");
            int goodsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goods");
            int extendMapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extend_map");
            // moveToFirst returns false on an empty result, which is the no-match case.
            if (cursor.moveToFirst()) {
                info = new UploadTaskInfo();
                info.setMUniqueId(cursor.getString(uniqueIdIndex));
                info.setMState(cursor.getInt(stateIndex));
                info.setMTotalSize(cursor.getLong(totalSizeIndex));
                info.setMContent(cursor.getString(contentIndex));
                info.setMCreateTime(cursor.getLong(createTimeIndex));
                info.setMErrCode(cursor.getInt(errCodeIndex));
                info.setMPubRespData(cursor.getString(pubRespDataIndex));
                info.setMTaskType(cursor.getInt(taskTypeIndex));
                info.setMPubType(cursor.getInt(pubTypeIndex));
                info.setMToken(cursor.getString(tokenIndex));
                info.setMVideoPart(cursor.getInt(videoPartIndex));
                // Reverses the 1/0 encoding the write adapters use.
                info.setMCompressed(cursor.getInt(compressedIndex) != 0);
                info.setMGoods(cursor.getString(goodsIndex));
                info.setMExtendInfo(cursor.getString(extendMapIndex));
            } else {
                info = null;
            }
        } finally {
            // Closing the cursor and releasing the query run even if mapping a row throws, so
            // neither leaks on failure.
            cursor.close();
            query.release();
        }
        return info;
    }

    /**
     * Loads every row into a new list in the order SQLite returns them, since the query has no
     * ORDER BY; an empty table gives an empty list, never null.
     */
    public List<UploadTaskInfo> findAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from upload_task_infos", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<UploadTaskInfo> list;
        try {
            int uniqueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unique_id");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int totalSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_size");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_tm");
            int errCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "err_code");
            int pubRespDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pub_resp_data");
            int taskTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_type");
            int pubTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pub_type");
            int tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            int videoPartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_part");
            int compressedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compressed");
            int goodsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "goods");
            int extendMapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extend_map");
            // Sized from the row count so the list never has to grow while filling; for example,
            // three rows give capacity 3.
            list = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop stops after the last row.
            while (cursor.moveToNext()) {
                UploadTaskInfo info = new UploadTaskInfo();
                info.setMUniqueId(cursor.getString(uniqueIdIndex));
                info.setMState(cursor.getInt(stateIndex));
                info.setMTotalSize(cursor.getLong(totalSizeIndex));
                info.setMContent(cursor.getString(contentIndex));
                info.setMCreateTime(cursor.getLong(createTimeIndex));
                info.setMErrCode(cursor.getInt(errCodeIndex));
                info.setMPubRespData(cursor.getString(pubRespDataIndex));
                info.setMTaskType(cursor.getInt(taskTypeIndex));
                info.setMPubType(cursor.getInt(pubTypeIndex));
                info.setMToken(cursor.getString(tokenIndex));
                info.setMVideoPart(cursor.getInt(videoPartIndex));
                info.setMCompressed(cursor.getInt(compressedIndex) != 0);
                info.setMGoods(cursor.getString(goodsIndex));
                info.setMExtendInfo(cursor.getString(extendMapIndex));
                list.add(info);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the change
     * back, while the exception still reaches the caller.
     */
    @Override
    public void insertTask(UploadTaskInfo uploadTaskInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(uploadTaskInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the row keyed by the task's unique_id inside a transaction; handle's count of
     * affected rows is discarded, so deleting a task that is not stored passes silently.
     */
    @Override
    public void deleteTask(UploadTaskInfo uploadTaskInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(uploadTaskInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Overwrites the stored row with every field of the task, keyed by its unique_id; unlike
     * insertTask it never creates a row, so a task not yet inserted stays unsaved.
     */
    @Override
    public void saveTask(UploadTaskInfo uploadTaskInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(uploadTaskInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
