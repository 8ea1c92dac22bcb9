package app.effect.filter;

/**
 * Time state of the effect filters: the offset (ms) into the active effect that the effect
 * shaders animate by. Players and transcoders set it per frame.
 */
public final class EffectManager {
    private static final EffectManager INSTANCE = new EffectManager();

    public volatile long timeOffset;

    private EffectManager() {
    }

    public static EffectManager getInstance() {
        return INSTANCE;
    }

    public void apply(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setActiveFilter(long timeOffset) {
        apply(timeOffset);
    }

    public void applyEffect(long timeOffset) {
        apply(timeOffset);
    }

    public void applyTimeOffset(long timeOffset) {
        apply(timeOffset);
    }
}
