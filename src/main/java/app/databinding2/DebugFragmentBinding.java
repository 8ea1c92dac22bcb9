/*
 * Holds the views of a debug screen, nine controls in all (four buttons, three check boxes, an
 * edit text and a spinner), plus the DebugViewModel and DebugFragment variables. It is abstract: a
 * subclass supplies setPresenter and setFragment, and the constructor only copies the views it is
 * given into final fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import app.debug.DebugViewModel;
import com.garrovan.business.debug.DebugFragment;

public abstract class DebugFragmentBinding extends ViewDataBinding {
    // views
    public final Button firstButton;
    public final CheckBox goOthers;
    public final EditText editText;
    public final Button fourthButton;
    public final CheckBox goImmersive;
    public final Button thirdButton;
    public final Spinner spinEnvironment;
    public final Button secondButton;
    public final CheckBox spacexDebug;
    // variables
    public DebugViewModel presenter;
    public DebugFragment fragment;

    /**
     * Each view argument is assigned to the field of the same name. Parameter order differs from
     * assignment order, so match views by name when adding one.
     */
    public DebugFragmentBinding(Object bindingComponent, View root, int localFieldCount,
                                EditText editText, Button firstButton, CheckBox goImmersive, Button secondButton,
                                CheckBox goOthers, Button thirdButton, Button fourthButton, CheckBox spacexDebug,
                                Spinner spinEnvironment) {
        super(bindingComponent, root, localFieldCount);
        this.editText = editText;
        this.firstButton = firstButton;
        this.goOthers = goOthers;
        this.goImmersive = goImmersive;
        this.spinEnvironment = spinEnvironment;
        this.thirdButton = thirdButton;
        this.secondButton = secondButton;
        this.fourthButton = fourthButton;
        this.spacexDebug = spacexDebug;
    }

    /**
     * Subclasses store the presenter here; the presenter field stays null until something assigns
     * it.
     */
    public abstract void setPresenter(DebugViewModel presenterIn);

    public abstract void setFragment(DebugFragment fragmentIn);
}
