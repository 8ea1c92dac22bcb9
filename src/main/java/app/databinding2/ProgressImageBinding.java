/*
 * Base binding for an upload item holding a rounded cover image, an icon and a horizontal progress
 * view, plus the UploadViewModel that a subclass assigns through setUploadTask.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.publish.upload.UploadViewModel;
import com.garrovan.widget.HorizontalProgressView;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class ProgressImageBinding extends ViewDataBinding {
    public final RoundedRectangleImageView cover;
    public final ImageView icon;
    public final HorizontalProgressView progressBar;
    public UploadViewModel uploadTask;

    public ProgressImageBinding(Object obj, View view, int localFieldCount, ImageView imageView, RoundedRectangleImageView roundedRectangleImageView, HorizontalProgressView horizontalProgressView, TextView textView) {
        super(obj, view, localFieldCount);
        this.icon = imageView;
        this.cover = roundedRectangleImageView;
        this.progressBar = horizontalProgressView;
    }

    public abstract void setUploadTask(UploadViewModel uploadViewModel);
}
