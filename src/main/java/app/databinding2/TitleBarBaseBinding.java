/*
 * Abstract binding base for a title bar that keeps the root and container LinearLayouts. The
 * Toolbar and title TextView passed to the constructor are accepted but not stored in any field.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBarBaseBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public final LinearLayout containerLayout;

    public TitleBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , LinearLayout containerLayout
        , Toolbar toolbar
        , TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
    }
}
