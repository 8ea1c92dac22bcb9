/*
 * Holds the data-binding fields of one user row. bindData fills them from the User carried in a
 * ContentEntity, and the getters hand these same observable objects to the layout. followStatus
 * comes from the user's interact and defaults to 0. buttonText is the follow or following label
 * derived from that status, and relationListener wraps this view model for LiveFollowButton.
 */
package app.feed.events;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.garrovan.business.account.interaction.LiveFollowButton;
import com.garrovan.id.R;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Interact;
import com.garrovan.model.entity.User;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.Collections;
import java.util.Map;

import app.util.SystemUtil;

/**
 * One row of a user list: the bound user's name, avatar, description and follow status. A follow
 * change of that user reaches followStatus through relationListener.
 */
public final class FollowViewModel {
    public final ObservableField<String> userId = new ObservableField<>();
    public final ObservableField<String> nickname = new ObservableField<>();
    public final ObservableField<String> avatarUrl = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    public final ObservableField<String> buttonText = new ObservableField<>();
    public final ObservableInt followStatus = new ObservableInt();
    public final ObservableField<Map<String, String>> extras = new ObservableField<>();
    /**
     * Created together with the view model, so each row keeps one handler bound to itself for its
     * whole life.
     */
    public final RelationHandler relationListener = new RelationHandler(this);
    public User user;

    /** bizData must be a User. */
    public void bindData(ContentEntity entity) {
        // A bizData that is not a User throws ClassCastException here. A null bizData passes the
        // cast but fails with a NullPointerException on the next line.
        User user = (User) entity.bizData;
        this.user = user;
        userId.set(user.getId());
        nickname.set(user.getName());
        avatarUrl.set(user.getAvatar_url());
        description.set(user.getDesc());
        Interact interact = user.getInteract();
        // Without interact data the row shows status 0, that is, not following.
        followStatus.set(interact != null ? interact.getFollow_status() : 0);
        // The label is chosen from the status just set: status 2 gives R.string.following, 0 gives
        // R.string.follow. This reads SystemUtil.appContext, which has to be set before binding.
        buttonText.set(SystemUtil.appContext.getString(FollowStatus.isFollowing(followStatus.get()) ? R.string.following : R.string.follow));
        // The follow button's stat info must not be null, so a user without extras gets an empty map.
        Extra extra = user.getExtra();
        Map<String, String> extraMap = extra != null ? extra.getExtraMap() : null;
        // A missing Extra and a null map both end up as the shared empty map, which is immutable.
        extras.set(extraMap != null ? extraMap : Collections.<String, String>emptyMap());
    }

    public User getUser() {
        return user;
    }

    public ObservableField<String> getUserId() {
        return userId;
    }

    public ObservableField<String> getNickname() {
        return nickname;
    }

    public ObservableField<String> getAvatarUrl() {
        return avatarUrl;
    }

    public ObservableField<String> getDescription() {
        return description;
    }

    public ObservableField<String> getButtonText() {
        return buttonText;
    }

    public ObservableInt getFollowStatus() {
        return followStatus;
    }

    public ObservableInt getFollowState() {
        return followStatus;
    }

    public ObservableField<Map<String, String>> getExtras() {
        return extras;
    }

    public LiveFollowButton.RelationChangeListener getRelationListener() {
        return relationListener;
    }

    /** Hands LiveFollowButton's relation changes to this row. */
    public static final class RelationHandler implements LiveFollowButton.RelationChangeListener {
        public final FollowViewModel viewModel;

        public RelationHandler(FollowViewModel viewModel) {
            this.viewModel = viewModel;
        }
    }
}
