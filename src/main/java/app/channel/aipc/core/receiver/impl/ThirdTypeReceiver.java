/*
 * No behaviour beyond the base class: the given ObjectWrapper goes to WrapperReceiver and is kept
 * in data.
 */
package app.channel.aipc.core.receiver.impl;

import com.taobao.aipc.core.wrapper.ObjectWrapper;

import app.channel.aipc.core.receiver.WrapperReceiver;

/** The receiver of wrapper position Third. */
public final class ThirdTypeReceiver extends WrapperReceiver {
    public ThirdTypeReceiver(ObjectWrapper data) {
        super(data);
    }
}
