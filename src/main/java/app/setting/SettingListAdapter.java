/*
 * ListView adapter for the settings screen that draws three row kinds: blank spacers, rows with an
 * arrow layout and rows with a content layout that shows a subtitle. getItemViewType picks the
 * kind and getView dispatches on it. inflateRow creates a data-bound row or reuses one, then fills
 * in its icon and view model. Rows come from the public items list, which callers set directly.
 */
package app.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.BR;
import com.garrovan.id.R;

import java.util.ArrayList;
import java.util.List;

import app.device.ScreenMetrics;

public final class SettingListAdapter extends BaseAdapter {

  public List<ListItemViewModel> items = new ArrayList<>();

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Throws if items has been set to null, while getCount reports 0 in that case.
   */
  @Override public ListItemViewModel getItem(int position) {
    if (items == null) {
      throw new NullPointerException();
    }
    return items.get(position);
  }

  public final View inflateRow(int position, View convertView,
      ViewGroup parent, int layoutRes) {
    View result;
    ViewDataBinding binding;
    // A recycled convertView keeps its binding, which DataBindingUtil.getBinding finds again.
    // ListView only hands back views of the same view type, so the layout matches.
    if (convertView == null) {
      Context ctx = parent.getContext();
      binding =
          DataBindingUtil.inflate(LayoutInflater.from(ctx), layoutRes, parent, false);
      if (binding == null) {
        throw new NullPointerException();
      }
      result = binding.getRoot();
    } else {
      binding = DataBindingUtil.getBinding(convertView);
      result = convertView;
    }

    ListItemViewModel item = this.getItem(position);
    if (binding == null) {
      throw new NullPointerException();
    }
    binding.setVariable(BR.icon, item.icon);
    binding.setVariable(BR.viewModel, item);
    // The view's tag is set to the item it shows now, so a reused row always points at its current
    // item.
    result.setTag(item);
    return result;
  }

  @Override public int getViewTypeCount() {
    // Must cover every value getItemViewType returns, which is 0 to 2.
    return 3;
  }

  @Override public int getItemViewType(int position) {
    ListItemViewModel item = getItem(position);
    // Spacers are 0, rows showing a subtitle (the cache size) 2, other rows 1.
    return item.rowType <= 0 ? 0 : (item.subtitle != null ? 2 : 1);
  }

  @Override public View getView(int position, View convertView,
      ViewGroup parent) {
    View row;
    switch (this.getItemViewType(position)) {
      case 0:
        View result = convertView;
        if (convertView == null) {
          result = new View(parent.getContext());
          // Full width and 8dp high.
          ViewGroup.LayoutParams lp =
              new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.dpToPx(8.0F));
          result.setLayoutParams(lp);
        }

        // Spacers are set not clickable, so taps on them do nothing.
        result.setClickable(false);
        row = result;
        break;
      case 1:
        row = this.inflateRow(position, convertView, parent, R.layout.item_setting_list_arrow);
        break;
      case 2:
        row = this.inflateRow(position, convertView, parent, R.layout.item_setting_list_content);
        break;
      default:
        row = this.inflateRow(position, convertView, parent, R.layout.item_setting_list_arrow);
        break;
    }
    return row;
  }

  @Override public int getCount() {
    return items != null ? items.size() : 0;
  }
}
