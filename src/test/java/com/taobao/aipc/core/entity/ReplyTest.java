/*
 * Sends a Reply with code 0 and no result through a Parcel, then checks that the message comes
 * back, the result stays null and the parameter wrappers are an empty array.
 */
package com.taobao.aipc.core.entity;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
    @Test
    public void replyOfAVoidCallSurvivesTheParcel() {
        Reply reply = new Reply();
        reply.code = 0;
        reply.message = "done";
        Parcel parcel = Parcel.obtain();
        reply.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the first written byte.
        parcel.setDataPosition(0);
        Reply back = Reply.CREATOR.createFromParcel(parcel); // no return type: the placeholder result is skipped
        assertEquals("done", back.getMessage());
        assertNull(back.getResult());
        assertEquals(0, back.getParameterWrappers().length);
    }
}
