/*
 * Holds the message box's unread counts as LiveData and opens a category's message list.
 * refreshUnread fetches the counts off the main thread and, back on the main thread, passes a
 * successful reply to setCounts. setCounts splits the reply into one badge text per category and
 * an Integer total. Each row's click method calls openList with its category's type, title and
 * tracking suffix, and openList routes to the list page with those as arguments.
 */
package com.garrovan.business.msgbox;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garrovan.model.entity.MsgBoxNum;
import com.tordania.feed.model.entity.FlowResponse;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import app.base.network.ApiClientFactory;
import app.biz.base.HostConfig;
import app.router.UrlRouter;
import h.a.api.MsgBoxApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The message box home: four categories, each with its unread count from v1/msgbox/count, and
 * their sum for the home screen's badge. A category row opens its message list (/msgbox/list).
 * msg_type: 1 interactions (comments, replies, likes, follows), 2 notices, 3 orders, 4 system
 * messages.
 */
public final class MsgCategoryVM extends ViewModel {
    public static final int TYPE_INTERACT = 1;
    public static final int TYPE_NOTICE = 2;
    public static final int TYPE_ORDER = 3;
    public static final int TYPE_SYSTEM = 4;

    /**
     * Badge texts per category, as made by badge: empty for none, otherwise the count.
     */
    private final MutableLiveData<String> noticeCount = new MutableLiveData<>();
    private final MutableLiveData<String> interactCount = new MutableLiveData<>();
    private final MutableLiveData<String> orderCount = new MutableLiveData<>();
    private final MutableLiveData<String> systemCount = new MutableLiveData<>();
    /**
     * Sum over the four categories, kept as a number.
     */
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();

    public final MutableLiveData<String> getNoticeCount() {
        return noticeCount;
    }

    public final MutableLiveData<String> getInteractCount() {
        return interactCount;
    }

    public final MutableLiveData<String> getOrderCount() {
        return orderCount;
    }

    public final MutableLiveData<String> getSystemCount() {
        return systemCount;
    }

    public final MutableLiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    /** Asks the server for the unread counts; the reply is dropped once owner is destroyed. */
    public final void refreshUnread(LifecycleOwner owner) {
        // The request runs on an io thread and its result arrives on the main thread, where
        // setCounts may set LiveData values.
        ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL))
                .create(MsgBoxApi.class)
                .fetchMsgBoxCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<FlowResponse<List<MsgBoxNum>>>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Consumer<FlowResponse<List<MsgBoxNum>>>() {
                    @Override
                    public void accept(FlowResponse<List<MsgBoxNum>> response) {
                        // A non-OK status or missing data leaves the previous counts in place.
                        if (response.getStatus() == FlowResponse.RESULT_OK && response.getData() != null) {
                            setCounts(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Errors are only printed, and the counts keep their last values.
                        error.printStackTrace();
                    }
                });
    }

    public final void setCounts(List<MsgBoxNum> counts) {
        int total = 0;
        // Indexed directly by msg_type 1 to 4; slot 0 stays unused.
        int[] byType = new int[5];
        for (MsgBoxNum num : counts) {
            // Other types are skipped, so they neither overflow the array nor add to the total,
            // and repeated entries of one type add up. For example, (2, 3), (2, 1) and (7, 5) give
            // notice "4", the other rows "", and an unread total of 4.
            if (num.getMsg_type() >= TYPE_INTERACT && num.getMsg_type() <= TYPE_SYSTEM) {
                byType[num.getMsg_type()] += num.getTotal_count();
                total += num.getTotal_count();
            }
        }
        noticeCount.setValue(badge(byType[TYPE_NOTICE]));
        interactCount.setValue(badge(byType[TYPE_INTERACT]));
        orderCount.setValue(badge(byType[TYPE_ORDER]));
        systemCount.setValue(badge(byType[TYPE_SYSTEM]));
        unreadCount.setValue(total);
    }

    /** A row's badge text: empty (hidden) for none. */
    private static String badge(int count) {
        // Negative counts are hidden too, while 5 gives "5".
        return count <= 0 ? "" : String.valueOf(count);
    }

    public final void onNoticeClick(View view) {
        openList(view, TYPE_NOTICE, "Notifications", "notice");
    }

    public final void onInteractClick(View view) {
        openList(view, TYPE_INTERACT, "Interactions", "interact");
    }

    public final void onOrderClick(View view) {
        openList(view, TYPE_ORDER, "Orders", "order");
    }

    public final void onSystemClick(View view) {
        openList(view, TYPE_SYSTEM, "System", "system");
    }

    /**
     * For example, onNoticeClick sends msg_type 2, page "page_vseek_msgnotice" and spm_b
     * "msgnotice" to /msgbox/list.
     */
    private void openList(View view, int type, String title, String spmB) {
        Bundle args = new Bundle();
        args.putInt("msg_type", type);
        args.putString("tile", title);
        args.putString("page", "page_vseek_msg" + spmB);
        args.putString("spm_b", "msg" + spmB);
        UrlRouter.navigate("/msgbox/list", view.getContext(), args);
    }
}
