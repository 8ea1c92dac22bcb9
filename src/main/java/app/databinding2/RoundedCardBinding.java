/*
 * Holds the avatar, subtitle and title views of a rounded draft card together with its
 * DraftViewModel. A subclass implements setViewModel, and getViewModel returns whatever the
 * protected field holds.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ugc.draft.DraftViewModel;

import com.garrovan.widget.RoundedRectangleImageView;

public abstract class RoundedCardBinding extends ViewDataBinding {

    @NonNull
    public final RoundedRectangleImageView avatar;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * The field is protected, so only subclasses and this package can assign it; outside code
     * reads it through getViewModel.
     */
    protected DraftViewModel viewModel;

    public RoundedCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundedRectangleImageView avatar
        , TextView subtitle
        , TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.subtitle = subtitle;
        this.title = title;
    }
    public abstract void setViewModel(@Nullable DraftViewModel viewModel);

    public DraftViewModel getViewModel() {
        return viewModel;
    }
}
