/*
 * Reads the category table on subscribe, using the presenter's api value as the parent id, and
 * then completes. The read runs on whatever scheduler the subscription is placed on.
 */
package app.biz.feed.tabs;

import com.tordania.feed.model.db.AppDatabaseMgr;

import java.util.List;

import app.feed.dao.CategoryDaoImpl;
import feed.model.Category;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** Emits the channel's cached categories, or nothing when none are cached. */
public final class CacheCategoriesOnSubscribe implements ObservableOnSubscribe<List<Category>> {
    public final CategoryPresenter presenter;

    public CacheCategoriesOnSubscribe(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<List<Category>> emitter) {
        // The DAO is cast to CategoryDaoImpl, so any other DAO implementation fails here.
        CategoryDaoImpl dao = (CategoryDaoImpl) AppDatabaseMgr.Companion.getInstance().categoryDao();
        List<Category> categories = dao.findByParentId(presenter.api);
        // An empty result emits no list, so the subscriber sees only completion.
        if (!categories.isEmpty()) {
            emitter.onNext(categories);
        }
        emitter.onComplete();
    }
}
