/*
 * Base type for content signers; subclasses set these shared fields.
 */
package app.attr.core;

import android.content.Context;

public abstract class Signer {
    public String appKey;
    public String authCode;
    public Context context;

    abstract public String sign(String value);
}
