/*
 * Holds the editor state for a post made of text, media, goods, a topic and a visibility setting,
 * restores it from a saved draft, saves it back to the database and turns it into an upload task.
 * restoreDraftState fills the LiveData lists and observable fields and wires the callbacks that
 * feed the readiness subjects. observePostReady and observeSaveDraftReady combine those subjects
 * into flags for the UI. Goods enter through addGoodsInfo, which drops duplicates and starts a
 * product lookup whose result updates the item and goods readiness. Saving copies media into a
 * per-draft cache folder before inserting the record, and the login check comes before the draft
 * is loaded for posting.
 */
package com.garrovan.business.ugc.publish;

import app.upload.task.UploadTaskDispatcher;
import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Observable.OnPropertyChangedCallback;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.tordania.feed.model.db.AppDatabaseMgr;
import com.tordania.feed.model.entity.FlowResponse;
import com.tordania.feed.model.entity.UploadGoodsInfo;
import com.tordania.feed.model.entity.UploadMediaInfo;
import com.tordania.feed.model.entity.UploadTopicInfo;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;
import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.Price;
import com.garrovan.model.entity.Product;
import com.garrovan.model.entity.Topic;

import com.tordania.account.core.AccountManager;
import app.cache.PublishCache;
import app.feed.dao.DraftDaoImpl;
import feed.model.UploadPost;
import app.biz.base.HostConfig;
import media.metadata.VideoMetadata;
import app.media.preview.PreviewController;
import app.base.network.ApiClientFactory;
import app.publish.CompressProgressListener;
import app.publish.DraftFlatMapper;
import app.publish.DraftLoadError;
import app.publish.DraftLoadSuccess;
import app.publish.DraftObservable;
import app.publish.profile.ProfileApi;
import app.upload.task.UploadInfoFactory;
import app.upload.config.UploadConfig;
import app.upload.network.HttpException;
import app.util.SystemUtil;
import app.util2.AppUtils;
import app.video.AudioMixer;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function5;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class PublishContentViewModel extends AndroidViewModel implements LifecycleObserver {
    /**
     * Holds every media entry shown in the editor, including the add and set-cover entries that
     * getMediaItems filters out.
     */
    public final MutableLiveData<List<UploadMediaInfo>> mediaList = new MutableLiveData<>();
    /**
     * After restoreDraftState the first entry is the add-goods placeholder, and real goods follow
     * it.
     */
    public final MutableLiveData<List<UploadGoodsInfo>> goodsList = new MutableLiveData<>();
    /**
     * These readiness subjects are PublishSubjects with no replay, so a subscriber sees only
     * values emitted after it subscribes, and the combined states need one value from each source
     * before they emit.
     */
    public final PublishSubject<Boolean> mediaReadySubject, contentReadySubject;
    public final PublishSubject<Boolean> privacyChangedSubject, topicChangedSubject;
    public final PublishSubject<Boolean> duplicateGoodsSubject, goodsReadySubject;
    public final PublishSubject<UploadGoodsInfo> goodsInfoSubject;
    /**
     * Emits the full goods list size with the placeholder included, so SaveDraftReadyCombiner
     * reads a count above one as at least one real item.
     */
    public final PublishSubject<Integer> goodsCountSubject;
    public ObservableField<String> content = new ObservableField<>();
    public Observable<Boolean> postReadyState;
    public Observable<Boolean> saveDraftReadyState;
    /**
     * Each view model starts with a fresh random id; it serves as the draft record tag and the
     * cache folder name, and loadDraftForEdit replaces it when a saved draft loads.
     */
    public String draftId = UUID.randomUUID().toString();
    public MutableLiveData<Boolean> postingState;
    /**
     * Caches product lookups by goods unique id, so a retried item reuses the earlier response and
     * makes no new network call.
     */
    public final HashMap<String, FlowResponse<Product>> productResponses = new HashMap<>();
    public ObservableField<UploadTopicInfo> topic = new ObservableField<>();
    public ObservableBoolean topicDisabled = new ObservableBoolean(false);
    /**
     * Only "all" and "self" are written here; restoring a draft maps any other stored value to
     * "all".
     */
    public ObservableField<String> visibility = new ObservableField<>("all");
    /**
     * Holds the current login-check subscription so that a new check or onCleared can dispose it.
     */
    private Disposable loginDisposable;


    public PublishContentViewModel(Application application) {
        super(application);
        contentReadySubject = PublishSubject.create();
        mediaReadySubject = PublishSubject.create();
        goodsCountSubject = PublishSubject.create();
        goodsInfoSubject = PublishSubject.create();
        goodsReadySubject = PublishSubject.create();
        duplicateGoodsSubject = PublishSubject.create();
        topicChangedSubject = PublishSubject.create();
        privacyChangedSubject = PublishSubject.create();
        postingState = new MutableLiveData<>(false);
    }

    public MutableLiveData<Boolean> getPostingState() {
        return postingState;
    }

    public String getDraftId() {
        return draftId;
    }

    public ObservableField<String> getContent() {
        return content;
    }

    public ObservableBoolean getTopicDisabled() {
        return topicDisabled;
    }

    public ObservableField<UploadTopicInfo> getTopic() {
        return topic;
    }

    public ObservableField<String> getVisibility() {
        return visibility;
    }

    public MutableLiveData<List<UploadMediaInfo>> getMediaListState() {
        return mediaList;
    }

    public MutableLiveData<List<UploadGoodsInfo>> getGoodsListState() {
        return goodsList;
    }

    /**
     * Returns a new list of only the entries whose isGoodsItem is true, or null when the list has
     * no value yet, so callers must handle null.
     */
    public List<UploadGoodsInfo> getGoodsItems() {
        List<UploadGoodsInfo> goodsItems = goodsList.getValue();
        List<UploadGoodsInfo> checkGoodsItems = null;
        if (goodsItems != null) {
            checkGoodsItems = new ArrayList<>();
            for (UploadGoodsInfo goodsInfo : goodsItems) {
                if (goodsInfo.isGoodsItem()) {
                    checkGoodsItems.add(goodsInfo);
                }
            }
        }

        return checkGoodsItems;
    }

    /**
     * Returns a new list without the add and set-cover entries, or null when the list has no
     * value; saveDraft and compressVideo both check for that null.
     */
    public List<UploadMediaInfo> getMediaItems() {
        List<UploadMediaInfo> tempItems = mediaList.getValue();
        List<UploadMediaInfo> checkMediaItems = null;
        if (tempItems != null) {
            checkMediaItems = new ArrayList<>();
            for (UploadMediaInfo mediaInfo : tempItems) {
                if (!mediaInfo.isAddItem() && !mediaInfo.isSetCover()) {
                    checkMediaItems.add(mediaInfo);
                }
            }
        }

        return checkMediaItems;
    }

    /**
     * Requires goodsList to hold a value and throws a NullPointerException otherwise; it
     * republishes the count and then recomputes goods readiness.
     */
    public void refreshGoodsCount() {
        List<UploadGoodsInfo> goodsItems = goodsList.getValue();
        if (goodsItems == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        goodsCountSubject.onNext(goodsItems.size());
        updateGoodsReady();
    }

    public Observable<Boolean> observeDuplicateGoods() {
        return duplicateGoodsSubject;
    }

    public Observable<Boolean> observeContentReady() {
        return contentReadySubject;
    }

    public Observable<UploadGoodsInfo> observeGoodsInfo() {
        return goodsInfoSubject;
    }

    /**
     * Builds the combined state once and caches it, so every caller shares the same Observable.
     */
    public Observable<Boolean> observePostReady() {
        if (postReadyState == null) {
            PublishSubject<Boolean> contentReadySubject = this.contentReadySubject;
            PublishSubject<Boolean> mediaReadySubject = this.mediaReadySubject;
            PublishSubject<Boolean> goodsReadySubject = this.goodsReadySubject;
            Function3<Boolean, Boolean, Boolean, Boolean> function3 = PostReadyCombiner.INSTANCE;
            ObjectHelper.requireNonNull(contentReadySubject, "source1 is null");
            ObjectHelper.requireNonNull(mediaReadySubject, "source2 is null");
            ObjectHelper.requireNonNull(goodsReadySubject, "source3 is null");
            // combineLatest waits until content, media and goods readiness have each emitted once,
            // then recombines on every new value from any of them.
            postReadyState = Observable.combineLatest(Functions.toFunction(function3),
                    Flowable.bufferSize(), contentReadySubject, mediaReadySubject, goodsReadySubject);
        }

        Observable<Boolean> state = postReadyState;
        if (state == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return state;
    }


    /**
     * Uses the same lazy caching as observePostReady, over five sources that include the goods
     * count and the topic and privacy change flags.
     */
    public Observable<Boolean> observeSaveDraftReady() {
        if (saveDraftReadyState == null) {
            PublishSubject<Boolean> contentReadySubject = this.contentReadySubject;
            PublishSubject<Boolean> mediaReadySubject = this.mediaReadySubject;
            PublishSubject<Integer> goodsCountSubject = this.goodsCountSubject;
            PublishSubject<Boolean> setTopicSubject = this.topicChangedSubject;
            PublishSubject<Boolean> setPrivacySubject = this.privacyChangedSubject;
            Function5<Boolean, Boolean, Integer, Boolean, Boolean, Boolean> fun5 = SaveDraftReadyCombiner.INSTANCE;
            ObjectHelper.requireNonNull(contentReadySubject, "source1 is null");
            ObjectHelper.requireNonNull(mediaReadySubject, "source2 is null");
            ObjectHelper.requireNonNull(goodsCountSubject, "source3 is null");
            ObjectHelper.requireNonNull(setTopicSubject, "source4 is null");
            ObjectHelper.requireNonNull(setPrivacySubject, "source5 is null");
            // No value comes out until all five subjects have emitted; restoreDraftState emits to
            // each of them, so subscribing before it runs gives a first value.
            saveDraftReadyState = Observable.combineLatest(Functions.toFunction(fun5),
                    Flowable.bufferSize(), contentReadySubject, mediaReadySubject,
                    goodsCountSubject, setTopicSubject, setPrivacySubject);
        }

        Observable<Boolean> state = saveDraftReadyState;
        if (state == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return state;
    }

    @SuppressLint("CheckResult")
    public Observable<Boolean> saveDraftAsync() {
        // Captures the draft id when the Observable is built, so a later change to draftId does
        // not affect this save.
        String subCategory = draftId;

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> it) {
                // Passing null makes saveDraft fall back to getMediaItems; the copying and the
                // database insert run on the io scheduler set below.
                long id = saveDraft(subCategory, null);
                // A positive row id counts as saved, and the flag is delivered on the main thread.
                it.onNext(id > 0);
                it.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * If the user is logged in, the draft loads at once. Otherwise the login screen opens and the
     * draft loads on the first later relay emission that reports a logged-in account.
     */
    @SuppressLint("CheckResult")
    public final void checkLoginAndPost() {
        // Drops any earlier pending check, so repeated taps do not leave several waiters that
        // would each load the draft.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        loginDisposable = AccountManager.Companion.getInstance().getAccountInfoAsync().
                map(LoginMapper.INSTANCE).flatMap(new Function<Boolean, ObservableSource<AccountInfo>>() {
            @Override
            public ObservableSource<AccountInfo> apply(Boolean isLogin) {
                Observable<AccountInfo> observable;

                // When logged in, the draft loads now and an empty source is returned, so the
                // subscriber below receives nothing on this path.
                if (isLogin) {
                    loadDraft(PublishContentViewModel.this);
                    observable = Observable.empty();
                } else {
                    // Opens the login route with entry type "12" and a sign-in title taken from
                    // the string resources.
                    ARouter.getInstance().build("/account/login/main").
                            withString("entry_type", "12").withString("title",
                            SystemUtil.appContext.getString(R.string.sign_in_to_post)).navigation();
                    // Waits for the relay to report a logged-in account and takes only the first
                    // such value, so one login loads the draft once.
                    observable = AccountManager.Companion.getInstance().accountInfoRelay.filter(
                            new Predicate<AccountInfo>() {
                                @Override
                                public boolean test(AccountInfo info) {
                                    return info.isLogin();
                                }
                            }).take(1);
                }

                return observable;
            }
        }, false, Integer.MAX_VALUE).subscribe(new Consumer<AccountInfo>() {
            @Override
            public void accept(AccountInfo accountInfo) {
                // This is reached only from the relay path, where the filter has already passed,
                // and the check here repeats it.
                if (accountInfo.isLogin()) {
                    loadDraft(PublishContentViewModel.this);
                }
            }
        });
    }


    /**
     * Builds a goods entry from a product picked in the app, copying id, title, URLs, stock flag,
     * status, prices and first image, then adds it through the same path as any other goods.
     */
    public final void addProductGoods(int sourceType, Product product) {
        UploadGoodsInfo goodsInfo = new UploadGoodsInfo();
        String uuid = UUID.randomUUID().toString();
        goodsInfo.setUniqueId(uuid);
        goodsInfo.setProductId(product.getItem_id());
        goodsInfo.setTitle(product.getTitle());
        goodsInfo.setOriginalUrl(product.getOriginal_url());
        goodsInfo.setSeedIcon(product.getSeed_icon());
        Product.Companion companion = Product.Companion;
        // The item counts as on stock only when the product's on_stock value equals the
        // companion's ON_STOCK constant.
        goodsInfo.setOnStock(companion.getON_STOCK() == product.getOn_stock());
        goodsInfo.setProductStatus(product.getProduct_status());
        Price price = product.getPrice();
        if (price != null) {
            goodsInfo.setUnit(price.getPrice_unit());
            // Prices are copied only when the product has a Price; otherwise unit and prices stay
            // unset.
            goodsInfo.setOriginPrice(Price.Companion.getPriceValue(price.getOriginal()));
            goodsInfo.setDisCountPrice(Price.Companion.getPriceValue(price.getCurrent()));
        }

        List<Image> images = product.getImages();
        if (!(images == null || images.isEmpty())) {
            goodsInfo.setImageUrl(images.get(0).getUrl());
        }

        // State is set to 1 before adding; addGoodsInfo then calls requestGoodsInfo, which does
        // nothing for entries whose isSuccess is true.
        goodsInfo.setState(1);
        addGoodsInfo(sourceType, goodsInfo);
    }

    /**
     * Adds a goods entry known only by a pasted URL, and the product details arrive later through
     * requestGoodsInfo.
     */
    @SuppressLint("CheckResult")
    public final void addGoodsFromUrl(int sourceType, String url) {
        UploadGoodsInfo goodsInfo = new UploadGoodsInfo();
        String uniqueId = UUID.randomUUID().toString();
        goodsInfo.setUniqueId(uniqueId);
        try {
            // The URL is stored percent-encoded in UTF-8 and sent in that form to the profile
            // query; with no product id or original url, addGoodsInfo compares entries by this
            // encoded value.
            goodsInfo.setRequestUrl(URLEncoder.encode(url, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        addGoodsInfo(sourceType, goodsInfo);
    }

    /**
     * Moves one media entry, plus a video's cover, into the draft's cache folder named by
     * uniqueId, and rewrites the stored paths only when the copy returns a path.
     */
    public final void cacheMediaToPrivateDir(String uniqueId, UploadMediaInfo mediaItem) {
        // The stored path is parsed as a Uri and resolved to a file path before copying.
        String localPath = AppUtils.getFilePathFromUri(SystemUtil.appContext, Uri.parse(mediaItem.getPath()));
        String finalPath = copyToPrivateDir(uniqueId, localPath);
        LogInternal.d("PublishContentViewModel",
                "cacheMediaRes2PrivateDir, localPath: " + localPath + ", finalPath: " + finalPath);
        // If copying fails the entry keeps its original path, so the draft may still point outside
        // the cache folder.
        if (!TextUtils.isEmpty(finalPath)) {
            mediaItem.setPath(finalPath);
        }

        // Covers are copied only for video entries that have a cover path.
        if (mediaItem.isVideo() && !TextUtils.isEmpty(mediaItem.getCoverPath())) {
            String localCoverPath = AppUtils.getFilePathFromUri(SystemUtil.appContext, Uri.parse(mediaItem.getCoverPath()));
            String finalCoverPath = copyToPrivateDir(uniqueId, localCoverPath);
            LogInternal.d("PublishContentViewModel",
                    "cacheMediaRes2PrivateDir, localCoverPath: " + localCoverPath
                            + ", finalCoverPath: " + finalCoverPath);
            if (!TextUtils.isEmpty(finalCoverPath)) {
                mediaItem.setCoverPath(finalCoverPath);
            }
        }
    }

    /**
     * Copies media into the cache folder, then inserts a draft record tagged with uniqueId and
     * returns the new row id. It does file and database work on the calling thread, so callers run
     * it on the io scheduler.
     */
    public final long saveDraft(String uniqueId, List<UploadMediaInfo> inputMediaItems) {
        List<UploadMediaInfo> mediaItems = inputMediaItems;
        // A null or empty list falls back to the editor's own media, minus the add and set-cover
        // entries.
        if (inputMediaItems == null || inputMediaItems.isEmpty()) {
            mediaItems = getMediaItems();
        }

        long start = System.currentTimeMillis();
        // Copying happens before the record is built, so the saved media paths are the cached ones
        // wherever copying worked.
        if (mediaItems != null) {
            for (UploadMediaInfo mediaInfo : mediaItems) {
                cacheMediaToPrivateDir(uniqueId, mediaInfo);
            }
        }

        LogInternal.d("PublishContentViewModel",
                "saveDraft, uniqueId: " + uniqueId + ", cost time: " + (System.currentTimeMillis() - start)
                        + ", thread: " + Thread.currentThread().getName());
        // Only entries whose isGoodsItem is true are saved.
        List<UploadGoodsInfo> goodsList = getGoodsItems();
        UploadPost uploadPost = new UploadPost();
        uploadPost.tag = uniqueId;
        uploadPost.subtitle = content.get();
        uploadPost.mediaList = mediaItems;
        uploadPost.goodsList = goodsList;
        uploadPost.topicInfo = topic.get();
        uploadPost.remark = visibility.get();
        uploadPost.timestamp = System.currentTimeMillis();
        DraftDaoImpl draftDao = (DraftDaoImpl) AppDatabaseMgr.Companion.getInstance().draftDao();
        // The insert runs in an explicit transaction: endTransaction in the finally block commits
        // only if setTransactionSuccessful ran, so a failed insert rolls back and its exception
        // reaches the caller.
        draftDao.database.assertNotSuspendingTransaction();
        draftDao.database.beginTransaction();
        long id;
        try {
            id = draftDao.insertionAdapter.insertAndReturnId(uploadPost);
            draftDao.database.setTransactionSuccessful();
        } finally {
            draftDao.database.endTransaction();
        }
        return id;
    }

    /**
     * Starts a preview of the first media entry when it is a video with a path, sending frames to
     * a CompressProgressListener bound to this view model; image posts and an empty list do
     * nothing.
     */
    public final void compressVideo(long timeMs) {
        List<UploadMediaInfo> mediaList = getMediaItems();
        if (!(mediaList == null || mediaList.isEmpty())) {
            UploadMediaInfo mediaInfo = mediaList.get(0);
            if (mediaInfo.isVideo() && !TextUtils.isEmpty(mediaInfo.getPath())) {
                String path = mediaInfo.getPath();
                if (path == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                PreviewController controller = AudioMixer.createPreview(path);
                // The millisecond position is scaled by 1000 before seeking, so 1500 becomes
                // 1500000.
                controller.seekTo(timeMs * 1000L);
                controller.setOrientation(1);
                controller.setFrameCallback(new CompressProgressListener(this));
                controller.start();
            }
        }
    }

    /**
     * Loads the draft for posting on the io scheduler using the view model's current draftId;
     * DraftObservable, DraftFlatMapper and the success and error consumers handle the result.
     */
    public static void loadDraft(PublishContentViewModel publishContentViewModel) {
        String draftIdParam = publishContentViewModel.getDraftId();
        Observable.create(new DraftObservable(publishContentViewModel, draftIdParam)).
                subscribeOn(Schedulers.io()).flatMap(new DraftFlatMapper(publishContentViewModel, draftIdParam),
                false, Integer.MAX_VALUE).subscribe(DraftLoadSuccess.INSTANCE, DraftLoadError.INSTANCE);
    }

    /**
     * Loads a saved draft for editing and restores the editor from it on the main thread; when no
     * record is found, the editor starts empty with the given topic and video path.
     */
    @SuppressLint("CheckResult")
    public final void loadDraftForEdit(String uniqueId, UploadTopicInfo uploadTopicInfo, String videoPath) {
        Single.create(new DraftLoader(uniqueId)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<UploadPost>() {
                    @Override
                    public void accept(UploadPost uploadPost) {
                        if (uniqueId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Adopting the loaded id makes later saves and posts use this draft's tag
                        // and cache folder.
                        draftId = uniqueId;
                        restoreDraftState(uploadPost.subtitle, uploadPost.getMediaList(),
                                uploadPost.getGoodsList(), uploadPost.getTopicInfo(), videoPath, uploadPost);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The fallback passes a null post, so visibility keeps its value and
                        // privacyChangedSubject emits false.
                        restoreDraftState("", null, null, uploadTopicInfo,
                                videoPath, null);
                    }
                });
    }

    /**
     * Seeds content, media, goods, topic and visibility, and registers each change callback before
     * the matching set so that the set itself feeds the readiness subject. Every readiness subject
     * gets at least one value here, which the combined states need before they emit.
     */
    public final void restoreDraftState(String contentVal, List<UploadMediaInfo> mediaItems,
                                   List<UploadGoodsInfo> goodsItems, UploadTopicInfo topicInfoVal,
                                   String videoPath, UploadPost uploadPost) {
        // 内容
        content.addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
            // Held per callback so that notifications with unchanged text can be dropped.
            private CharSequence lastContent;

            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                Object finalObj = ((ObservableField<?>) sender).get();
                if (finalObj instanceof String) {
                    CharSequence text = (String) finalObj;
                    // Emits only on a real change; for example, setting "" while content was null
                    // emits false once, and setting the same text again emits nothing.
                    if (!TextUtils.equals(text, lastContent)) {
                        LogInternal.d("PublishContentViewModel",
                                "content changed: " + (text.length() > 0) + ", " + finalObj);
                        contentReadySubject.onNext(text.length() > 0);
                    }
                    // Updated even when the text is equal, so the next comparison always uses the
                    // latest text.
                    lastContent = text;
                }
            }
        });

        // ObservableField notifies only when the new value is not the current one, so restoring
        // the same content object produces no readiness emission from this set.
        content.set(contentVal);

        // 媒体列表
        List<UploadMediaInfo> tempMediaItems = new ArrayList<>();
        // Draft media take precedence, and the video path is used only when the draft has none,
        // becoming a single video entry.
        if (mediaItems != null) {
            tempMediaItems.addAll(mediaItems);
        } else if (!TextUtils.isEmpty(videoPath)) {
            VideoMetadata videoMetadata = null;
            try {
                videoMetadata = new VideoMetadata(videoPath, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            UploadMediaInfo mediaInfo = new UploadMediaInfo();
            mediaInfo.setPath(videoPath);
            // Duration falls back to 0 when reading the metadata throws.
            mediaInfo.setDuration((videoMetadata != null) ? videoMetadata.duration : 0L);
            UploadMediaInfo.Companion companion = UploadMediaInfo.Companion;
            mediaInfo.setResType(companion.getVideoSourceType());
            tempMediaItems.add(mediaInfo);
        }

        mediaList.setValue(tempMediaItems);
        // Media counts as ready when there is at least one entry.
        mediaReadySubject.onNext((tempMediaItems.size() >= 1));

        // 商品列表
        List<UploadGoodsInfo> tempGoodsItems = new ArrayList<>();
        // The add-goods placeholder always comes first, marked by product id "add_goods_item" and
        // state 1, so the list is never empty after this.
        UploadGoodsInfo addGoodsItem = new UploadGoodsInfo();
        addGoodsItem.setProductId("add_goods_item");
        addGoodsItem.setState(1);
        addGoodsItem.setTitle(getApplication().getString(R.string.add_goods_cnt_hint));
        tempGoodsItems.add(addGoodsItem);
        if (goodsItems != null) {
            tempGoodsItems.addAll(goodsItems);
        }

        if (!tempGoodsItems.isEmpty()) {
            goodsList.setValue(tempGoodsItems);
        }

        // Readiness is computed before the count is published, and both run after the list value
        // is set so they see the new list.
        updateGoodsReady();
        // The count includes the placeholder, so a draft with two products publishes 3.
        goodsCountSubject.onNext((tempGoodsItems.size()));

        // 话题信息
        topic.addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // Any non-null topic counts as changed, including the one restored just below.
                Object finalObj = ((ObservableField<?>) sender).get();
                topicChangedSubject.onNext((finalObj != null));
            }
        });

        // topicDisabled follows the restored topic's disable flag and is false when there is no
        // topic.
        topicDisabled.set((topicInfoVal != null && topicInfoVal.getDisable()));
        topic.set(topicInfoVal);
        // Setting null over null does not notify, so false is emitted by hand to give the topic
        // source its first value.
        if (topicInfoVal == null) {
            topicChangedSubject.onNext(false);
        }

        if (uploadPost != null) {
            // Only a stored "self" keeps the post private, and anything else, null included,
            // becomes "all"; without a draft the field keeps its current value.
            visibility.set(Intrinsics.areEqual(uploadPost.remark, "self") ? "self" : "all");
        }

        // A loaded draft counts as a privacy change, so save-draft readiness is true for it even
        // without edits, while a fresh editor starts with false.
        privacyChangedSubject.onNext((uploadPost != null));
    }

    /**
     * Flips visibility, so any value other than "self", null included, becomes "self"; every
     * toggle marks privacy as changed, even one that switches back.
     */
    public final void toggleVisibility(View view) {
        String visibilityVal = visibility.get();
        visibilityVal = Intrinsics.areEqual(visibilityVal, "self") ? "all" : "self";
        visibility.set(visibilityVal);
        privacyChangedSubject.onNext(true);
    }

    /**
     * Fetches product details for a goods entry that has not yet succeeded and reports each state
     * change through goodsInfoSubject. The state is 0 while the request is pending and 2 on
     * failure, and applyProductResponse sets it to 1 or 3.
     */
    @SuppressLint("CheckResult")
    public final void requestGoodsInfo(UploadGoodsInfo goodsInfo) {
        if (!goodsInfo.isSuccess()) {
            goodsInfo.setState(0);
            // The pending state is published first so the UI can show the entry as loading.
            goodsInfoSubject.onNext(goodsInfo);
            // A cached response is applied on the calling thread with no network call.
            if (productResponses.containsKey(goodsInfo.getUniqueId())) {
                applyProductResponse(productResponses.get(goodsInfo.getUniqueId()), goodsInfo);
            } else {
                // Queries the profile API at the resolved base URL with the entry's stored request
                // URL, which is already encoded.
                ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(ProfileApi.class).
                        queryProfile(goodsInfo.getRequestUrl()).map(new Function() {

                    @Override
                    public Object apply(Object o1) throws Exception {
                        FlowResponse response = (FlowResponse) o1;
                        boolean errValid = !response.isValid();
                        int errcode;
                        String msg;
                        // An invalid response becomes an HttpException carrying the server message
                        // and status, which the error consumer turns into state 2 and an error
                        // code.
                        if (errValid) {
                            msg = response.getMessage();
                            if (msg == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            errcode = (int) response.getStatus();
                            throw new HttpException(msg, errcode, null, 4, null);
                        }

                        Product data = (Product) response.getData();
                        // A product whose status is not 1 and that has no item id is also an
                        // error, with the product status as its code; a non-1 status that has an
                        // item id is applied and ends in state 3.
                        if (1 != data.getProduct_status() &&
                                (data.getItem_id() == null || data.getItem_id().length() == 0)) {
                            msg = response.getMessage();
                            if (msg == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            errcode = data.getProduct_status();
                            throw new HttpException(msg, errcode, null, 4, null);
                        }

                        // Applying here also caches the response under the entry's unique id.
                        applyProductResponse(response, goodsInfo);
                        return goodsInfo;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o1) {
                        UploadGoodsInfo ugInfo = (UploadGoodsInfo) o1;
                        // On success the same mutated entry is published and goods readiness is
                        // recomputed on the main thread.
                        goodsInfoSubject.onNext(ugInfo);
                        updateGoodsReady();
                        LogInternal.d("PublishContentViewModel", "requestGoodsInfo success: " + ugInfo);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object t) {
                        Throwable throwable = (Throwable) t;
                        // An error code is set only for HttpException, and other failures keep
                        // whatever code the entry already had.
                        goodsInfo.setState(2);
                        if (throwable instanceof HttpException) {
                            goodsInfo.setErrCode(((HttpException) throwable).getStatusCode());
                        }

                        goodsInfoSubject.onNext(goodsInfo);
                        updateGoodsReady();
                        LogInternal.d("PublishContentViewModel", "requestGoodsInfo error: " +
                                goodsInfo);
                    }
                });
            }
        }
    }

    /**
     * Writes a bitmap as a full-quality JPEG into cacheDir and returns its absolute path, or null
     * when the bitmap is null.
     */
    public final String saveVideoFrame(Bitmap bitmap, File cacheDir) {
        String path = null;
        try {
            if (bitmap != null) {
                // File names carry a timestamp to the second, so two frames saved in the same
                // second share a name and the later one overwrites the earlier file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                Object[] objs = new Object[1];
                objs[0] = timeStamp;
                String imageFileName = String.format("JPEG_%s.jpg", Arrays.copyOf(objs, objs.length));
                File file = new File(cacheDir, imageFileName);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // A failure to close is ignored, and the path is still returned.
                try {
                    fos.close();
                } catch (Exception e) {
                    // IGNORED
                }

                LogInternal.d("PublishContentViewModel", "video frame file path: " + file.getAbsolutePath());
                path = file.getAbsolutePath();
            }
        } catch (IOException e) {
            // An IOException from opening the file is rethrown unchecked through sneakyThrow.
            throw sneakyThrow(e);
        }

        return path;
    }

    /**
     * Copies a file into cacheDir/uniqueId/ under its own name and returns the target path; it
     * returns null for an empty path, a missing file, a directory or a failed copy.
     */
    public final String copyToPrivateDir(String uniqueId, String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return null;
        }

        File sourceFile = new File(sourcePath);
        if (sourceFile.exists() && !sourceFile.isDirectory()) {
            try {
                PublishCache.Companion cache = PublishCache.companion;
                File cacheDir = cache.getPublishCacheDir();
                // A null uniqueId throws a NullPointerException, which the IOException catch below
                // does not handle.
                if (uniqueId != null) {
                    File targetDir = new File(cacheDir, uniqueId);
                    SystemUtil.ensureDir(targetDir.getAbsolutePath());
                    String fileName = sourceFile.getName();
                    String targetPath = new File(targetDir, fileName).getAbsolutePath();
                    // An existing file with the same name is reused without copying, so two
                    // sources with the same file name in one draft map to the same target.
                    if (SystemUtil.fileExists(targetPath)) {
                        return targetPath;
                    } else {
                        // A failed copy is turned into an IOException so that it falls to the
                        // catch and returns null.
                        if (!SystemUtil.copyFile(sourceFile, targetDir)) {
                            throw new IOException("copy failed: " + sourcePath);
                        }
                        return targetPath;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Posts through the login check (checkLoginAndPost): the upload task built from the draft goes
     * to the upload engine, after the login screen when the user is logged out.
     */
    public final void publish() {
        checkLoginAndPost();
    }

    /**
     * Saves the draft, then builds an upload task from the given media on the io scheduler and
     * delivers it on the main thread. The first media entry decides the task type.
     */
    @SuppressLint("CheckResult")
    public final Observable<UploadTaskInfo> createUploadTask(final String parentCategoryId,
                                                        final List<UploadMediaInfo> inputMediaItems) {
        return Observable.create(new ObservableOnSubscribe<UploadTaskInfo>() {
            @Override
            public final void subscribe(ObservableEmitter<UploadTaskInfo> it) {
                UploadTaskInfo taskInfo = null;

                // Saving first also copies the media into the cache folder and rewrites entry
                // paths before the task reads them.
                saveDraft(parentCategoryId, inputMediaItems);
                if (inputMediaItems != null && !inputMediaItems.isEmpty()) {

                    for (UploadMediaInfo mediaInfo : inputMediaItems) {
                        cacheMediaToPrivateDir(parentCategoryId, mediaInfo);
                    }

                    UploadMediaInfo mediaInfo = inputMediaItems.get(0);
                    boolean isVideo = mediaInfo.isVideo();
                    boolean isImage = mediaInfo.isImage();

                    UploadInfoFactory.BaseBuilder builder = null;
                    String coverPath;
                    // A video post uploads only the first entry's video and its cover.
                    if (isVideo) {
                        coverPath = mediaInfo.getCoverPath();
                        // a cover that is the video file itself is not uploaded as a cover
                        if (!TextUtils.isEmpty(coverPath) && Intrinsics.areEqual(coverPath, mediaInfo.getPath())) {
                            coverPath = null;
                        }

                        UploadInfoFactory.VideoTaskBuilder videoBuilder = UploadInfoFactory.BaseBuilder.companion.
                                createVideoBuilder();

                        videoBuilder.mCoverPath = coverPath;
                        String path = mediaInfo.getPath();
                        if (path == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        videoBuilder.mVideoPath = path;
                        builder = videoBuilder;
                    } else if (isImage) {
                        // All image paths go into one task in list order, and a null image path
                        // throws a NullPointerException.
                        ArrayList<String> imagePaths = new ArrayList<>();

                        // 只挑选图片item
                        for (UploadMediaInfo imageInfo : inputMediaItems) {
                            if (imageInfo.isImage()) {
                                String path = imageInfo.getPath();
                                if (path == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                imagePaths.add(path);
                            }
                        }

                        UploadInfoFactory.ImageTaskBuilder imageBuilder = UploadInfoFactory.BaseBuilder.companion.
                                createImageBuilder();
                        builder = imageBuilder;
                        imageBuilder.mImagePaths = imagePaths;
                    }

                    if (builder != null) {
                        // 话题
                        UploadTopicInfo topicInfo = topic.get();
                        if (topicInfo != null) {
                            // Topic extras are added only when both id and title are non-empty.
                            if (!TextUtils.isEmpty(topicInfo.getId()) && !TextUtils.isEmpty(topicInfo.getTitle())) {
                                UploadConfig.settings.beginItemIds();
                                String id = topicInfo.getId();
                                if (id == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                builder.putExtendInfo("extra_item_ids", id);
                                UploadConfig.settings.beginItemDatas();
                                String title = topicInfo.getTitle();
                                if (title == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                builder.putExtendInfo("extra_item_datas", title);
                            }
                        }

                        // endExtras runs whether or not topic extras were added.
                        UploadConfig.settings.endExtras();

                        // 隐私
                        coverPath = visibility.get();
                        if (coverPath == null) {
                            coverPath = "all";
                        }

                        builder.putExtendInfo("ugc_visible", coverPath);

                        // The task's unique id is the same tag the draft was just saved under.
                        builder.mUniqueId = parentCategoryId;
                        // Content must be set, and a null content throws a NullPointerException
                        // inside the emitter.
                        Object finalObj = getContent().get();
                        if (finalObj == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        builder.content = (String) finalObj;
                        // Goods are passed as filtered by getGoodsItems, keeping only entries
                        // whose isGoodsItem is true.
                        builder.mGoodsInfos = getGoodsItems();
                        taskInfo = builder.build();
                    }

                    if (taskInfo != null) {
                        it.onNext(taskInfo);
                        it.onComplete();
                    } else {
                        // Media that is neither video nor image leaves no builder, so the emitter
                        // fails with an IllegalArgumentException that names both flags.
                        it.onError(new IllegalArgumentException("can't support current publish content " +
                                "type, isVideo: " + isVideo + ", isImage: " + isImage));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds a goods entry unless an equal one is already listed, then starts its product lookup and
     * republishes readiness and count; a duplicate only emits true on duplicateGoodsSubject.
     */
    public final void addGoodsInfo(int sourceType, UploadGoodsInfo goodsInfo) {
        goodsInfo.setSource(sourceType);
        List<UploadGoodsInfo> value = goodsList.getValue();
        if (value == null) {
            // A list created here holds no add-goods placeholder.
            value = new ArrayList<>();
        }

        // an item counts as already added when it matches by product id, else by original url, else by request url
        boolean isGoodsExist = false;
        Iterator uploadGoods = value.iterator();

        UploadGoodsInfo tempUpload;
        while (true) {
            CharSequence origUrl;
            if (!uploadGoods.hasNext()) {
                tempUpload = null;
                break;
            }

            Object instance = uploadGoods.next();
            tempUpload = (UploadGoodsInfo) instance;
            UploadGoodsInfo uploadGoodInfo = (UploadGoodsInfo) instance;
            // The key comes from the new entry on each pass; for example, a URL-only entry with no
            // product id or original url compares request URLs.
            origUrl = goodsInfo.getProductId();
            String ugProductId;
            String uProductId;
            if (origUrl != null && origUrl.length() != 0) {
                ugProductId = uploadGoodInfo.getProductId();
                uProductId = goodsInfo.getProductId();
            } else {
                origUrl = goodsInfo.getOriginalUrl();
                if (origUrl != null && origUrl.length() != 0) {
                    ugProductId = uploadGoodInfo.getOriginalUrl();
                    uProductId = goodsInfo.getOriginalUrl();
                } else {
                    origUrl = goodsInfo.getRequestUrl();
                    if (origUrl == null || origUrl.length() == 0) {
                        // An entry with none of the three keys matches nothing and is always
                        // added.
                        continue;
                    }

                    ugProductId = uploadGoodInfo.getRequestUrl();
                    uProductId = goodsInfo.getRequestUrl();
                }
            }

            // The chosen key is non-empty on the new entry, so an existing entry that lacks that
            // key never matches.
            isGoodsExist = Intrinsics.areEqual(ugProductId, uProductId);
            if (isGoodsExist) {
                break;
            }
        }

        // tempUpload stays non-null only when the loop broke on a match.
        if (tempUpload != null) {
            duplicateGoodsSubject.onNext(true);
        } else {
            // The list is changed in place and then set again so that LiveData observers are
            // notified.
            value.add(goodsInfo);
            goodsList.setValue(value);
            requestGoodsInfo(goodsInfo);
            updateGoodsReady();
            goodsCountSubject.onNext((value.size()));
        }

    }

    /**
     * Copies product fields into the goods entry and caches the response under the entry's unique
     * id; a null response or null data leaves the entry unchanged.
     */
    public final void applyProductResponse(FlowResponse<Product> response, UploadGoodsInfo goodsItem) {
        Product product = (response != null ? response.getData() : null);
        if (product != null) {
            productResponses.put(goodsItem.getUniqueId(), response);
            goodsItem.setProductId(product.getItem_id());
            goodsItem.setTitle(product.getTitle());
            goodsItem.setOriginalUrl(product.getOriginal_url());
            goodsItem.setSeedIcon(product.getSeed_icon());
            Product.Companion companion = Product.Companion;
            goodsItem.setOnStock(companion.getON_STOCK() == product.getOn_stock());
            goodsItem.setProductStatus(product.getProduct_status());
            Price price = product.getPrice();
            if (price != null) {
                goodsItem.setUnit(price.getPrice_unit());
                goodsItem.setOriginPrice(Price.Companion.getPriceValue(price.getOriginal()));
                goodsItem.setDisCountPrice(Price.Companion.getPriceValue(price.getCurrent()));
            }

            List<Image> images = product.getImages();
            if (!(images == null || images.isEmpty())) {
                goodsItem.setImageUrl(images.get(0).getUrl());
            }

            // Product status 1 gives state 1, and any other status gives state 3.
            if (product.getProduct_status() == 1) {
                goodsItem.setState(1);
            } else {
                goodsItem.setState(3);
            }
        }
    }

    /**
     * A null topic is ignored, so this method cannot clear the topic; a new topic notifies the
     * topic callback, which emits true.
     */
    public final void setTopic(Topic topicItem) {
        if (topicItem != null) {
            UploadTopicInfo uploadInfo = new UploadTopicInfo();
            uploadInfo.setId(topicItem.getId());
            uploadInfo.setTitle(topicItem.getTitle());
            topic.set(uploadInfo);
        }
    }

    /**
     * Disposing stops a pending login wait from loading the draft after the view model is gone.
     */
    @Override
    public void onCleared() {
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
    }

    // goods are ready when every item has either succeeded or is still being fetched
    public final void updateGoodsReady() {
        List<UploadGoodsInfo> goodsItems = goodsList.getValue();
        boolean goodsReady = false;
        // The loop stops at the first entry that is neither succeeded nor fetching, which leaves
        // goodsReady false.
        if (!(goodsItems == null || goodsItems.isEmpty())) {
            Iterator<UploadGoodsInfo> it = goodsItems.iterator();
            UploadGoodsInfo goodsInfo;
            do {
                if (!it.hasNext()) {
                    goodsReady = true;
                    break;
                }

                goodsInfo = it.next();
            } while (goodsInfo.isSuccess() || goodsInfo.isFetching());

            goodsReadySubject.onNext(goodsReady);
        } else {
            // A null or empty list counts as ready.
            goodsReadySubject.onNext(true);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure turns the cast into a no-op, so the original exception object reaches the caller
        // unchanged, and the method never returns normally.
        throw (T) throwable;
    }
}
