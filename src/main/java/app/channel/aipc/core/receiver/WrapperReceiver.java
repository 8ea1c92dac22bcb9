package app.channel.aipc.core.receiver;

import com.taobao.aipc.core.wrapper.ObjectWrapper;

/** Receives one AIPC object wrapper; MediaPushUtils.createWrapper picks the type by position 0..3. */
public abstract class WrapperReceiver {
    public final ObjectWrapper data;

    protected WrapperReceiver(ObjectWrapper data) {
        this.data = data;
    }
}
