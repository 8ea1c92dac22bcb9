/*
 * Holds the settings screen's state as LiveData: the row list, the cache row and the login flag.
 * loadSettingItems builds the rows, then starts two subscriptions: one follows account changes and
 * one computes the cache size on the io scheduler. clearCache deletes the cache the same way.
 * Results arrive on the main thread and are published through cacheItem or loginState. Each
 * subscription is disposed when the given owner reaches ON_DESTROY.
 */
package app.setting;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.garrovan.id.R;

import java.util.ArrayList;

import com.tordania.account.core.AccountManager;
import com.uber.autodispose.AutoDispose;
import app.util.ToastHelper;
import app.util.SystemUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class SettingViewModel extends AndroidViewModel {

  public SettingViewModel(Application application) {
    super(application);
  }

  /**
   * Set once per loadSettingItems call; later updates to the cache row go to cacheItem, not to
   * this list.
   */
  public MutableLiveData<ArrayList<ListItemViewModel>> settingItems =
      new MutableLiveData<ArrayList<ListItemViewModel>>();
  public final MutableLiveData<Boolean> loginState = new MutableLiveData<>();
  public final MutableLiveData<ListItemViewModel> cacheItem = new MutableLiveData<>();

  public final MutableLiveData<ListItemViewModel> getCacheItem() {
    return cacheItem;
  }

  public final MutableLiveData<Boolean> getLoginState() {
    // Each call reads the login flag again from the account manager before returning, so it must
    // run on the main thread, as LiveData.setValue requires.
    loginState.setValue(AccountManager.Companion.getInstance().loggedIn);
    return loginState;
  }

  @SuppressWarnings("unchecked")
  public final void clearCache(LifecycleOwner owner) {
    ((ObservableSubscribeProxy<Boolean>) Observable.create(CacheClearSubscriber.instance)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY))))
        .subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean it) {
            // The source only ever emits true, so this branch runs after every clear that
            // succeeds.
            if (it) {
              Context ct = SystemUtil.appContext;
              String label = ct.getString(R.string.setting_item_clear_cache);
              Drawable icon = ct.getDrawable(R.drawable.ic_setting_clear);
              if (icon == null) {
                throw new NullPointerException();
              }
              // A new row object is posted rather than the old one being changed, so cacheItem
              // observers see a changed value.
              ListItemViewModel item = new ListItemViewModel(label, icon, 12, null, false);
              item.setSubtitle(null);
              getCacheItem().setValue(item);
              ToastHelper.instance.show(SystemUtil.appContext
                  .getString(R.string.clean_success));
            }
          }
        }, LogErrorConsumer.instance);
  }

  @SuppressWarnings("unchecked")
  public final MutableLiveData<ArrayList<ListItemViewModel>> loadSettingItems(
      LifecycleOwner owner) {
    ArrayList<ListItemViewModel> items = new ArrayList<>();
    Context ct = SystemUtil.appContext;
    String label = ct.getString(R.string.setting_item_give_like);
    Drawable icon = ct.getDrawable(R.drawable.ic_setting_5star);
    if (icon == null) {
      throw new NullPointerException();
    }
    ListItemViewModel likeItem = new ListItemViewModel(label, icon, 1, null, false);

    label = ct.getString(R.string.setting_item_about_us);
    icon = ct.getDrawable(R.drawable.ic_setting_about);
    if (icon == null) {
      throw new NullPointerException();
    }
    ListItemViewModel aboutItem = new ListItemViewModel(label, icon, 4, null, false);

    label = ct.getString(R.string.setting_item_clear_cache);
    icon = ct.getDrawable(R.drawable.ic_setting_clear);
    if (icon == null) {
      throw new NullPointerException();
    }
    // The cache row is also published on its own through cacheItem, so later updates can replace
    // it without rebuilding the list.
    ListItemViewModel clearCacheItem = new ListItemViewModel(label, icon, 12, null, true);
    cacheItem.setValue(clearCacheItem);

    ListItemViewModel divider = new ListItemViewModel("", null, 0, null, true);
    // The order of these adds is the order on screen: spacer, like, spacer, about, clear cache.
    items.add(divider);
    items.add(likeItem);
    items.add(divider);
    items.add(aboutItem);
    items.add(clearCacheItem);
    settingItems.setValue(items);

    // Keeps loginState in step with account changes; the silent consumer drops any error from the
    // relay.
    AccountManager.Companion.getInstance()
        .accountInfoRelay
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
        .subscribe(new Consumer<AccountInfo>() {
          @Override public void accept(AccountInfo accountInfo) {
            loginState.setValue(accountInfo.isLogin());
          }
        }, ErrorIgnoringConsumer.silent);

    ((ObservableSubscribeProxy<String>) Observable.create(CacheSizeSubscriber.instance)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(owner.getLifecycle(), Lifecycle.Event.ON_DESTROY))))
        .subscribe(new Consumer<String>() {
      // Runs on the main thread after the size has been computed on io; the new row carries the
      // size text as its subtitle.
      @Override public void accept(String cacheSize) {
        Context ct = SystemUtil.appContext;
        String label = ct.getString(R.string.setting_item_clear_cache);
        Drawable icon = ct.getDrawable(R.drawable.ic_setting_clear);
        if (icon == null) {
          throw new NullPointerException();
        }
        ListItemViewModel item = new ListItemViewModel(label, icon, 12, null, true);
        item.setSubtitle(cacheSize);
        getCacheItem().setValue(item);
      }
    }, ErrorIgnoringConsumer.silentAlt);
    // Returned at once; the cache size arrives later through cacheItem, not through this list.
    return this.settingItems;
  }
}
