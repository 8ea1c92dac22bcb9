/*
 * Adds nothing of its own; the wrapper passes to WrapperReceiver, whose data field holds it for
 * readers.
 */
package app.channel.aipc.core.receiver.impl;

import com.taobao.aipc.core.wrapper.ObjectWrapper;

import app.channel.aipc.core.receiver.WrapperReceiver;

/** The receiver of wrapper position Fourth. */
public final class FourthTypeReceiver extends WrapperReceiver {
    public FourthTypeReceiver(ObjectWrapper data) {
        super(data);
    }
}
