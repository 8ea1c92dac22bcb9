/*
 * Holds the views of a content publishing screen together with the PublishContentViewModel and
 * PublishContentFragment variables. The constructor keeps the app bar, coordinator layout, content
 * editor, cover image and four RoundTextView views in final fields. A subclass supplies
 * setViewModel and setFragment, and the getters return whatever was last stored, or null if
 * nothing has been.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.garrovan.business.ugc.publish.PublishContentFragment;
import com.garrovan.business.ugc.publish.PublishContentViewModel;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class PublishContentBinding extends ViewDataBinding {
    // views
    public final CoordinatorLayout coordinatorLayout;
    public final RoundTextView roundTextViewD;
    public final RoundTextView roundTextViewC;
    public final AppBarLayout appBar;
    public final EditText contentEdit;
    public final RoundTextView roundTextViewB;
    public final RoundTextView roundTextViewA;
    // variables
    protected PublishContentViewModel viewModel;
    public final RoundedRectangleImageView coverImage;
    protected PublishContentFragment fragment;

    /**
     * appbarLayout is stored as appBar; each other kept view goes into the field of the same name.
     * The parameters are in a different order from the fields, so match views by name.
     */
    public PublishContentBinding(Object bindingComponent, View root, int localFieldCount,
                                 AppBarLayout appbarLayout,
                                 CoordinatorLayout coordinatorLayout,
                                 EditText contentEdit,
                                 RecyclerView editableList,
                                 Toolbar header,
                                 RoundTextView roundTextViewA,
                                 RoundTextView roundTextViewB,
                                 RoundTextView roundTextViewC,
                                 RoundTextView roundTextViewD,
                                 RoundedRectangleImageView coverImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appbarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.contentEdit = contentEdit;
        this.roundTextViewA = roundTextViewA;
        this.roundTextViewB = roundTextViewB;
        this.roundTextViewC = roundTextViewC;
        this.roundTextViewD = roundTextViewD;
        this.coverImage = coverImage;
    }

    /**
     * Subclasses store the model here; getViewModel returns whatever this last stored.
     */
    public abstract void setViewModel(PublishContentViewModel viewModelIn);

    /**
     * Subclasses store the fragment here; getFragment returns whatever this last stored.
     */
    public abstract void setFragment(PublishContentFragment fragmentIn);

    public PublishContentViewModel getViewModel() {
        return viewModel;
    }

    public PublishContentFragment getFragment() {
        return fragment;
    }
}
