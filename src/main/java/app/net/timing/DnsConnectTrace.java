/*
 * Holds the DNS and connect timing spans of one connection and can close out whichever of them is
 * still open.
 */
package app.net.timing;

import kotlin.jvm.internal.Intrinsics;

public final class DnsConnectTrace {
    public TimedStep connect;
    public TimedStep dns;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{dns=");
        sb.append(this.dns);
        sb.append(", connect=");
        sb.append(this.connect);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Finishes at most one span per call: DNS if it is still running, otherwise connect. Both
     * fields must be set, or a NullPointerException is thrown when the unset one is reached.
     */
    public final void release() {
        TimedStep dns = this.dns;
        if (dns == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (!dns.isFinished()) {
            dns.markSuccess();
            return;
        }
        TimedStep connect = this.connect;
        if (connect == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (!connect.isFinished()) {
            connect.markSuccess();
        }
    }
}
