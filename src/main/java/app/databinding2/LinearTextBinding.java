/*
 * Holds a container layout and a title text view for a layout with no bound variables. It offers
 * no inflate method of its own.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearTextBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final TextView titleView;

    public LinearTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout  container
        , TextView  titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleView = titleView;
    }

}
