/*
 * Binds a web reader's progress bar and web view to a WebReaderViewModel held in presenter. The
 * progress observable sets the bar's value and is handed to the web view, and scrollOffset is also
 * handed to the web view. The loading flag, combined with progress, decides whether the bar is
 * shown. Setters and callbacks only set dirtyFlags bits (1 progress, 2 scrollOffset, 4 loading, 16
 * presenter, 32 full refresh) and request a rebind, and executeBindings consumes them.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.reader.report.WebReaderViewModel;
import app.util2.AppUtils;
import com.garrovan.business.reader.webview.DefaultWebview;
import com.garrovan.business.reader.webview.WebReaderFragment;
import com.garrovan.id.R;

public class WebReaderBinding2 extends WebviewTranslucentBinding {
    public long dirtyFlags;
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // These two views are found by id and put in slots 3 and 4 of the five-slot array; the
        // constructor reads the other slots by index.
        sparseIntArray.put(R.id.custom_container, 3);
        viewsWithIds.put(R.id.toolbar, 4);
    }

    public WebReaderBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private WebReaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of tracked observables, matching local ids 0 to 2.
        super(bindingComponent, root, 3, (FrameLayout) bindings[3], (ProgressBar) bindings[2], (ConstraintLayout) bindings[0], (Toolbar) bindings[4], (DefaultWebview) bindings[1]);
        // The -1 is replaced by 32 when invalidateAll runs at the end of the constructor.
        this.dirtyFlags = -1L;
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.webView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal;
        synchronized (this) {
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableInt presenterProgress = null;
        ObservableInt presenterProgressMax = null;
        ObservableBoolean loadingVisible = null;
        int viewModelProgressValueGet = 0;
        boolean loadingGet = false;
        WebReaderViewModel presenter = this.presenter;
        boolean loadingGetState = false;
        // Masks 49, 50 and 53 each combine one observable with 16 and 32. The loading mask 53 also
        // includes progress bit 1, so the bar's visibility is recomputed when either value
        // changes.
        if ((dirtyFlagsLocal & 55) != 0) {
            if ((dirtyFlagsLocal & 49) != 0) {
                if (presenter != null) {
                    presenterProgress = presenter.progress;
                }
                this.updateRegistration(0, presenterProgress);
                viewModelProgressValueGet = presenterProgress != null ? presenterProgress.get() : 0;
            }
            if ((dirtyFlagsLocal & 50) != 0) {
                if (presenter != null) {
                    presenterProgressMax = presenter.scrollOffset;
                }
                this.updateRegistration(1, presenterProgressMax);
                if (presenterProgressMax != null) {
                    presenterProgressMax.get();
                }
            }
            if ((dirtyFlagsLocal & 53) != 0) {
                if (presenter != null) {
                    loadingVisible = presenter.loading;
                }
                this.updateRegistration(2, loadingVisible);
                loadingGet = loadingVisible != null ? loadingVisible.get() : false;
                // Sets bit 128 in the local copy when loading is true, which triggers the progress
                // re-read below; 64 marks the false case.
                if ((dirtyFlagsLocal & 53) != 0) {
                    if (loadingGet) {
                        dirtyFlagsLocal = dirtyFlagsLocal | 128;
                    } else {
                        dirtyFlagsLocal = dirtyFlagsLocal | 64;
                    }
                }
            }
        }
        boolean progressUnfinished = false;
        // Progress is re-read here because, when only loading changed (dirty 4), the mask-49 block
        // did not run and the value would still be 0.
        if ((dirtyFlagsLocal & 128) != 0) {
            if (presenter != null) {
                presenterProgress = presenter.progress;
            }
            this.updateRegistration(0, presenterProgress);
            if (presenterProgress != null) {
                viewModelProgressValueGet = presenterProgress.get();
            }
            // Example: dirty 4 with loading true and progress 100 gives 99 >= 100, which is false,
            // so the bar hides; with progress 60 it shows.
            progressUnfinished = 99 >= viewModelProgressValueGet;
        }
        // The progress bar shows only while loading and below full progress
        if ((dirtyFlagsLocal & 53) != 0) {
            // When loading is false the result is false whatever the progress.
            loadingGetState = (!loadingGet) ? false : progressUnfinished;
        }
        if ((dirtyFlagsLocal & 49) != 0) {
            // The bar shows the raw progress value, and the web view receives the observable
            // itself rather than a copy of the number.
            this.progressBar.setProgress(viewModelProgressValueGet);
            com.garrovan.business.reader.webview.DefaultWebview.Companion.setProgressObservable(
                    this.webView, presenterProgress);
        }
        if ((dirtyFlagsLocal & 53) != 0) {
            // Shows or hides the bar through the animated visibility helper.
            AppUtils.animateVisibility(this.progressBar, loadingGetState);
        }
        if ((dirtyFlagsLocal & 50) != 0) {
            // The web view receives the scrollOffset observable object; a null presenter passes
            // null.
            com.garrovan.business.reader.webview.DefaultWebview.Companion.setScrollObservable(
                    this.webView, presenterProgressMax);
        }
    }

    @Override
    public void setPresenter(WebReaderViewModel presenter) {
        // Bit 16 is in all three masks, so a new presenter rebinds progress, scroll and loading.
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 16;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public final boolean onChangeViewModelLoading(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                WebReaderFragment fragment = (WebReaderFragment) variable;
                break;
            case 8:
                setPresenter((WebReaderViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProgressValue(fieldId);
            case 1:
                return onChangeViewModelProgressMax(fieldId);
            case 2:
                return onChangeViewModelLoading(fieldId);
        }
        return false;
    }

    /**
     * Local id 0, progress, marks bit 1, which reaches both the bar value and the visibility mask
     * 53.
     */
    public final boolean onChangeViewModelProgressValue(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1, scrollOffset, marks bit 2, which reaches only the web view's scroll binding.
     */
    public final boolean onChangeViewModelProgressMax(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit is set, including the 32 left by the constructor.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 32 is enough because every mask in executeBindings contains it.
            dirtyFlags = 32;
        }
        requestRebind();
    }
}
