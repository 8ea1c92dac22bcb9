/*
 * Pairs an effect type with a time offset measured from an effect's start.
 */
package app.effect.filter;

public class ActiveFilter {
    public EffectType type;
    public long timeOffset;

    public ActiveFilter(EffectType type, long ts){
        this.type = type;
        this.timeOffset = ts;
    }
}
