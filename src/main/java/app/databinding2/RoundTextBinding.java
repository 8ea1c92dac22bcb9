/*
 * Abstract binding that passes its setup to ViewDataBinding and keeps only the RoundTextView from
 * its layout as a field.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.garrovan.widget.RoundTextView;

public abstract class RoundTextBinding extends ViewDataBinding {
    public final RoundTextView textView;
    
    public RoundTextBinding(Object component, View root, int localFieldCount, RoundTextView textView, Toolbar toolbar, TextView toolbarTitle) {
        super(component, root, localFieldCount);
        this.textView = textView;
    }
}
