package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.publish.goods.GoodsAdapter;
import com.garrovan.widget.StateConstraintLayout;

/**
 * Base for a stateful list layout. The GoodsAdapter is stored in viewModel and is set only through
 * setViewModel in subclasses.
 */
public abstract class StatefulBinding extends ViewDataBinding {

    public GoodsAdapter viewModel;
    public final TextView emptyText;
    public final StateConstraintLayout stateLayout;

    public StatefulBinding(Object bindingComponent, View root, int localFieldCount, StateConstraintLayout stateLayout,
            View list, TextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.stateLayout = stateLayout;
        this.emptyText = emptyText;
    }

    public abstract void setViewModel(GoodsAdapter viewModel);
}
