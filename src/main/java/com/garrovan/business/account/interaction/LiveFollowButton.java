/*
 * Extends the follow button with the follow action itself. A tap shows the loading state and asks
 * FollowManager to toggle the relation. Logged-out users are first routed to the login screen, and
 * the button waits on the account relay. While attached, the view is registered with EventHub as a
 * FollowListener. onFollowChanged and onFollowFailed update the button for the bound user and sync
 * the follow status held by a FollowViewModel relation handler. bindTarget sets the user and hides
 * the button when the target is the logged-in user.
 */
package com.garrovan.business.account.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.databinding.ObservableInt;

import com.alibaba.android.arouter.facade.Postcard;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.id.R;
import com.garrovan.model.entity.Interact;
import com.garrovan.model.entity.User;

import com.tordania.account.core.AccountManager;
import app.feed.events.EventHub;
import app.feed.events.FollowErrorHandler;
import app.feed.events.FollowListener;
import app.feed.events.FollowManager;
import app.feed.events.FollowStatus;
import app.feed.events.FollowViewModel;
import app.util.SystemUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;

import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LiveFollowButton  extends FollowButton implements View.OnClickListener, FollowListener {

    /**
     * Key for the EventHub listener and the user passed to FollowManager; empty until bindTarget
     * runs.
     */
    public String targetUserId = "";
    /**
     * onFollowChanged casts this to FollowViewModel.RelationHandler, so only that implementation
     * may be set.
     */
    public RelationChangeListener relationListener;
    /**
     * Extra key/value pairs added to the login route and to each follow analytics event; null
     * means none.
     */
    public Map<String, String> statInfo;
    /**
     * Pending wait for login; it is disposed on detach, after it fires, or when a new tap replaces
     * it.
     */
    public Disposable disposable;

    /**
     * Shared instance of the null-checking binder helpers below.
     */
    public static final LiveFollowButtonBinder helper =  new LiveFollowButtonBinder(null);

    @Override
    public void initViews() {
        // Runs from the FollowButton constructor, so the click listener is in place as soon as the
        // view is built.
        super.initViews();
        setOnClickListener(this);
    }

    public final RelationChangeListener getOnRelationChangeListener() {
        return this.relationListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered under targetUserId as it is now and removed under its value
        // at detach, so the id should be bound before attachment and stay the same until detach.
        EventHub.Companion.addUserListener(this.targetUserId, (FollowListener) this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventHub.Companion.removeUserListener(this.targetUserId, (FollowListener) this);
        // Dropping the login wait here stops a later login from sending a follow for a view that
        // has left the window.
        Disposable current = this.disposable;
        if (current != null) {
            if (current != null && !current.isDisposed()) {
                current.dispose();
            }
            this.disposable = null;
        }

    }

    public final void setOnRelationChangeListener(RelationChangeListener relationChangeListener) {
        this.relationListener = relationChangeListener;
    }

    @Override
    public void onFollowChanged(String userId, int targetState) {
        if (userId == null) {
            Intrinsics.checkNotNullParameter(null, "userId");
            throw null;
        }

        // Only events for the bound user change the button; the relation handler below is matched
        // against its own view-model user instead.
        if (Intrinsics.areEqual(userId, this.targetUserId)) {
            setState(targetState);
        }

        RelationChangeListener relationChangeListener = this.relationListener;
        if (relationChangeListener != null) {
            FollowViewModel.RelationHandler handler = (FollowViewModel.RelationHandler) relationChangeListener;
            if (handler.viewModel.getUser() != null) {
                User kFollow = handler.viewModel.getUser();
                if (kFollow == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                if (kFollow.getInteract() != null) {
                    User kFollow2 = handler.viewModel.getUser();
                    if (kFollow2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Case-sensitive id match. On a match the new status is written into the
                    // user's Interact and then copied into the view model's observable
                    // followStatus.
                    if (StringsKt.equals(userId,  kFollow2.getId(), false)) {
                        User kFollow3 = handler.viewModel.getUser();
                        if (kFollow3 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        Interact mInteract = kFollow3.getInteract();
                        if (mInteract != null) {
                            mInteract.setFollow_status(targetState);
                            ObservableInt mFollow = handler.viewModel.getFollowStatus();
                            User kFollow5 = handler.viewModel.getUser();
                            if (kFollow5 != null) {
                                Interact mInteract2 = kFollow5.getInteract();
                                if (mInteract2 != null) {
                                    mFollow.set(mInteract2.getFollow_status());
                                    return;
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                }

            }
        }

    }

    @Override
    public void onFollowFailed(String userId, int targetState,  Throwable e) {
        if (userId == null) {
            Intrinsics.checkNotNullParameter(null, "userId");
            throw null;
        }

        if (e == null) {
            Intrinsics.checkNotNullParameter(null, "e");
            throw null;
        }

        // Shows targetState as given for the bound user, then hands the error to
        // FollowErrorHandler whatever the user id.
        if (Intrinsics.areEqual(userId, this.targetUserId)) {
            setState(targetState);
        }

        FollowErrorHandler.Companion.handle(targetState, e);
    }

    public final void bindTarget(String targetUserId, int state) {
        if (targetUserId == null) {
            Intrinsics.checkNotNullParameter(null, "targetUserId");
            throw null;
        }

        this.targetUserId = targetUserId;
        setState(state);

        // Case-insensitive compare with the logged-in user id: for example, targetUserId "abc"
        // against account id "ABC" hides the button.
        boolean autoFollowingSelf = StringsKt.equals(AccountManager.Companion.getInstance().getUserId(), this.targetUserId, true);
        setVisibility(!autoFollowingSelf ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }


        AccountManager mAccountManager = AccountManager.Companion.getInstance();

        if (!mAccountManager.loggedIn) {
            // Not logged in: open the login route titled with the sign-in-to-follow text, adding
            // each statInfo entry as a string extra.
            Postcard navigation = ARouter.getInstance().build("/account/login/main").withString("title", SystemUtil.appContext.getString(R.string.sign_in_to_follow));

            Map<String, String> mStat = this.statInfo;
            if (mStat != null) {
                for (Map.Entry<String, String> entry : mStat.entrySet()) {
                    navigation.withString((String) entry.getKey(), (String) entry.getValue());
                }
            }

            navigation.navigation();

            Disposable disposable2 = this.disposable;
            // Disposes any earlier wait before replacing it, so repeated taps while logged out
            // leave only the newest subscription.
            if (disposable2 != null) {
                Disposable previous = this.disposable;
                if (previous != null && !previous.isDisposed()) {
                    previous.dispose();
                }
            }
            // Follow once the user has logged in.
            this.disposable =
                    AccountManager.Companion.getInstance().accountInfoRelay.subscribe(new Consumer() {
                @Override
                public void accept(Object accountInfo) {
                    // Emissions without a login are ignored and the subscription keeps waiting.
                    if (((AccountInfo) accountInfo).isLogin()) {
                        // State 100 leaves relation untouched, so getMRelation still returns the
                        // relation from before the tap, which toggleFollow and reportFollowStats
                        // both read.
                        LiveFollowButton.this.setState(100);
                        FollowManager.Companion.toggleFollow(targetUserId, getMRelation());
                        reportFollowStats();
                        Disposable pending = LiveFollowButton.this.disposable;
                        if (pending != null && !pending.isDisposed()) {
                            pending.dispose();
                        }
                        LiveFollowButton.this.disposable = null;
                    }
                }

            }, ErrorConsumer.instance);
        } else {
            // Logged in: same steps as after login, without waiting.
            setState(100);
            FollowManager.Companion.toggleFollow(targetUserId, getMRelation());
            reportFollowStats();
        }

    }

    public final void reportFollowStats() {
        // Reads the relation from before the toggle: "0" when FollowStatus.isFollowing is true for
        // it, otherwise "1".
        String isFollow = FollowStatus.Companion.isFollowing(getMRelation()) ? "0" : "1";

        UTHitBuilder utEvent = new UTControlHitBuilder("follow");
        utEvent.setProperty("status", isFollow);
        utEvent.setProperty("people_id", this.targetUserId);

        Map<String, String> mStat = this.statInfo;
        if (mStat != null) {
            utEvent.setProperties(mStat);
        }

        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        analytics.getDefaultTracker().send(utEvent.build());
    }

    public final void setStatInfo(Map<String, String> map) {
        if (map != null) {
            // Keeps the given map itself; a null map throws instead of clearing the field.
            this.statInfo = map;
        } else {
            Intrinsics.checkNotNullParameter(null, "statInfo");
            throw null;
        }
    }

    /**
     * Code-only constructor: with no attributes, both labels and the background fall back to their
     * defaults.
     */
    public LiveFollowButton(Context context) {
        super(context, (AttributeSet) null);
    }

    public interface RelationChangeListener {
    }

    /**
     * Helpers that reject a null view or argument with Kotlin's null-check exception and otherwise
     * delegate to the view's own setter.
     */
    public static final class LiveFollowButtonBinder {
        public LiveFollowButtonBinder(DefaultConstructorMarker marker) {
        }

        public final void bind(LiveFollowButton view, String targetUserId, int state) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "view");
                throw null;
            } else if (targetUserId != null) {
                view.bindTarget(targetUserId, state);
            } else {
                Intrinsics.checkNotNullParameter(null, "targetUserId");
                throw null;
            }
        }

        public final void setRelationListener(LiveFollowButton view, RelationChangeListener onRelationChangeListener) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "view");
                throw null;
            } else if (onRelationChangeListener != null) {
                view.setOnRelationChangeListener(onRelationChangeListener);
            } else {
                Intrinsics.checkNotNullParameter(null, "onRelationChangeListener");
                throw null;
            }
        }

        public final void setStatInfoFor(LiveFollowButton view, Map<String, String> statInfo) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "view");
                throw null;
            } else if (statInfo != null) {
                view.setStatInfo(statInfo);
            } else {
                Intrinsics.checkNotNullParameter(null, "statInfo");
                throw null;
            }
        }
    }

    public LiveFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public LiveFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
