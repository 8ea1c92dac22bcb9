package feed.model;

import com.tordania.feed.model.entity.UploadGoodsInfo;
import com.tordania.feed.model.entity.UploadMediaInfo;
import com.tordania.feed.model.entity.UploadTopicInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the fields of a post to upload: remark, subtitle, timestamp, tag, goods list, media list
 * and topic information. tag starts as an empty string. The lists and the topic start null and
 * have getters but no setters.
 */
public final class UploadPost
{
    public String remark;
    public String subtitle;
    public long timestamp;
    public String tag;
    public List<UploadGoodsInfo> goodsList;
    public List<UploadMediaInfo> mediaList;
    public UploadTopicInfo topicInfo;

    public UploadPost()
    {
        this.tag = "";
    }

    public final List<UploadGoodsInfo> getGoodsList()
    {
        return this.goodsList;
    }

    public final List<UploadMediaInfo> getMediaList()
    {
        return this.mediaList;
    }
    
    public final UploadTopicInfo getTopicInfo() {
        return this.topicInfo;
    }
    
    /**
     * A null tag throws NullPointerException through the Kotlin check before the field changes, so
     * setTag never stores null.
     */
    public final void setTag(final String tag) {
        if (tag == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        this.tag = tag;
    }
}
