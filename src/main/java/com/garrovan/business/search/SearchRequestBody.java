/*
 * A Gson-mapped search request with six string fields. @SerializedName pins each JSON key, so
 * renaming a Java field leaves the wire name unchanged, and @Keep keeps the class and its members
 * from being stripped or renamed by shrinking.
 */
package com.garrovan.business.search;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class SearchRequestBody{

    /**
     * Every field is a String, including size and start, so Gson writes their values as JSON
     * strings rather than numbers; unset fields stay null.
     */
    @SerializedName("order")
    public String order;
    @SerializedName("query")
    public String query;
    @SerializedName("select")
    public String select;
    @SerializedName("size")
    public String size;
    @SerializedName("start")
    public String start;
    @SerializedName("type")
    public String type;

    public final String getOrder() {
        return this.order;
    }

    public final String getQuery() {
        return this.query;
    }

    public final String getSelect() {
        return this.select;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getStart() {
        return this.start;
    }

    public final String getType() {
        return this.type;
    }

    public final void setOrder(String str) {
        this.order = str;
    }

    public final void setQuery(String str) {
        this.query = str;
    }

    public final void setSelect(String str) {
        this.select = str;
    }

    public final void setSize(String str) {
        this.size = str;
    }

    public final void setStart(String str) {
        this.start = str;
    }

    public final void setType(String str) {
        this.type = str;
    }
}
