/*
 * Abstract binding base that holds the drag layout and frame list passed in by a subclass
 * constructor; it binds no data and registers no observers itself.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.ugc.cover.DragCoverFrameLayout;

public abstract class CoverPickerBinding extends ViewDataBinding {

    public final DragCoverFrameLayout dragLayout;
    public final RecyclerView frameList;


    public CoverPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, DragCoverFrameLayout dragLayout, RecyclerView frameList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dragLayout = dragLayout;
        this.frameList = frameList;
    }

}
