/*
 * Checks that GzipRequestBody gzips what it wraps, keeps its content type and reports no length.
 */
package app.net.timing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class GzipRequestBodyTest {
    @Test
    public void bodyIsSentGzippedWithItsTypeAndNoLength() throws Exception {
        RequestBody plain = RequestBody.create("{\"item_id\":\"a1\"}", MediaType.get("application/json"));
        GzipRequestBody body = new GzipRequestBody(plain);
        Buffer sent = new Buffer();
        body.writeTo(sent);
        // Gunzipping the written bytes must give back the original JSON.
        assertEquals("{\"item_id\":\"a1\"}", Okio.buffer(new GzipSource(sent)).readUtf8());
        assertEquals(plain.contentType(), body.contentType());
        // -1 is OkHttp's value for an unknown length; the wrapped body's length is not passed on.
        assertEquals(-1L, body.contentLength());
    }
}
