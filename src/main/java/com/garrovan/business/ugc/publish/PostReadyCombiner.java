/*
 * Merges the latest content, media and goods readiness flags into one post-ready flag that is true
 * only when all three are true, and logs each combination it gets.
 */
package com.garrovan.business.ugc.publish;

import com.uc.sdk.ulog.LogInternal;

import io.reactivex.functions.Function3;

public final class PostReadyCombiner implements Function3<Boolean, Boolean, Boolean, Boolean> {
    public static final PostReadyCombiner INSTANCE = new PostReadyCombiner();

    @Override
    public Boolean apply(Boolean contentReady, Boolean mediaReady, Boolean goodsReady) {
        LogInternal.d("PublishContentViewModel", "observePostReadyState: " +
                contentReady + ", " + mediaReady + ", " + goodsReady);
        return contentReady && mediaReady && goodsReady;
    }
}
