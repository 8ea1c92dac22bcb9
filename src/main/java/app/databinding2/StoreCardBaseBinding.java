/*
 * Abstract binding base for a store card that keeps the store RecyclerView and the action
 * RoundTextView, with a StoreCardContainer view model that subclasses receive through
 * setViewModel. The viewArrow constructor argument is not kept.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.store.StoreCardContainer;
import com.garrovan.widget.RoundTextView;

public abstract class StoreCardBaseBinding extends ViewDataBinding {

    public final RecyclerView storeList;

    public final RoundTextView actionButton;

    public StoreCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView storeList
        , RoundTextView actionButton
        , View viewArrow
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.storeList = storeList;
        this.actionButton = actionButton;
    }
    public abstract void setViewModel(StoreCardContainer vm);

    public StoreCardContainer mViewModel;
}
