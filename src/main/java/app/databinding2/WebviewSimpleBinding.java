/*
 * Binds a WebReaderViewModel to a web view screen. Its progress sets the ProgressBar value, its
 * loading flag and progress together decide whether the bar is shown, and its progress and scrollY
 * observables are handed to the DefaultWebview itself. Field callbacks and setViewModel set bits
 * under the lock and request a rebind, and executeBindings takes and clears them. Bit 0x1 is
 * progress, 0x2 scrollY, 0x4 loading, 0x10 a new view model and 0x20 a full rebind. So 0x31 covers
 * progress, 0x32 scrollY, and 0x35 the bar's visibility, which depends on both loading and
 * progress.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.reader.report.WebReaderViewModel;
import app.util2.AppUtils;

import com.garrovan.business.reader.webview.DefaultWebview;
import com.garrovan.business.reader.webview.WebReaderFragment;
import com.garrovan.id.BR;
import com.garrovan.id.R;

public class WebviewSimpleBinding extends WebviewFragmentBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only custom_container is listed here, in slot 3. Slots 0 to 2 are the root layout, web
        // view and progress bar.
        sViewsWithIds.put(R.id.custom_container, 3);
    }
    public long dirtyFlags = -1L;

    public WebviewSimpleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes,
                sViewsWithIds));
    }

    private WebviewSimpleBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Three observable fields can be registered: local id 0 is progress, 1 scrollY and 2
        // loading.
        super(bindingComponent, root, 3,
                (FrameLayout) objects[3],
                (ProgressBar) objects[2],
                (ConstraintLayout) objects[0],
                (DefaultWebview) objects[1]);
        progressBar.setTag(null);
        rootLayout.setTag(null);
        webview.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 marks a full rebind
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // BR.viewModel is checked first. Any id other than it and 3 returns false.
        if (BR.viewModel == variableId) {
            setViewModel((WebReaderViewModel) variable);
        }
        else if (3 == variableId) {
            // the fragment variable is accepted but not bound
            WebReaderFragment fragment = (WebReaderFragment) variable;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(WebReaderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all three masks, so a new view model refreshes the bar's value, its
            // visibility and both web view observables.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WebReaderViewModel viewModel = this.mViewModel;
        boolean viewModelProgressGetLessThanOrEqual99 = false;
        ObservableInt viewModelProgress = null;
        int viewModelProgressGet = 0;
        ObservableInt viewModelMax = null;
        boolean viewModelLoadingGetViewModelProgressGetLessThanOrEqual99AndroidDatabindingViewDataBindingSDK = false;
        ObservableBoolean viewModelLoading = null;
        boolean viewModelLoadingGet = false;

        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.progress;
                }
                // Registers the progress field as local field 0, or null when there is no view
                // model.
                updateRegistration(0, viewModelProgress);
                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressGet = viewModelProgress.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.scrollY, the offset the web view writes and the fragment reads
                    viewModelMax = viewModel.scrollY;
                }
                updateRegistration(1, viewModelMax);
                if (viewModelMax != null) {
                    // The value is discarded. setScrollObservable receives the field object itself.
                    viewModelMax.get();
                }
            }
            // The progress bit 0x1 is in this mask too, because a progress change can flip
            // visibility. For example, progress moving from 99 to 100 while loading hides the bar.
            long loadingDirtyFlags = dirtyFlags & 0x35L;
            if (loadingDirtyFlags != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                updateRegistration(2, viewModelLoading);
                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
                if (loadingDirtyFlags != 0) {
                    // 0x80: the progress is only needed while loading
                    if (viewModelLoadingGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
        }
        // Progress is read again here because only a loading change may have arrived. With dirty
        // bits 0x4 and loading true, the 0x31 branch was skipped, and progress would otherwise
        // stay 0.
        if ((dirtyFlags & 0x80L) != 0) {
            if (viewModel != null) {
                viewModelProgress = viewModel.progress;
            }
            updateRegistration(0, viewModelProgress);
            if (viewModelProgress != null) {
                viewModelProgressGet = viewModelProgress.get();
            }
            // read (viewModel.progress.get()) <= (99)
            viewModelProgressGetLessThanOrEqual99 = 99 >= viewModelProgressGet;
        }
        // Masks the bits copied at the start. The 0x80 or 0x40 just added lie outside 0x35, so
        // this equals the value computed above.
        long loadingDirtyFlags = dirtyFlags & 0x35L;
        // The bar is visible only while loading and with progress at most 99. Loading at 40 gives
        // true, loading at 100 gives false, and not loading gives false whatever the progress.
        if (loadingDirtyFlags != 0 && viewModelLoadingGet) {
            viewModelLoadingGetViewModelProgressGetLessThanOrEqual99AndroidDatabindingViewDataBindingSDK = viewModelProgressGetLessThanOrEqual99;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Runs only for 0x31, so a loading-only change leaves the bar's value as it was.
            // Without a view model the value is 0 and the web view gets null.
            this.progressBar.setProgress(viewModelProgressGet);
            DefaultWebview.Companion.setProgressObservable(this.webview, viewModelProgress);
        }
        if (loadingDirtyFlags != 0) {
            AppUtils.animateVisibility(this.progressBar, viewModelLoadingGetViewModelProgressGetLessThanOrEqual99AndroidDatabindingViewDataBindingSDK);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            DefaultWebview.Companion.setScrollObservable(this.webview, viewModelMax);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown local id returns false, and a true result from a handler makes the library
        // schedule a rebind.
        switch (localFieldId) {
            case 0 : {
                ObservableInt field = (ObservableInt) object;
                return onChangeViewModelProgress(fieldId);
            }
            case 1 : {
                ObservableInt field = (ObservableInt) object;
                return onChangeViewModelMax(fieldId);
            }
            case 2 : {
                ObservableBoolean field = (ObservableBoolean) object;
                return onChangeViewModelLoading(fieldId);
            }
        }
        return false;
    }

    // field id 0 means that every property changed
    public final boolean onChangeViewModelProgress(int fieldId) {
        // Only field id 0 sets the bit; any other id is ignored with false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelMax(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}
