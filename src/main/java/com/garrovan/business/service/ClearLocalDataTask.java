/*
 * Wipes the draft, content, upload task and upload atom tables, in that order, then removes the
 * publish cache files. Every table goes through the same steps: a Room check, acquiring its shared
 * delete-all statement, beginning a transaction, running the delete, marking success, ending the
 * transaction and releasing the statement. If a step throws, its transaction ends without success,
 * so that delete is rolled back, the statement is released and the exception propagates. Later
 * tables and the cache are then left untouched, while tables already emptied stay empty.
 */
package com.garrovan.business.service;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordania.feed.model.db.AppDatabaseMgr;
import com.garrovan.business.ugc.publish.upload.dao.UploadInfoDatabase;

import app.feed.dao.ContentDaoImpl;
import app.feed.dao.DraftDaoImpl;
import app.upload.dao.UploadAtomDao;
import app.upload.dao.UploadTaskDaoImpl;
import app.upload.task.PublishArticleManager;

/** Empties the local feed and upload tables, each inside its own transaction, then the publish cache. */
public final class ClearLocalDataTask implements Runnable {
    public static final ClearLocalDataTask instance = new ClearLocalDataTask();

    @Override
    public final void run() {
        AppDatabaseMgr mgr = AppDatabaseMgr.Companion.getInstance();
        DraftDaoImpl draftDao = (DraftDaoImpl) mgr.draftDao();
        // Room check that fails when called inside a suspending transaction.
        draftDao.database.assertNotSuspendingTransaction();
        // The delete-all statement is shared, so every acquire is paired with one release on both
        // the success and the failure path.
        SupportSQLiteStatement draftStatement = draftDao.deleteAllStatement.acquire();
        draftDao.database.beginTransaction();
        SupportSQLiteStatement draftDelete = draftStatement;
        try {
            draftDelete.executeUpdateDelete();
            draftDao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            draftDao.database.endTransaction();
            draftDao.deleteAllStatement.release(draftStatement);
            throw e;
        }
        draftDao.database.endTransaction();
        draftDao.deleteAllStatement.release(draftDelete);
        ContentDaoImpl contentDao = (ContentDaoImpl) mgr.contentEntityDao();
        contentDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement contentStatement = contentDao.deleteAllStatement.acquire();
        contentDao.database.beginTransaction();
        SupportSQLiteStatement contentDelete = contentStatement;
        try {
            contentDelete.executeUpdateDelete();
            contentDao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            contentDao.database.endTransaction();
            contentDao.deleteAllStatement.release(contentStatement);
            throw e;
        }
        contentDao.database.endTransaction();
        contentDao.deleteAllStatement.release(contentDelete);
        // The upload tables sit in a separate database, so their deletes commit separately from
        // the feed tables.
        UploadInfoDatabase database = UploadInfoDatabase.Companion.getInstance();
        UploadTaskDaoImpl taskDao = (UploadTaskDaoImpl) database.getTaskDao();
        taskDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement taskStatement = taskDao.deleteAllStatement.acquire();
        taskDao.database.beginTransaction();
        SupportSQLiteStatement taskDelete = taskStatement;
        try {
            taskDelete.executeUpdateDelete();
            taskDao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            taskDao.database.endTransaction();
            taskDao.deleteAllStatement.release(taskStatement);
            throw e;
        }
        taskDao.database.endTransaction();
        taskDao.deleteAllStatement.release(taskDelete);
        UploadAtomDao atomDao = (UploadAtomDao) database.getAtomDao();
        atomDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement atomStatement = atomDao.deleteAllStatement.acquire();
        atomDao.database.beginTransaction();
        SupportSQLiteStatement atomDelete = atomStatement;
        try {
            atomDelete.executeUpdateDelete();
            atomDao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            atomDao.database.endTransaction();
            atomDao.deleteAllStatement.release(atomStatement);
            throw e;
        }
        atomDao.database.endTransaction();
        atomDao.deleteAllStatement.release(atomDelete);
        // Cache files are removed only after all four deletes have committed.
        PublishArticleManager.companion.clearCacheFiles();
    }
}
