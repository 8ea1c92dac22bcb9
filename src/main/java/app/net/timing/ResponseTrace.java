/*
 * Holds the four timing spans of one HTTP exchange (request header, request body, response header
 * and response body) and can close out the earliest span still running.
 */
package app.net.timing;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseTrace {
    public TimedStep requestBody;
    public TimedStep requestHeader;
    public TimedStep responseBody;
    public TimedStep responseHeader;
    public int stage = -1;

    @Override
    public String toString() {
        // The keys rh, rb, rph and rpb print the four spans in field order; an unset span prints
        // as null.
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
        // Only requestBody may be null; a null request header, response header or response body
        // span throws a NullPointerException when reached. Example: if both request spans are
        // finished, the response header span is marked successful and the call returns.
        TimedStep requestHeader = this.requestHeader;
        if (requestHeader == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (!requestHeader.isFinished()) {
            requestHeader.markSuccess();
            return;
        }
        TimedStep requestBody = this.requestBody;
        if (requestBody != null && !requestBody.isFinished()) {
            requestBody.markSuccess();
            return;
        }
        TimedStep responseHeader = this.responseHeader;
        if (responseHeader == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (!responseHeader.isFinished()) {
            responseHeader.markSuccess();
            return;
        }
        TimedStep responseBody = this.responseBody;
        if (responseBody == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (!responseBody.isFinished()) {
            responseBody.markSuccess();
        }
    }
}
