/*
 * Serializable class without instance fields. It holds only a fixed serialization version id and
 * an empty companion object created once in the static initializer.
 */
package feed.model;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SerializableFeedBase implements Serializable
{
    public static final long serialVersionUID = -6373028644365384785L;
    public static final SerializableFeedBaseCompanion Companion;

    static {
        Companion = new SerializableFeedBaseCompanion(null);
    }

    public static final class SerializableFeedBaseCompanion
    {
        public SerializableFeedBaseCompanion(final DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
