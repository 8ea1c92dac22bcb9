/*
 * Binds a WebReaderViewModel to a web reader layout made of a progress bar, title text and a
 * DefaultWebview. Four observable fields of the view model sit in slots 0 to 3. Their changes,
 * setViewModel and invalidateAll set bits in mDirtyFlags, and executeBindings takes those bits
 * under the lock and refreshes only the matching views. The progress bar is animated visible only
 * while loading is true and progress is 99 or less. The web view receives the progress and scroll
 * offset observables themselves rather than their values.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.reader.report.WebReaderViewModel;
import app.util2.AppUtils;
import com.garrovan.business.reader.webview.DefaultWebview;
import com.garrovan.business.reader.webview.WebReaderFragment;
import com.garrovan.id.BR;

public class WebReaderBinding extends FragmentWebviewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The toolbar and custom container have ids but no expressions; they fill slots 4 and 5 of the
     * six-slot bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.garrovan.id.R.id.toolbar, 4);
        sViewsWithIds.put(com.garrovan.id.R.id.custom_container, 5);
    }

    public WebReaderBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WebReaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observed slots that onFieldChange handles; the casts decide which
        // slot becomes which superclass view.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (com.garrovan.business.reader.webview.DefaultWebview) bindings[2]
            );
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.webView.setTag(null);
        // Stores this binding on the root view under the dataBinding key.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in each of the masks 0x61, 0x62, 0x64 and 0x69, so a full refresh and
                // re-registration follow.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts the viewModel id and id 3; any other id returns false.
        boolean variableSet = true;
        // 8 is the id of the viewModel variable, 3 the id of the handler variable
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if another type is passed under this id.
            setViewModel((WebReaderViewModel) variable);
        }
        else if (3 == variableId) {
            // the handler is accepted but not bound by this layout
            WebReaderFragment handler = (WebReaderFragment) variable;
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
            // 0x20 is in every group mask, so a new view model makes all four sources be re-read
            // and re-registered.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the registrations in executeBindings: 0 progress, 1 titleField, 2
        // scrollOffset, 3 loading.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress(fieldId);
            case 1 :
                return onChangeViewModelUrl(fieldId);
            case 2 :
                return onChangeViewModelCounter(fieldId);
            case 3 :
                return onChangeViewModelLoading(fieldId);
        }
        return false;
    }
    // field id 0 means that the whole object changed
    public final boolean onChangeViewModelProgress(int fieldId) {
        // Only field id 0 marks a change; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelUrl(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCounter(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes made during the pass set new bits
            // rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works on one view model.
        WebReaderViewModel viewModel = mViewModel;
        int viewModelProgressGetValue = 0;
        java.lang.String viewModelUrlGetValue = null;
        ObservableInt viewModelProgress = null;
        boolean viewModelLoadingGetValue = false;
        ObservableInt viewModelCounter = null;
        boolean viewModelProgressBelowMax = false;
        boolean viewModelLoadingShowProgress = false;

        // 0x6f covers the four source bits plus the view model and invalidate bits.
        if ((dirtyFlags & 0x6fL) != 0) {


            // 0x61 means the progress slot, the view model bit or the invalidate bit.
            if ((dirtyFlags & 0x61L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.progress
                            viewModelProgress = viewModel.progress;
                        }
                        // With slot 0 registered, later set() calls on progress come back through
                        // onChangeViewModelProgress.
                        updateRegistration(0, viewModelProgress);
                        if (viewModelProgress != null) {
                            // read viewModel.progress.get()
                            viewModelProgressGetValue = viewModelProgress.get();
                        }
            }
            // The title text is read from titleField, which is registered as slot 1.
            if ((dirtyFlags & 0x62L) != 0) {
                        ObservableField<String> viewModelUrl = null;
                        if (viewModel != null) {
                            // read viewModel.titleField
                            viewModelUrl = viewModel.titleField;
                        }
                        updateRegistration(1, viewModelUrl);
                        if (viewModelUrl != null) {
                            // read viewModel.url.get()
                            viewModelUrlGetValue = viewModelUrl.get();
                        }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.scrollOffset, the offset the web view writes and the fragment reads
                            viewModelCounter = viewModel.scrollOffset;
                        }
                        // Registering slot 2 means a change to scrollOffset sets bit 0x4, and the
                        // field is then handed to the web view again.
                        updateRegistration(2, viewModelCounter);
                        if(viewModelCounter != null) {
                            // read viewModel.scrollOffset.get()
                            viewModelCounter.get();
                        }
            }
            // 0x69 means the loading slot, the view model bit or the invalidate bit.
            if ((dirtyFlags & 0x69L) != 0) {
                        ObservableBoolean viewModelLoading = null;
                        if (viewModel != null) {
                            // read viewModel.loading
                            viewModelLoading = viewModel.loading;
                        }
                        updateRegistration(3, viewModelLoading);
                        if (viewModelLoading != null) {
                            // read viewModel.loading.get()
                            viewModelLoadingGetValue = viewModelLoading.get();
                        }

                    if((dirtyFlags & 0x69L) != 0) {
                        // A true loading value sets local bit 0x100, which makes the next block
                        // work out whether progress is below its maximum.
                        if(viewModelLoadingGetValue) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
            }
        }

        // Progress is read again here because this block can run when the 0x61 block did not, for
        // example when only loading changed.
        if((dirtyFlags & 0x100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.progress;
                }
                updateRegistration(0, viewModelProgress);
                if (viewModelProgress != null) {
                    viewModelProgressGetValue = viewModelProgress.get();
                }
                // read viewModel.progress.get() <= 99
                viewModelProgressBelowMax = 99 >= viewModelProgressGetValue;
        }

        // Example: loading true with progress 42 gives true; loading true with progress 100 gives
        // false; loading false gives false without reading progress.
        if ((dirtyFlags & 0x69L) != 0) {

                // read viewModel.loading.get() ? viewModel.progress.get() <= 99 : false
                viewModelLoadingShowProgress = ((viewModelLoadingGetValue) ? (viewModelProgressBelowMax) : (false));
        }
        // The web view gets the progress field itself, or null when there is no view model.
        if ((dirtyFlags & 0x61L) != 0) {
            progressBar.setProgress(viewModelProgressGetValue);
            DefaultWebview.Companion.setProgressObservable(webView, viewModelProgress);
        }
        if ((dirtyFlags & 0x69L) != 0) {
            // Visibility is animated to the computed flag whenever loading, the view model or the
            // invalidate bit is set.
            AppUtils.animateVisibility(WebReaderBinding.this.progressBar, viewModelLoadingShowProgress);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // titleText gets null when the view model or titleField is missing or the field holds
            // no value.
            TextViewBindingAdapter.setText(titleText, viewModelUrlGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Receives the scroll offset field itself, null when there is no view model.
            DefaultWebview.Companion.setScrollObservable(webView, viewModelCounter);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel.url
        flag 2 (0x4L): viewModel.scrollOffset
        flag 3 (0x8L): viewModel.loading
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.loading.get() ? viewModel.progress.get() <= 99 : false
        flag 8 (0x100L): viewModel.loading.get() ? viewModel.progress.get() <= 99 : false
    flag mapping end*/
}
