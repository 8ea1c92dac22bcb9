/*
 * Gives typed access to the icon and text views of a search suggestion item layout, with a static
 * inflate helper.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.IconView;

/**
 * The search suggest binding.
 */
public abstract class SearchSuggestBinding extends ViewDataBinding {
    public final IconView iconView;
    public final TextView textView;

    public static SearchSuggestBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attach) {
        // Inflates item_search_suggest with the default binding component; attach chooses whether
        // the new view is added to root.
        return (SearchSuggestBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_search_suggest, root, attach, DataBindingUtil.getDefaultComponent());
    }

    public SearchSuggestBinding(Object _bindingComponent, View _root, int _localFieldCount,
            IconView iconView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.textView = textView;
    }
}
