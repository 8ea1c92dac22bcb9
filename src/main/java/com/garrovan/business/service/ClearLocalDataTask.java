package com.garrovan.business.service;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import com.tordania.feed.model.db.AppDatabaseMgr;
import com.garrovan.business.ugc.publish.upload.dao.UploadInfoDatabase;

import app.feed.dao.ContentDaoImpl;
import app.feed.dao.DraftDaoImpl;
import app.upload.dao.UploadAtomDao;
import app.upload.dao.UploadTaskDao;
import app.upload.task.PublishArticleManager;

/** Empties the local feed and upload tables, each inside its own transaction. */
public final class ClearLocalDataTask implements Runnable {
    public static final ClearLocalDataTask instance = new ClearLocalDataTask();

    @Override
    public final void run() {
        // Order: drafts, content, upload tasks, upload atoms, then the publish manager reset. Each
        // table has its own transaction, so a failure leaves earlier tables already empty and
        // later ones untouched.
        AppDatabaseMgr mgr = AppDatabaseMgr.Companion.getInstance();
        DraftDaoImpl draftDao = (DraftDaoImpl) mgr.draftDao();
        draftDao.db.assertNotSuspendingTransaction();
        // The shared delete statement must be released on every path. On a throw, the transaction
        // ends without success and the exception stops the run.
        SupportSQLiteStatement draftStatement = draftDao.deleteAllStatement.acquire();
        draftDao.db.beginTransaction();
        FrameworkSQLiteStatement draftDelete = (FrameworkSQLiteStatement) draftStatement;
        try {
            draftDelete.b();
            // Marking success before endTransaction is what commits the delete.
            draftDao.db.setTransactionSuccessful();
        } catch (Throwable e) {
            draftDao.db.endTransaction();
            draftDao.deleteAllStatement.release(draftStatement);
            throw e;
        }
        draftDao.db.endTransaction();
        draftDao.deleteAllStatement.release(draftDelete);
        ContentDaoImpl categoryDao = (ContentDaoImpl) mgr.categoryDao();
        categoryDao.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement categoryStatement = categoryDao.deleteAllStatement.acquire();
        categoryDao.db.beginTransaction();
        FrameworkSQLiteStatement categoryDelete = (FrameworkSQLiteStatement) categoryStatement;
        try {
            categoryDelete.b();
            categoryDao.db.setTransactionSuccessful();
        } catch (Throwable e) {
            categoryDao.db.endTransaction();
            categoryDao.deleteAllStatement.release(categoryStatement);
            throw e;
        }
        categoryDao.db.endTransaction();
        categoryDao.deleteAllStatement.release(categoryDelete);
        UploadInfoDatabase database = UploadInfoDatabase.Companion.getInstance();
        UploadTaskDao taskDao = (UploadTaskDao) database.getTaskDao();
        taskDao.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement taskStatement = taskDao.deleteAllStatement.acquire();
        taskDao.db.beginTransaction();
        FrameworkSQLiteStatement taskDelete = (FrameworkSQLiteStatement) taskStatement;
        try {
            taskDelete.b();
            taskDao.db.setTransactionSuccessful();
        } catch (Throwable e) {
            taskDao.db.endTransaction();
            taskDao.deleteAllStatement.release(taskStatement);
            throw e;
        }
        taskDao.db.endTransaction();
        taskDao.deleteAllStatement.release(taskDelete);
        UploadAtomDao atomDao = (UploadAtomDao) database.getAtomDao();
        atomDao.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement atomStatement = atomDao.deleteAllStatement.acquire();
        atomDao.db.beginTransaction();
        FrameworkSQLiteStatement atomDelete = (FrameworkSQLiteStatement) atomStatement;
        try {
            atomDelete.b();
            atomDao.db.setTransactionSuccessful();
        } catch (Throwable e) {
            atomDao.db.endTransaction();
            atomDao.deleteAllStatement.release(atomStatement);
            throw e;
        }
        atomDao.db.endTransaction();
        atomDao.deleteAllStatement.release(atomDelete);
        PublishArticleManager.Companion.reset();
    }
}
