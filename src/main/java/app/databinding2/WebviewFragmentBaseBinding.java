/*
 * Abstract binding base for a web view screen that keeps a custom FrameLayout, a ProgressBar, the
 * root ConstraintLayout and a DefaultWebview, with a WebReaderViewModel that subclasses receive
 * through setViewModel. The static inflate builds the fragment_webview_simple layout with the
 * default binding component.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.reader.report.WebReaderViewModel;

import com.garrovan.business.reader.webview.DefaultWebview;
import com.garrovan.id.R;

public abstract class WebviewFragmentBaseBinding extends ViewDataBinding {

    public final FrameLayout customContainer;

    public final ProgressBar progressBar;

    public final ConstraintLayout rootLayout;

    public final DefaultWebview webview;

    public WebviewFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout customContainer
        , ProgressBar progressBar
        , ConstraintLayout rootLayout
        , DefaultWebview webview
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customContainer = customContainer;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.webview = webview;
    }
    public abstract void setViewModel(WebReaderViewModel vm);

    public WebReaderViewModel mViewModel;
    /**
     * The cast result is whichever concrete binding that layout produces. attachToRoot decides
     * whether the inflated view is added to root.
     */
    public static WebviewFragmentBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (WebviewFragmentBaseBinding)ViewDataBinding.<WebviewFragmentBaseBinding>inflateInternal(inflater, R.layout.fragment_webview_simple, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
