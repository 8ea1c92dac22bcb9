/*
 * Abstract binding for a toolbar screen that holds the fragment container, toolbar and title text
 * as final fields; ToolbarBinding finds these views and passes them in.
 */
package app.feed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class BaseToolbarBinding extends ViewDataBinding {

    public final FrameLayout fragmentContainer;
    public final Toolbar toolbar;
    public final TextView tvTitle;


    public BaseToolbarBinding(Object bindingComponent, View root, int localFieldCount,
                              FrameLayout fragmentContainer, Toolbar toolbar, TextView tvTitle) {
        // ToolbarBinding passes 0 for localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }
}
