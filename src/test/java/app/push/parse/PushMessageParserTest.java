/*
 * Checks that PushMessageParser with a null registry maps a push JSON body onto PushMsg fields and
 * returns null for text that is not JSON.
 */
package app.push.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.push.message.PushMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageParserTest {
    @Test
    public void pushBodyIsParsedAsTheAppDoes() {
        // as PushInitializer builds it: no registry, every body goes to the normal parser
        PushMessageParser parser = new PushMessageParser(null);
        String body = "{\"msgId\":\"m1\",\"bus\":\"WAUP\",\"title\":\"Hi\",\"content\":\"New video\",\"data\":\"{}\"}";
        PushMsg msg = parser.parse(body);
        assertEquals("m1", msg.mMsgId);
        assertEquals("WAUP", msg.mBusinessType);
        // The body has no cmd, yet it parses as "ntf", and its content field is stored under the
        // key "text".
        assertEquals("ntf", msg.mCmd);
        assertEquals("Hi", msg.mNotificationData.get("title"));
        assertEquals("New video", msg.mNotificationData.get("text"));
        assertEquals(body, msg.mOriginBody);
        assertNull(parser.parse("not json"));
    }
}
