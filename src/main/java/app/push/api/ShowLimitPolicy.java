/*
 * Empty tagging interface with no methods; PushShowManager implements it.
 */
package app.push.api;

public interface ShowLimitPolicy {
}
