/*
 * Base RecyclerView adapter for data-bound rows. Subclasses supply the layout for each view type,
 * a setup step run once for each created binding, and the bind for each position.
 * onCreateViewHolder inflates the binding and wraps its root view. onBindViewHolder gets that
 * binding back from the item view and passes it the item at that position.
 */
package app.ui.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseBindingAdapter<T, B extends ViewDataBinding>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public List<T> items;
  public final Context context;

  public abstract void initBinding(B binding, int viewType);

  public abstract void bindItem(B binding, T data, int position);

  public abstract int getLayoutRes(int viewType);

  public BaseBindingAdapter(Context context) {
    this.context = context;
  }

  @SuppressWarnings("unchecked")
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // This works only because onCreateViewHolder inflated the row through DataBindingUtil, which
    // attaches the binding to the root view.
    B binding = (B) DataBindingUtil.getBinding(holder.itemView);
    if (items == null) {
      throw new NullPointerException();
    }
    bindItem(binding, items.get(position), position);
  }

  @SuppressWarnings("unchecked")
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    ViewDataBinding binding =
        DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutRes(viewType), parent, false);
    initBinding((B) binding, viewType);
    View item = binding.getRoot();
    return new ItemViewHolder(item);
  }

  @Override public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  /**
   * This only swaps the reference; the caller must notify the adapter for the list to redraw.
   */
  public final void setItems(List<T> items) {
    this.items = items;
  }

  public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
      super(itemView);
    }
  }
}
