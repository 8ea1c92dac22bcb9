/*
 * RecyclerView adapter, built on LoadMoreAdapter, that keeps its own list of ContentEntity items
 * and builds one card view per view type. onCreateViewHolderEx looks the view type up in cardTypes
 * to get a card type string. It then asks the CardFactory for a BaseCardView and wraps that in a
 * CardViewHolder. Attach, detach and recycle callbacks are forwarded to the holder's card, with
 * optional debug logging. getDataCount counts only the entity list, and offsetPosition shifts data
 * positions past the header rows.
 */
package app.card;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.sdk.ulog.LogInternal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.list.LoadMoreAdapter;
import h.g.util.TextUtil;

public class CardListAdapter extends LoadMoreAdapter<CardViewHolder> {

    private static final String TAG = "CardListAdapter";

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 数据
     */
    public final ArrayList<ContentEntity> contentEntities;

    /**
     * 工厂
     */
    public final CardFactory cardFactory;

    /**
     * 卡片类型
     */
    public final SparseArray<String> cardTypes;

    /**
     * 事件处理器
     */
    public final UiEventHandler uiEventHandler;

    /**
     * When true, each create, attach, detach and recycle call is logged with its view type or card
     * type.
     */
    public boolean debugEnabled;

    public CardListAdapter(
            final Context context,
            CardFactory cardFactory,
            UiEventHandler uiEventHandler) {
        Objects.requireNonNull(context, "mContext");
        Objects.requireNonNull(cardFactory, "mFactory");
        Objects.requireNonNull(uiEventHandler, "mUiEventHandler");

        this.context = context;
        this.cardFactory = cardFactory;
        this.uiEventHandler = uiEventHandler;
        contentEntities = new ArrayList<>();
        cardTypes = new SparseArray<>();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        Objects.requireNonNull(holder, "holder");
        // super runs first, then the card gets its chance to mark itself full span.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof CardViewHolder) {
            if (debugEnabled) {
                LogInternal.d(TAG, TextUtil.newBuilder("onViewAttachedToWindow: cardType=").append(((CardViewHolder) holder).getCardType()).toString());
            }
            ((CardViewHolder) holder).cardView.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        Objects.requireNonNull(holder, "holder");
        // Holders of any other type pass through without reaching a card.
        if (holder instanceof CardViewHolder) {
            if (debugEnabled) {
                LogInternal.d(TAG, TextUtil.newBuilder("onViewDetachedFromWindow: cardType=").append(((CardViewHolder) holder).getCardType()).toString());
            }
            ((CardViewHolder) holder).cardView.onViewDetachedFromWindow();
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolderEx(@NonNull ViewGroup parent, int viewType) {
        Objects.requireNonNull(parent, "parent");
        if (debugEnabled) {
            LogInternal.d(TAG, "onCreateViewHolderEx: viewType=" + viewType);
        }
        // A viewType missing from cardTypes gives the empty card type, which the factory rejects
        // as unregistered.
        BaseCardView cardView = cardFactory.createCard(context, parent, cardTypes.get(viewType, ""));
        // Every card fills the parent width and wraps its height; this is set here, so factories
        // need not do it.
        cardView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardViewHolder(cardView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Objects.requireNonNull(holder, "holder");
        if (holder instanceof CardViewHolder) {
            if (debugEnabled) {
                LogInternal.d(TAG, TextUtil.newBuilder("onUnbind: cardType=").append(((CardViewHolder) holder).getCardType()).toString());
            }
            ((CardViewHolder) holder).cardView.onUnbind((HolderMarker) holder);
        }
    }

    @Override
    public int getDataCount() {
        return contentEntities.size();
    }

    public final int offsetPosition(int position) {
        // Example: with 2 header rows, data position 3 is adapter position 5.
        return getHeaderCount() + position;
    }

    public final List<ContentEntity> getContentEntities() {
        // Returns the live list itself, so changes to it alter what getDataCount reports.
        return contentEntities;
    }

    public final void setContentEntities(@NonNull List<ContentEntity> contentEntities) {
        Objects.requireNonNull(contentEntities, "contentEntityList");
        // The list is cleared before copying, so passing the list from getContentEntities leaves
        // it empty; no change notification is sent here.
        this.contentEntities.clear();
        if (!contentEntities.isEmpty()) {
            this.contentEntities.addAll(contentEntities);
        }
    }


}
