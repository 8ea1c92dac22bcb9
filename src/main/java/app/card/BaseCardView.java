/*
 * Base view for list cards: a LinearLayout that holds the entity and holder it is bound to and
 * turns its own clicks into events for a UiEventHandler. The constructor wraps this view in a
 * ThrottledClickListener, and onClick then reaches onItemClick. That method sends event id 1000
 * with the entity under key 1000 and, while a holder is bound, the holder under key 1001. onBind
 * must run before onViewAttachedToWindow, since isFullSpan reads the bound entity.
 */
package app.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.Objects;

import app.event.EventParams;
import app.ui.click.ThrottledClickListener;

public abstract class BaseCardView extends LinearLayout implements View.OnClickListener {

    public String cardType;

    public ContentEntity mContentEntity;
    public UiEventHandler mUiEventHandler;
    public HolderMarker mViewHolder;

    public BaseCardView(Context context) {
        super(context);
        Objects.requireNonNull(context, "context is null");

        setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * 初始化操作
     */
    public abstract void onCreate(@NonNull Context context);

    /**
     * 绑定，数据和 viewHolder
     */
    public void onBind(@NonNull ContentEntity data, @NonNull HolderMarker viewHolder) {
        Objects.requireNonNull(data, "data is null");
        Objects.requireNonNull(viewHolder, "viewHolder is null");

        mContentEntity = data;
        mViewHolder = viewHolder;
    }

    @Override
    public void onClick(@NonNull View v) {
        Objects.requireNonNull(v, "v");
        onItemClick();
    }

    public final void onItemClick() {
        // With no handler set, a click is dropped silently; the result argument passed on is
        // always null.
        UiEventHandler handler = mUiEventHandler;
        if (handler != null) {
            EventParams params = EventParams.Companion.obtain();
            params.put(1000, mContentEntity);
            // After onUnbind the holder is null, so a later click sends only the entity.
            if (mViewHolder != null) {
                params.put(1001, mViewHolder);
            }
            handler.handle(1000, params, null);
        }
    }

    /**
     * 反绑定，数据和 viewHolder
     */
    public void onUnbind(@NonNull HolderMarker viewHolder) {
        Objects.requireNonNull(viewHolder, "viewHolder is null");
        // Only the holder is cleared; the entity stays, so isFullSpan and clicks still see the
        // last data.
        mViewHolder = null;
    }

    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        Objects.requireNonNull(holder, "holder");
        // Full span is applied only when the item sits in a StaggeredGridLayoutManager; with other
        // layout params nothing changes.
        if (isFullSpan()) {
            View itemView = holder.itemView;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    public void onViewDetachedFromWindow() {

    }

    /**
     * 处理事件
     *
     * @return 是否处理了事件
     */
    public boolean processCommand(int id, @NonNull EventParams params, @NonNull EventParams result) {
        Objects.requireNonNull(params, "params is null");
        Objects.requireNonNull(result, "result is null");
        // The default reports the event as not handled; subclasses override this to react.
        return false;
    }

    // -------------------
    // 辅助属性和函数
    // -------------------

    public void setUiEventHandler(@NonNull UiEventHandler uiEventHandler) {
        Objects.requireNonNull(uiEventHandler, "uiEventHandler is null");
        mUiEventHandler = uiEventHandler;
    }

    /**
     * 是否占满所有列
     */
    public boolean isFullSpan() {
        // Throws NullPointerException if no entity has been bound yet.
        return mContentEntity.isFullSpan;
    }

    public final View getView() {
        return BaseCardView.this;
    }

    public final String getCardType() {
        return cardType;
    }

    public final void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public final ContentEntity getMContentEntity() {
        return mContentEntity;
    }

    public final void setMContentEntity(ContentEntity contentEntity) {
        this.mContentEntity = contentEntity;
    }

    public final HolderMarker getMViewHolder() {
        return mViewHolder;
    }

    public final void setMViewHolder(HolderMarker viewHolder) {
        this.mViewHolder = viewHolder;
    }
}
