package app.upload.dao;

import android.database.Cursor;

import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;

import java.util.ArrayList;
import java.util.List;

import o.b.k.s_2;
import o.s.h_2;
import o.s.j;
import o.s.m;
import o.u.a.f;

/**
 * Reads and writes rows of upload_atom_infos. Each task's atoms share one unique_id.
 */
public final class UploadAtomDao implements UploadAtomStore {
    public final h_2 database;
    public final o.s.c<UploadAtomInfo> insertionAdapter;
    public final m deleteAllStatement;
    public final m deleteByUniqueIdStatement;

    public UploadAtomDao(h_2 database) {
        this.database = database;
        insertionAdapter = new o.s.c(database) {
            @Override
            public void bind(f statement, Object item) {
                UploadAtomInfo info = (UploadAtomInfo) item;
                if (info.getMId() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, info.getMId());
                }
                if (info.getMUniqueId() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, info.getMUniqueId());
                }
                statement.a(3, info.getMResType());
                if (info.getMPath() == null) {
                    statement.a(4);
                } else {
                    statement.a(4, info.getMPath());
                }
                statement.a(5, info.getMResult());
                if (info.getMRespData() == null) {
                    statement.a(6);
                } else {
                    statement.a(6, info.getMRespData());
                }
                statement.a(7, info.getMIndex());
                statement.a(8, info.getMFileSize());
                statement.a(9, info.getMOffset());
                if (info.getMExtendMap() == null) {
                    statement.a(10);
                } else {
                    statement.a(10, info.getMExtendMap());
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row that clashes on a unique key, so re-inserting
                // an atom updates it instead of failing.
                return "INSERT OR REPLACE INTO `upload_atom_infos` (`id`,`unique_id`,`type`,`path`,`result`,`resp_data`,`index`,`file_size`,`offset`,`extend_map`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The deletion adapter is built but never kept.
        new o.s.b(database) {
            @Override
            public void bind(f statement, Object item) {
                UploadAtomInfo info = (UploadAtomInfo) item;
                if (info.getMId() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, info.getMId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `upload_atom_infos` WHERE `id` = ?";
            }
        };
        // Clears atom rows for every task, not just one.
        deleteAllStatement = new m(database) {
            @Override
            public String createQuery() {
                return "delete from upload_atom_infos";
            }
        };
        deleteByUniqueIdStatement = new m(database) {
            @Override
            public String createQuery() {
                // Removes all atoms belonging to one task.
                return "delete from upload_atom_infos where unique_id = ?";
            }
        };
    }

    /**
     * Columns are looked up by name, so the column order of select * does not matter. The cursor
     * and query are released in finally even if reading throws.
     */
    public List<UploadAtomInfo> queryAll() {
        j query = j.a("select * from upload_atom_infos", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = o.s.p.b.a(database, query, false, null);
        List<UploadAtomInfo> list;
        try {
            int idIndex = s_2.a(cursor, "id");
            int uniqueIdIndex = s_2.a(cursor, "unique_id");
            int typeIndex = s_2.a(cursor, "type");
            int pathIndex = s_2.a(cursor, "path");
            int resultIndex = s_2.a(cursor, "result");
            int respDataIndex = s_2.a(cursor, "resp_data");
            int indexIndex = s_2.a(cursor, "index");
            int fileSizeIndex = s_2.a(cursor, "file_size");
            int offsetIndex = s_2.a(cursor, "offset");
            int extendMapIndex = s_2.a(cursor, "extend_map");
            // The list is sized to the row count. An empty table yields an empty list, never null.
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
                info.setMOffset(cursor.getInt(offsetIndex));
                info.setMExtendMap(cursor.getString(extendMapIndex));
                list.add(info);
            }
        } finally {
            cursor.close();
            query.b();
        }
        return list;
    }

    /**
     * A null uniqueId binds NULL. Since unique_id = NULL is never true in SQL, nothing is deleted
     * in that case.
     */
    public void deleteByUniqueId(String uniqueId) {
        database.assertNotSuspendingTransaction();
        f statement = deleteByUniqueIdStatement.acquire();
        if (uniqueId == null) {
            statement.a(1);
        } else {
            statement.a(1, uniqueId);
        }
        // The delete runs in its own transaction. On failure the transaction is ended and the
        // statement released before rethrowing, so the statement is returned on both paths.
        database.beginTransaction();
        o.u.a.g.f frameworkStatement = (o.u.a.g.f) statement;
        try {
            frameworkStatement.b();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            database.endTransaction();
            deleteByUniqueIdStatement.release(statement);
            throw e;
        }
        database.endTransaction();
        deleteByUniqueIdStatement.release(frameworkStatement);
    }

    /**
     * All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
     * and none of the rows are kept.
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
     * A null uniqueId binds NULL and returns an empty list, since equality with NULL is never
     * true.
     */
    public List<UploadAtomInfo> queryByUniqueId(String uniqueId) {
        j query = j.a("select * from upload_atom_infos where unique_id = ?", 1);
        if (uniqueId == null) {
            query.a(1);
        } else {
            query.a(1, uniqueId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = o.s.p.b.a(database, query, false, null);
        List<UploadAtomInfo> list;
        try {
            int idIndex = s_2.a(cursor, "id");
            int uniqueIdIndex = s_2.a(cursor, "unique_id");
            int typeIndex = s_2.a(cursor, "type");
            int pathIndex = s_2.a(cursor, "path");
            int resultIndex = s_2.a(cursor, "result");
            int respDataIndex = s_2.a(cursor, "resp_data");
            int indexIndex = s_2.a(cursor, "index");
            int fileSizeIndex = s_2.a(cursor, "file_size");
            int offsetIndex = s_2.a(cursor, "offset");
            int extendMapIndex = s_2.a(cursor, "extend_map");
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
                info.setMOffset(cursor.getInt(offsetIndex));
                info.setMExtendMap(cursor.getString(extendMapIndex));
                list.add(info);
            }
        } finally {
            cursor.close();
            query.b();
        }
        return list;
    }
}
