/*
 * Replaces one channel's cached categories in a single database transaction: the rows that the
 * DAO's delete statement matches for presenter.api are removed, then the new list is inserted.
 */
package app.biz.feed.tabs;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordania.feed.model.db.AppDatabaseMgr;

import java.util.List;

import app.feed.dao.CategoryDaoImpl;
import feed.model.Category;
import io.reactivex.functions.Consumer;

/** Replaces the channel's cached categories with the ones the server sent. */
public final class CategoryCacheWriter implements Consumer<List<Category>> {
    public final CategoryPresenter presenter;

    public CategoryCacheWriter(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<Category> categories) {
        // The cast reaches CategoryDaoImpl's statement, adapter and database fields, so the delete
        // and the insert can share one transaction here.
        CategoryDaoImpl dao = (CategoryDaoImpl) AppDatabaseMgr.Companion.getInstance().categoryDao();
        SupportSQLiteStatement statement = dao.deleteByParentIdStatement.acquire();
        dao.database.beginTransaction();
        try {
            statement.bindString(1, presenter.api);
            statement.executeUpdateDelete();
            dao.insertionAdapter.insert(categories);
            // Without this mark, endTransaction rolls back both the delete and the insert, and the
            // old rows stay.
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // Released after the transaction ends, in finally, so the acquired statement is handed
            // back even when a step throws.
            dao.deleteByParentIdStatement.release(statement);
        }
    }
}
