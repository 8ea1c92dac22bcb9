/*
 * View model that finds the path of the most recently added video in the media store on an IO
 * thread and publishes it through an observable field for bound views.
 */
package app.record.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.uc.sdk.ulog.LogInternal;

import app.util.SystemUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class VideoCoverViewModel extends ViewModel {

    /**
     * Set from a background thread; observers see the new path only once a query succeeds.
     */
    public final ObservableField<String> coverPath = new ObservableField<>();

    public final ObservableField<String> getCoverLiveData() {
        return coverPath;
    }

    public final void loadVideoCover() {
        // Returns at once; the query runs on RxJava's IO scheduler so the caller's thread is not
        // blocked by the content resolver.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Context context = SystemUtil.applicationContext;
                Intrinsics.checkExpressionValueIsNotNull(context, "ApplicationContext.get()");
                // Rows are sorted newest first, so the cover is the most recently added video.
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                // A null cursor leaves the cover unchanged.
                if (cursor != null) {
                    try {
                        // On an empty result moveToFirst returns false and reading the column
                        // throws; the catch then leaves the previous cover in place.
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        LogInternal.d("VideoRecordVM", "loadVideoCover path: " + path);
                        VideoCoverViewModel.this.getCoverLiveData().set(path);
                    } catch (Exception e) {
                    } finally {
                        // Closes the cursor on success and on any caught failure.
                        cursor.close();
                    }
                }
            }
        });
    }
}
