package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.publish.goods.GoodsAdapter;
import com.garrovan.widget.StateConstraintLayout;

/**
 * Base for a stateful list layout. The GoodsAdapter is stored in viewModel and is set only through
 * setAdapter in subclasses.
 */
public abstract class StatefulBinding extends ViewDataBinding {

    public GoodsAdapter viewModel;
    public final TextView tvAddGoods;
    public final StateConstraintLayout clAddGoods;

    public StatefulBinding(Object bindingComponent, View root, int localFieldCount, StateConstraintLayout clAddGoods,
            View list, TextView tvAddGoods) {
        super(bindingComponent, root, localFieldCount);
        this.clAddGoods = clAddGoods;
        this.tvAddGoods = tvAddGoods;
    }

    public abstract void setAdapter(GoodsAdapter viewModel);
}
