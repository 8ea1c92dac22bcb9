package com.tordania.feed.model.entity;

import androidx.annotation.Keep;
import app.feed.core.model.flow.FlowMeta;

/**
 * Feed page reply. It adds recommendation and trace fields to the status, message and data it
 * inherits.
 */
@Keep
public final class FlowResponse<T> extends BaseResponse<T> {
    /**
     * Every extra field stays null or 0 unless a setter or the deserializer fills it. Callers must
     * allow for absent values.
     */
    public String cmd;
    public FlowMeta meta;
    public String reco_id;
    public long reco_tm;
    public int reco_type;
    public String search_id;
    public String trace_pv;

    /**
     * Like the base constructor, this does not check status. Use isValid() to test it.
     */
    public FlowResponse(long j, String str, T t) {
        super(j, str, t);
    }

    public final String getCmd() {
        return this.cmd;
    }

    public final FlowMeta getMeta() {
        return this.meta;
    }

    public final String getReco_id() {
        return this.reco_id;
    }

    public final long getReco_tm() {
        return this.reco_tm;
    }

    public final int getReco_type() {
        return this.reco_type;
    }

    public final String getSearch_id() {
        return this.search_id;
    }

    public final String getTrace_pv() {
        return this.trace_pv;
    }

    public final void setCmd(String str) {
        this.cmd = str;
    }

    public final void setMeta(FlowMeta flowMeta) {
        this.meta = flowMeta;
    }

    public final void setReco_id(String str) {
        this.reco_id = str;
    }

    public final void setReco_tm(long j) {
        this.reco_tm = j;
    }

    public final void setReco_type(int i) {
        this.reco_type = i;
    }

    public final void setSearch_id(String str) {
        this.search_id = str;
    }

    public final void setTrace_pv(String str) {
        this.trace_pv = str;
    }
}
