/*
 * Loads feed cards for a channel from the network or from a local database cache, and keeps that
 * cache up to date. A network reply goes through requestFlowFromNetwork, the data converter and
 * the card type matcher, then gets reported through the load stat reporter. On a non-empty refresh
 * with caching on, the reply also replaces the channel's cached rows. Cached reads decode the
 * stored rows, filter them with the same matcher and pull keep-top cards to the front. All
 * database work uses the DAO from getDao, cast to ContentDaoImpl, and each write runs in its own
 * transaction.
 */
package feed.content.model;

import androidx.annotation.NonNull;

import com.tordania.feed.model.db.AppDatabaseMgr;
import com.tordania.feed.model.entity.FlowResponse;
import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.sdk.ulog.LogInternal;

import app.feed.net.content.ContentModelBase;

import app.core.params.BizResult;
import app.core.params.ParamsBuilder;
import feed.data.codec.EntityConverter;
import app.feed.dao.ContentDao;
import app.feed.dao.ContentDaoImpl;
import feed.card.matcher.CardTypeMatcher;
import feed.model.PageStatInfo;
import feed.card.loader.CardDataConverter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RESPONSE_DATA is the raw payload type of a network reply, which mDataTransformer turns into
 * ContentEntity lists.
 */
public abstract class BaseContentModel<RESPONSE_DATA> extends ContentModelBase<ContentEntity> {

    @NonNull
    public CardDataConverter<RESPONSE_DATA, List<ContentEntity>> mDataTransformer;
    @NonNull
    public PageStatInfo statInfo;
    @NonNull
    public CardTypeMatcher mCardTypeMatcher;
    /**
     * The constructor builds this as a LoadStatReporter, and readDataFromNetwork casts it back to
     * that type, so assigning any other StatReporter makes network loads fail with a
     * ClassCastException.
     */
    @NonNull
    public StatReporter statReporter;

    public BaseContentModel(@NonNull CardDataConverter<RESPONSE_DATA, List<ContentEntity>> dataTransformer,
                            @NonNull CardTypeMatcher cardTypeMatcher,
                            @NonNull PageStatInfo statInfo,
                            boolean cacheEnabled) {
        super(cacheEnabled);
        this.mDataTransformer = dataTransformer;
        this.mCardTypeMatcher = cardTypeMatcher;
        this.statInfo = statInfo;
        this.statReporter = new LoadStatReporter(statInfo);
    }

    @NonNull
    @Override
    public Observable<List<ContentEntity>> readDataFromCache(@NonNull final String aChid) {
        return Observable.create(new ObservableOnSubscribe<List<ContentEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContentEntity>> aEmitter) {
                List<ContentEntity> tmp = readDataFromCacheImpl(aChid);
                // The cached list is emitted only when it holds at least one entity, so an empty
                // cache gives completion with no item; the database read runs on the io scheduler.
                if (!tmp.isEmpty()) {
                    aEmitter.onNext(tmp);
                }
                aEmitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public BizResult updateEntities(List<ContentEntity> aENTITIES) {
        // Cards with keep type 2 in backDispatcher are saved before the base update and put back
        // at index 0 afterwards, in their earlier order. removeAll first drops the copies the
        // update left, and the cards are re-added even if the update removed them. Example: [A,
        // B(2), C] gives a list that starts with B.
        final List<ContentEntity> cachedKeepTopCarouselTopCards = new ArrayList<>();
        for (Object dispatchEntity : this.backDispatcher) {
            if (((ContentEntity) dispatchEntity).keepType == 2) {
                cachedKeepTopCarouselTopCards.add((ContentEntity) dispatchEntity);
            }
        }
        BizResult<List<ContentEntity>> bizResult = super.updateEntities(aENTITIES);
        if (!cachedKeepTopCarouselTopCards.isEmpty()) {
            this.backDispatcher.removeAll(cachedKeepTopCarouselTopCards);
            this.backDispatcher.addAll(0, cachedKeepTopCarouselTopCards);
        }
        return bizResult;
    }

    @Override
    public Observable deleteEntities(final List aENTITIES) {
        Observable observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // All given entities are deleted in one transaction. If handleMultiple throws,
                // endTransaction runs without the success mark, so none of the deletions are kept,
                // and the exception reaches the subscriber as an error.
                ContentDaoImpl dao = (ContentDaoImpl) getDao();
                dao.database.assertNotSuspendingTransaction();
                dao.database.beginTransaction();
                int deletedCount;
                try {
                    // Delete every entity with the shared statement and sum the affected rows
                    deletedCount = dao.deletionAdapter.handleMultiple(aENTITIES);
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                }
                // Emits true when at least one row was removed and false when none matched.
                emitter.onNext(deletedCount != 0);
                emitter.onComplete();
            }
        });
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Subclasses supply the raw reply for a channel; readDataFromNetwork builds on this observable
     * to convert, filter, report and cache it.
     */
    public abstract Observable<FlowResponse<RESPONSE_DATA>> requestFlowFromNetwork(@NonNull final String aChid,
                                                                          final boolean isRefresh,
                                                                          final String aRefreshToken,
                                                                          @NonNull final ParamsBuilder parameter);

