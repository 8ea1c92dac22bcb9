/*
 * Keeps one list's entities in backDispatcher and fills it from the subclass's Observable sources.
 * init emits the first data, then chains a refresh once that source completes. load either
 * replaces the list or appends to it. Every subscription joins one CompositeDisposable, so clear
 * can cancel them together. The list is changed inside callbacks that run on the main thread.
 */
package app.feed.net.content;

import java.util.ArrayList;
import java.util.List;

import app.core.params.BizResult;
import app.core.params.ListCallback;
import app.core.params.ParamsBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The content of one list (backDispatcher) and its loading. init shows the preloaded data or the
 * cache (key_update_type 1), then the first network page (key_update_type 2); load fetches a
 * refresh, which replaces the content (key_update_type 2), or the next page, which is appended
 * (key_update_type 4 at key_change_index). Results reach the callback on the main thread, with
 * key_change_count and the request's keys as extra.
 */
public abstract class ContentModelBase<T> {
    public final boolean cacheEnabled;
    /**
     * Changed only by updateEntities, the append in load and clear. getContentList returns this
     * same list, not a copy.
     */
    public final List<T> backDispatcher = new ArrayList<>();
    /**
     * Called by clear when notify is true; iterating over a copy lets a callback add or remove
     * callbacks without breaking the loop.
     */
    public final List<Callback<T>> updateCallbacks = new ArrayList<>();
    public Disposable disposable;
    private List<T> preloadData;

    public ContentModelBase(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public abstract Observable<List<T>> readDataFromCache(String chId);

    public abstract Observable<List<T>> readDataFromNetwork(String chId, boolean isRefresh, String cursor, ParamsBuilder parameter);

    public abstract Observable<Boolean> deleteEntities(List<T> entities);

    public List<T> getContentList() {
        return backDispatcher;
    }

    public void setPreloadData(List<T> data, String chId) {
        preloadData = data;
    }

    /** Replaces the content with entities. */
    public BizResult<List<T>> updateEntities(List<T> entities) {
        backDispatcher.clear();
        backDispatcher.addAll(entities);
        return result(true, entities);
    }

    public void init(String chId, ParamsBuilder parameter, ListCallback<List<T>> callback) {
        // Preload data wins over the cache. A failing cache read becomes an empty source, so the
        // network refresh still follows.
        Observable<List<T>> first = preloadData != null ? Observable.just(preloadData)
                : cacheEnabled ? readDataFromCache(chId).onErrorResumeNext(Observable.<List<T>>empty()) : Observable.<List<T>>empty();
        // Preload data is used only once; a later init goes to the cache or straight to the
        // network.
        preloadData = null;
        add(first.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            BizResult<List<T>> result = updateEntities(list);
            result.getExtra().putInt("key_update_type", 1);
            result.getExtra().putInt("key_change_count", list.size());
            callback.accept(result);
        }, e -> { }, () -> load(chId, true, null, parameter, result -> {
            result.getExtra().putInt("key_update_type", 2);
            callback.accept(result);
        })));
    }

    public void load(String chId, boolean isRefresh, String cursor, ParamsBuilder parameter, ListCallback<List<T>> callback) {
        add(readDataFromNetwork(chId, isRefresh, cursor, parameter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    BizResult<List<T>> result;
                    // Taken before the append, so it is the position of the first new item: 20
                    // items plus a page of 10 gives key_change_index 20 and key_change_count 10.
                    int index = backDispatcher.size();
                    if (isRefresh) {
                        result = updateEntities(list);
                        result.getExtra().putInt("key_update_type", 2);
                    } else {
                        backDispatcher.addAll(list);
                        result = result(true, list);
                        result.getExtra().putInt("key_update_type", 4);
                        result.getExtra().putInt("key_change_index", index);
                    }
                    result.getExtra().putInt("key_change_count", list.size());
                    // parameter must be non-null here, because its keys are read on every
                    // successful load.
                    result.getExtra().putAll(parameter.keys);
                    callback.accept(result);
                }, e -> {
                    BizResult<List<T>> result = result(false, null);
                    // A failure carries no data and leaves backDispatcher unchanged.
                    result.errorMsg = e.getMessage();
                    callback.accept(result);
                }));
    }

    /** Drops the content and any running load; notify tells the update callbacks. */
    public void clear(String chId, boolean notify) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        backDispatcher.clear();
        if (notify) {
            for (Callback<T> callback : new ArrayList<>(updateCallbacks)) {
                callback.onContentUpdated();
            }
        }
    }

    private void add(Disposable d) {
        // A fresh container is made once clear has disposed the old one, because a disposed
        // CompositeDisposable would immediately dispose anything added to it.
        if (disposable == null || disposable.isDisposed()) {
            disposable = new CompositeDisposable();
        }
        ((CompositeDisposable) disposable).add(d);
    }

    private BizResult<List<T>> result(boolean success, List<T> data) {
        BizResult<List<T>> result = new BizResult<>();
        result.success = success;
        result.data = data;
        return result;
    }

    /** Told when the content changes outside a load. */
    public abstract static class Callback<T> {
        public abstract void onContentUpdated();
    }
}
