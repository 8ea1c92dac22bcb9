/*
 * A feed card that shows one user row. onCreate inflates a data-bound layout and attaches a
 * FollowViewModel, and onBind feeds the entity into that model. Each bind reports an exposure to
 * Analytics and each tap reports a click. A throttled tap opens the author profile; a long press
 * opens debug info.
 */
package com.garrovan.business.account.interaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.id.R;
import com.garrovan.model.entity.User;

import app.analytics.Analytics;
import app.card.BaseCardView;
import app.card.HolderMarker;
import app.databinding2.FollowItemBinding;
import app.debug.LogReporter;
import app.feed.events.FollowViewModel;
import app.ui.click.ThrottledClickListener;
import com.alibaba.android.arouter.launcher.ARouter;

import androidx.databinding.DataBindingUtil;

import kotlin.jvm.internal.Intrinsics;

public final class UserCard extends BaseCardView {
    public FollowViewModel  vm;
    public FollowItemBinding  binding;

    public UserCard(Context context) {
        super(context);
    }

    @Override
    public void onCreate(final Context context) {
        // Attaches the inflated layout to this card; vm and binding are set only here, so onBind
        // and onClick depend on onCreate having run.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.card_user_list_item, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate(\u2026er_list_item, this, true)");
        this.binding = (FollowItemBinding) inflate;
        this.vm = new FollowViewModel();
        binding.setFollowModel(this.vm);
        // Taps go through ThrottledClickListener to this card's onClick.
        binding.getRoot().setOnClickListener(new ThrottledClickListener(this));
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                LogReporter.LogActions actions = LogReporter.LogActions;
                Intrinsics.checkExpressionValueIsNotNull(v, "v");
                Context context = v.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "v.context");
                Object user = vm.getUser();
                // With no user bound, an empty string is passed instead of null.
                return actions.openDebugInfo(context, user == null ? "" : user);
            }
        });
    }
    @Override
    public void onBind(ContentEntity data, HolderMarker viewHolder) {
        if (data == null) {
            Intrinsics.checkNotNullParameter(null, "data");
            throw null;
        }

        if (viewHolder != null) {
            super.onBind(data, viewHolder);
            this.vm.bindData(data);
            // Applies the new values right away rather than on the next frame, before the exposure
            // is reported.
            binding.executePendingBindings();
            statExpo(data);
        } else {
            Intrinsics.checkNotNullParameter(null, "viewHolder");
            throw null;
        }
    }
    private void statExpo(ContentEntity data) {
        // Casts bizData to User; a null value skips the exposure event.
        User mUserInfo = (User) data.bizData;
        if (mUserInfo != null) {
            Analytics analytics = Analytics.INSTANCE;
            String id = mUserInfo.getId();

            if (id == null) {
                id = "";
            }

            // Mask 16 leaves the last argument at its default value.
            Analytics.trackExposure(analytics, this, "list", id, mUserInfo, null, 16);
        }
    }

    private void statClk(ContentEntity data) {
        User  mUserInfo = (User) (data.bizData);
        if (mUserInfo != null) {
            Analytics.INSTANCE.trackClick("list", mUserInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }


        // Navigates with the id held by the view model, then reports the click for the card's
        // current entity.
        String userId = (String) this.vm.getUserId().get();

        ARouter.getInstance().build("/profile/author").withString("user_id", userId).navigation();
        statClk(this.getMContentEntity());
    }

}
