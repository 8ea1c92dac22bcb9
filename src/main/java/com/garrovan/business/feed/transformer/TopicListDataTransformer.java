/*
 * Converts a topic list response into feed ContentEntity objects, one per topic, for the card
 * loader base class. convert stores the response count in the request parameters and passes each
 * topic in order to toContentEntity. That method gives the topic a new Extra built from the
 * parameters merged with the page stat info, then wraps it in an entity carrying the channel id,
 * the list's data type and the topic's id.
 */
package com.garrovan.business.feed.transformer;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Topic;
import com.garrovan.model.entity.datalist.TopicListData;

import app.core.params.ParamsBuilder;
import app.util2.AppUtils;
import feed.card.loader.BaseCardLoader;
import feed.model.PageStatInfo;
import feed.model.bucket.BucketEntry;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicListDataTransformer extends BaseCardLoader<TopicListData> {


    public TopicListDataTransformer(PageStatInfo statInfo) {
        super(statInfo);
        if (statInfo == null) {
            Intrinsics.checkParameterIsNotNull(statInfo, "statInfo");
            throw null;
        }
    }


    /**
     * Null arguments throw; the topic is changed in place and becomes the entity's business data.
     */
    public ContentEntity toContentEntity(String chId, ParamsBuilder parameter, BucketEntry listData, Topic topic) {
        if (chId == null) {
            Intrinsics.checkParameterIsNotNull(chId, "chId");
            throw null;
        } else if (parameter == null) {
            Intrinsics.checkParameterIsNotNull(parameter, "parameter");
            throw null;
        } else if (listData == null) {
            Intrinsics.checkParameterIsNotNull(listData, "listData");
            throw null;
        } else if (topic == null) {
            Intrinsics.checkParameterIsNotNull(topic, "topic");
            throw null;
        } else {
            // Replaces any earlier Extra on the topic; page stat keys overwrite equal keys taken
            // from the parameters.
            topic.setExtra(AppUtils.toExtra(parameter));
            Extra extra = topic.getExtra();
            if (extra != null) {
                extra.getExtraMap().putAll(this.getStatInfo().toMap());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }

            ContentEntity bz = new ContentEntity();
            bz.bizData = topic;
            bz.setChId(chId);
            // The data type comes from the enclosing list, so every topic in one response shares
            // it.
            bz.dataType = listData.getData_type();
            bz.setId(topic.getId());
            return bz;
        }
    }


    /**
     * Null arguments throw; the count is written into parameter.keys before the empty check, and a
     * null or empty item list returns an empty list.
     */
    @Override
    public List<ContentEntity> convert(TopicListData data, String chId, ParamsBuilder parameter) {
        if (data == null) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            throw null;
        } else if (chId == null) {
            Intrinsics.checkParameterIsNotNull(chId, "chId");
            throw null;
        } else if (parameter == null) {
            Intrinsics.checkParameterIsNotNull(parameter, "parameter");
            throw null;
        } else {
            List<ContentEntity> result = new ArrayList<>();
            parameter.keys.putInt("key_result_count", data.getCount());
            List items = data.getItems();
            if (items == null || items.isEmpty()) {
                return result;
            }
            LogInternal.d("TopicListData", new StringBuilder().append("TopicListData: items.size()=").append(items.size()).toString());
            Iterator iterator = items.iterator();

            // Entities keep the response order, one per topic.
            while(iterator.hasNext()) {
                Topic topic = (Topic)iterator.next();
                result.add(this.toContentEntity(chId, parameter, data, topic));
            }

            return result;
        }
    }
}
