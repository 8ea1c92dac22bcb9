package app.shop.business.search;

import android.view.View;
import android.widget.AdapterView;

import com.garrovan.business.search.SearchProductResultFragment;

/** A row picked in the sort popup becomes the sort state (its SortChangeObserver searches again) and the popup closes. */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final SearchProductResultFragment fragment;

    public SpinnerItemSelectedListener(SearchProductResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.getBinding().flPop.setVisibility(View.GONE);
        fragment.getSortState().set(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
