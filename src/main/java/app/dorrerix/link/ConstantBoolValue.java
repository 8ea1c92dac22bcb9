/*
 * Supplies a fixed boolean wherever an IBoolValue is expected; isTrue returns whatever the
 * constructor was given.
 */
package app.dorrerix.link;

import com.uc.dorrerix.DorreRixEnv;

public final class ConstantBoolValue implements DorreRixEnv.GlobalEnvBuilder.IBoolValue {
    public final boolean value;
    
    public ConstantBoolValue(boolean value) {
        this.value = value;
    }

    public boolean isTrue() {
        return this.value;
    }
}
