package media.sdk.core.gl;

/**
 * The GLES client version the record preview's context was made with (2 or 3).
 */
public final class GlContextConfig {
    private static final GlContextConfig INSTANCE = new GlContextConfig();

    public int clientVersion = 2;

    private GlContextConfig() {
    }

    public static GlContextConfig instance() {
        return INSTANCE;
    }
}
