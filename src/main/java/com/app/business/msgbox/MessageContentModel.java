/*
 * Loads one message-box category as feed cards. The constructor gives the base model a
 * MsgBoxContentMapper, which turns each response into ContentEntity items, and a matcher that
 * accepts only entries carrying a MsgBoxItem and sets their card type from the sub type.
 * requestFlowFromNetwork fetches with the stored nextTime cursor and replaces it with the server's
 * value as each response passes. Each page request therefore depends on the answer to the one
 * before.
 */
package com.app.business.msgbox;

import androidx.annotation.NonNull;

import com.garrovan.model.entity.MsgBoxEntity;
import com.garrovan.model.entity.MsgBoxItem;
import com.tordania.feed.model.entity.FlowResponse;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.List;

import app.core.params.ParamsBuilder;
import app.msgbox.MsgBoxContentMapper;
import app.base.network.ApiClientFactory;
import app.biz.base.HostConfig;
import feed.card.loader.CardDataConverter;
import feed.card.matcher.CardTypeMatcher;
import feed.content.model.BaseContentModel;
import feed.model.PageStatInfo;
import h.a.api.MsgBoxApi;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The messages of one message-box category, ten a page from v1/msgbox/query. Paging follows the
 * server's next_time; a refresh starts again from the newest. Replies show as reply cards, comments,
 * likes and follows as comment cards, everything else (notices) as notice cards.
 */
public final class MessageContentModel extends BaseContentModel<MsgBoxEntity> {
    /**
     * Category sent as the first query argument of every request.
     */
    public final int msgType;
    /**
     * Paging cursor, where 0 asks for the newest page. It changes only when a response carries
     * data, so an answer without data leaves it as it was and the next call asks for the same page
     * again.
     */
    public long nextTime;

    public MessageContentModel(final int msgType, @NonNull PageStatInfo statInfo) {
        // The double cast through the raw type lets the mapper pass as a converter from
        // MsgBoxEntity to a ContentEntity list.
        super((CardDataConverter<MsgBoxEntity, List<ContentEntity>>) (CardDataConverter) new MsgBoxContentMapper(statInfo),
                new CardTypeMatcher() {
                    @Override
                    public boolean matches(ContentEntity entity) {
                        // Entities without a MsgBoxItem are rejected and get no card type from
                        // this matcher.
                        if (!(entity.bizData instanceof MsgBoxItem)) {
                            return false;
                        }
                        int subType = ((MsgBoxItem) entity.bizData).getMsg_sub_type();
                        if (subType == MsgBoxItem.SUB_TYPE_REPLY) {
                            entity.cardType = "msg_reply_card";
                        } else if (subType == MsgBoxItem.SUB_TYPE_COMMENT || subType == MsgBoxItem.SUB_TYPE_LIKE || subType == MsgBoxItem.SUB_TYPE_FOLLOW) {
                            entity.cardType = "msg_comment_card";
                        } else {
                            entity.cardType = "msg_notice_card";
                        }
                        // Matching also writes cardType as a side effect, and every MsgBoxItem is
                        // accepted.
                        return true;
                    }
                }, statInfo, false);
        this.msgType = msgType;
    }

    @NonNull
    @Override
    public Observable<FlowResponse<MsgBoxEntity>> requestFlowFromNetwork(@NonNull String chId, boolean isRefresh,
                                                                         String refreshToken, @NonNull ParamsBuilder parameter) {
        // The cursor must be reset before fetchMsgBoxList is called, because its value is read
        // when the call is built.
        if (isRefresh) {
            nextTime = 0L;
        }
        return ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL))
                .create(MsgBoxApi.class)
                .fetchMsgBoxList(msgType, nextTime)
                .doOnNext(new Consumer<FlowResponse<MsgBoxEntity>>() {
                    @Override
                    public void accept(FlowResponse<MsgBoxEntity> response) {
                        if (response.getData() != null) {
                            nextTime = response.getData().getNext_time();
                        }
                    }
                });
    }
}
