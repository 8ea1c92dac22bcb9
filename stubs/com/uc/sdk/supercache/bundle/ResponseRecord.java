// Stand-in for a SuperCache cached response: body bytes or stream, type, encoding, headers, status.
package com.uc.sdk.supercache.bundle;

import java.io.InputStream;
import java.util.Map;

public class ResponseRecord {
    public byte[] data;
    public InputStream inputStream;
    public String mimeType;
    public String encoding;
    public Map<String, String> responseHeaders;
    public int statusCode;
    public String reasonPhrase;
}
