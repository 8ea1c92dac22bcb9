/*
 * Abstract binding for the about layout that receives views already resolved by a subclass and
 * exposes five of them as public final fields. It binds no data itself.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.StateTextView;

public abstract class AboutContentBinding extends ViewDataBinding {
    public AboutContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView appDesc, TextView appName, TextView appVer, ImageView icon,
        TextView privacyText, Toolbar toolbar, StateTextView updateButton, TextView usageText
    ) {
        // The local field count goes to ViewDataBinding, which sizes its observer slots by it;
        // AboutBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.appDesc = appDesc;
        this.appVer = appVer;
        this.privacyText = privacyText;
        this.updateButton = updateButton;
        this.usageText = usageText;
    }

    public final TextView appDesc;
    public final TextView appVer;
    public final TextView privacyText;
    public final StateTextView updateButton;
    public final TextView usageText;
}
