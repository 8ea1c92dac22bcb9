package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import app.debug.InputViewModel;
import com.garrovan.business.debug.DebugFragment;

/**
 * Base type for the debug screen's views plus its presenter and fragment variables.
 */
public abstract class DebugFragmentBinding extends ViewDataBinding {
    // views
    public final Button firstButton;
    public final CheckBox secondCheckBox;
    public final EditText inputText;
    public final Button fourthButton;
    public final CheckBox firstCheckBox;
    public final Button thirdButton;
    public final Spinner spinner;
    public final Button secondButton;
    public final CheckBox thirdCheckBox;
    // variables
    public InputViewModel presenter;
    public DebugFragment fragment;

    /**
     * Several parameters share a type: four buttons and three check boxes. Passing two of them in
     * swapped order still compiles but binds the wrong view to a field.
     */
    public DebugFragmentBinding(Object bindingComponent, View root, int localFieldCount,
                                EditText inputText, Button firstButton, CheckBox firstCheckBox, Button secondButton,
                                CheckBox secondCheckBox, Button thirdButton, Button fourthButton, CheckBox thirdCheckBox,
                                Spinner spinner) {
        super(bindingComponent, root, localFieldCount);
        this.inputText = inputText;
        this.firstButton = firstButton;
        this.secondCheckBox = secondCheckBox;
        this.firstCheckBox = firstCheckBox;
        this.spinner = spinner;
        this.thirdButton = thirdButton;
        this.secondButton = secondButton;
        this.fourthButton = fourthButton;
        this.thirdCheckBox = thirdCheckBox;
    }

    /**
     * The subclass stores the presenter and rebinds views that depend on it.
     */
    public abstract void setPresenter(InputViewModel presenterIn);

    /**
     * The subclass stores the fragment reference used by the layout's bindings.
     */
    public abstract void setFragment(DebugFragment fragmentIn);
}
