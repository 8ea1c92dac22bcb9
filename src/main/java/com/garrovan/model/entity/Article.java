/*
 * Feed article model that carries ids, text, media lists, products, user, share data and audit
 * state as public fields with getter/setter pairs. ready_state is decoded by three range checks:
 * -100 is private, -99 to -1 is audit failure, and 0 to 3 is in audit. Any other value matches
 * none of the three. extraInfo writes this article's id and trace item into one static map. Every
 * Article shares that map, and each call overwrites the entries written by the previous caller.
 */
package com.garrovan.model.entity;

import com.tordania.feed.model.entity.Cursor;

import feed.model.ExtraInfoProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Article extends Cursor implements ExtraInfoProvider {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 498958679790448L;
    /**
     * One map exists for the whole class, created in the static initializer. Every caller of
     * extraInfo receives this same instance.
     */
    public static final HashMap<String, String> extraInfo;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public String action_url;
    public String cate_id;
    public String channel_id;
    public String commemt_action_url;
    public String content;
    public String display_info;
    public Extra extra;
    public boolean has_product;
    /**
     * Starts as "", so item_id in extraInfo is non-null unless setId is given null.
     */
    public String id = "";
    public List<Image> images;
    public Interact interact;
    public int item_type;
    public List<Product> products;
    public long publish_time;
    /**
     * Read by isAuditFailure, isAuditIn and isPrivate, whose ranges do not overlap.
     */
    public int ready_state;
    public SeedInfo seed_info;
    public ShareInfo share_info;
    public int style_type;
    public Subscript subscript;
    public String title;
    public List<TopicItem> topics;
    public String trace_item;
    public User user;
    public List<Video> videos;

    public StoreInfo storeInfo;

    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public Map<String, String> extraInfo() {
        // Both keys are overwritten on every call. trace_item falls back to "" when null, while id
        // is written as it is. Example: id "a1" with a null trace_item gives {item_id=a1,
        // trace_item=""}.
        extraInfo.put("item_id", this.id);
        extraInfo.put("trace_item", this.trace_item != null ? this.trace_item : "");
        return extraInfo;
    }

    public final String getAction_url() {
        return this.action_url;
    }

    public final String getCate_id() {
        return this.cate_id;
    }

    public final String getChannel_id() {
        return this.channel_id;
    }

    public final String getCommemt_action_url() {
        return this.commemt_action_url;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getDisplay_info() {
        return this.display_info;
    }

    public final Extra getExtra() {
        return this.extra;
    }

    public final boolean getHas_product() {
        return this.has_product;
    }

    public final String getId() {
        return this.id;
    }

    public final List<Image> getImages() {
        return this.images;
    }

    public final Interact getInteract() {
        return this.interact;
    }

    public final int getItem_type() {
        return this.item_type;
    }

    public final List<Product> getProducts() {
        return this.products;
    }

    public final long getPublish_time() {
        return this.publish_time;
    }

    public final int getReady_state() {
        return this.ready_state;
    }

    public final SeedInfo getSeed_info() {
        return this.seed_info;
    }

    public final ShareInfo getShare_info() {
        return this.share_info;
    }

    public final StoreInfo getStoreInfo() {
        return this.storeInfo;
    }

    public final int getStyle_type() {
        return this.style_type;
    }

    public final Subscript getSubscript() {
        return this.subscript;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<TopicItem> getTopics() {
        return this.topics;
    }

    public final String getTrace_item() {
        return this.trace_item;
    }

    public final User getUser() {
        return this.user;
    }

    public final List<Video> getVideos() {
        return this.videos;
    }

    public final boolean isAuditFailure() {
        int readyState = this.ready_state;
        // & evaluates both comparisons but gives the same result as && here. Example: -5 gives
        // true, while 0 and -100 give false.
        return readyState <= -1 & readyState >= -99;
    }

    public final boolean isAuditIn() {
        int readyState = this.ready_state;
        // Example: 3 gives true, while 4 and -1 give false.
        return readyState <= 3 & readyState >= 0;
    }

    public final boolean isPrivate() {
        // Matches exactly -100, one below the lowest audit-failure value, so it never overlaps
        // that range.
        return this.ready_state == -100;
    }

    public final void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public final void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public final void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public final void setCommemt_action_url(String commemt_action_url) {
        this.commemt_action_url = commemt_action_url;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setDisplay_info(String display_info) {
        this.display_info = display_info;
    }

    public final void setExtra(Extra extra) {
        this.extra = extra;
    }

    public final void setHas_product(boolean has_product) {
        this.has_product = has_product;
    }

    public final void setImages(List<Image> images) {
        this.images = images;
    }

    public final void setInteract(Interact interact) {
        this.interact = interact;
    }

    public final void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public final void setProducts(List<Product> products) {
        this.products = products;
    }

    public final void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public final void setReady_state(int ready_state) {
        this.ready_state = ready_state;
    }

    public final void setSeed_info(SeedInfo seed_info) {
        this.seed_info = seed_info;
    }

    public final void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public final void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public final void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public final void setSubscript(Subscript subscript) {
        this.subscript = subscript;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTopics(List<TopicItem> topics) {
        this.topics = topics;
    }

    public final void setTrace_item(String trace_item) {
        this.trace_item = trace_item;
    }

    public final void setUser(User user) {
        this.user = user;
    }

    public final void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    static {
        // Runs once when the class loads, before any extraInfo call can use the map.
        extraInfo = new HashMap<>();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker is ignored; this just delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
