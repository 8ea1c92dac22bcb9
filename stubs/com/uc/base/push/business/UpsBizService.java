// Stand-in for the UC UPS push business module (extends the project's BusinessModule): keeps the pushes handed to it and passes each to the app's PushMessageReceiver;
// a delayed show's alarm (302, extras flagged push_show_delay) hands its message to the app's show controller.
package com.uc.base.push.business;

import android.os.Bundle;
import android.util.Log;

import app.process.common.base.core.push.init.PushInitializer;
import app.process.ipc.BusinessModule;
import app.push.handler.PushMessageReceiver;
import app.push.message.PushMsg;
import app.push.parse.PushMessageParser;
import app.util.SystemUtil;
import app.process.ipc.Message2;
import app.process.ipc.ProcessComponent;

import java.util.ArrayList;
import java.util.List;

public class UpsBizService extends BusinessModule {
    private final int limit;
    private final List<Bundle> received = new ArrayList<>();

    public UpsBizService(ProcessComponent component, Object configProvider) {
        this(component, configProvider, 0);
    }

    public UpsBizService(ProcessComponent component, Object configProvider, int limit) {
        super(component);
        this.limit = limit;
    }

    @Override
    public void onMessage(Message2 msg) {
        Bundle content = msg.getContent();
        if (content == null) {
            return;
        }
        synchronized (received) {
            received.add(content);
            if (limit > 0 && received.size() > limit) {
                received.remove(0);
            }
        }
        Log.i("UpsBizService", "message " + msg.getId() + " msgId=" + content.getString("msgId") + " channel=" + content.getString("channel"));
        Bundle alarm = content.getBundle("extras");
        if (alarm != null && alarm.getBoolean("push_show_delay") && PushInitializer.showController != null) {
            PushMsg delayed = new PushMessageParser(null).parse(alarm.getString("push_msg"));
            if (delayed != null) {
                PushInitializer.showController.show(SystemUtil.appContext, delayed);
            }
            return;
        }
        PushMessageReceiver receiver = PushInitializer.receiver;
        String body = content.getString("push_msg");
        if (receiver != null && body != null) {
            receiver.onMessage(SystemUtil.appContext, body, content.getString("channel"));
        }
    }

    /** The push messages handed to this service, oldest first. */
    public List<Bundle> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
