/*
 * Base binding holding a ListView (settingList), a text view (emptyText) and a Toolbar, with a
 * SettingListAdapter kept as its view model. Subclasses implement setViewModel; getViewModel
 * returns the stored adapter, which is null until one is set.
 */
package app.databinding2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.setting.SettingListAdapter;

public abstract class ListToolbarBinding extends ViewDataBinding {
    public final ListView settingList;
    public final TextView emptyText;
    public final Toolbar toolbar;
    protected SettingListAdapter viewModel;

    public ListToolbarBinding(Object obj, View view, int localFieldCount, ListView listView, TextView textView, Toolbar toolbar) {
        super(obj, view, localFieldCount);
        this.settingList = listView;
        this.emptyText = textView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(SettingListAdapter settingListAdapter);

    public SettingListAdapter getViewModel() {
        return viewModel;
    }
}
