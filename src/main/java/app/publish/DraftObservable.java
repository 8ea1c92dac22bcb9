/*
 * On subscribe it looks the draft up through the database's draft DAO, then emits exactly one list
 * and completes, so downstream always gets a single item.
 */
package app.publish;

import com.garrovan.business.ugc.publish.PublishContentViewModel;
import com.tordania.feed.model.db.AppDatabaseMgr;
import com.tordania.feed.model.entity.UploadMediaInfo;

import java.util.ArrayList;
import java.util.List;

import app.feed.dao.DraftDaoImpl;
import feed.model.UploadPost;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Reads the media of the draft being posted: the saved draft's list when one is stored under the
 * id, otherwise the media on screen.
 */
public final class DraftObservable implements ObservableOnSubscribe<List<UploadMediaInfo>> {
    private final PublishContentViewModel viewModel;
    private final String draftId;

    public DraftObservable(PublishContentViewModel viewModel, String draftId) {
        this.viewModel = viewModel;
        this.draftId = draftId;
    }

    @Override
    public void subscribe(ObservableEmitter<List<UploadMediaInfo>> emitter) {
        // The DAO is cast to DraftDaoImpl to reach findById.
        DraftDaoImpl dao = (DraftDaoImpl) AppDatabaseMgr.Companion.getInstance().draftDao();
        // A null id is looked up as "".
        UploadPost draft = dao.findById(draftId == null ? "" : draftId);
        // A stored draft with an empty list counts as missing, so the media on screen is used
        // instead.
        List<UploadMediaInfo> media = draft != null && draft.mediaList != null && !draft.mediaList.isEmpty()
                ? draft.mediaList : viewModel.getMediaItems();
        // An empty list is emitted instead of null, because RxJava 2 rejects null items.
        emitter.onNext(media != null ? media : new ArrayList<UploadMediaInfo>());
        emitter.onComplete();
    }
}
