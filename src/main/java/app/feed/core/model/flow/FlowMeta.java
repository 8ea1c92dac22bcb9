package app.feed.core.model.flow;

import androidx.annotation.Keep;

import java.io.Serializable;

/** The "meta" object of a flow answer; the app keeps it without reading any of its fields. */
@Keep
public class FlowMeta implements Serializable {
}