    @NonNull
    @Override
    public Observable<List<ContentEntity>> readDataFromNetwork(@NonNull final String aChid,
                                                        final boolean isRefresh,
                                                        final String aRefreshToken,
                                                        @NonNull final ParamsBuilder parameter) {
        return requestFlowFromNetwork(aChid, isRefresh, aRefreshToken, parameter)
                .map(new Function<FlowResponse<RESPONSE_DATA>, List<ContentEntity>>() {
                    @Override
                    public List<ContentEntity> apply(FlowResponse<RESPONSE_DATA> aRESPONSE_dataBaseResponse) {
                        //更新recoid等trace需要的参数
                        parameter.keys.putString("reco_id", aRESPONSE_dataBaseResponse.getReco_id());
                        // These keys go into the shared parameter before conversion, so the
                        // converter and reportLoadStat in doOnNext both read the values of this
                        // reply.
                        parameter.keys.putLong("reco_tm", aRESPONSE_dataBaseResponse.getReco_tm());
                        parameter.keys.putInt("reco_type", aRESPONSE_dataBaseResponse.getReco_type());
                        parameter.keys.putString("trace_pv", aRESPONSE_dataBaseResponse.getTrace_pv());
                        parameter.keys.putString("search_id", aRESPONSE_dataBaseResponse.getSearch_id());
                        parameter.keys.putBoolean("is_refresh", isRefresh);

                        List<ContentEntity> entities;
                        // A reply without data becomes an empty list, which skips reporting and
                        // cache replacement below; a matched list is copied into a new list.
                        if (aRESPONSE_dataBaseResponse.getData() != null) {
                            entities = mDataTransformer.convert(aRESPONSE_dataBaseResponse.getData(), aChid, parameter);
                            entities = kotlin.collections.CollectionsKt.toList((Iterable) doCardTypeMatch(entities));
                        } else {
                            entities = new ArrayList<>();
                        }
                        return entities;
                    }
                })
                .doOnNext(new Consumer<List<ContentEntity>>() {
                    @Override
                    public void accept(List<ContentEntity> aENTITIES) {
                        LogInternal.i("AbsContentModel", aChid + ":readDataFromNetwork after doCardTypeMatch:size=" + aENTITIES.size());
                        ((LoadStatReporter) statReporter).reportLoadStat(aChid, isRefresh, aENTITIES, parameter);
                        // Only a refresh that produced cards touches the cache. The rows removed
                        // by deleteDataFromCache go first, then the new entities are encoded and
                        // inserted in a separate transaction, so an empty refresh leaves the
                        // previous cache as it was.
                        if (isRefresh && cacheEnabled && !aENTITIES.isEmpty()) {
                            deleteDataFromCache(aChid);
                            ContentDao dao = getDao();
                            // Encoding comes before the insert, so the stored rows hold the
                            // encoded form that readDataFromCacheImpl decodes.
                            EntityConverter.Converter.encodeEntities(aENTITIES);
                            ContentDaoImpl daoImpl = (ContentDaoImpl) dao;
                            daoImpl.database.assertNotSuspendingTransaction();
                            daoImpl.database.beginTransaction();
                            try {
                                daoImpl.insertionAdapter.insert(aENTITIES);
                                daoImpl.database.setTransactionSuccessful();
                            } finally {
                                daoImpl.database.endTransaction();
                            }
                        }
                    }
                });
    }

