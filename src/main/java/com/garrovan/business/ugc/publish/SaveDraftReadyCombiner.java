/*
 * Decides whether a draft is worth saving: any one of content, media, a real goods item, a topic
 * change or a privacy change is enough, and each combination is logged.
 */
package com.garrovan.business.ugc.publish;

import com.uc.sdk.ulog.LogInternal;

import io.reactivex.functions.Function5;

import kotlin.jvm.internal.Intrinsics;

public final class SaveDraftReadyCombiner
        implements Function5<Boolean, Boolean, Integer, Boolean, Boolean, Boolean> {
    public static final SaveDraftReadyCombiner INSTANCE = new SaveDraftReadyCombiner();

    @Override
    public Boolean apply(Boolean contentReady, Boolean mediaReady, Integer goodsCnt, Boolean setTopic,
                         Boolean setPrivacy) {
        LogInternal.d("PublishContentViewModel", "observeSaveDraftReadyState: " +
                contentReady + ", " + mediaReady + ", " + goodsCnt + ", " + setTopic +
                ", " + setPrivacy);
        // The count includes the add-goods placeholder, so a count of 2 passes and a count of 1
        // fails.
        return contentReady || mediaReady || Intrinsics.compare(goodsCnt, 1) > 0 ||
                setTopic || setPrivacy;
    }
}
