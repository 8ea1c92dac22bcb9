/*
 * Holds the views of a translucent web view screen (root layout, toolbar, a frame container,
 * progress bar and a DefaultWebview) and the WebReaderViewModel presenter. inflate builds the
 * fragment_webview_translucent layout and returns its binding. The constructor copies each view
 * into the field of the same name, and a subclass supplies setPresenter.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.reader.report.WebReaderViewModel;
import com.garrovan.business.reader.webview.DefaultWebview;
import com.garrovan.id.R;

public abstract class WebviewTranslucentBinding extends ViewDataBinding {
    // views
    public final DefaultWebview webView;
    public final Toolbar toolbar;
    public final FrameLayout container;
    // variables
    public WebReaderViewModel presenter;
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;

    /**
     * Parameters are in alphabetical order rather than field order; each one is matched to its
     * field by name.
     */
    public WebviewTranslucentBinding(Object bindingComponent, View root, int localFieldCount,
                                     FrameLayout container, ProgressBar progressBar, ConstraintLayout rootLayout,
                                     Toolbar toolbar, DefaultWebview webView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    /**
     * attachToRoot behaves as in LayoutInflater: when false, root only supplies layout parameters
     * and the view is not added.
     */
    public static WebviewTranslucentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (WebviewTranslucentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webview_translucent,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setPresenter(WebReaderViewModel presenterIn);
}
