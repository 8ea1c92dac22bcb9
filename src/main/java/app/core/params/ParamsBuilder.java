package app.core.params;

import java.util.HashMap;
import java.util.Objects;

import app.event.KeyList;
import app.util.SystemUtil;

/**
 * 组装参数
 */
public final class ParamsBuilder {

    public final HashMap<String, String> params = new HashMap<>();

    public final KeyList<String> keys = new KeyList<>();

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
