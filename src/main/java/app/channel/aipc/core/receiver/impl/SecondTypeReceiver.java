/*
 * A plain subclass whose constructor only forwards the ObjectWrapper to WrapperReceiver, stored
 * there in data.
 */
package app.channel.aipc.core.receiver.impl;

import com.taobao.aipc.core.wrapper.ObjectWrapper;

import app.channel.aipc.core.receiver.WrapperReceiver;

/** The receiver of wrapper position Second. */
public final class SecondTypeReceiver extends WrapperReceiver {
    public SecondTypeReceiver(ObjectWrapper data) {
        super(data);
    }
}
