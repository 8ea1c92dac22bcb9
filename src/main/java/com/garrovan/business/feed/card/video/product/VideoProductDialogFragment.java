/*
 * A bottom-sheet dialog that lists the products attached to a video article and, when the article
 * names a store, shows a store row that opens the store's page. On view creation it shows a
 * loading state, loads data through a lazily created VideoFetchViewModel using the fragment
 * arguments, and observes its article LiveData. Each emission fills the RecyclerView, records the
 * author's id in peopleId and binds the store row. peopleId is then read by the store click and
 * exposure analytics, which also rewrite the "spm" entry of the store's extra map. The sheet
 * height and the peek height are both 70% of the screen height.
 */
package com.garrovan.business.feed.card.video.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.dialog.BaseBottomDialogFragment;
import com.garrovan.id.R;
import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Product;
import com.garrovan.model.entity.StoreInfo;
import com.garrovan.model.entity.User;

import app.databinding2.BaseGoodsPanelBinding;
import app.router.UrlRouter;
import com.platform.stat.spm.SpmConfig;
import com.platform.stat.spm.SpmConfig.PageInfo;
import app.ui.binding.ProductItemAdapter;
import app.ui.click.ThrottledClickListener;
import app.util2.AppUtils;
import app.video.fetch.VideoFetchViewModel;
import feed.list.ListPaddingDecoration;
import feed.status.view.StatusViewHelper;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class VideoProductDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Cleared by clearViewCache when the view is destroyed, and it may be null at that point.
     */
    public HashMap viewCache20;
    /**
     * Resolves VideoFetchViewModel from this fragment's own ViewModelStore with the fragment's
     * default factory. It is set up in the constructor and first read in onViewCreated.
     */
    public final kotlin.Lazy viewModel;
    /**
     * Author id of the last article that had products. It is null until such an article arrives
     * and is sent as an empty string in analytics while null.
     */
    public String peopleId;
    /**
     * Status wrapper around the RecyclerView, created in createContentView with the no-product
     * empty info. It is switched between loading, shown and hidden states.
     */
    public StatusViewHelper adapter;
    public BaseGoodsPanelBinding binding;
    public static final KProperty[] propertyDelegates;

    // Property reference backing the lazily created mVideoDataVM view model
    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoProductDialogFragment.class), "mVideoDataVM",
                "getMVideoDataVM()Lcom/garrovan/business/video/VideoFetchViewModel;");
        Reflection.property1(property);
        properties[0] = property;
        propertyDelegates = properties;
    }

    /**
     * Depends on createContentView having already set adapter and binding. The observer is tied to
     * this fragment as its lifecycle owner.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        StatusViewHelper adapter = this.adapter;
        if (adapter != null) {
            // The loading state is shown before the load starts, so the sheet shows something
            // while data arrives.
            adapter.showLoadingClickable();
        }
        ((VideoFetchViewModel) this.viewModel.getValue()).load(getArguments());
        ((VideoFetchViewModel) this.viewModel.getValue()).getArticleData().observe(this, new Observer() {
            @Override
            public void onChanged(Object t) {
                Article article = (Article) t;
                StatusViewHelper adapter = VideoProductDialogFragment.this.adapter;
                // A null article, or a null or empty product list, skips the list setup and calls
                // hide on the status helper instead.
                List<Product> products = article != null ? article.getProducts() : null;

                if (products != null && !products.isEmpty()) {
                    if (adapter != null) {
                        adapter.show();
                    }
                    // getContext returns null once the fragment is detached, and this non-null
                    // assertion then throws.
                    Context context = getContext();
                    if (context == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    ProductItemAdapter item = new ProductItemAdapter(context);
                    RecyclerView recyclerview = binding.recyclerview;
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerview, "mBinding.recyclerview");
                    recyclerview.setAdapter(item);
                    recyclerview = binding.recyclerview;
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerview, "mBinding.recyclerview");
                    Context layoutContext = getContext();
                    if (layoutContext == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    recyclerview.setLayoutManager(new LinearLayoutManager(layoutContext));
                    ListPaddingDecoration listDecoration = new ListPaddingDecoration();
                    binding.recyclerview.addItemDecoration(listDecoration);
                    // Products are tagged before the adapter is notified, so each product's extra
                    // map already holds the section spm when rows are bound.
                    tagProducts(article);
                    // The adapter receives its own ArrayList holding the article's products, so
                    // adding to or removing from the article's list later does not change the
                    // adapter's items.
                    ArrayList items = new ArrayList();
                    products = article.getProducts();
                    if (products == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    items.addAll(products);
                    item.items = items;
                    // Notifies the adapter's observers that the data set changed
                    item.notifyDataSetChanged();
                    User user = article.getUser();
                    // peopleId changes only when products are present; an emission without
                    // products keeps the earlier value.
                    peopleId = user != null ? user.getId() : null;
                } else if (adapter != null) {
                    adapter.hide();
                }

                // The article's extra is copied onto its store info, so openStoreOf and
                // trackStoreExposure can read spm and the other tracking keys from the store.
                if (article != null) {
                    StoreInfo info = article.getStoreInfo();
                    if (info != null) {
                        info.setExtra(article.getExtra());
                    }
                }
                // Runs for every emission, including a null article, in which case the store row
                // is hidden.
                bindStoreInfo(article != null ? article.getStoreInfo() : null);
            }
        });
    }

    /**
     * Inflates the dialog layout without attaching it to the container, keeps the binding, and
     * wraps the RecyclerView in a StatusViewHelper with the ic_empty_post icon and the no_product
     * text for the empty state. The close button is routed to onClick.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_video_product_fragment, container, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(viewDataBinding, "DataBindingUtil.inflate(…      false\n            )");
        this.binding = (BaseGoodsPanelBinding) viewDataBinding;
        RecyclerView recyclerview = binding.recyclerview;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerview, "mBinding.recyclerview");
        this.adapter = new StatusViewHelper(recyclerview);
        StatusViewHelper adapter = this.adapter;
        if (adapter != null) {
            int i = R.drawable.ic_empty_post;
            String b = getString(R.string.no_product);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(b, "getString(R.string.no_product)");
            adapter.setEmptyInfo(i, b);
        }
        binding.closeButton.setOnClickListener(this);
        return binding.getRoot();
    }

    /**
     * Does nothing when info or its URL is null. Otherwise it sends a control hit named "store" on
     * the current page, with properties taken from the store's extra map plus store_name and
     * people_id. It then opens the URL through UrlRouter with a bundle that sets show_progressbar
     * to false and bgc to "1".
     */
    public final void openStoreOf(StoreInfo info) {
        if (!(info == null)) {
            Object storeUrl = info.getUrl();
            if (!(storeUrl == null)) {
                // store_name and people_id are put after putAll, so they override any keys with
                // the same names from the extra map. Null values are sent as empty strings.
                Map<String, String> extraParams2 = new LinkedHashMap<>();
                Extra extra = info.getExtra();
                if (extra != null) {
                    Map<String, String> extraMap = extra.getExtraMap();
                    if (extraMap != null) {
                        String spm = extraMap.get("spm");
                        if (!(spm == null)) {
                            // The rewritten spm is stored in the store's own extra map, not only
                            // in the properties sent here.
                            extraMap.put("spm", SpmConfig.Companion.withSection(spm, "prodlist"));
                        }
                        extraParams2.putAll(extraMap);
                    }
                }
                String name = info.getName();
                extraParams2.put("store_name", name == null ? "" : name);
                String peopleId = this.peopleId;
                extraParams2.put("people_id", peopleId == null ? "" : peopleId);
                UTHitBuilder event = new UTControlHitBuilder(SpmConfig.Companion.getPage(requireActivity()).pageName, "store");
                event.setProperties(extraParams2);
                UTAnalytics.getInstance().getDefaultTracker().send(event.build());
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_progressbar", false);
                bundle.putString("bgc", "1");

                UrlRouter.open$default((String) storeUrl, getContext(), true, false, bundle, null, 32);
            }
        }
    }

    /**
     * The height is 70% of the screen height, truncated toward zero. For example, a 2000 px screen
     * gives 1400, and a 2341 px screen gives 1638 from 1638.7.
     */
    @Override
    public int getBottomSheetHeight(Context context) {
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        return (int) ((double) getScreenHeight(context) * 0.7d);
    }

    /**
     * Only the close button is registered with this listener. dismissAllowingStateLoss closes the
     * sheet even after the fragment's state has been saved, without throwing.
     */
    @Override
    public void onClick(View v) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(v, binding.closeButton)) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The store row is shown only when info is non-null and has a non-empty name. Otherwise the
     * row is hidden and the method returns early, so no exposure is tracked. The goods count and
     * its label appear only for a count above 0: a count of 12 shows "12", and a count of 0 hides
     * both.
     */
    public final void bindStoreInfo(final StoreInfo info) {
        boolean hasName;

        if (!(info == null)) {
            CharSequence name = info.getName();
            hasName = name != null && name.length() != 0;
        } else {
            hasName = false;
        }
        if (!hasName) {
            View storeLayout = binding.storeLayout;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(storeLayout, "mBinding.llStore");
            storeLayout.setVisibility(View.GONE);
            return;
        }
        View storeLayout = binding.storeLayout;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(storeLayout, "mBinding.llStore");
        storeLayout.setVisibility(View.VISIBLE);
        TextView textView = binding.storeText;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "mBinding.tvStore");
        String name = info.getName();
        textView.setText(name == null ? "" : name);
        if (info.getCount() > 0) {
            textView = binding.goodsText;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(textView, "mBinding.tvGoods");
            textView.setText(String.valueOf(info.getCount()));
            View goodsView = binding.goodsText;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(goodsView, "mBinding.tvGoods");
            goodsView.setVisibility(View.VISIBLE);
            View goodsLabel = binding.goodsLabelText;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(goodsLabel, "mBinding.tvGoodsLabel");
            goodsLabel.setVisibility(View.VISIBLE);
        } else {
            View goodsView = binding.goodsText;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(goodsView, "mBinding.tvGoods");
            goodsView.setVisibility(View.GONE);
            View goodsLabel = binding.goodsLabelText;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(goodsLabel, "mBinding.tvGoodsLabel");
            goodsLabel.setVisibility(View.GONE);
        }
        // A click on the row goes through ThrottledClickListener to openStoreOf, using the info
        // captured here.
        binding.storeLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openStoreOf(info);
            }
        }));
        storeLayout = binding.storeLayout;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(storeLayout, "mBinding.llStore");
        // Exposure is tracked each time the row is bound, which means on every article emission
        // that has a named store.
        trackStoreExposure(info);
    }

    /**
     * Builds the same properties as openStoreOf, including the spm rewrite in the store's extra
     * map, but sends them as a custom "store" event tagged with the current page name. info must
     * be non-null; bindStoreInfo calls this only after its own null check.
     */
    public final void trackStoreExposure(final StoreInfo info) {
        Map<String, String> storeProperties = new LinkedHashMap<>();
        Extra extra = info.getExtra();
        if (extra != null) {
            Map<String, String> extraMap = extra.getExtraMap();
            if (extraMap != null) {
                String spm = extraMap.get("spm");
                if (!(spm == null)) {
                    extraMap.put("spm", SpmConfig.Companion.withSection(spm, "prodlist"));
                }
                storeProperties.putAll(extraMap);
            }
        }
        String name = info.getName();
        storeProperties.put("store_name", name == null ? "" : name);
        String peopleId = this.peopleId;
        storeProperties.put("people_id", peopleId == null ? "" : peopleId);
        UTCustomHitBuilder event = new UTCustomHitBuilder("store");
        event.setEventPage(SpmConfig.Companion.getPage(requireActivity()).pageName);
        event.setProperties(storeProperties);
        UTAnalytics.getInstance().getDefaultTracker().send(event.build());
    }

    @Override
    public void clearViewCache() {
        if (viewCache20 != null) {
            viewCache20.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public int getPeekHeight() {
        Context context = getContext();
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        // Same 70% rule as getBottomSheetHeight. The fragment must have a context here.
        return (int) ((double) getScreenHeight(context) * 0.7d);
    }

    /**
     * FragmentProvider returns this fragment, ViewModelStoreProvider reads that fragment's store,
     * and the factory comes from getDefaultViewModelProviderFactory. The view model is therefore
     * scoped to this dialog, and nothing is created until viewModel.getValue is first called.
     */
    public VideoProductDialogFragment() {
        FragmentProvider provider = new FragmentProvider(this);
        viewModel = new androidx.lifecycle.ViewModelLazy(Reflection.getOrCreateKotlinClass(VideoFetchViewModel.class), new ViewModelStoreProvider(provider), this::getDefaultViewModelProviderFactory);
    }

    /**
     * Builds one spm from the current page's spm plus the "prodlist" section and writes it into
     * every product's extra map, skipping products with no extra or no map. A null product list
     * does nothing, and requireActivity throws if the fragment has no activity.
     */
    public final void tagProducts(Article article) {
        SpmConfig.Companion helper = SpmConfig.Companion;
        FragmentActivity activity = requireActivity();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        PageInfo tracker = helper.getPage(activity);
        String spm = SpmConfig.Companion.buildSpm(tracker.pageSpm, "prodlist");
        Iterable products;
        if ((products = article.getProducts()) != null) {
            Iterator it = products.iterator();
            while (it.hasNext()) {
                Product product = (Product) it.next();
                Extra extra = product.getExtra();
                if (!(extra == null)) {
                    Map<String, String> extraMap = extra.getExtraMap();
                    if (!(extraMap == null)) {
                        extraMap.put("spm", spm);
                    }
                }
            }
        }
    }
}
