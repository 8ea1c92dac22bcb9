/*
 * Handles a tap on one PopupListView row. The row view's parent is the list, which gives its
 * adapter position; the list then marks that position checked and passes it to its
 * OnItemSelectedListener.
 */
package shared.app.business.search;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.search.PopupListView;

/** A tap on a PopupListView row checks that row and reports it to the list's onItemSelectedListener. */
public final class ItemClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter<?> adapter;
    public final View itemView;

    public ItemClickListener(RecyclerView.Adapter<?> adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // The item view must be a direct child of a PopupListView.
        PopupListView list = (PopupListView) itemView.getParent();
        int position = list.getChildAdapterPosition(itemView);
        // A row with no adapter position, for example one being removed, ignores the tap.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        list.setCheckIndex(position);
        AdapterView.OnItemSelectedListener listener = list.getOnItemSelectedListener();
        if (listener != null) {
            // The parent argument is null, and the position is also used as the id.
            listener.onItemSelected(null, itemView, position, position);
        }
    }
}
