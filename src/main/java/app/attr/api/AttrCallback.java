package app.attr.api;

import t.a.n_2;
import t.a.v.b;

/**
 * Adds no members; its whole contract comes from the two extended interfaces.
 */
public interface AttrCallback<T> extends n_2<T>, b {

}
