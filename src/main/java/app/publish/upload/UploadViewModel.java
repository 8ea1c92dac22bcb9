package app.publish.upload;

import androidx.lifecycle.LiveData;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import o.o.ViewModel;
import o.o.s_2;

import w.w.c.Intrinsics;

/**
 * Holds the current upload task and a text form of its upload paths.
 */
public final class UploadViewModel extends ViewModel {

    public final s_2<UploadTaskInfo> uploadInfo = new s_2<>();

    public LiveData<String> pathsText;

    public final void postUploadInfo(UploadTaskInfo aUploadInfo) {
        if (aUploadInfo == null) {
            Intrinsics.a("aUploadInfo");
            throw null;
        } else {
            this.uploadInfo.b(aUploadInfo);
        }
    }

    public final LiveData<String> getPathsText() {
        return this.pathsText;
    }

    public final s_2<UploadTaskInfo> getUploadInfoLive() {
        return this.uploadInfo;
    }

    public UploadViewModel() {
        // pathsText is derived from uploadInfo, so every postUploadInfo call produces a new paths
        // text.
        LiveData pathsData = o.b.k.s_2.a(this.uploadInfo, new UploadViewModel.PathsMapper());
        Intrinsics.a(pathsData, "Transformations.map(this) { transform(it) }");
        this.pathsText = pathsData;
    }

    /**
     * A null conversion result becomes "", so observers of pathsText never receive null.
     */
    public static final class PathsMapper<I, O> implements o.c.a.c.a {
        @Override
        public final Object apply(Object obj) {
            String paths = t.a.a0.a.b(((UploadTaskInfo) obj).getMUploadPaths());
            return paths == null ? "" : paths;
        }
    }

}
