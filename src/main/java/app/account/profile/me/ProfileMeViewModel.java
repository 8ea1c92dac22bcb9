/*
 * Shows the local account data at once, then adds the interaction counts, auth and a missing
 * background from the server's user record when the request succeeds. load must run before the
 * click handlers, which need the owner fragment or the user id. The fragment is held weakly so
 * this view model does not keep it alive. The request is bound to the owner's lifecycle through
 * AutoDispose, so it is disposed with that lifecycle.
 */
package app.account.profile.me;

import android.content.Intent;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garrovan.business.account.profile.ChangeBackgroundDialog;
import com.garrovan.id.R;
import com.garrovan.model.entity.User;
import com.garrovan.model.entity.datalist.UserListData;
import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.tordania.feed.model.entity.FlowResponse;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.lang.ref.WeakReference;
import java.util.List;

import app.config.ServerEnv;
import app.format.CountFormatter;
import app.base.network.ApiClientFactory;
import app.net.UrlUtils;
import app.store.StoreViewModel;
import app.router.UrlRouter;
import app.util.ToastHelper;
import feed.model.PageStatInfo;
import h.a.callback.DefaultCallback;
import h.a.api.UserApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's own profile: the account's name, avatar, gender and bio, with the counts
 * rights and background of the user's record, and the user's store card. The header opens the
 * profile editor, the counts the following and fans lists; the background can be changed.
 */
public final class ProfileMeViewModel extends ViewModel {
    /**
     * Links the pick-image intent started in onShareIconClick to its result in onActivityResult.
     */
    private static final int REQUEST_PICK_BACKGROUND = 1002;

    private final MutableLiveData<User> user = new MutableLiveData<>();
    private final MutableLiveData<String> subtitle = new MutableLiveData<>();
    private final MutableLiveData<String> storeTitle = new MutableLiveData<>();
    private final ObservableField<ContentEntity> storeEntity = new ObservableField<>();
    /**
     * Starts as an empty reference so owner.get() returns null, not a NullPointerException, before
     * load has run.
     */
    private WeakReference<Fragment> owner = new WeakReference<>(null);
    private String userId;

    /**
     * Returns the same LiveData as getUserLiveData, so both names observe one stream.
     */
    public LiveData<User> getUser() {
        return user;
    }

    public LiveData<User> getUserLiveData() {
        return user;
    }

    public LiveData<String> getSubtitle() {
        return subtitle;
    }

    /** The user id the store card opens the store for. */
    public LiveData<String> getStoreTitle() {
        return storeTitle;
    }

    public ObservableField<ContentEntity> getStoreEntity() {
        return storeEntity;
    }

    public void load(Fragment owner, String userId, PageStatInfo pageInfo) {
        this.owner = new WeakReference<>(owner);
        this.userId = userId;
        // The store card is given the user id, which is what it opens the store for.
        storeTitle.setValue(userId);
        subtitle.setValue("ID: " + userId);
        // Built from the local account first so the header has content before the network answers;
        // a null account gives a user that carries only the id.
        final User me = fromAccount(AccountManager.Companion.getInstance().getAccountInfo(), userId);
        user.setValue(me);
        // The base URL follows the current server environment; forBaseUrl reuses the cached
        // Retrofit for that URL.
        ApiClientFactory.forBaseUrl(UrlUtils.getBaseUrl(ServerEnv.current)).create(UserApi.class)
                .fetchUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<FlowResponse<List<UserListData>>>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Consumer<FlowResponse<List<UserListData>>>() {
                    @Override
                    public void accept(FlowResponse<List<UserListData>> response) {
                        // A null author leaves the user shown as it is.
                        User author = StoreViewModel.userOf(response.getData());
                        if (author != null) {
                            me.setInteract(author.getInteract());
                            me.setAuth(author.getAuth());
                            // A background already set, for example one just picked through
                            // onActivityResult on this same object, is kept over the server's;
                            // fromAccount sets none, so otherwise the server's is used.
                            if (me.getBackground_url() == null) {
                                me.setBackground_url(author.getBackground_url());
                            }
                            // The same mutated object is set again; setValue still notifies
                            // observers, which is what makes the header redraw.
                            user.setValue(me);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Failures are only logged, and the user built from the local account
                        // stays shown.
                        error.printStackTrace();
                    }
                });
    }

    private static User fromAccount(AccountInfo info, String userId) {
        User me = new User();
        me.setId(userId);
        if (info != null) {
            // nickName is preferred; the account name is used only when nickName is null.
            me.setName(info.nickName != null ? info.nickName : info.name);
            me.setAvatar_url(info.avatarUrl);
            me.setDesc(info.description);
            me.setGender(info.gender);
        }
        return me;
    }

    public void onAvatarClick(View view) {
        UrlRouter.open("/profile/me/edit", view.getContext(), null);
    }

    public void onButtonClick(View view) {
        UrlRouter.open("/profile/me/edit", view.getContext(), null);
    }

    /** Offers to change the header background; the picked image shows at once. */
    public void onShareIconClick(View view) {
        final Fragment fragment = owner.get();
        // Needs the owner fragment so the pick result is delivered to it, and a FragmentActivity
        // context to reach the support fragment manager for the dialog.
        if (fragment == null || !(view.getContext() instanceof FragmentActivity)) {
            return;
        }
        new ChangeBackgroundDialog(new DefaultCallback<Void>() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Started from the fragment, so the result is delivered to that fragment rather
                // than to its activity.
                fragment.startActivityForResult(intent, REQUEST_PICK_BACKGROUND);
            }
        }).show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "change_background");
    }

    public void onActivityResult(Fragment fragment, int requestCode, Intent data) {
        User me = user.getValue();
        // No data, no URI or no user yet leaves the profile unchanged; any other result with this
        // request code is taken as the picked image.
        if (requestCode == REQUEST_PICK_BACKGROUND && data != null && data.getData() != null && me != null) {
            // The content URI string becomes the background URL; nothing is uploaded in this
            // method.
            me.setBackground_url(data.getData().toString());
            user.setValue(me);
        }
    }

    /** Opens the fans list. */
    public void onFollowersClick(View view) {
        openRelationship(R.string.fans);
    }

    /** Opens the list of users followed. */
    public void onLikesClick(View view) {
        openRelationship(R.string.follow);
    }

    /** Shows the number of likes the user's posts got. */
    public void onBioClick(View view) {
        User me = user.getValue();
        if (me != null && me.getInteract() != null) {
            // CountFormatter formats the like count before the localized word for likes is
            // appended.
            ToastHelper.show(CountFormatter.format(me.getInteract().getLike_count()) + " " + view.getContext().getString(R.string.likes));
        }
    }

    private void openRelationship(int page) {
        // Does nothing until load has set the user id.
        if (userId != null) {
            // page is passed as the string resource id itself, R.string.fans or R.string.follow,
            // not as its text.
            UrlRouter.open(ARouter.getInstance().build("/profile/relationship").withString("user_id", userId).withInt("page", page), null);
        }
    }
}
