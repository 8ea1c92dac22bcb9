/*
 * Handles an event by id, returning true once it is consumed.
 */
package app.card;

import androidx.annotation.Nullable;

import app.event.EventParams;

/**
 * UI 事件
 */
public interface UiEventHandler {

    boolean handle(int id, @Nullable EventParams params, @Nullable EventParams result);
}
