/*
 * Base for the contact card binding: it keeps the icon and name views as final fields and passes
 * the binding component, root view and observed-slot count up to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class ContactCardBinding extends ViewDataBinding {

    public final RoundedRectangleImageView iconView;
    public final TextView nameView;

    public ContactCardBinding(Object bindingComponent, View root, int localFieldCount
            , RoundTextView contactButton, RoundedRectangleImageView iconView, TextView nameView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
    }
}
