/*
 * Mutable, serializable record of one product attached to an upload: its ids, URLs, prices, stock
 * flag and the fetch state of its details. The state field drives isIdle, isSuccess, isFailed and
 * isFetching, each of which compares it to one fixed value, so setState alone moves an entry
 * between them. A sentinel productId marks a placeholder entry that isGoodsItem reports as not a
 * real product.
 */
package com.tordania.feed.model.entity;

import java.io.Serializable;

import androidx.annotation.Keep;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class UploadGoodsInfo implements Serializable {
    /**
     * Sentinel productId for the placeholder entry; isGoodsItem returns false only when productId
     * equals this string exactly.
     */
    public static final String ADD_GOODS_PRODUCT_ID = "add_goods_item";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * The four GOODS_STATE values are the only ones the state predicates recognise; a state
     * outside 0 to 3 makes all four of them return false.
     */
    public static final int GOODS_STATE_ERROR = 2;
    public static final int GOODS_STATE_FETCHING = 3;
    public static final int GOODS_STATE_IDLE = 0;
    public static final int GOODS_STATE_SUCCESS = 1;
    /**
     * The SOURCE values are meant for the source field, but setSource stores any int without
     * checking it.
     */
    public static final int SOURCE_CLIPBOARD = 1;
    public static final int SOURCE_SEARCH_URL = 2;
    public static final int SOURCE_SEARCH_WORKD = 3;
    public static final int STATUS_EXIST = 1;
    public static final int STATUS_NOT_EXIST = 0;
    public String disCountPrice;
    public int errCode;
    public String imageUrl;
    public boolean onStock;
    public String originPrice;
    public String originalUrl;
    public String productId;
    public int productStatus;
    public String requestUrl;
    public String seedIcon;
    public int source;
    /**
     * Starts at 0, so a new instance reports isIdle until setState changes it.
     */
    public int state;
    public String title;
    public String unit;
    /**
     * Starts as an empty string rather than null, so getUniqueId and toString show it as empty
     * before setUniqueId is called; setUniqueId itself accepts null.
     */
    public String uniqueId = "";
    public boolean visible = true;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public final void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public final String getDisCountPrice() {
        return this.disCountPrice;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final boolean getOnStock() {
        return this.onStock;
    }

    public final String getOriginPrice() {
        return this.originPrice;
    }

    public final String getOriginalUrl() {
        return this.originalUrl;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final int getProductStatus() {
        return this.productStatus;
    }

    public final String getRequestUrl() {
        return this.requestUrl;
    }

    public final String getSeedIcon() {
        return this.seedIcon;
    }

    public final int getSource() {
        return this.source;
    }

    public final int getState() {
        return this.state;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUniqueId() {
        return this.uniqueId;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    /**
     * These predicates compare against the literals 2, 3, 0 and 1 rather than the GOODS_STATE
     * constants, so the constants and these checks must be kept in step by hand.
     */
    public final boolean isFailed() {
        return 2 == this.state;
    }

    public final boolean isFetching() {
        return 3 == this.state;
    }

    public final boolean isGoodsItem() {
        // equals is called on the constant, so a null productId does not throw and counts as a
        // real goods item.
        return !ADD_GOODS_PRODUCT_ID.equals(this.productId);
    }

    public final boolean isIdle() {
        return this.state == 0;
    }

    public final boolean isSuccess() {
        return 1 == this.state;
    }

    public final void setDisCountPrice(String disCountPrice) {
        this.disCountPrice = disCountPrice;
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setOnStock(boolean onStock) {
        this.onStock = onStock;
    }

    public final void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public final void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public final void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public final void setSeedIcon(String seedIcon) {
        this.seedIcon = seedIcon;
    }

    public final void setSource(int source) {
        this.source = source;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Builds a one-line summary with string values in single quotes; null strings print as
        // null. For example, productId p1 with state 1 starts UploadGoodsInfo{productId='p1' and
        // ends with state=1, errCode=0}. The fields unit, source, onStock, seedIcon, productStatus
        // and visible are left out.
        StringBuilder newBuilder = new StringBuilder("UploadGoodsInfo{productId='");
        newBuilder.append(this.productId).append("'").append(", originalUrl='");
        newBuilder.append(this.originalUrl).append("'").append(", imageUrl='");
        newBuilder.append(this.imageUrl).append("'").append(", title='");
        newBuilder.append(this.title).append("'").append(", originPrice='");
        newBuilder.append(this.originPrice).append("'").append(", disCountPrice='");
        newBuilder.append(this.disCountPrice).append("'").append(", uniqueId='");
        newBuilder.append(this.uniqueId).append("'").append(", requestUrl='");
        newBuilder.append(this.requestUrl).append("'").append(", state=");
        newBuilder.append(this.state);
        newBuilder.append(", errCode=");
        newBuilder.append(this.errCode).append("}");
        return newBuilder.toString();
    }
}
