/*
 * Holds the current upload task for the upload UI and derives the text of its first upload path.
 * postUploadInfo uses postValue, so it can be called from any thread and observers receive the
 * value on the main thread. Several rapid posts may collapse into the last one. pathsText is
 * mapped once in the constructor and follows every later change of uploadInfo while it is
 * observed.
 */
package app.publish.upload;

import androidx.lifecycle.LiveData;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class UploadViewModel extends ViewModel {

    public final MutableLiveData<UploadTaskInfo> uploadInfo = new MutableLiveData<>();

    public LiveData<String> pathsText;

    public final void postUploadInfo(UploadTaskInfo aUploadInfo) {
        if (aUploadInfo == null) {
            Intrinsics.checkNotNullParameter(aUploadInfo, "aUploadInfo");
            throw null;
        } else {
            this.uploadInfo.postValue(aUploadInfo);
        }
    }

    public final LiveData<String> getPathsText() {
        return this.pathsText;
    }

    public final MutableLiveData<UploadTaskInfo> getUploadInfoLive() {
        return this.uploadInfo;
    }

    public UploadViewModel() {
        LiveData pathsData = androidx.lifecycle.Transformations.map(this.uploadInfo, new UploadViewModel.PathsMapper());
        Intrinsics.checkExpressionValueIsNotNull(pathsData, "Transformations.map(this) { transform(it) }");
        this.pathsText = pathsData;
    }

    public static final class PathsMapper<I, O> implements kotlin.jvm.functions.Function1<Object, Object> {
        @Override
        public final Object invoke(Object obj) {
            // Example: paths [a.jpg, b.mp4] give a.jpg; when there is no first path, the mapped
            // text is an empty string.
            String paths = kotlin.collections.CollectionsKt.firstOrNull(((UploadTaskInfo) obj).getMUploadPaths());
            return paths == null ? "" : paths;
        }
    }

}
