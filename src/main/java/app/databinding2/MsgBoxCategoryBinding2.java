/*
 * Connects a MsgCategoryVM to four message-category rows. Each row shows a count string taken from
 * one of the view model's LiveData values and, when clicked, calls the matching handler on the
 * view model. Setters and LiveData callbacks only set dirtyFlags bits and request a rebind.
 * executeBindings takes the bits, re-reads only the affected LiveData and updates just those rows.
 * The four listener fields are created on the first bind that has a view model and are reused
 * afterwards.
 */
package app.databinding2;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garrovan.business.msgbox.MsgCategoryVM;
import app.util2.AppUtils;
import com.garrovan.business.msgbox.MsgBoxCategoryItem;
import com.garrovan.id.BR;
import com.garrovan.id.R;

/**
 * Binds a MsgCategoryVM to four category rows and a toolbar. dirtyFlags bits: 0x1 interact data
 * (slot 0), 0x2 system data (slot 1), 0x4 notice data (slot 2), 0x8 order data (slot 3), 0x10 view
 * model, 0x20 full invalidation.
 */
public class MsgBoxCategoryBinding2 extends MsgBoxCategoryBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    /**
     * Cached listeners: firstClickListener forwards to onNoticeClick, secondClickListener to
     * onInteractClick, thirdClickListener to onSystemClick and fourthClickListener to
     * onOrderClick.
     */
    public FourthClickListener firstClickListener;
    public FirstClickListener secondClickListener;
    public SecondClickListener thirdClickListener;
    public ThirdClickListener fourthClickListener;
    /**
     * Slot 0 of the mapped array; it is not passed to the superclass.
     */
    public final LinearLayout rootLayout;

    static {
        // Only the toolbar is listed by id, at slot 5, so mapBindings needs 6 slots; slots 0–4 are
        // not listed here.
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    public MsgBoxCategoryBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    private MsgBoxCategoryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots, matching updateLiveDataRegistration ids 0–3. The category items are
        // passed in array order 1, 3, 2, 4, which must follow the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 4,
                (MsgBoxCategoryItem) bindings[1],
                (MsgBoxCategoryItem) bindings[3],
                (MsgBoxCategoryItem) bindings[2],
                (MsgBoxCategoryItem) bindings[4],
                (Toolbar) bindings[5]);
        // Replaced by the 0x20 that invalidateAll sets, so the first pass runs every block.
        this.dirtyFlags = -1L;
        this.categoryNotice.setTag(null);
        this.categoryInteract.setTag(null);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.categoryOrder.setTag(null);
        this.categorySystem.setTag(null);
        View view = root;
        // Registers this binding on the root so that DataBindingUtil.getBinding can find it.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(MsgCategoryVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 appears in every mask, so a new view model rebinds the listeners and all four
            // counts.
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so bits set during binding schedule another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String noticeNumber = null;
        LiveData noticeData = null;
        String interactNumber = null;
        LiveData interactData = null;
        String orderNumber = null;
        LiveData systemData = null;
        String systemNumber = null;
        FourthClickListener noticeListener = null;
        LiveData orderData = null;
        FirstClickListener interactListener = null;
        ThirdClickListener orderListener = null;
        SecondClickListener systemListener = null;
        MsgCategoryVM viewModel = this.viewModel;

        // 0x3f covers every bit; the inner masks decide which parts run.
        if ((dirtyFlags & (0x3fL)) != 0L) {


            // Listeners change only on a new view model or a full refresh; a count update does not
            // touch them.
            if (((dirtyFlags & (0x30L)) != 0L)) {

                if (viewModel != null) {
                    noticeListener = firstClickListener;
                    if (noticeListener == null) {
                        noticeListener = new FourthClickListener();
                        firstClickListener = noticeListener;
                    }
                    // The cached object stays attached while its viewModel field follows the
                    // current view model.
                    noticeListener.viewModel = viewModel;
                    interactListener = secondClickListener;
                    if (interactListener == null) {
                        interactListener = new FirstClickListener();
                        secondClickListener = interactListener;
                    }
                    interactListener.viewModel = viewModel;
                    systemListener = thirdClickListener;
                    if (systemListener == null) {
                        systemListener = new SecondClickListener();
                        thirdClickListener = systemListener;
                    }
                    systemListener.viewModel = viewModel;
                    orderListener = fourthClickListener;
                    if (orderListener == null) {
                        orderListener = new ThirdClickListener();
                        fourthClickListener = orderListener;
                    }
                    orderListener.viewModel = viewModel;
                }
            }


            if (((dirtyFlags & (0x31L)) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.getInteractCount()
                    interactData = viewModel.getInteractCount();
                }
                // Slot 0 observes the interact count, and passing null removes the previous
                // observer. LiveData callbacks arrive only while the binding has a lifecycle
                // owner.
                updateLiveDataRegistration(0, interactData);
                // The value is cast to String, so the LiveData must hold strings; a null value or
                // view model leaves the number null.
                if (interactData != null) {
                    // read viewModel.getInteractCount().getValue()
                    interactNumber = (String) interactData.getValue();
                }
            }


            if (((dirtyFlags & (0x32L)) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.getSystemCount()
                    systemData = viewModel.getSystemCount();
                }
                // Slot 1 (system count), mask 0x32.
                updateLiveDataRegistration(1, systemData);
                if (systemData != null) {
                    // read viewModel.getSystemCount().getValue()
                    systemNumber = (String) systemData.getValue();
                }
            }


            if (((dirtyFlags & (0x34L)) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.getNoticeCount()
                    noticeData = viewModel.getNoticeCount();
                }
                // Slot 2 (notice count), mask 0x34.
                updateLiveDataRegistration(2, noticeData);
                if (noticeData != null) {
                    // read viewModel.getNoticeCount().getValue()
                    noticeNumber = (String) noticeData.getValue();
                }
            }


            if (((dirtyFlags & (0x38L)) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.getOrderCount()
                    orderData = viewModel.getOrderCount();
                }
                // Slot 3 (order count), mask 0x38.
                updateLiveDataRegistration(3, orderData);
                if (orderData != null) {
                    // read viewModel.getOrderCount().getValue()
                    orderNumber = (String) orderData.getValue();
                }
            }
        }
        // With a null view model, all four listener locals are null, and null is passed for each
        // row.
        if ((dirtyFlags & (0x30L)) != 0L) {

            AppUtils.setDebouncedClickListener(this.categoryNotice, noticeListener);
            AppUtils.setDebouncedClickListener(this.categoryInteract, interactListener);
            AppUtils.setDebouncedClickListener(this.categoryOrder, orderListener);
            AppUtils.setDebouncedClickListener(this.categorySystem, systemListener);
        }
        // Each row updates only when its own slot bit, the view-model bit or the full-refresh bit
        // is set. For example, a notice change sets 0x4, and only categoryNotice.setNumber runs.
        if ((dirtyFlags & (0x34L)) != 0L) {

            this.categoryNotice.setNumber(noticeNumber);
        }
        if ((dirtyFlags & (0x31L)) != 0L) {

            this.categoryInteract.setNumber(interactNumber);
        }
        if ((dirtyFlags & (0x38L)) != 0L) {

            this.categoryOrder.setNumber(orderNumber);
        }
        if ((dirtyFlags & (0x32L)) != 0L) {

            this.categorySystem.setNumber(systemNumber);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero right after construction and until executeBindings consumes the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than BR.viewModel is rejected with false.
        if (BR.viewModel == variableId) {
            setViewModel((MsgCategoryVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone satisfies every mask in executeBindings.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps observable slots to dirty bits through the handlers below: slot 0 to 0x1, 1 to 0x2,
        // 2 to 0x4 and 3 to 0x8. true tells the base class to request a rebind.
        switch (localFieldId) {
            case 0: {
                LiveData liveData = (LiveData) object;
                return onChangeIconState(fieldId);
            }
            case 1: {
                LiveData liveData = (LiveData) object;
                return onChangeNameState(fieldId);
            }
            case 2: {
                LiveData liveData = (LiveData) object;
                return onChangeViewModelCount(fieldId);
            }
            case 3: {
                LiveData liveData = (LiveData) object;
                return onChangeFlagState(fieldId);
            }
        }
        return false;
    }

    public final boolean onChangeViewModelCount(int fieldId) {
        switch (fieldId) {
            // fieldId 0 is what a LiveData change reports; other ids are ignored.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    public final boolean onChangeIconState(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    public final boolean onChangeNameState(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    public final boolean onChangeFlagState(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    // Listener Stub Implementations
    public static class FirstClickListener implements View.OnClickListener {
        /**
         * Set in executeBindings before the listener is installed on categoryInteract.
         */
        public MsgCategoryVM viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onInteractClick(arg0);
        }
    }

    public static class FourthClickListener implements View.OnClickListener {
        /**
         * Set in executeBindings before the listener is installed on categoryNotice.
         */
        public MsgCategoryVM viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onNoticeClick(arg0);
        }
    }

    public static class SecondClickListener implements View.OnClickListener {
        /**
         * Set in executeBindings before the listener is installed on categorySystem.
         */
        public MsgCategoryVM viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onSystemClick(arg0);
        }
    }

    public static class ThirdClickListener implements View.OnClickListener {
        /**
         * Set in executeBindings before the listener is installed on categoryOrder.
         */
        public MsgCategoryVM viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onOrderClick(arg0);
        }
    }
}
