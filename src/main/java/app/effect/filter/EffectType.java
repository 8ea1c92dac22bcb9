/*
 * Lists the four effect types that filter items and active filters refer to.
 */
package app.effect.filter;

public enum  EffectType {
    soul,
    ghost,
    shake,
    wave,
}
