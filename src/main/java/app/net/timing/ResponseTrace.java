package app.net.timing;

import w.w.c.i;

public final class ResponseTrace {
    public TimingSpan requestBody;
    public TimingSpan requestHeader;
    public TimingSpan responseBody;
    public TimingSpan responseHeader;
    public int stage = -1;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{rh=");
        sb.append(this.requestHeader);
        sb.append(", rb=");
        sb.append(this.requestBody);
        sb.append(", rph=");
        sb.append(this.responseHeader);
        sb.append(", rpb=");
        sb.append(this.responseBody);
        sb.append("}");
        return sb.toString();
    }

    // finishes the first span that is still running; the request body span is optional
    public final void release() {
        TimingSpan requestHeader = this.requestHeader;
        if (requestHeader == null) {
            i.a();
            throw null;
        }
        if (!requestHeader.isFinished()) {
            requestHeader.finish();
            return;
        }
        TimingSpan requestBody = this.requestBody;
        if (requestBody != null && !requestBody.isFinished()) {
            requestBody.finish();
            return;
        }
        TimingSpan responseHeader = this.responseHeader;
        if (responseHeader == null) {
            i.a();
            throw null;
        }
        if (!responseHeader.isFinished()) {
            responseHeader.finish();
            return;
        }
        TimingSpan responseBody = this.responseBody;
        if (responseBody == null) {
            i.a();
            throw null;
        }
        if (!responseBody.isFinished()) {
            responseBody.finish();
        }
    }
}
