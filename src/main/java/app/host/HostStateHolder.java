/*
 * Holds a process-wide active flag and a class reference in static fields, read and written
 * through the store companion; the fields are also public, so code can set them directly.
 */
package app.host;

public final class HostStateHolder {
    public static boolean active;
    public static Class<?> cachedClass;

    public static final Companion store = new Companion(null);

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * The guard only skips a redundant write; the outcome matches setting true
         * unconditionally.
         */
        public final void activate() {
            if (!active) {
                active = true;
            }
        }

        public final void deactivate() {
            active = false;
        }

        public final Class<?> getCachedClass() {
            return cachedClass;
        }

        public final boolean isActive() {
            return active;
        }

        public final void setCachedClass(Class<?> cls) {
            cachedClass = cls;
        }
    }
}
