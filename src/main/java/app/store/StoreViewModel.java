/*
 * Backs another user's profile page. loadUserInfo() must run first: it records userId, registers
 * this model with EventHub for that user's follow events, and fetches the user, filling the
 * LiveData fields the page observes. The click handlers read userId and the loaded user, and
 * ignore clicks before they exist. Follow taps change followState at once, and the EventHub
 * callbacks then set it to the outcome. onCleared() undoes the registration and any wait for
 * sign-in.
 */
package app.store;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.Interact;
import com.garrovan.model.entity.User;
import com.garrovan.model.entity.datalist.UserListData;
import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.tordania.feed.model.entity.FlowResponse;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerEnv;
import app.feed.events.EventHub;
import app.feed.events.FollowListener;
import app.feed.events.FollowManager;
import app.feed.events.FollowStatus;
import app.format.CountFormatter;
import app.base.network.ApiClientFactory;
import app.net.UrlUtils;
import app.router.UrlRouter;
import app.util.ToastHelper;
import feed.model.PageStatInfo;
import h.a.api.UserApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Another user's profile page: the user (their record by id), the viewer's
 * follow state (kept up with follows made elsewhere), whether the follow button shows (not on
 * one's own page), a tip (none is given yet) and the user's store card (nothing loads one yet). The counts open the following and fans lists, the avatar its full-size image.
 */
public class StoreViewModel extends ViewModel implements FollowListener {
    private final MutableLiveData<User> user = new MutableLiveData<>();
    private final MutableLiveData<Integer> followState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> followVisible = new MutableLiveData<>();
    private final MutableLiveData<String> tip = new MutableLiveData<>();
    private final MutableLiveData<String> storeText = new MutableLiveData<>();
    private final ObservableField<ContentEntity> storeEntity = new ObservableField<>();
    private String userId;
    /**
     * The pending wait for sign-in started by a logged-out follow tap, or null.
     */
    private Disposable pendingFollow;

    public final MutableLiveData<User> getUser() {
        return user;
    }

    public final MutableLiveData<Integer> getFollowState() {
        return followState;
    }

    public final MutableLiveData<Boolean> getFollowVisible() {
        return followVisible;
    }

    public final MutableLiveData<String> getTip() {
        return tip;
    }

    /** The user id the store card opens the store for. */
    public final MutableLiveData<String> getStoreText() {
        return storeText;
    }

    public final ObservableField<ContentEntity> getStoreEntity() {
        return storeEntity;
    }

    public final void loadUserInfo(Fragment owner, String userId, PageStatInfo pageInfo) {
        // On a reload with another id, the old registration is removed first, or the old user's
        // follow events would keep changing this page's button.
        if (this.userId != null) {
            EventHub.Companion.removeUserListener(this.userId, this);
        }
        this.userId = userId;
        EventHub.Companion.addUserListener(userId, this);
        storeText.setValue(userId);
        // userId must be non-null here; the button is hidden only when the id equals the signed-in
        // user's id.
        followVisible.setValue(!userId.equals(AccountManager.Companion.getInstance().getUserId()));
        // AutoDispose ties the request to the owner fragment's lifecycle, so an answer arriving
        // after the fragment is gone is not delivered.
        ApiClientFactory.forBaseUrl(UrlUtils.getBaseUrl(ServerEnv.current)).create(UserApi.class)
                .fetchUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<FlowResponse<List<UserListData>>>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Consumer<FlowResponse<List<UserListData>>>() {
                    @Override
                    public void accept(FlowResponse<List<UserListData>> response) {
                        User author = userOf(response.getData());
                        // An answer without any user leaves every field as it was.
                        if (author == null) {
                            return;
                        }
                        user.setValue(author);
                        Interact interact = author.getInteract();
                        // A user without interact data is treated as relation 0.
                        followState.setValue(interact != null ? interact.getFollow_status() : 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                    }
                });
    }

    /** The first user in the answer, or null when there is none. */
    public static User userOf(List<UserListData> data) {
        if (data == null) {
            return null;
        }
        for (UserListData bucket : data) {
            List<User> items = bucket.getItems();
            if (items != null && !items.isEmpty()) {
                return items.get(0);
            }
        }
        return null;
    }

    /** Follows the user, or unfollows when already following; logged out, it opens the login page. */
    public void onFollowClick(View view) {
        if (userId == null) {
            return;
        }
        if (!AccountManager.Companion.getInstance().loggedIn) {
            ARouter.getInstance().build("/account/login/main").withString("title", view.getContext().getString(R.string.sign_in_to_follow))
                    .withString("entry_type", "9").navigation();
            // An earlier wait is dropped so repeated taps while logged out queue only one follow.
            if (pendingFollow != null) {
                pendingFollow.dispose();
            }
            // the follow goes on once the user has signed in
            pendingFollow = AccountManager.Companion.getInstance().accountInfoRelay.filter(AccountInfo::isLogin).take(1)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(info -> onFollowClick(view));
            return;
        }
        // The button flips before the request finishes: if the current relation counts as
        // following it shows 0, else 1; toggleFollow gets the old relation, and onFollowChanged or
        // onFollowFailed later overwrite the shown state.
        Integer state = followState.getValue();
        int relation = state != null ? state : 0;
        followState.setValue(FollowStatus.isFollowing(relation) ? 0 : 1);
        FollowManager.Companion.toggleFollow(userId, relation);
    }

    public void onAvatarClick(View view) {
        User current = user.getValue();
        if (current != null && current.getAvatar_url() != null) {
            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(current.getAvatar_url(), 0, 0));
            ARouter.getInstance().build("/imagereader/open").withSerializable("images", images).navigation();
        }
    }

    /** Opens the list of users this user follows. */
    public void onFollowCountClick(View view) {
        openRelationship(R.string.follow);
    }

    /** Opens the list of this user's fans. */
    public void onFansClick(View view) {
        openRelationship(R.string.fans);
    }

    /** Shows the number of likes the user's posts got. */
    public void onLikeCountClick(View view) {
        User current = user.getValue();
        if (current != null && current.getInteract() != null) {
            // Shows the formatted like count followed by the localized word for likes.
            ToastHelper.show(CountFormatter.format(current.getInteract().getLike_count()) + " " + view.getContext().getString(R.string.likes));
        }
    }

    @Override
    public void onFollowChanged(String userId, int relation) {
        // Registration is per user id, so the userId argument is not checked; any relation
        // reported is shown as is.
        followState.setValue(relation);
    }

    /** The follow request failed: the button shows the relation it had before. */
    @Override
    public void onFollowFailed(String userId, int relation, Throwable e) {
        followState.setValue(relation);
    }

    @Override
    protected void onCleared() {
        // Without this, EventHub would keep a reference to a cleared model and keep calling it.
        if (userId != null) {
            EventHub.Companion.removeUserListener(userId, this);
        }
        // A sign-in after the page is gone then no longer triggers a follow.
        if (pendingFollow != null) {
            pendingFollow.dispose();
        }
    }

    /**
     * page is a string resource id, passed to the route as the int "page"; the route is opened
     * with a null context.
     */
    void openRelationship(int page) {
        if (userId != null) {
            UrlRouter.open(ARouter.getInstance().build("/profile/relationship").withString("user_id", userId).withInt("page", page), null);
        }
    }
}
