/*
 * Abstract data-binding base that keeps a layout's two buttons and the container holding them as
 * final fields, set once from views a subclass's constructor passes in.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindingBase extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final LinearLayout buttonContainer;

    /**
     * Passes bindingComponent, root and localFieldCount to ViewDataBinding, then stores the two
     * buttons and their container for direct access by callers.
     */
    public ActivityBindingBase(Object bindingComponent, View root, int localFieldCount,
                               Button firstButton, Button secondButton, LinearLayout buttonContainer, Toolbar toolbar,
                               TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.buttonContainer = buttonContainer;
    }
}
