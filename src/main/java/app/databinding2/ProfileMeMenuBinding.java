/*
 * Abstract binding base for a profile menu that holds eight ConstraintLayout rows, one per menu
 * entry, plus a ProfileMeMenuMoreContainer that subclasses receive through setMenuContainer. The
 * constructor passes the component, root and observable-field count to ViewDataBinding and stores
 * each row view as given.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.account.profile.me.ProfileMeMenuMoreContainer;

public abstract class ProfileMeMenuBinding extends ViewDataBinding {

    public final ConstraintLayout menuAccount;

    public final ConstraintLayout menuDashboard;

    public final ConstraintLayout menuCoupons;

    public final ConstraintLayout menuWallet;

    public final ConstraintLayout menuMessages;

    public final ConstraintLayout menuPoster;

    public final ConstraintLayout menuHistory;

    public final ConstraintLayout menuSettings;

    /**
     * The row views arrive already cast and are kept in final fields, so the rows cannot be
     * swapped after construction.
     */
    public ProfileMeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout menuAccount
        , ConstraintLayout menuDashboard
        , ConstraintLayout menuCoupons
        , ConstraintLayout menuWallet
        , ConstraintLayout menuMessages
        , ConstraintLayout menuPoster
        , ConstraintLayout menuHistory
        , ConstraintLayout menuSettings
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuAccount = menuAccount;
        this.menuDashboard = menuDashboard;
        this.menuCoupons = menuCoupons;
        this.menuWallet = menuWallet;
        this.menuMessages = menuMessages;
        this.menuPoster = menuPoster;
        this.menuHistory = menuHistory;
        this.menuSettings = menuSettings;
    }
    public abstract void setMenuContainer(ProfileMeMenuMoreContainer menuContainer);

    /**
     * Left for subclasses to fill, since this class never assigns it.
     */
    public ProfileMeMenuMoreContainer mMenuContainer;
}
