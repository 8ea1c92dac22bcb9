/*
 * RxJava Function for flatMap. Each media list it receives becomes the observable that
 * PublishContentViewModel.createUploadTask returns for the draft id fixed at construction.
 */
package app.publish;

import com.garrovan.business.ugc.publish.PublishContentViewModel;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;
import com.tordania.feed.model.entity.UploadMediaInfo;

import java.util.List;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** Turns the draft's media into the upload task built under the draft id. */
public final class DraftFlatMapper implements Function<List<UploadMediaInfo>, ObservableSource<UploadTaskInfo>> {
    private final PublishContentViewModel viewModel;
    /**
     * Passed to createUploadTask unchanged, even when null.
     */
    private final String draftId;

    public DraftFlatMapper(PublishContentViewModel viewModel, String draftId) {
        this.viewModel = viewModel;
        this.draftId = draftId;
    }

    @Override
    public ObservableSource<UploadTaskInfo> apply(List<UploadMediaInfo> media) {
        return viewModel.createUploadTask(draftId, media);
    }
}
