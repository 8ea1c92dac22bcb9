/*
 * Abstract binding for a share test screen that keeps the container, image and title views of its
 * layout as fields. inflate creates the layout and its binding through the default component, so
 * callers need no component of their own.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public abstract class ShareTestActivityBinding extends ViewDataBinding {
    public final LinearLayout container;
    
    public final ImageView imageView;
    
    public final TextView titleView;
    
    public ShareTestActivityBinding(Object component, View root, int localFieldCount, LinearLayout container, ImageView imageView, Toolbar toolbar, TextView titleView, TextView otherTextView) {
        super(component, root, localFieldCount);
        this.container = container;
        this.imageView = imageView;
        this.titleView = titleView;
    }
    
    public static ShareTestActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflateInternal builds the layout's binding; the root is added to parent only when
        // attachToParent is true.
        return (ShareTestActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_test_share, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
