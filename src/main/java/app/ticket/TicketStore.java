package app.ticket;

import app.prefs.KvStore;
import app.security.SecureSignature;

/** The login's service ticket, kept encrypted in KvStore; "" once logged out. */
public final class TicketStore {
    public static final TicketStore instance = new TicketStore();

    private TicketStore() {
    }

    public void saveTicket(String ticket) {
        String encrypted = ticket.isEmpty() ? "" : SecureSignature.companion.encryptToBase64(ticket);
        KvStore.instance.putString("service_ticket", encrypted == null ? "" : encrypted);
    }
}
