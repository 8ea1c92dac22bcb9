/*
 * Abstract binding base that passes the component, root and observable-field count to
 * ViewDataBinding; its title argument is not kept.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextViewBaseBinding extends ViewDataBinding {

    public TextViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
