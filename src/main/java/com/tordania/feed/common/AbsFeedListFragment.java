/*
 * Abstract base fragment that shows a channel's content feed in a card list. Subclasses supply the
 * content model, card factory, list view and page statistics, and the base wires them to a
 * FeedListViewModel in onCreate. onViewCreated binds the views, subscribes dataObserver to the
 * view model's result LiveData and requests the first load. Each result then flows through
 * onDataUpdate, which updates the adapter directly or through tasks posted to the main thread,
 * then adjusts tips, load-more state and the top gap. onCreate must run before the view callbacks,
 * because they all use viewModel, adapter and channelId.
 */
package com.tordania.feed.common;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.common.ui.error.ErrorUtil;
import app.databinding3.ViewIds;
import app.feed.net.content.ContentModelBase;
import feed.model.PageStatInfo;
import app.feed.tabs.FeedListViewModel;
import feed.status.view.StatusViewHelper;
import feed.status.view.TipsController;
import app.util.SystemUtil;
import app.card.CardFactory;
import app.card.CardListAdapter;
import app.card.PositionListener;
import app.card.UiEventDispatcher;
import app.core.params.BizResult;
import app.core.params.ParamsBuilder;
import com.platform.stat.spm.SpmConfig;
import app.thread.ThreadManager;
import com.ut.mini.UTAnalytics;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.tordania.feed.widget.FeedListLoadMoreView;
import com.tordania.feed.widget.FeedListView;
import com.tordania.framework.fragment.BaseFragment;
import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.sdk.ulog.LogInternal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsFeedListFragment extends BaseFragment implements PositionListener, FeedListViewModel.Listener {


  /**
   * Read from the "pull" argument in onCreate, defaulting to true, and passed to setRefreshEnabled
   * on the view model.
   */
  public boolean pullEnabled = true;//下拉刷新开关

  public CardListAdapter adapter;//列表数据适配器
  public UiEventDispatcher uiHandlerChain; //层级处理事件的类
  public CardFactory cardViewFactory;
  public String channelId; //频道id
  public FeedListView feedListView;//列表视图
  /**
   * Emptied by clearViewCache when the view is destroyed.
   */
  public HashMap pendingData;//缓存数据
  public ContentModelBase<ContentEntity> contentModel;
  public FeedListLoadMoreView loadMoreView;//加载更多view
  public TipsController tipsHelper;//tips展示类
  public FeedListViewModel viewModel; //列表viewmodel


  //列表数据观察者
  public final Observer<BizResult<List<ContentEntity>>> dataObserver = new Observer<BizResult<List<ContentEntity>>>() {
    @Override
    public void onChanged(BizResult<List<ContentEntity>> listBizResult) {
      onDataUpdate(listBizResult);
    }
  };

  //设置列表数据
  public void onDataUpdate(BizResult<List<ContentEntity>> bizResult) {
    LogInternal.d("AbsFeedListFragment", "chid=" + channelId + " -> onDataUpdate result:" + bizResult);

    // A result that arrives before onCreateView has built the list view is dropped.
    if (feedListView == null) {
      return;
    }

    int changeCount = 0;
    if (bizResult.success) { //数据获取成功
      // The update type comes from the "key_update_type" extra. Type 0 or an unlisted type changes
      // nothing in the adapter but still runs the tips, load-more and top-gap steps below.
      int updateType = bizResult.getExtra().getInt("key_update_type", 0);
      switch (updateType) {
        case 1: {
          changeCount = bizResult.getExtra().getInt("key_change_count", 0);
          // A full reload happens only when the reported change count is positive, so a count of 0
          // leaves the adapter as it is.
          if (changeCount > 0) {
            adapter.setContentEntities(viewModel.getContentList());
            adapter.notifyDataSetChanged();
          }
          break;
        }
        case 2: {
          changeCount = bizResult.getExtra().getInt("key_change_count", 0);
          if (changeCount > 0) {
            adapter.setContentEntities(viewModel.getContentList());
            adapter.notifyDataSetChanged();
          }
          break;
        }
        case 3: {
          changeCount = bizResult.getExtra()
              .getInt("key_change_count", 0);
          int changeIndex = bizResult.getExtra()
              .getInt("key_change_index", 0);
          adapter.setContentEntities(viewModel.getContentList());
          // offsetPosition maps a data index to an adapter position. For example, index 4 with
          // count 3 marks three rows as changed, starting at offsetPosition(4).
          adapter.notifyItemRangeChanged(
              adapter.offsetPosition(changeIndex), changeCount);
          break;
        }
        case 4: {
          // Cases 4 to 6 are deferred to the main thread as DataUpdateTask types 0 (insert), 1
          // (remove) and 2 (single change). The tips and load-more code below therefore runs
          // before those adapter changes.
          AndroidSchedulers.mainThread()
              .scheduleDirect(new DataUpdateTask(0, this, bizResult));
          break;
        }
        case 5:
          AndroidSchedulers.mainThread()
              .scheduleDirect(new DataUpdateTask(1, this, bizResult));
          break;
        case 6: {
          AndroidSchedulers.mainThread()
              .scheduleDirect(new DataUpdateTask(2, this, bizResult));
          break;
        }
        case 7: {
          // Full reload posted to the main thread rather than applied at once.
          AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {

            @Override
            public final void run() {
              getAdapter().setContentEntities(getViewModel().getContentList());
              getAdapter().notifyDataSetChanged();
            }
          });
          break;
        }
      }

      // After every successful result the tips are shown, then hidden again when the content list
      // is empty.
      tipsHelper.show();
      if (isDataEmpty()) {
        tipsHelper.hide();
      }
    } else if (isDataEmpty()) { //显示失败的tips
      ((StatusViewHelper) tipsHelper).showError(String.valueOf(bizResult.errorCode), null);
    } else { //提示错误
      // A failure while items are already listed keeps the list and only reports the error through
      // ErrorUtil.
      ErrorUtil.showError(bizResult.errorCode, bizResult.errorMsg);
    }

    if (loadMoreView != null) {
      // Loading state 1 is set while the view model reports more pages and 2 when it reports none,
      // and only when a load-more view exists.
      if (viewModel.isHasMore()) {
        adapter.setLoadingState(1);
      } else {
        adapter.setLoadingState(2);
      }
    }

    if (feedListView != null && feedListView.getStaggeredGridItemDecoration() != null) {
      // The top gap is reset first, so an empty feed leaves it off. Otherwise it follows whether
      // the first item spans the full width.
      feedListView.getStaggeredGridItemDecoration().showTopGap = false;
    }
    if (getFeedList() != null && !getFeedList().isEmpty() && feedListView != null &&
        feedListView.getStaggeredGridItemDecoration() != null) {
      feedListView.getStaggeredGridItemDecoration().showTopGap = getFeedList().get(0).isFullSpan;
    }
  }


  //加载tips视图
  public TipsController createTipsHelper() {
    FeedListView feedListView = getFeedListView();
    // Returns a StatusViewHelper, which the casts in onViewCreated, onDataUpdate and
    // onRefreshRequested depend on. An override that returns another TipsController type makes
    // those casts throw ClassCastException. It needs feedListView, so it can only run after
    // onCreateView.
    StatusViewHelper statusViewHelper = new StatusViewHelper(feedListView.getSwipeRefreshLayout());
    statusViewHelper.listener = new TipsController.TipsClickListener() {
      @Override
      public void onClick(View v) {
        // Only the retry button triggers a refresh. Clicks on any other view are ignored.
        if (v.getId() == ViewIds.btn_retry) {
          getViewModel().refresh(23);
        }
      }
    };

    return statusViewHelper;
  }

  //创建数据实体层，由子类实现
  public abstract ContentModelBase<ContentEntity> createContentModel();

  //创建卡片工厂，由子类实现
  public abstract CardFactory createCardViewFactory();

  //获取频道id,没有默认
  public String getDefaultChannelId() {
    // A non-empty value here takes precedence over the "chid" argument. Empty means the argument
    // is used instead.
    return "";
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    // Existing views are reused when the fragment's view is recreated, so the list and load-more
    // views outlive onDestroyView.
    if (feedListView == null) {
      feedListView = createFeedListView();
    }


    if (loadMoreView == null) {
      loadMoreView = createLoadMoreView();
    }
    return feedListView;
  }

  public FeedListLoadMoreView createLoadMoreView() {
    return new FeedListLoadMoreView(getContext());
  }

  //创建列表视图，由子类实现
  public abstract FeedListView createFeedListView();

  //创建页面统计信息，由子类实现
  public abstract PageStatInfo createPageInfo();

  @Override
  public void onCreate(Bundle arguments) {
    super.onCreate(arguments);
    channelId = getDefaultChannelId();
    if ((SystemUtil.isEmpty(channelId)) && (getArguments() != null)) {
      channelId = getArguments().getString("chid", null);
    }
    if (getArguments() != null) {
      pullEnabled = getArguments().getBoolean("pull", true);
    }
    contentModel = createContentModel();

    cardViewFactory = createCardViewFactory();

    uiHandlerChain = createUiHandlerChain();

    adapter = createAdapter();

    Application application = getActivity().getApplication();
    // The check comes after the model, factory, dispatcher and adapter have been created. A
    // missing channel from both sources still fails here, before any view model is built.
    if (TextUtils.isEmpty(channelId)) {
      throw new IllegalArgumentException("ChannelId cannot be null");
    }
    FeedListViewModel feedListViewModel = new FeedListViewModel(application);
    // Load-more is always on, while pull-to-refresh follows the "pull" argument.
    feedListViewModel.setLoadMoreEnabled(true);
    feedListViewModel.setRefreshEnabled(pullEnabled);
    feedListViewModel.setContentModel(contentModel);
    feedListViewModel.channelId = channelId;
    feedListViewModel.setListener(this);
    feedListViewModel.setDynamicParameter(new ParamsBuilder());
    viewModel = feedListViewModel;
    viewModel.setTrackInfo(createPageInfo());
  }

  public CardListAdapter createAdapter() {
    return new CardListAdapter(getContext(), cardViewFactory, uiHandlerChain);
  }

  public UiEventDispatcher createUiHandlerChain() {
    return new UiEventDispatcher(getContext());
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    this.fragmentView = view;
    initToolbar(view);
    // The views are bound before the tips helper is created, and the loading state is only shown
    // when no cached content exists.
    viewModel.bindView(feedListView, adapter, loadMoreView);
    tipsHelper = createTipsHelper();
    if (isDataEmpty()) {
      ((StatusViewHelper) tipsHelper).showLoadingClickable();
    }
    LogInternal.d("AbsFeedListFragment", "chid=" + channelId + " -> registerDataObserver()");
    // The fragment itself is the lifecycle owner, so the observer outlives the view. onDestroyView
    // removes it so a recreated view does not register it a second time.
    viewModel.getResultLiveData().observe(this, dataObserver);
    requestData();
  }

  @Override
  public void onDataLoaded(boolean success, List<ContentEntity> dataList) {

  }

  @Override
  public void onDataUpdated(boolean success, List<ContentEntity> dataList) {

  }

  public List<ContentEntity> getFeedList() {
    return viewModel.getContentList();
  }

  public final CardListAdapter getAdapter() {
    return adapter;
  }

  public final CardFactory getCardViewFactory() {
    return cardViewFactory;
  }

  public final String getChannelId() {
    return channelId;
  }

  public final ContentModelBase<ContentEntity> getContentModel() {
    return contentModel;
  }

  public final void setContentModel(ContentModelBase<ContentEntity> contentModel) {
    this.contentModel = contentModel;
  }

  public final FeedListView getFeedListView() {
    return feedListView;
  }

  public final void setFeedListView(FeedListView feedListView) {
    this.feedListView = feedListView;
  }

  public final FeedListLoadMoreView getLoadMoreView() {
    return loadMoreView;
  }

  public final void setLoadMoreView(FeedListLoadMoreView loadMoreView) {
    this.loadMoreView = loadMoreView;
  }

  public final TipsController getTipsHelper() {
    return tipsHelper;
  }

  public final UiEventDispatcher getUiHandlerChain() {
    return uiHandlerChain;
  }

  public final FeedListViewModel getViewModel() {
    return viewModel;
  }

  //数据是否为空
  public final boolean isDataEmpty() {
    // Relies on getContentList never returning null.
    return getViewModel().getContentList().isEmpty();
  }

  //滚动到顶部
  public final void scrollToTop() {
    if (getFeedListView() == null) {
      return;
    }

    RecyclerView recyclerView = getFeedListView().getRecyclerView();
    int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
    // A far scroll first jumps to row 2 so that the smooth scroll animates over only a few rows.
    // For example, from row 40 it jumps to 2 and then glides to 0, while from row 1 it just
    // glides.
    if (position > 2) {
      recyclerView.scrollToPosition(2);
    }
    recyclerView.smoothScrollToPosition(0);
  }

  public void requestData() {
    getViewModel().initData();
  }

  @Override
  public void onRefreshRequested() {
    // The clickable loading state only replaces an empty list. A refresh over existing items keeps
    // them on screen.
    if (isDataEmpty()) {
      ((StatusViewHelper) tipsHelper).showLoadingClickable();
    }
  }

  @Override
  public void onFeedChanged() {

  }

  @Override
  public void clearViewCache() {
    if (pendingData != null) {
      pendingData.clear();
    }
  }

  //执行刷新动作
  @Override
  public void onPositionChanged(final int position) {
    if (getFeedListView() == null) {
      return;
    }
    // Scrolls to the top first and then refreshes 300 ms later through ThreadManager, passing the
    // position on to refresh. When refresh is disabled it only scrolls.
    scrollToTop();
    if (getViewModel().isRefreshEnabled()) {
      ThreadManager.postOnDelayed(2, new Runnable() { //延时执行刷新任务
        @Override
        public final void run() {
          getViewModel().refresh(position);
        }
      }, 300L);
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    getViewModel().onShow();
  }

  @Override
  public void onPause() {
    super.onPause();
    getViewModel().onHide();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the view model once the fragment itself is destroyed, after the view teardown in
    // onDestroyView.
    getViewModel().release();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogInternal.d("AbsFeedListFragment", "chid=" + channelId + " -> unregisterDataObserver()");
    // Detaching mirrors the registration in onViewCreated. The observer is removed before the view
    // is unbound, so no result reaches an unbound adapter.
    viewModel.getResultLiveData().removeObserver(dataObserver);
    if (feedListView != null) {
      feedListView.hideRefreshUpdateTips();
    }
    getViewModel().unbindView();
    clearViewCache();
  }

  @Override
  public void onVisible() {
    // A fresh PageStatInfo is built on every call rather than using the one given to the view
    // model.
    PageStatInfo trackInfo = createPageInfo();
    UTAnalytics.getInstance().getDefaultTracker().pageAppear(getActivity(), trackInfo.getPage());
    UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), trackInfo.getPage());
    HashMap<String, String> params = new HashMap<>();
    params.put("spm-cnt", SpmConfig.INSTANCE.toSpmCnt(trackInfo.getSpm()));
    params.put("ev_ct", trackInfo.getEv_ct());
    Map<String, String> extra = trackInfo.getExtra();
    if (extra != null) {
      // Extra entries are added last, so an extra key named "spm-cnt" or "ev_ct" overrides the
      // value set above.
      params.putAll(extra);
    }

    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), params);
  }

  @Override
  public void onStayDuration(long duration) {
    // The duration argument is not used. Only page disappearance is reported.
    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
  }


}
