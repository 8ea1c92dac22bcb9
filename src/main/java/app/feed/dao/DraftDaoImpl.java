/*
 * Stores UploadPost drafts in the Draft table through Room statements built in the constructor,
 * and reads them back with findAll and findById. Plain fields go into columns with other names:
 * tag into _id, subtitle into content, timestamp into updateTime and remark into privacy. The
 * media list, goods list and topic are turned into JSON text by the three converters on write and
 * parsed back by the same converters on read. Both read methods use the same column mapping and
 * release their pooled statement in a finally block.
 */
package app.feed.dao;

import android.database.Cursor;

import com.tordania.feed.model.entity.UploadGoodsInfo;
import com.tordania.feed.model.entity.UploadMediaInfo;
import com.tordania.feed.model.entity.UploadTopicInfo;

import java.util.ArrayList;
import java.util.List;

import app.feed.converter.UploadGoodsConverter;
import app.feed.converter.UploadMediaConverter;
import app.feed.converter.UploadTopicConverter;
import feed.model.UploadPost;
import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DraftDaoImpl implements DraftDao {
    /**
     * Every statement and query in this class runs against this database.
     */
    public final RoomDatabase database;

    /**
     * Inserts a whole draft and replaces any existing draft that conflicts on a key.
     */
    public final EntityInsertionAdapter<UploadPost> insertionAdapter;

    /**
     * Removes every draft; the statement takes no arguments.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Removes the draft whose _id equals its single bound argument.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    public DraftDaoImpl(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UploadPost>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Draft` (`_id`,`content`,`updateTime`,`mediaResourceList`,`goodsInfoList`,`topicInfo`,`privacy`) VALUES (?,?,?,?,?,?,?)";
            }

            // Placeholders follow the column list: tag fills _id at 1 and remark fills privacy at
            // 7. The three object fields are first turned into JSON, and that text is bound at 4,
            // 5 and 6.
            @SuppressWarnings({ "unchecked", "deprecation" })
            @Override
            public void bind(final SupportSQLiteStatement statement, final UploadPost value) {
                if (value.tag == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.tag);
                }
                if (value.subtitle == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.subtitle);
                }
                // timestamp is a primitive long and is always bound, so this path never leaves
                // updateTime NULL.
                statement.bindLong(3, value.timestamp);
                final List<UploadMediaInfo> _tmp;
                _tmp = value.getMediaList();
                final String _tmp_1;
                _tmp_1 = UploadMediaConverter.companion.toJson(_tmp);
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                final List<UploadGoodsInfo> _tmp_2;
                _tmp_2 = value.getGoodsList();
                final String _tmp_3;
                _tmp_3 = UploadGoodsConverter.companion.toJson(_tmp_2);
                if (_tmp_3 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_3);
                }
                final UploadTopicInfo _tmp_4;
                _tmp_4 = value.getTopicInfo();
                final String _tmp_5;
                // The topic converter turns a null topic into an empty string, so column 6 then
                // holds an empty string rather than NULL.
                _tmp_5 = UploadTopicConverter.companion.toJson(_tmp_4);
                if (_tmp_5 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_5);
                }
                if (value.remark == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.remark);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<UploadPost>(database) {
            @Override
            public String createQuery() {
                // A draft is deleted by _id alone, bound from the entity's tag.
                return "DELETE FROM `Draft` WHERE `_id` = ?";
            }

            @SuppressWarnings({ "unchecked", "deprecation" })
            @Override
            public void bind(final SupportSQLiteStatement statement, final UploadPost value) {
                if (value.tag == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.tag);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM Draft");
                return sb.toString();
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM Draft where _id = ?");
                return sb.toString();
            }
        };
    }

    /**
     * Returns all drafts, newest first by updateTime: stored times 100, 300 and 200 come back in
     * the order 300, 200, 100. An empty table gives an empty list.
     */
    public List<UploadPost> findAll() {
        final String _sql = "select * from Draft order by updateTime desc";
        // The count is zero because this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up once by name; each variable is named for the UploadPost
            // field it fills, not for its column.
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfMediaList = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaResourceList");
            final int _cursorIndexOfGoodsList = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsInfoList");
            final int _cursorIndexOfTopicInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "topicInfo");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
            // The list is sized from the row count so it does not grow while it fills.
            final List<UploadPost> _result = new ArrayList<UploadPost>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UploadPost _item;
                _item = new UploadPost();
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.setTag(_tmpTag);
                final String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                _item.subtitle = _tmpSubtitle;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
                final List<UploadMediaInfo> _tmpMediaList;
                final String _tmp;
                // JSON columns are parsed by the same converters that wrote them, so the stored
                // format and the parser stay in step. A change to a converter affects both writing
                // and reading.
                _tmp = _cursor.getString(_cursorIndexOfMediaList);
                _tmpMediaList = UploadMediaConverter.companion.fromJson(_tmp);
                _item.mediaList = _tmpMediaList;
                final List<UploadGoodsInfo> _tmpGoodsList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfGoodsList);
                _tmpGoodsList = UploadGoodsConverter.companion.fromJson(_tmp_1);
                _item.goodsList = _tmpGoodsList;
                final UploadTopicInfo _tmpTopicInfo;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfTopicInfo);
                _tmpTopicInfo = UploadTopicConverter.companion.fromJson(_tmp_2);
                _item.topicInfo = _tmpTopicInfo;
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item.remark = _tmpRemark;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Returns the draft whose _id equals id, or null when there is none. A null id is bound as
     * NULL, and _id = NULL never holds, so it also gives null.
     */
    public UploadPost findById(String id) {
        // limit 1 returns at most one row, so a single moveToFirst is enough and no loop is
        // needed.
        final String sql = "select * from Draft where _id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Room throws here if this blocking read is called inside a transaction started from a
        // coroutine.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfMediaList = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaResourceList");
            final int _cursorIndexOfGoodsList = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsInfoList");
            final int _cursorIndexOfTopicInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "topicInfo");
            final int _cursorIndexOfRemark =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
            final UploadPost _result;
            // On an empty cursor moveToFirst returns false, which leads to the null result below.
            if (_cursor.moveToFirst()) {
                _result = new UploadPost();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfTag);
                _result.setTag(_tmpId);
                final String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                _result.subtitle = _tmpSubtitle;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.timestamp = _tmpTimestamp;
                final List<UploadMediaInfo> _tmpMediaList;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfMediaList);
                _tmpMediaList = UploadMediaConverter.companion.fromJson(_tmp);
                _result.mediaList = _tmpMediaList;
                final List<UploadGoodsInfo> _tmpGoodsList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfGoodsList);
                _tmpGoodsList = UploadGoodsConverter.companion.fromJson(_tmp_1);
                _result.goodsList = _tmpGoodsList;
                final UploadTopicInfo _tmpTopicInfo;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfTopicInfo);
                _tmpTopicInfo = UploadTopicConverter.companion.fromJson(_tmp_2);
                _result.topicInfo = _tmpTopicInfo;
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _result.remark = _tmpRemark;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to Room's pool on every path,
            // including when a converter throws while parsing.
            _cursor.close();
            _statement.release();
        }
    }
}
