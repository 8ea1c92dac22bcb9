/*
 * Holds a named time span, from startTime to endTime, with a float intensity.
 */
package app.effect.filter;

public class EffectSegment {
    public String name;
    public long startTime;
    public long endTime;
    public float intensity;


}
