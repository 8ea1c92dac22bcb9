/*
 * Holds one effect type together with its start and end times.
 */
package app.effect.filter;

public class FilterItem {
    public EffectType type;
    public long startTime;
    public long endTime;
}
