/*
 * Abstract data-binding holder for the web page fragment layout, keeping references to a
 * container, a progress bar, the root layout, a toolbar, a title text view and a DefaultWebview. A
 * subclass implements setViewModel to push a WebReaderViewModel into those views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.reader.report.WebReaderViewModel;

import com.garrovan.business.reader.webview.DefaultWebview;
import com.garrovan.id.R;

public abstract class FragmentWebviewBinding extends ViewDataBinding {

    public final FrameLayout container;

    public final ProgressBar progressBar;

    public final ConstraintLayout rootLayout;

    public final Toolbar toolbar;

    public final TextView titleText;

    public final DefaultWebview webView;

    public WebReaderViewModel mViewModel;

    public FragmentWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, ProgressBar progressBar, ConstraintLayout rootLayout, Toolbar toolbar, TextView titleText, DefaultWebview webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.webView = webView;
    }

    public abstract void setViewModel(WebReaderViewModel viewModel);

    /**
     * Inflates R.layout.fragment_webview with the default binding component and casts the result,
     * so that layout must produce a binding of this type; attachToRoot decides whether the view is
     * added to root.
     */
    public static FragmentWebviewBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return (FragmentWebviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
