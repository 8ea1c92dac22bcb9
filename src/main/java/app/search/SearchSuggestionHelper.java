/*
 * Offers live search suggestions under a SearchView. The constructor wires the list adapter and
 * subscribes one Rx chain to querySubject: each typed word is stamped with its time, waits out a
 * 300 ms quiet gap, and is sent to the suggest endpoint on the io scheduler. Answers come back on
 * the main thread into show(), which refills the shared items list that WordAdapter reads. Tapping
 * a row submits the word through the SearchView itself, so the view's own query listener handles
 * it.
 */
package app.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.model.entity.SearchSuggestItem;
import com.tordania.feed.model.entity.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.biz.base.HostConfig;
import app.feed.net.api.FeedService;
import app.base.network.ApiClientFactory;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Suggestions for the search view: typed words (querySubject) are debounced and sent to the
 * server, and the answer is shown in the popup list. A tap on a word submits it as the query.
 * The answer for words typed before the last submit (submitTime) is dropped.
 */
public final class SearchSuggestionHelper {
    public final SearchView searchView;
    public final FrameLayout suggestionView;
    public final RecyclerView listView;
    public SearchFragmentCallback callback;
    /**
     * Words only reach the server when pushed into this subject with onNext; nothing in this class
     * feeds it.
     */
    public final PublishSubject<String> querySubject = PublishSubject.create();
    /**
     * Holds the only subscription of the suggestion chain; disposing it stops all further
     * suggestions.
     */
    public Disposable suggestDisposable;
    /**
     * Compared with the Timed stamp of each word, so it must be set in the same milliseconds time
     * base as timestamp() uses; 0 lets every answer through.
     */
    public long submitTime;
    final List<SearchSuggestItem> items = new ArrayList<>();

    public SearchSuggestionHelper(SearchView searchView, FrameLayout suggestionView, RecyclerView listView, SearchFragmentCallback callback) {
        this.searchView = searchView;
        this.suggestionView = suggestionView;
        this.listView = listView;
        this.callback = callback;
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
        listView.setAdapter(new WordAdapter());
        FeedService service = ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(FeedService.class);
        // switchMap drops any request still running when a newer word arrives, so a slow answer
        // for "sho" can never replace the answer for "shoes".
        suggestDisposable = querySubject.timestamp().debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(typed -> service.suggest(typed.value()).subscribeOn(Schedulers.io())
                        .filter(response -> response.isValid() && response.data != null && typed.time() > submitTime)
                        .onErrorResumeNext(Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show);
    }

    /**
     * Runs on the main thread and replaces the list wholesale; data is known non-null because the
     * filter in the chain rejects null data.
     */
    void show(BaseResponse<List<SearchSuggestItem>> response) {
        items.clear();
        items.addAll(response.data);
        listView.getAdapter().notifyDataSetChanged();
        // An empty answer hides the popup rather than showing an empty list.
        suggestionView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    final class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String word = items.get(position).getWord();
            ((TextView) holder.itemView).setText(word);
            // Passing true submits the query, so a tap acts like pressing search with that word.
            holder.itemView.setOnClickListener(v -> searchView.setQuery(word, true));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
