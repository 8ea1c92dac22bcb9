package account.manager;

import io.reactivex.functions.Consumer;

/** A failed ticket check is dropped; the local login stays as it is. */
public final class TicketErrorHandler implements Consumer<Throwable> {
    public static final TicketErrorHandler instance = new TicketErrorHandler();

    @Override
    public void accept(Throwable e) {
    }
}
