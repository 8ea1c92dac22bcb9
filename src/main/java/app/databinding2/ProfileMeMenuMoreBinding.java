/*
 * Wires the eight entries of a profile menu scroll view to a ProfileMeMenuMoreContainer.
 * setMenuContainer stores the container and sets dirty bit 1, and invalidateAll sets bit 2. When
 * either bit is set, executeBindings creates the eight click listeners the first time a container
 * is present, points them all at the current container and attaches each to its menu view through
 * AppUtils.setDebouncedClickListener. No observable fields are watched, so the container is the
 * only input.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.AppUtils;
import com.garrovan.business.account.profile.me.ProfileMeMenuMoreContainer;

public class ProfileMeMenuMoreBinding extends ProfileMeMenuBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With this map null, mapBindings finds all nine views without any lookup by id.
     */
    public static final SparseIntArray sViewsWithIds = null;
    // views
    public final ScrollView scrollView;
    // listeners
    public FollowClickListener followListener;
    public BackClickListener backListener;
    public GoClickListener goListener;
    public ActionClickListener actionListener;
    public HeaderClickListener headerListener;
    public CloseClickListener closeListener;
    public EditClickListener editListener;
    public DeleteClickListener deleteListener;
    // values
    public long mDirtyFlags = -1L;

    /**
     * Slot 0 of the mapped array is the scroll view, and slots 1 to 8 are the menu entries passed
     * to the super constructor.
     */
    public ProfileMeMenuMoreBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ProfileMeMenuMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which never reports a change.
        super(bindingComponent, root, 0,
                ((ConstraintLayout) bindings[6]),  // menuAccount
                ((ConstraintLayout) bindings[2]),  // menuOrders
                ((ConstraintLayout) bindings[5]),  // menuCoupons
                ((ConstraintLayout) bindings[7]),  // menuWallet
                ((ConstraintLayout) bindings[3]),  // menuMessages
                ((ConstraintLayout) bindings[1]),  // menuFavorites
                ((ConstraintLayout) bindings[8]),  // menuHistory
                ((ConstraintLayout) bindings[4])  // menuSettings
        );

        scrollView = ((ScrollView) bindings[0]);
        scrollView.setTag(null);
        // views
        menuAccount.setTag(null);
        menuDashboard.setTag(null);
        menuCoupons.setTag(null);
        menuWallet.setTag(null);
        menuMessages.setTag(null);
        menuPoster.setTag(null);
        menuHistory.setTag(null);
        menuSettings.setTag(null);

        // Stores this binding on the root so that DataBindingUtil.getBinding can find it later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flags to 2 so the first executeBindings runs its attach step. Without a
        // container at that point, every menu view is passed a null listener.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags = 0L;
        // Reading and clearing the flags in one locked step keeps a container set during binding
        // from being lost; its bit stays for the next pass.
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ProfileMeMenuMoreContainer containerIn = this.mMenuContainer;
        HeaderClickListener userListener = null;
        FollowClickListener listener5 = null;
        BackClickListener listener2 = null;
        GoClickListener listener6 = null;
        ActionClickListener listener7 = null;
        CloseClickListener listener3 = null;
        DeleteClickListener listener4 = null;
        EditClickListener listener1 = null;
        // Each listener is created once, kept in its field and reused, so later passes only
        // refresh its container. With a null container this block is skipped and every local
        // listener stays null.
        if ((flags & 3L) != 0 && containerIn != null) {
            userListener = this.headerListener;
            if (userListener == null) {
                userListener = new HeaderClickListener();
                this.headerListener = userListener;
            }
            userListener.container = containerIn;

            listener7 = this.actionListener;
            if (listener7 == null) {
                listener7 = new ActionClickListener();
                this.actionListener = listener7;
            }
            listener7.container = containerIn;

            listener2 = this.backListener;
            if (listener2 == null) {
                listener2 = new BackClickListener();
                this.backListener = listener2;
            }
            listener2.container = containerIn;

            listener3 = this.closeListener;
            if (listener3 == null) {
                listener3 = new CloseClickListener();
                this.closeListener = listener3;
            }
            listener3.container = containerIn;

            listener4 = this.deleteListener;
            if (listener4 == null) {
                listener4 = new DeleteClickListener();
                this.deleteListener = listener4;
            }
            listener4.container = containerIn;

            listener1 = this.editListener;
            if (listener1 == null) {
                listener1 = new EditClickListener();
                this.editListener = listener1;
            }
            listener1.container = containerIn;

            listener5 = this.followListener;
            if (listener5 == null) {
                listener5 = new FollowClickListener();
                this.followListener = listener5;
            }
            listener5.container = containerIn;

            listener6 = this.goListener;
            if (listener6 == null) {
                listener6 = new GoClickListener();
                this.goListener = listener6;
            }
            listener6.container = containerIn;
        }
        // Runs whenever bit 1 or 2 is set, even without a container. The mapping is: menuAccount
        // calls openContact, menuDashboard openDashboard, menuCoupons openDraft, menuWallet
        // openFeedback, menuMessages openPrize, menuPoster openSharePoster, menuHistory
        // openSetting, and menuSettings openTopics.
        if ((flags & 3L) != 0) {
            AppUtils.setDebouncedClickListener(this.menuAccount, userListener);
            AppUtils.setDebouncedClickListener(this.menuDashboard, listener2);
            AppUtils.setDebouncedClickListener(this.menuCoupons, listener3);
            AppUtils.setDebouncedClickListener(this.menuWallet, listener6);
            AppUtils.setDebouncedClickListener(this.menuMessages, listener5);
            AppUtils.setDebouncedClickListener(this.menuPoster, listener1);
            AppUtils.setDebouncedClickListener(this.menuHistory, listener4);
            AppUtils.setDebouncedClickListener(this.menuSettings, listener7);
        }
    }

    @Override
    public void setMenuContainer(ProfileMeMenuMoreContainer containerIn) {
        // Bit 1 marks the new container, null included, so the next pass either re-points every
        // listener or passes null ones.
        this.mMenuContainer = containerIn;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies observers of variable id 8, the same id that setVariable accepts.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 8 is accepted; any other id returns false and nothing is stored.
        if (8 == variableId) {
            setMenuContainer((ProfileMeMenuMoreContainer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object objRef, int fieldId) {
        // Nothing is ever registered through updateRegistration, so there is no field change to
        // react to.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after
            // setMenuContainer or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 rather than ORing it, because either bit alone passes the mask of 3 in
            // executeBindings.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Forwards a click on menuDashboard to openDashboard. container is always set before this
     * listener is attached, because executeBindings only passes listeners on when a container is
     * present.
     */
    public static class BackClickListener implements View.OnClickListener {
        public ProfileMeMenuMoreContainer container;

        @Override
        public void onClick(View view) {
            container.openDashboard(view);
        }
    }

    /**
     * Forwards a click on menuCoupons to openDraft on the container.
     */
    public static class CloseClickListener implements View.OnClickListener {
        public ProfileMeMenuMoreContainer container;

        @Override
        public void onClick(View view) {
            container.openDraft(view);
        }
    }

    /**
     * Forwards a click on menuHistory to openSetting on the container.
     */
    public static class DeleteClickListener implements View.OnClickListener {
        public ProfileMeMenuMoreContainer container;

        @Override
        public void onClick(View view) {
            container.openSetting(view);
        }
    }

    /**
     * Forwards a click on menuPoster to openSharePoster on the container.
     */
    public static class EditClickListener implements View.OnClickListener {
        public ProfileMeMenuMoreContainer container;

        @Override
        public void onClick(View view) {
            container.openSharePoster(view);
        }
    }

    /**
     * Forwards a click on menuMessages to openPrize on the container.
     */
    public static class FollowClickListener implements View.OnClickListener {
        public ProfileMeMenuMoreContainer container;

        @Override
        public void onClick(View view) {
            container.openPrize(view);
        }
    }

    /**
     * Forwards a click on menuWallet to openFeedback on the container.
     */
    public static class GoClickListener implements View.OnClickListener {
        public ProfileMeMenuMoreContainer container;

        @Override
        public void onClick(View view) {
            container.openFeedback(view);
        }
    }

    /**
     * Forwards a click on menuSettings to openTopics on the container.
     */
    public static class ActionClickListener implements View.OnClickListener {
        public ProfileMeMenuMoreContainer container;

        @Override
        public void onClick(View view) {
            container.openTopics(view);
        }
    }

    /**
     * Forwards a click on menuAccount to openContact on the container.
     */
    public static class HeaderClickListener implements View.OnClickListener {
        public ProfileMeMenuMoreContainer container;

        @Override
        public void onClick(View view) {
            container.openContact(view);
        }
    }
}
