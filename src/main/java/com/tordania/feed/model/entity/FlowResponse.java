/*
 * Extends the generic reply envelope with extra feed fields: cmd, a FlowMeta object, reco_id,
 * reco_tm, reco_type, search_id and trace_pv. Status, message and payload still go through the
 * BaseResponse constructor, so isValid works unchanged. The extra fields start at null or zero and
 * are filled through the setters or by direct writes to the public fields.
 */
package com.tordania.feed.model.entity;

import androidx.annotation.Keep;
import app.feed.core.model.flow.FlowMeta;

@Keep
public final class FlowResponse<T> extends BaseResponse<T> {
    public String cmd;
    public FlowMeta meta;
    public String reco_id;
    public long reco_tm;
    public int reco_type;
    public String search_id;
    public String trace_pv;

    /**
     * Passes all three values to the parent; none of the extra fields are set here, so each stays
     * null or zero until set.
     */
    public FlowResponse(long status, String message, T data) {
        super(status, message, data);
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

    public final void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public final void setMeta(FlowMeta flowMeta) {
        this.meta = flowMeta;
    }

    public final void setReco_id(String reco_id) {
        this.reco_id = reco_id;
    }

    public final void setReco_tm(long reco_tm) {
        this.reco_tm = reco_tm;
    }

    public final void setReco_type(int reco_type) {
        this.reco_type = reco_type;
    }

    public final void setSearch_id(String search_id) {
        this.search_id = search_id;
    }

    public final void setTrace_pv(String trace_pv) {
        this.trace_pv = trace_pv;
    }
}
