/*
 * Binding for the web view dialog layout that holds the close button view and the content frame;
 * inflate builds it through inflateInternal with the default component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public abstract class DialogWebviewFragmentBinding extends ViewDataBinding {
    public final View closeButton;
    public final FrameLayout contentContainer;

    public static DialogWebviewFragmentBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachViewGroup) {
        return inflateInternal(inflater, R.layout.dialog_webview_fragment, viewGroup, attachViewGroup, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The subclass passes the close button first and the content container second, which is the
     * reverse of their indices 2 and 1 in the bindings array.
     */
    public DialogWebviewFragmentBinding(Object component, View root, int fieldCount, View closeButton, FrameLayout contentContainer) {
        super(component, root, fieldCount);
        this.closeButton = closeButton;
        this.contentContainer = contentContainer;
    }
}
