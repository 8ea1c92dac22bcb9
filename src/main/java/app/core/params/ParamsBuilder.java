package app.core.params;

import java.util.HashMap;
import java.util.Objects;

import app.core.utils.Pack;
import app.util.SystemUtil;

/**
 * 组装参数
 */
public final class ParamsBuilder {

    public final HashMap<String, String> params = new HashMap<>();

    /** Tracking values of the loaded pages (reco_id, reco_tm, ...), also reached as bundle. */
    public final Pack<String> keys = new Pack<>();

    public final Pack<String> bundle = keys;

    /**
     * A null name throws. Values that SystemUtil.isNotWhitespace rejects are dropped, so any
     * earlier value under that name stays. Returns this for chaining.
     */
    public final ParamsBuilder with(String name, String value) {
        Objects.requireNonNull(name, "name");
        if (SystemUtil.isNotWhitespace(value)) {
            params.put(name, value);
        }
        return this;
    }

}
