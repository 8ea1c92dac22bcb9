/*
 * Composite UiEventHandler that passes each event to its registered handlers, newest first, and
 * stops at the first one that returns true. When there are no handlers, or none handles the event,
 * handle returns false. The Context is only null-checked and never kept.
 */
package app.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.event.EventParams;

public final class UiEventDispatcher implements UiEventHandler {

    public List<UiEventHandler> handlers;

    public UiEventDispatcher(Context context) {
        Objects.requireNonNull(context, "mContext");
        this.handlers = new ArrayList<>();
    }

    public final void addHandler(@NonNull UiEventHandler uiEventHandler) {
        Objects.requireNonNull(uiEventHandler, "uiEventHandler");
        handlers.add(uiEventHandler);
    }

    @Override
    public boolean handle(int id, @Nullable EventParams params, @Nullable EventParams result) {

        boolean handled = false;
        // Walking backwards gives the handler added last the first chance at each event.
        for (int size = handlers.size() - 1; size >= 0; --size) {
            handled = handlers.get(size).handle(id, params, result);
            if (handled) break;
        }
        return handled;
    }
}
