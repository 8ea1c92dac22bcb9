package app.net.timing;

import w.w.c.i;

public final class DnsConnectTrace {
    public TimingSpan connect;
    public TimingSpan dns;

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

    public final void release() {
        TimingSpan dns = this.dns;
        if (dns == null) {
            i.a();
            throw null;
        }
        if (!dns.isFinished()) {
            dns.finish();
            return;
        }
        TimingSpan connect = this.connect;
        if (connect == null) {
            i.a();
            throw null;
        }
        if (!connect.isFinished()) {
            connect.finish();
        }
    }
}
