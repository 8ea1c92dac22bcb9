/*
 * Adds no behaviour: the constructor only hands the ObjectWrapper to WrapperReceiver, which keeps
 * it in data.
 */
package app.channel.aipc.core.receiver.impl;

import com.taobao.aipc.core.wrapper.ObjectWrapper;

import app.channel.aipc.core.receiver.WrapperReceiver;

/** The receiver of wrapper position First. */
public final class FirstTypeReceiver extends WrapperReceiver {
    public FirstTypeReceiver(ObjectWrapper data) {
        super(data);
    }
}
