/*
 * Holds final references to the views of an upload progress card, which a concrete subclass's
 * constructor fills once. The views are title, subtitle, percent, size and speed text, a progress
 * bar, a cancel button, a container, an icon and a status line. An article card view model sits in
 * a public field, and the abstract setViewModel() is declared for the concrete binding to
 * implement. The base ViewDataBinding is built first, from the binding component, the root and the
 * local field count.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.feed.article.ArticleCardViewModel;
import com.garrovan.widget.RoundTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class UploadProgressBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView percentText;
    public final MaterialProgressBar progressBar;
    public final TextView sizeText;
    public final TextView speedText;
    public final RoundTextView cancelButton;
    public final FrameLayout container;
    public final ImageView iconView;
    public final TextView statusText;

    /**
     * Bound variable held for the concrete binding; setViewModel() is the declared way to change
     * it.
     */
    public ArticleCardViewModel viewModel;

    // contentView is passed in but not kept as a field
    public UploadProgressBinding(Object bindingComponent,
                                    View root,
                                    int localFieldCount,
                                    TextView titleText,
                                    TextView subtitleText,
                                    LinearLayout contentView,
                                    TextView percentText,
                                    MaterialProgressBar progressBar,
                                    TextView sizeText,
                                    TextView speedText,
                                    RoundTextView cancelButton,
                                    FrameLayout container,
                                    ImageView iconView,
                                    TextView statusText) {
        // Must run first; the base class keeps the root and sizes its observed-field table from
        // localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.percentText = percentText;
        this.progressBar = progressBar;
        this.sizeText = sizeText;
        this.speedText = speedText;
        this.cancelButton = cancelButton;
        this.container = container;
        this.iconView = iconView;
        this.statusText = statusText;
    }

    /**
     * Implemented by the concrete binding that owns the viewModel field.
     */
    public abstract void setViewModel(ArticleCardViewModel vm);
}
