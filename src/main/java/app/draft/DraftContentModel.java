/*
 * Loads the saved drafts from the local database through the draft DAO and turns them into list
 * entities. When any draft exists, a tips card comes first, followed by one draft card per draft
 * in the order findAll returns them. Only a refresh reads the database. A load-more emits an empty
 * list, the cache read emits nothing, and deletion reports false.
 */
package app.draft;

import com.tordania.feed.model.db.AppDatabaseMgr;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.params.ParamsBuilder;
import app.feed.dao.DraftDaoImpl;
import app.feed.net.content.ContentModelBase;
import feed.model.PageStatInfo;
import feed.model.UploadPost;
import io.reactivex.Observable;

/**
 * The drafts list: every saved draft, newest first, as draft cards under one tips card. The drafts
 * are read from the local database on each load; there is no cache and no next page.
 */
public final class DraftContentModel extends ContentModelBase<ContentEntity> {
    public final PageStatInfo statInfo;

    public DraftContentModel(PageStatInfo statInfo) {
        // Passing false skips the cache branch of ContentModelBase.init, so without preload data
        // the first content comes from the refresh in readDataFromNetwork.
        super(false);
        this.statInfo = statInfo;
    }

    @Override
    public Observable<List<ContentEntity>> readDataFromCache(String chId) {
        return Observable.empty();
    }

    @Override
    public Observable<List<ContentEntity>> readDataFromNetwork(final String chId, final boolean isRefresh, String cursor, ParamsBuilder parameter) {
        if (!isRefresh) {
            // A next page has nothing to add, so the base class appends zero items at the end of
            // the list.
            return Observable.just(Collections.<ContentEntity>emptyList());
        }
        return Observable.fromCallable(new Callable<List<ContentEntity>>() {
            @Override
            public List<ContentEntity> call() {
                List<UploadPost> drafts = ((DraftDaoImpl) AppDatabaseMgr.Companion.getInstance().draftDao()).findAll();
                List<ContentEntity> entities = new ArrayList<>();
                if (!drafts.isEmpty()) {
                    // The tips card uses the fixed id "draft_tips" and carries no biz data.
                    entities.add(entity(chId, "draft_tipc_card", "draft_tips", null));
                }
                for (UploadPost draft : drafts) {
                    // Each draft card takes the draft's tag as its id and the UploadPost itself as
                    // bizData.
                    entities.add(entity(chId, "draft_card", draft.tag, draft));
                }
                return entities;
            }
        });
    }

    private static ContentEntity entity(String chId, String cardType, String id, Object bizData) {
        ContentEntity entity = new ContentEntity();
        entity.setChId(chId);
        entity.setId(id);
        entity.cardType = cardType;
        entity.bizData = bizData;
        return entity;
    }

    @Override
    public Observable<Boolean> deleteEntities(List<ContentEntity> entities) {
        return Observable.just(false);
    }
}