    private void deleteDataFromCache(@NonNull String aChid) {
        ContentDaoImpl dao = (ContentDaoImpl) getDao();
        dao.database.assertNotSuspendingTransaction();
        // Bind the channel id and keep type 2 to the shared delete statement
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.deleteByChIdExceptKeepTypeStatement.acquire();
        statement.bindString(1, aChid);
        statement.bindLong(2, 2);
        // The update runs in its own transaction, and the statement is released in finally, so it
        // can be acquired again even when executeUpdateDelete throws.
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            dao.deleteByChIdExceptKeepTypeStatement.release(statement);
        }
    }

    /**
     * Card匹配，对数据类型检验，将不符合预期类型的data给移除
     *
     * @param entities 需要被验证类型的对象
     * @return 符合预期类型的数据
     */
    public final List<ContentEntity> doCardTypeMatch(@NonNull List<ContentEntity> entities) {
        // Returns a new list and never the input, so callers can change the result without
        // touching the source; rejected entities are only logged.
        ArrayList<ContentEntity> result = new ArrayList<>();
        if (entities.isEmpty()) {
            return result;
        }
        for (ContentEntity entity : entities) {
            if (mCardTypeMatcher.matches(entity)) {
                result.add(entity);
            } else {
                LogInternal.w("AbsContentModel", "doCardTypeMatch: data not match, entity=" + entity);
            }
        }
        return result;
    }

    private List<ContentEntity> readDataFromCacheImpl(@NonNull String aChid) {
        // Decoding comes before matching and ordering, reversing the encoding done when refresh
        // results were stored; an empty query result is returned unchanged.
        List<ContentEntity> list = ((ContentDaoImpl) getDao()).findByChId(aChid);
        if (!list.isEmpty()) {
            EntityConverter.Converter.decodeEntities(list);
            list = doCardTypeMatch(list);
            LogInternal.i("AbsContentModel", "readDataFromCacheImpl after doCardTypeMatch:size=" + list.size());
            moveKeepTopToFront(list);
        }
        return list;
    }

    /**
     * Moves each entity with keep type 1 or 2 to the front of the list in place, ordered by
     * ascending timeStamp, and leaves the rest in their original order. Example: [A(0), B(1, ts
     * 9), C(2, ts 3)] becomes [C, B, A].
     */
    public final void moveKeepTopToFront(@NonNull List<ContentEntity> list) {
        if (list.isEmpty()) {
            return;
        }

        List<ContentEntity> keepTopEntities = new ArrayList<>();
        Iterator<ContentEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            ContentEntity entity = iterator.next();
            if (entity.keepType == 1 || entity.keepType == 2) {
                keepTopEntities.add(entity);
                iterator.remove();
            }
        }

        if (!keepTopEntities.isEmpty()) {
            if (keepTopEntities.size() > 1) {
                // Sorting is skipped for a single card; sortWith is stable, so equal time stamps
                // keep their list order.
                kotlin.collections.CollectionsKt.sortWith(keepTopEntities, new TimeStampComparator());
            }
            list.addAll(0, keepTopEntities);
        }
    }

    /**
     * Looks up the DAO from the database singleton on each call; callers cast it to ContentDaoImpl
     * to reach its database, adapters and statements.
     */
    public final ContentDao getDao() {
        return AppDatabaseMgr.Companion.getInstance().contentEntityDao();
    }
}
